/*
 * Toggles the shortcut adapter's edit mode when a whole shortcut item is long-pressed, with the
 * same steps as the child long-click listener.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.smart.video.downloader.vd.downloader.adapter.RecyclerShortcutAdapter;

public final class ShortcutItemLongClickListener
        implements BaseQuickAdapter.OnItemLongClickListener {

    final WebHomeView homeView;

    public ShortcutItemLongClickListener(WebHomeView view) {
        homeView = view;
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        RecyclerShortcutAdapter shortcutAdapter = homeView.shortcutAdapter;
        if (shortcutAdapter.editMode) {
            shortcutAdapter.exitEditMode();
        } else {
            // The flag alone does not redraw, so every item is rebound to show the new mode.
            shortcutAdapter.editMode = true;
            shortcutAdapter.notifyDataSetChanged();
        }
        return true;
    }
}
