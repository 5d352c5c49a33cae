/*
 * Treats a URL that points straight at an audio or video file as a download candidate. canHandle
 * judges the type from the URL's file extension alone, and extract queues one SelectedMedia tagged
 * with the current page URL and reports success at once, with no network request.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.webkit.MimeTypeMap;

import com.smart.video.downloader.vd.downloader.ui.fragment.WebFragment;

public final class DirectMediaResolver extends MediaResolver {
    @Override
    public final void extract(WebFragment fragment, String url, Callback callback) {
        PendingTaskStore.addTask(fragment, new SelectedMedia(url, fragment.getUrl()));
        callback.onFinished(true);
    }

    @Override
    public final boolean canHandle(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // Example: an mp4 extension maps to a video type and passes, ts is turned away even though
        // it maps to video, and an unknown extension gives a null type and fails.
        return !extension.equals("ts") && mimeType != null && (mimeType.startsWith("audio") || mimeType.startsWith("video"));
    }
}
