package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.request.GetRequest;

/**
 * Stand-in for OkGo's OkGo: entry point for GET requests, cancelling them by tag, and holder of
 * the application Context that the download records store needs.
 */
public class OkGo {

    private static final OkGo INSTANCE = new OkGo();
    private static volatile Context context;

    /**
     * Must be called once from Application.onCreate before DownloadManager or OkDownload is used.
     */
    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    /**
     * Drops the pending string requests made with this tag, so their callbacks never fire.
     */
    public void cancelTag(Object tag) {
        GetRequest.cancelTag(tag);
    }
}
