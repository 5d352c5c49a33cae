/*
 * Package-private click listener that only closes the dialog handed to its constructor, used for
 * cancel-style buttons in custom layouts.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.view.View;
import com.afollestad.materialdialogs.MaterialDialog;

final class DismissDialogListener3 implements View.OnClickListener {

    final MaterialDialog dialog;
    DismissDialogListener3(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
