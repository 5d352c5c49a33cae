/*
 * When its dialog appears, posts a task to the input field's queue that opens the soft keyboard
 * for that field with the stored context, so the request runs after the dialog has finished
 * showing.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

final class ShowKeyboardListener implements DialogInterface.OnShowListener {

    final EditText editText;
    final Context context;

    ShowKeyboardListener(EditText editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        editText.post(new Runnable() {
            @Override
            public final void run() {
                DisplayUtils.showSoftKeyboard(context, editText);
            }
        });
    }
}
