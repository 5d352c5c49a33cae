/*
 * Package-private click listener that dismisses its dialog when any view it is set on is clicked;
 * it does nothing else.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.view.View;
import com.afollestad.materialdialogs.MaterialDialog;

final class DismissDialogListener2 implements View.OnClickListener {

    final MaterialDialog dialog;
    DismissDialogListener2(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
