/*
 * On-show listener that opens the soft keyboard for a dialog's input field, using an Activity as
 * context. The request is posted to the field's queue, so it runs after the show callback has
 * finished.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

public final class ShowKeyboardActivityListener implements DialogInterface.OnShowListener {

    final EditText editText;
    final Activity activity;

    public ShowKeyboardActivityListener(EditText editText, Activity activity) {
        this.editText = editText;
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        editText.post(new Runnable() {
            @Override
            public final void run() {
                DisplayUtils.showSoftKeyboard(activity, editText);
            }
        });
    }
}
