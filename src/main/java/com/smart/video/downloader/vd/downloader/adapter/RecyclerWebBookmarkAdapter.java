/*
 * Bookmark rows: all binding and click handling come from RecyclerWebCacheAdapter, and this type
 * only gives the bookmark list its own adapter class.
 */
package com.smart.video.downloader.vd.downloader.adapter;

import com.smart.video.downloader.vd.downloader.view.Bookmark;

import java.util.List;

public class RecyclerWebBookmarkAdapter extends RecyclerWebCacheAdapter {

    public RecyclerWebBookmarkAdapter(List<Bookmark> data) {
        super(data);
    }
}
