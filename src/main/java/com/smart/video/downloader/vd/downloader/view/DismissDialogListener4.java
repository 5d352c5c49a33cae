package com.smart.video.downloader.vd.downloader.view;

import android.view.View;

/**
 * Click handler that only dismisses its dialog.
 */
public final class DismissDialogListener4 implements View.OnClickListener {

    final AppDialog dialog;

    public DismissDialogListener4(AppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
