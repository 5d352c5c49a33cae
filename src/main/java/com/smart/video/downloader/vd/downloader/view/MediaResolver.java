/*
 * Base for URL handlers: canHandle tells whether a subclass recognises a URL, and extract gathers
 * media from it for a fragment and reports through Callback.
 */
package com.smart.video.downloader.vd.downloader.view;

import com.smart.video.downloader.vd.downloader.ui.fragment.WebFragment;

public abstract class MediaResolver {

    public abstract boolean canHandle(String url);

    public abstract void extract(WebFragment fragment, String url, Callback callback);

    public interface Callback {
        void onFinished(boolean success);
    }
}
