/*
 * Click listener for a select-all toggle over a RecyclerMultiMediaAdapter. When the toggle is
 * checked, the adapter selects every item; when it is unchecked, the selected list is emptied
 * directly.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.view.View;
import android.widget.ToggleButton;

import com.smart.video.downloader.vd.downloader.adapter.RecyclerMultiMediaAdapter;

public final class SelectAllToggleListener implements View.OnClickListener {

    final ToggleButton toggleButton;
    final RecyclerMultiMediaAdapter multiAdapter;

    public SelectAllToggleListener(ToggleButton toggleButton, RecyclerMultiMediaAdapter multiAdapter) {
        this.toggleButton = toggleButton;
        this.multiAdapter = multiAdapter;
    }

    @Override
    public final void onClick(View v) {
        if (toggleButton.isChecked()) {
            multiAdapter.selectAll();
        } else {
            // Clearing the list bypasses the adapter's own methods, so notifyDataSetChanged is
            // needed to redraw every row without its selection mark.
            multiAdapter.selectedItems.clear();
            multiAdapter.notifyDataSetChanged();
        }
    }
}
