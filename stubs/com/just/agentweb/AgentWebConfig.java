package com.just.agentweb;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's AgentWebConfig: clears the WebView disk cache and cookies. Main thread
 * only.
 */
public class AgentWebConfig {

    /** The cache is shared by all WebViews of the app, so a throwaway WebView clears it. */
    public static void clearDiskCache(Context context) {
        WebView webView = new WebView(context);
        webView.clearCache(true);
        webView.destroy();
    }

    public static void removeAllCookies() {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
