package com.just.agentweb;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb: a platform WebView added to a parent view, with the app's chrome and web
 * clients installed directly on it. Everything here must run on the main thread.
 */
public class AgentWeb {

    /** Only STRICT_CHECK is used; it is accepted and changes nothing. */
    public enum SecurityType {
        STRICT_CHECK
    }

    public interface WebCreator {
        WebView getWebView();
    }

    public interface UrlLoader {
        void loadUrl(String url);
    }

    public interface WebLifeCycle {
        void onDestroy();
    }

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public UrlLoader getUrlLoader() {
        return webView::loadUrl;
    }

    public WebLifeCycle getWebLifeCycle() {
        return () -> {
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        };
    }

    /** Goes back one page when the WebView can; returns whether it did. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static class Builder {
        private final Fragment fragment;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private View errorView;
        private MiddlewareWebChromeBase chromeClient;
        private MiddlewareWebClientBase webClient;

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** Accepted; no progress indicator is drawn. */
        public Builder useDefaultIndicator() {
            return this;
        }

        public Builder setMainFrameErrorView(View errorView) {
            this.errorView = errorView;
            return this;
        }

        /** Accepted; no extra checks are made. */
        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        /** Accepted; unknown URL schemes are left to the WebView as usual. */
        public Builder interceptUnkownUrl() {
            return this;
        }

        public Builder useMiddlewareWebChrome(MiddlewareWebChromeBase chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        public Builder useMiddlewareWebClient(MiddlewareWebClientBase webClient) {
            this.webClient = webClient;
            return this;
        }

        /**
         * Creates the WebView with the fragment's activity, enables JavaScript, installs the
         * clients and adds the WebView (then the error view, GONE, over it) to the parent.
         */
        public AgentWeb createAgentWeb() {
            WebView webView = new WebView(fragment.getActivity());
            webView.getSettings().setJavaScriptEnabled(true);
            MiddlewareWebClientBase client = webClient != null ? webClient : new MiddlewareWebClientBase();
            webView.setWebViewClient(client);
            webView.setWebChromeClient(chromeClient != null ? chromeClient : new MiddlewareWebChromeBase());
            parent.addView(webView, layoutParams);
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
                parent.addView(errorView, new ViewGroup.LayoutParams(-1, -1));
                client.errorView = errorView;
            }
            return new AgentWeb(webView);
        }
    }
}
