/*
 * Each task owns one Progress and a listener list; start spawns a thread that runs download, and
 * pause or remove clear runner, so that thread sees it is outdated and returns at its next check.
 * State changes go through setStatus, which stores the row and posts a snapshot to the listeners
 * on the main thread.
 */
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for OkServer's DownloadTask: downloads url into folder/fileName on a background thread
 * with HttpURLConnection, resuming from the bytes already in the file when the server answers 206
 * to a Range request. Every state change is stored in DownloadManager; listeners hear of it on the
 * main thread with a snapshot of the Progress, progress at most every 300 ms plus the final state.
 */
public class DownloadTask {

    private interface Call {
        void on(DownloadListener listener, Progress progress);
    }

    private static final long NOTIFY_INTERVAL_NANOS = 300_000_000L;

    private final Progress progress;
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    /** The thread running the download, null when idle; an outdated thread stops on its own. */
    private Thread runner;

    public DownloadTask(String tag, String url) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = url;
        progress.status = Progress.NONE;
    }

    public DownloadTask(Progress progress) {
        this.progress = copy(progress);
    }

    public synchronized DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public synchronized DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    /** Stores the Progress (status NONE) in DownloadManager and registers the task in OkDownload. */
    public DownloadTask save() {
        synchronized (this) {
            progress.filePath = new File(progress.folder, progress.fileName).getPath();
            DownloadManager.getInstance().replace(progress);
        }
        OkDownload.getInstance().addTask(progress.tag, this);
        return this;
    }

    /** Adds the listener, replacing one registered with the same tag. */
    public void register(DownloadListener listener) {
        unRegister(listener.tag);
        listeners.add(listener);
    }

    public void unRegister(String tag) {
        for (DownloadListener listener : listeners) {
            if (listener.tag == null ? tag == null : listener.tag.equals(tag)) {
                listeners.remove(listener);
            }
        }
    }

    public synchronized void start() {
        // Unlike OkServer, which throws IllegalStateException when the task is missing from
        // OkDownload or DownloadManager, this stub makes no check that save() ran first; a second
        // start while a thread runs is ignored.
        if (runner != null) {
            return;
        }
        setStatus(Progress.WAITING, DownloadListener::onStart);
        runner = new Thread(() -> download(Thread.currentThread()), "OkDownload");
        runner.setDaemon(true);
        runner.start();
    }

    public synchronized void pause() {
        runner = null;
        if (progress.status != Progress.FINISH) {
            setStatus(Progress.PAUSE, DownloadListener::onProgress);
        }
    }

    /** Stops the download and reports onRemove; the listeners are dropped afterwards. */
    public synchronized void remove() {
        // Unlike OkServer's DownloadTask.remove, which also deletes the DownloadManager record and
        // drops the task from OkDownload, this stub leaves the stored row and the registry entry
        // in place.
        runner = null;
        post(DownloadListener::onRemove);
        new Handler(Looper.getMainLooper()).post(listeners::clear);
    }

    private void download(Thread me) {
        HttpURLConnection conn = null;
        try {
            File file;
            synchronized (this) {
                file = new File(progress.folder, progress.fileName);
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long start = file.exists() ? file.length() : 0;
            conn = open(progress.url, start);
            int code = conn.getResponseCode();
            if (code == 416 && start > 0) {
                // The range is not satisfiable, so the file is fetched again from the start.
                conn.disconnect();
                conn = open(progress.url, start = 0);
                code = conn.getResponseCode();
            }
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            start = code == 206 ? start : 0;
            long length = conn.getContentLengthLong();
            long lastTime = System.nanoTime();
            long lastSize = start;
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(file, start > 0)) {
                synchronized (this) {
                    if (runner != me) {
                        return;
                    }
                    progress.filePath = file.getPath();
                    progress.currentSize = start;
                    progress.totalSize = length >= 0 ? start + length : 0;
                    progress.fraction = progress.totalSize > 0 ? start * 1f / progress.totalSize : 0f;
                    setStatus(Progress.LOADING, DownloadListener::onProgress);
                }
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    synchronized (this) {
                        if (runner != me) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        progress.currentSize += n;
                        // Kept with every write, so a pause stores the fraction of the bytes written.
                        progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0f;
                        long now = System.nanoTime();
                        if (now - lastTime >= NOTIFY_INTERVAL_NANOS) {
                            progress.speed = (progress.currentSize - lastSize) * 1_000_000_000L / (now - lastTime);
                            lastTime = now;
                            lastSize = progress.currentSize;
                            persist();
                            post(DownloadListener::onProgress);
                        }
                    }
                }
            }
            synchronized (this) {
                if (runner != me) {
                    return;
                }
                if (progress.totalSize > 0 && progress.currentSize < progress.totalSize) {
                    throw new IOException("Connection closed before the end of the file");
                }
                runner = null;
                progress.totalSize = progress.currentSize;
                progress.fraction = 1f;
                setStatus(Progress.FINISH, DownloadListener::onProgress);
                post((listener, p) -> listener.onFinish(file, p));
            }
        } catch (Exception e) {
            Log.w("OkDownload", "Download of " + progress.url + " failed: " + e);
            synchronized (this) {
                if (runner == me) {
                    runner = null;
                    setStatus(Progress.ERROR, DownloadListener::onError);
                }
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url, long from) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (from > 0) {
            conn.setRequestProperty("Range", "bytes=" + from + "-");
        }
        return conn;
    }

    /** Sets the status (speed back to 0), stores the Progress and posts one callback. */
    private void setStatus(int status, Call call) {
        progress.status = status;
        progress.speed = 0;
        persist();
        post(call);
    }

    private void persist() {
        try {
            DownloadManager.getInstance().update(progress);
        } catch (RuntimeException e) {
            Log.w("OkDownload", "Cannot store " + progress.tag + ": " + e);
        }
    }

    /** Posts the callback with a snapshot of the current Progress to every listener. */
    private void post(final Call call) {
        final Progress snapshot = copy(progress);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (DownloadListener listener : listeners) {
                call.on(listener, snapshot);
            }
        });
    }

    private static Progress copy(Progress p) {
        Progress c = new Progress();
        c.tag = p.tag;
        c.url = p.url;
        c.folder = p.folder;
        c.filePath = p.filePath;
        c.fileName = p.fileName;
        c.fraction = p.fraction;
        c.totalSize = p.totalSize;
        c.currentSize = p.currentSize;
        c.speed = p.speed;
        c.status = p.status;
        return c;
    }
}
