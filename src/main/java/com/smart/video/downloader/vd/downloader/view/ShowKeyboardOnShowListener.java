/*
 * Opens the soft keyboard for the given field once the dialog is shown. The call is posted through
 * the field rather than made directly, so it runs after the show callback returns.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

final class ShowKeyboardOnShowListener implements DialogInterface.OnShowListener {

    final EditText editText;
    final Context context;

    ShowKeyboardOnShowListener(EditText editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    @Override
    public final void onShow(final DialogInterface dialog) {
        editText.post(new Runnable() {
            @Override
            public final void run() {
                DisplayUtils.showSoftKeyboard(context, editText);
            }
        });
    }
}
