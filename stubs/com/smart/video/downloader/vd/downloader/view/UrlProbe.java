/**
 * Stand-in for the m3u8 downloader's playlist fetcher: reads a playlist over HttpURLConnection on a
 * background thread, follows a master playlist to its first stream, and returns the segment urls.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class UrlProbe {

    public interface M3U8Callback {
        void onBegin();

        void onSuccess(Playlist playlist);

        void onFail(Throwable error);
    }

    private static final int MAX_NESTING = 5;
    private static final int TIMEOUT_MS = 15000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Fetches and parses the playlist at url; callback methods run on the main thread. */
    public void probe(final String url, final M3U8Callback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onBegin();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBegin();
                }
            });
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Playlist playlist = new Playlist(url, readSegments(new URL(url), 0));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(playlist);
                        }
                    });
                } catch (final Throwable e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e);
                        }
                    });
                }
            }
        }, "UrlProbe");
        thread.setDaemon(true);
        thread.start();
    }

    /** Opens a GET connection that has answered 2xx; it throws on any other answer. */
    static HttpURLConnection open(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setInstanceFollowRedirects(true);
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return conn;
    }

    private static List<String> readSegments(URL playlistUrl, int depth) throws IOException {
        if (depth > MAX_NESTING) {
            throw new IOException("Too many nested playlists");
        }
        HttpURLConnection conn = open(playlistUrl);
        String text;
        URL base;
        try {
            // Relative uris are resolved against where the playlist really came from.
            base = conn.getURL();
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                text = new String(out.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }

        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        String[] lines = text.split("\r?\n|\r");
        if (lines.length == 0 || !lines[0].trim().startsWith("#EXTM3U")) {
            throw new IOException("Not an m3u8 playlist: " + playlistUrl);
        }

        List<String> segments = new ArrayList<>();
        boolean streamInfo = false;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#")) {
                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    streamInfo = true;
                }
                continue;
            }
            URL resolved = new URL(base, line);
            if (streamInfo) {
                // Master playlist: the first stream is the one that is downloaded.
                return readSegments(resolved, depth + 1);
            }
            segments.add(resolved.toString());
        }
        if (segments.isEmpty()) {
            throw new IOException("Playlist has no segments: " + playlistUrl);
        }
        return segments;
    }
}
