/**
 * Stand-in for the m3u8 downloader's task: downloads the segments of a playlist one by one into a
 * temp folder over HttpURLConnection on a background thread, then joins them into one file.
 * Callbacks are delivered on the main thread.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DownloadTaskInfo {

    /** Started tasks by playlist url; a task leaves when it finishes or is cancelled. */
    public static Map<String, DownloadTaskInfo> tasks =
            Collections.synchronizedMap(new HashMap<String, DownloadTaskInfo>());


    public String tempPath;
    public String destPath;
    public DownloadCallback callback;
    public volatile boolean running;

    /** Bumped by every start, so a worker left over from an earlier run stops and stays quiet. */
    private volatile int generation;

    /** Registers the task, then downloads and joins the playlist's segments in the background. */
    public void start(final Playlist playlist) {
        final int run;
        synchronized (this) {
            run = ++generation;
            running = true;
        }
        tasks.put(playlist.url, this);
        final String temp = tempPath;
        final String dest = destPath;
        onMain(new Runnable() {
            @Override
            public void run() {
                DownloadCallback cb = callback;
                if (cb != null) cb.onStart();
            }
        });
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                work(playlist, temp, dest, run);
            }
        }, "DownloadTaskInfo");
        worker.setDaemon(true);
        worker.start();
    }

    /** Pauses: the worker stops before the next segment or in the middle of the current one. */
    public void stop() {
        running = false;
    }

    /** Stops the task and removes it from tasks; callbacks still queued are dropped. */
    public void cancel() {
        synchronized (this) {
            generation++;
            running = false;
        }
        tasks.values().remove(this);
    }

    /** Reports error through the callback. */
    public void fail(final Throwable error) {
        onMain(new Runnable() {
            @Override
            public void run() {
                DownloadCallback cb = callback;
                if (cb != null) cb.onError(error);
            }
        });
    }

    private boolean isCurrent(int run) {
        return running && generation == run;
    }

    private void work(Playlist playlist, String temp, String dest, final int run) {
        try {
            File tempDir = new File(temp);
            if (!tempDir.isDirectory() && !tempDir.mkdirs()) {
                throw new IOException("Cannot create " + temp);
            }
            List<String> urls = playlist.segmentUrls;
            final int total = urls.size();
            long bytesSoFar = 0;
            long fetchedThisRun = 0;
            long startedAt = System.currentTimeMillis();
            for (int i = 0; i < total; i++) {
                if (!isCurrent(run)) return;
                File segment = new File(tempDir, i + ".ts");
                // A segment finished by an earlier run under the same temp folder is kept.
                if (!segment.isFile()) {
                    if (!downloadSegment(urls.get(i), segment, run)) return;
                    fetchedThisRun += segment.length();
                }
                bytesSoFar += segment.length();
                long elapsed = Math.max(1, System.currentTimeMillis() - startedAt);
                final int done = i + 1;
                final long size = bytesSoFar;
                final long speed = fetchedThisRun * 1000 / elapsed;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        DownloadCallback cb = callback;
                        if (cb == null || !isCurrent(run)) return;
                        cb.onSegmentProgress(total, done);
                        cb.onProgress(size, speed);
                    }
                });
            }

            File destFile = new File(dest);
            File parent = destFile.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            OutputStream out = new FileOutputStream(destFile);
            try {
                for (int i = 0; i < total; i++) {
                    if (!isCurrent(run)) break;
                    InputStream in = new FileInputStream(new File(tempDir, i + ".ts"));
                    try {
                        copy(in, out, run);
                    } finally {
                        in.close();
                    }
                }
            } finally {
                out.close();
            }
            if (!isCurrent(run)) {
                // Paused while joining: the segments are kept, the half-written file is not.
                destFile.delete();
                return;
            }
            FileUtils.deleteFile(tempDir.getPath());

            final String url = playlist.url;
            onMain(new Runnable() {
                @Override
                public void run() {
                    // The file is complete, so a pause that came too late does not hide it.
                    if (generation != run) return;
                    running = false;
                    tasks.remove(url, DownloadTaskInfo.this);
                    DownloadCallback cb = callback;
                    if (cb != null) cb.onFinish();
                }
            });
        } catch (final Throwable e) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    // An error caused by a pause or a newer run is not reported.
                    if (!isCurrent(run)) return;
                    running = false;
                    DownloadCallback cb = callback;
                    if (cb != null) cb.onError(e);
                }
            });
        }
    }

    /** Downloads one segment into file; returns false if the task was stopped meanwhile. */
    private boolean downloadSegment(String url, File file, int run) throws IOException {
        File part = new File(file.getPath() + ".part");
        HttpURLConnection conn = UrlProbe.open(new URL(url));
        try {
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            boolean complete;
            try {
                complete = copy(in, out, run);
            } finally {
                out.close();
                in.close();
            }
            if (!complete) {
                part.delete();
                return false;
            }
            if (!part.renameTo(file)) {
                throw new IOException("Cannot rename " + part + " to " + file);
            }
            return true;
        } finally {
            conn.disconnect();
        }
    }

    /** Copies in to out; returns false if the task was stopped before the end. */
    private boolean copy(InputStream in, OutputStream out, int run) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            if (!isCurrent(run)) return false;
            out.write(buffer, 0, n);
        }
        return true;
    }

    /** Runs r at once when already on the main thread, else posts it there. */
    private static void onMain(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (Looper.myLooper() == main) {
            r.run();
        } else {
            new Handler(main).post(r);
        }
    }
}
