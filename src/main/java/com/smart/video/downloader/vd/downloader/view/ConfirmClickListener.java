package com.smart.video.downloader.vd.downloader.view;

/**
 * Dialog action that forwards to callback.onConfirm(). A null callback does nothing.
 */
public final class ConfirmClickListener implements AppDialog.ActionListener {

    final AppDialog2.DialogCallback callback;

    public ConfirmClickListener(AppDialog2.DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAction(AppDialog dialog) {
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
