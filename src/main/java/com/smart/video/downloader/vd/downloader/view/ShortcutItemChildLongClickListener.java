/*
 * Toggles the shortcut adapter's edit mode when a child view inside a shortcut item is
 * long-pressed.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.smart.video.downloader.vd.downloader.adapter.RecyclerShortcutAdapter;

public final class ShortcutItemChildLongClickListener
        implements BaseQuickAdapter.OnItemChildLongClickListener {

    final WebHomeView homeView;

    public ShortcutItemChildLongClickListener(WebHomeView view) {
        homeView = view;
    }

    @Override
    public final boolean onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        RecyclerShortcutAdapter shortcutAdapter = homeView.shortcutAdapter;
        if (shortcutAdapter.editMode) {
            shortcutAdapter.exitEditMode();
        } else {
            // Setting the flag does not redraw by itself, so notifyDataSetChanged rebinds every
            // item in edit mode; leaving goes through exitEditMode instead.
            shortcutAdapter.editMode = true;
            shortcutAdapter.notifyDataSetChanged();
        }
        // Returning true consumes the long press.
        return true;
    }
}
