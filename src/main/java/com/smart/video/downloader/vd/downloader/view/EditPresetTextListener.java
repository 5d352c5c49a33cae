/*
 * On-show listener that fills a dialog's input with preset text, selects all of it so typing
 * replaces it, and opens the soft keyboard. The work is posted to the field's message queue, so it
 * runs after the show callback has returned and not inside it.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

final class EditPresetTextListener implements DialogInterface.OnShowListener {

    final EditText editText;
    final String presetText;
    final Context context;

    EditPresetTextListener(EditText editText, String presetText, Context context) {
        this.editText = editText;
        this.presetText = presetText;
        this.context = context;
    }

    @Override
    public final void onShow(final DialogInterface dialog) {
        editText.post(new Runnable() {
            @Override
            public final void run() {
                editText.setText(presetText);
                editText.selectAll();
                DisplayUtils.showSoftKeyboard(context, editText);
            }
        });
    }
}
