package com.lzy.okserver;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for OkServer's OkDownload: the registry of download tasks, keyed by tag.
 */
public class OkDownload {

    private static OkDownload instance;

    private final Context context;
    private final Map<String, DownloadTask> tasks = new HashMap<>();

    private OkDownload(Context context) {
        this.context = context;
    }

    /** A new Context given to OkGo.init starts an empty registry and stops the old tasks. */
    public static synchronized OkDownload getInstance() {
        Context context = OkGo.getContext();
        if (instance == null || instance.context != context) {
            if (instance != null) {
                for (DownloadTask task : instance.tasks.values()) {
                    task.remove();
                }
            }
            instance = new OkDownload(context);
        }
        return instance;
    }

    /** A new task for the request's url; it is registered and stored by save(). */
    public static DownloadTask request(String tag, GetRequest request) {
        return new DownloadTask(tag, request.getUrl());
    }

    /** Returns the task registered under progress.tag, else registers a new one built from it. */
    public static DownloadTask restore(Progress progress) {
        OkDownload okDownload = getInstance();
        synchronized (okDownload) {
            DownloadTask task = okDownload.tasks.get(progress.tag);
            if (task == null) {
                task = new DownloadTask(progress);
                okDownload.tasks.put(progress.tag, task);
            }
            return task;
        }
    }

    public synchronized void addTask(String tag, DownloadTask task) {
        tasks.put(tag, task);
    }

    public synchronized boolean hasTask(String tag) {
        return tasks.containsKey(tag);
    }

    public synchronized DownloadTask getTask(String tag) {
        return tasks.get(tag);
    }

    /** Stops the task, reports onRemove to its listeners and forgets it. Files are left alone. */
    public void removeTask(String tag) {
        DownloadTask task;
        synchronized (this) {
            task = tasks.remove(tag);
        }
        if (task != null) {
            task.remove();
        }
    }
}
