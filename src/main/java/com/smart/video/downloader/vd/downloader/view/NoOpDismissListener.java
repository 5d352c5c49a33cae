package com.smart.video.downloader.vd.downloader.view;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Input callback that does nothing: the rename dialog reads its field when its own button is clicked.
 */
final class NoOpDismissListener implements MaterialDialog.InputCallback {
    @Override
    public final void onInput(MaterialDialog dialog, CharSequence input) {
    }
}
