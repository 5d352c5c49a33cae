/*
 * Glide RequestManager subclass that routes every request through ImageRequestBuilder and
 * ImageRequestOptions. setRequestOptions wraps plain options in ImageRequestOptions, as creates an
 * ImageRequestBuilder for any resource class, and the load overloads delegate to typed variants
 * that call the superclass load and cast its result. Those casts depend on the superclass building
 * its builders through the overridden as.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestManager extends RequestManager {
    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected final void setRequestOptions(RequestOptions options) {
        // Options already of the subclass type are kept; any others are copied into a new
        // ImageRequestOptions.
        if (options instanceof ImageRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions((new ImageRequestOptions()).applyOptions(options));
        }

    }

    @Override
    public final RequestBuilder as(Class resourceClass) {
        // Overriding as is what makes every builder from this manager an ImageRequestBuilder.
        return new ImageRequestBuilder(this.glide, this, resourceClass, this.context);
    }

    @Override
    public final RequestBuilder load(Object model) {
        // The untyped overrides forward to the typed variants so callers still receive the
        // subclass.
        return this.loadObject(model);
    }

    @Override
    public final RequestBuilder load(String model) {
        return this.loadString(model);
    }

    public final ImageRequestBuilder<Drawable> loadObject(Object model) {
        // The cast relies on superclass load obtaining its builder through the overridden as.
        return (ImageRequestBuilder) super.load(model);
    }

    public final ImageRequestBuilder<Drawable> loadString(String model) {
        return (ImageRequestBuilder) super.load(model);
    }
}
