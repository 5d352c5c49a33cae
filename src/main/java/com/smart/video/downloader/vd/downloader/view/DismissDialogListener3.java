package com.smart.video.downloader.vd.downloader.view;

import android.view.View;

/**
 * Click handler that only dismisses its dialog.
 */
final class DismissDialogListener3 implements View.OnClickListener {

    final AppDialog dialog;
    DismissDialogListener3(AppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
