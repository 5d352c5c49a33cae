/*
 * History list screen: its adapter is filled from the history table through the shared cache
 * manager. The list reloads on the main thread whenever a "notifyHistoryData" event arrives on the
 * event bus.
 */
package com.smart.video.downloader.vd.downloader.view;

import com.smart.video.downloader.vd.downloader.adapter.RecyclerWebCacheAdapter;
import com.smart.video.downloader.vd.downloader.adapter.RecyclerWebHistoryAdapter;
import com.smart.video.downloader.vd.downloader.ui.fragment.BaseWebCacheFragment;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment to display visiting history list.
 */
public class HistoryFragment extends BaseWebCacheFragment {

    @Override
    public final RecyclerWebCacheAdapter createAdapter() {
        return new RecyclerWebHistoryAdapter(getCacheItems());
    }

    @Override
    public final List<Bookmark> getCacheItems() {
        return cacheManager.getEntries("TABLE_HISTORY");
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyHistoryData(KeyValue event) {
        // All KeyValue events reach this subscriber, so the key keeps unrelated ones, such as
        // download updates, from triggering a reload.
        if (event.key.equals("notifyHistoryData")) {
            refreshData();
        }
    }
}
