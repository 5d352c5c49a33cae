/*
 * Glide RequestBuilder subclass that keeps its request options as ImageRequestOptions and adds
 * calls to set a fixed placeholder drawable and to lock the options. setPlaceholderDrawable and
 * applyLockedOptions both get a mutable options object, wrapping the current options in a new
 * ImageRequestOptions when they are of the plain type, then store the result back into
 * requestOptions and return this for chaining.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.smart.video.downloader.vd.downloader.R;

public final class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private; ImageRequestManager.as is where these builders are made.
     */
    ImageRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public final ImageRequestBuilder<TranscodeType> setPlaceholderDrawable() {
        ImageRequestOptions options;
        if (this.getMutableOptions() instanceof ImageRequestOptions) {
            options = (ImageRequestOptions) this.getMutableOptions();
        } else {
            // Plain options are copied into a new ImageRequestOptions so the subclass methods can
            // be called on them.
            options = (new ImageRequestOptions()).applyOptions(this.requestOptions);
        }

        this.requestOptions = options.applyIntOption(R.drawable.ic_shortcut_defult);
        return this;
    }

    @Override
    public final ImageRequestBuilder<TranscodeType> clone() {
        // The cast holds because the superclass clone keeps the runtime class of this builder.
        return (ImageRequestBuilder) super.clone();
    }

    public final ImageRequestBuilder<TranscodeType> applyLockedOptions() {
        ImageRequestOptions options;
        if (this.getMutableOptions() instanceof ImageRequestOptions) {
            options = (ImageRequestOptions) this.getMutableOptions();
        } else {
            options = (new ImageRequestOptions()).applyOptions(this.requestOptions);
        }

        // The locked options replace requestOptions, so the change sticks to this builder.
        this.requestOptions = options.lockOptions();
        return this;
    }
}
