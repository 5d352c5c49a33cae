/*
 * History rows: binding and clicks come entirely from RecyclerWebCacheAdapter, and this type only
 * gives the history list its own adapter class.
 */
package com.smart.video.downloader.vd.downloader.adapter;

import com.smart.video.downloader.vd.downloader.view.Bookmark;

import java.util.List;

public class RecyclerWebHistoryAdapter extends RecyclerWebCacheAdapter {

    public RecyclerWebHistoryAdapter(List<Bookmark> data) {
        super(data);
    }
}
