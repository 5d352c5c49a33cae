package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

/**
 * Stand-in for OkServer's DownloadListener: callbacks of one DownloadTask, all delivered on the
 * main thread with a snapshot of the task's Progress. onFinish receives the downloaded
 * java.io.File.
 */
public abstract class DownloadListener {

    public final String tag;

    public DownloadListener(String tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onFinish(Object file, Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onRemove(Progress progress);
}
