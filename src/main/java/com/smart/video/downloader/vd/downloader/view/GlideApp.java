package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * The app's Glide entry point.
 */
public final class GlideApp {

    /**
     * The request manager for the context, an ImageRequestManager through the app's Glide module.
     */
    public static ImageRequestManager with(Context context) {
        return (ImageRequestManager) Glide.with(context);
    }
}
