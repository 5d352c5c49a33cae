/*
 * Bookmark list screen: its adapter is filled from the bookmark table through the shared cache
 * manager. The list reloads on the main thread whenever a "notifyBookmarkData" event arrives on
 * the event bus, which LinkActions.addBookmark posts after inserting one.
 */
package com.smart.video.downloader.vd.downloader.view;

import com.smart.video.downloader.vd.downloader.adapter.RecyclerWebBookmarkAdapter;
import com.smart.video.downloader.vd.downloader.adapter.RecyclerWebCacheAdapter;
import com.smart.video.downloader.vd.downloader.ui.fragment.BaseWebCacheFragment;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment to display saved bookmark list.
 */
public class BookmarkFragment extends BaseWebCacheFragment {

    @Override
    public final RecyclerWebCacheAdapter createAdapter() {
        return new RecyclerWebBookmarkAdapter(getCacheItems());
    }

    @Override
    public final List<Bookmark> getCacheItems() {
        return cacheManager.getEntries("TABLE_BOOKMARK");
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyBookmarkData(KeyValue event) {
        // Every KeyValue event on the bus reaches this subscriber, so the key keeps unrelated
        // ones, such as download updates, from triggering a reload.
        if (event.key.equals("notifyBookmarkData")) {
            refreshData();
        }
    }
}
