package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for OkGo's GetRequest: a GET of one url. execute() runs it on a background thread with
 * HttpURLConnection and hands a 2xx body (read as UTF-8) to the callback on the main thread;
 * failures are logged and reported to nobody. The url is also what OkDownload fetches.
 */
public class GetRequest {

    /** Requests started by execute() whose callback has not run yet. */
    private static final List<GetRequest> PENDING = new ArrayList<>();

    private final String url;
    private Object tag;
    private volatile boolean canceled;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public void execute(final StringCallback callback) {
        synchronized (PENDING) {
            PENDING.add(this);
        }
        Thread thread = new Thread(() -> {
            final String body = fetch();
            new Handler(Looper.getMainLooper()).post(() -> {
                synchronized (PENDING) {
                    PENDING.remove(this);
                }
                if (body != null && !canceled && callback != null) {
                    callback.onSuccess(new Response<>(body));
                }
            });
        }, "OkGo-get");
        thread.setDaemon(true);
        thread.start();
    }

    /** Returns the body, or null when the request failed or the status was not 2xx. */
    private String fetch() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            Log.w("OkGo", "GET " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Marks the pending requests with this tag as cancelled (used by OkGo.cancelTag). */
    public static void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        synchronized (PENDING) {
            for (Iterator<GetRequest> it = PENDING.iterator(); it.hasNext(); ) {
                GetRequest request = it.next();
                if (tag.equals(request.tag)) {
                    request.canceled = true;
                    it.remove();
                }
            }
        }
    }
}
