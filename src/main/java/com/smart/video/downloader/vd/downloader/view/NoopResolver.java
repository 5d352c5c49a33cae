/*
 * Resolver that accepts no URL; its extract does nothing and never calls the callback.
 */
package com.smart.video.downloader.vd.downloader.view;

import com.smart.video.downloader.vd.downloader.ui.fragment.WebFragment;

public final class NoopResolver extends MediaResolver {
    @Override
    public final void extract(WebFragment fragment, String url, Callback callback) {
    }

    @Override
    public final boolean canHandle(String url) {
        return false;
    }
}
