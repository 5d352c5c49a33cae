package com.just.agentweb;

import android.webkit.WebChromeClient;

/**
 * Stand-in for AgentWeb's MiddlewareWebChromeBase: a plain WebChromeClient installed directly on
 * the WebView.
 */
public class MiddlewareWebChromeBase extends WebChromeClient {
}
