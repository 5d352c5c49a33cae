package com.just.agentweb;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for AgentWeb's MiddlewareWebClientBase: a WebViewClient installed directly on the
 * WebView. It shows the main-frame error view when the main frame fails and hides it when the
 * next page starts, so subclasses must call super for both.
 */
public class MiddlewareWebClientBase extends WebViewClient {
    View errorView;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /** Called for main-frame failures only (the newer overload forwards those here). */
    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
