/*
 * Keeps a select-all toggle in step with the adapter by setting its checked state to whatever flag
 * each selection change reports. setChecked does not fire the toggle's click listener, so this
 * never loops back into SelectAllToggleListener.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.widget.ToggleButton;

import com.smart.video.downloader.vd.downloader.adapter.RecyclerMultiMediaAdapter;

public final class SelectionChangedListener implements RecyclerMultiMediaAdapter.SelectionListener {

    final ToggleButton toggleButton;

    public SelectionChangedListener(ToggleButton toggleButton) {
        this.toggleButton = toggleButton;
    }

    @Override
    public final void onSelectionChanged(boolean selected) {
        toggleButton.setChecked(selected);
    }
}
