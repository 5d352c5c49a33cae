/*
 * Click handler for an add-shortcut dialog. It checks the title and URL typed into two fields,
 * adds a scheme to the URL if it has none, and refuses a URL already stored in TABLE_SHORTCUT.
 * Otherwise it saves the shortcut through ShortcutDatabaseHelper, posts a notifyShortcutData event
 * on the default EventBus so listeners can reload, and closes the dialog. Each failed check shows
 * a toast and leaves the dialog open.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.smart.video.downloader.vd.downloader.R;
import org.greenrobot.eventbus.EventBus;
import com.afollestad.materialdialogs.MaterialDialog;

final class AddShortcutListener implements View.OnClickListener {

    final EditText titleInput;
    final EditText urlInput;
    final Context context;
    final MaterialDialog dialog;

    AddShortcutListener(EditText titleInput, EditText urlInput, Context context, MaterialDialog dialog) {
        this.titleInput = titleInput;
        this.urlInput = urlInput;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String title = titleInput.getText().toString();
        String url = urlInput.getText().toString();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(context, R.string.cannot_empty_title, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, R.string.cannot_empty_url, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }
        ShortcutDatabaseHelper helper = new ShortcutDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only the row count is needed, so the cursor and database are closed right after reading
        // it and before the insert.
        Cursor cursor = db.query("TABLE_SHORTCUT", null, "web_url=?", new String[]{url}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        if (count > 0) {
            Toast.makeText(context, R.string.short_url_exits, Toast.LENGTH_SHORT).show();
            return;
        }
        helper.addShortcut(title, url);
        // Receivers tell this event apart by its key string; the value carries nothing.
        EventBus.getDefault().post(new KeyValue("notifyShortcutData", null));
        dialog.dismiss();
    }
}
