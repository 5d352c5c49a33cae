/*
 * Public click listener that dismisses the stored MaterialDialog on each click, so a plain view
 * inside the dialog can act as a close button.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.view.View;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DismissDialogListener4 implements View.OnClickListener {

    final MaterialDialog dialog;

    public DismissDialogListener4(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
