/*
 * Rename handler for a downloaded video. It builds the new file name from the typed base name plus
 * the kept extension and renames the file in MyApp.videoDirPath. It then moves the two records
 * that point at the file to the new name: the OkGo download entry and the TABLE_MEDIA row. Only
 * after both are written does it dismiss the dialog and call onConfirm.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.global.MyApp;

import java.io.File;
import com.afollestad.materialdialogs.MaterialDialog;

final class RenameFileListener implements View.OnClickListener {

    final EditText editText;
    final Context context;
    final String extension;
    final String oldName;
    final Progress progress;
    final MaterialDialog dialog;
    final AppDialogBuilder.DialogCallback callback;

    RenameFileListener(EditText editText, Context context, String extension, String oldName, Progress progress, MaterialDialog dialog, AppDialogBuilder.DialogCallback callback) {
        this.editText = editText;
        this.context = context;
        this.extension = extension;
        this.oldName = oldName;
        this.progress = progress;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        String newName = editText.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            Toast.makeText(context, R.string.cannot_empty_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // The extension is appended as is, with no dot added: "clip" and ".mp4" give "clip.mp4".
        String newFileName = newName + extension;
        if (new File(MyApp.videoDirPath, newFileName).exists()) {
            Toast.makeText(context, R.string.exist_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        File oldFile = new File(MyApp.videoDirPath, oldName);
        File newFile = new File(MyApp.videoDirPath, newFileName);
        // A failed rename keeps the dialog open and leaves the records on the old name.
        if (!oldFile.renameTo(newFile)) {
            Toast.makeText(context, R.string.rename_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The part of the tag before the last occurrence of the old name is kept and the new name
        // is put after it. For example, "/videos/a.mp4" renamed to "b.mp4" becomes
        // "/videos/b.mp4".
        String oldTag = progress.tag;
        progress.tag = oldTag.substring(0, oldTag.lastIndexOf(oldName)) + newFileName;
        progress.fileName = newFileName;
        // The download row is found by the old tag saved above, since the Progress object already
        // carries the new one.
        DownloadManager.getInstance().update(Progress.buildContentValues(progress), "tag=?", new String[]{oldTag});
        SQLiteDatabase db = new MediaDatabaseHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("media_name", newFileName);
        // Media rows are matched by file name, so every row with the old name is renamed to match
        // the file on disk.
        db.update("TABLE_MEDIA", values, "media_name=?", new String[]{oldName});
        db.close();
        dialog.dismiss();
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
