/*
 * RequestOptions subclass whose typed placeholder, apply, clone and lock calls return
 * ImageRequestOptions, so chained calls keep the subclass type. The placeholder and apply
 * overrides simply forward to these typed methods.
 */
package com.smart.video.downloader.vd.downloader.view;

import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public final RequestOptions placeholder(int resourceId) {
        return this.applyIntOption(resourceId);
    }

    @Override
    public final RequestOptions apply(RequestOptions options) {
        return this.applyOptions(options);
    }

    public final ImageRequestOptions applyOptions(RequestOptions options) {
        // The cast relies on superclass apply returning an object of this runtime class.
        return (ImageRequestOptions) super.apply(options);
    }

    public final ImageRequestOptions applyIntOption(int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public final ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    public final ImageRequestOptions lockOptions() {
        return (ImageRequestOptions) super.lock();
    }
}
