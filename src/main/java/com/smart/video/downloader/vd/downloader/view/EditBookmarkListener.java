/*
 * Save handler for an edit-bookmark dialog. It checks the edited title and URL, closes without
 * writing when nothing changed, and otherwise rewrites the bookmark's row in TABLE_BOOKMARK
 * through AppDatabaseHelper. The row is found by the URL of the passed-in bookmark; originalTitle
 * and originalUrl serve only the no-change and duplicate checks. After the update it posts
 * notifyBookmarkData so bookmark lists reload, then dismisses.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.smart.video.downloader.vd.downloader.R;
import org.greenrobot.eventbus.EventBus;
import com.afollestad.materialdialogs.MaterialDialog;

final class EditBookmarkListener implements View.OnClickListener {

    final EditText titleInput;
    final EditText urlInput;
    final Context context;
    final String originalTitle;
    final String originalUrl;
    final MaterialDialog dialog;
    final Bookmark bookmark;

    EditBookmarkListener(EditText titleInput, EditText urlInput, Context context, String originalTitle, String originalUrl, MaterialDialog dialog, Bookmark bookmark) {
        this.titleInput = titleInput;
        this.urlInput = urlInput;
        this.context = context;
        this.originalTitle = originalTitle;
        this.originalUrl = originalUrl;
        this.dialog = dialog;
        this.bookmark = bookmark;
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
        if (TextUtils.equals(originalTitle, title) && TextUtils.equals(originalUrl, url)) {
            dialog.dismiss();
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "https://" + url;
        Bookmark newBookmark = new Bookmark(title, url);
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // The duplicate check runs only when the URL changed; otherwise the row being edited would
        // count as a duplicate of itself. A title-only edit skips it.
        if (!TextUtils.equals(originalUrl, url) && helper.isBookmarked(newBookmark)) {
            Toast.makeText(context, R.string.bookmark_url_exits, Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put("web_title", newBookmark.title);
        values.put("web_url", newBookmark.url);
        // The time is taken from the freshly made Bookmark rather than kept from the old row.
        values.put("time", newBookmark.time);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The row is matched on bookmark.url, the value still stored, so it is found even when its
        // URL is the field being changed.
        db.update("TABLE_BOOKMARK", values, "web_url=?", new String[]{bookmark.url});
        db.close();
        EventBus.getDefault().post(new KeyValue("notifyBookmarkData", null));
        dialog.dismiss();
    }
}
