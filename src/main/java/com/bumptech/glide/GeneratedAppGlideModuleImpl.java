/*
 * Supplies Glide with the app's module settings: no module classes are excluded, and the request
 * manager factory builds an ImageRequestManager from the Glide instance, lifecycle, tree node and
 * context it is given.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.smart.video.downloader.vd.downloader.view.ImageRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module, found by Glide under this name: every request manager it hands out is an
 * ImageRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set excludes no module class.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                // GlideApp.with casts Glide.with's result to ImageRequestManager, and that cast
                // holds only because every manager comes from this factory.
                return new ImageRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
