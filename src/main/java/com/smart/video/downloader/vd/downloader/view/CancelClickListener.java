/*
 * Dialog button callback that turns a click into DialogCallback.onCancel and does nothing when the
 * callback is null. It does not check which button fired, so the caller decides which button it
 * serves.
 */
package com.smart.video.downloader.vd.downloader.view;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

public final class CancelClickListener implements MaterialDialog.SingleButtonCallback {

    final AppDialogBuilder.DialogCallback callback;

    public CancelClickListener(AppDialogBuilder.DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
