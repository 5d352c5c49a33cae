/*
 * Click handler for a download-with-name dialog. It turns the typed name plus an optional
 * extension into a file name, refuses a name already present in the video folder, then starts a
 * single download of the given media under that name. Like the other download buttons, it goes
 * through the Wi-Fi reminder when needed. With deleteOld set, the media's earlier download and its
 * file are removed before the new one starts.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.just.agentweb.AgentWebUtils;
import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.global.MyApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DownloadWithNameListener implements View.OnClickListener {

    final Activity activity;
    final EditText nameInput;
    final String extension;
    final SelectedMedia media;
    final boolean deleteOld;
    final MaterialDialog dialog;

    public DownloadWithNameListener(Activity activity, EditText nameInput, String extension, SelectedMedia media, boolean deleteOld, MaterialDialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.extension = extension;
        this.media = media;
        this.deleteOld = deleteOld;
        this.dialog = dialog;
    }

    /**
     * Leading and trailing spaces are trimmed first, so a name of only spaces fails the empty
     * check.
     */
    private void downloadWithName() {
        String fileName = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(fileName)) {
            Toast.makeText(activity, R.string.cannot_empty_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // The extension comes without a dot: name "clip" and extension "mp4" give "clip.mp4". An
        // empty or null extension leaves the name bare.
        if (!TextUtils.isEmpty(extension)) {
            fileName += ("." + extension);
        }
        // A file of that name already in MyApp.videoDirPath stops the download with a toast,
        // leaving the dialog open so another name can be typed.
        File file = new File(MyApp.videoDirPath, fileName);
        if (file.exists()) {
            Toast.makeText(activity, R.string.exist_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        StorageHelper.checkStorage(activity);
        // The chosen name is written onto the shared SelectedMedia before deleting or starting, so
        // both DownloadHelper calls below see it.
        media.fileName = fileName;
        if (deleteOld) {
            List<SelectedMedia> deleteList = new ArrayList<>();
            deleteList.add(media);
            DownloadHelper.deleteDownloads(activity, deleteList, true);
        }
        List<SelectedMedia> downloadList = new ArrayList<>();
        downloadList.add(media);
        DownloadHelper.startDownloads(activity, downloadList);
        dialog.dismiss();
    }

    /**
     * Downloads right away when on Wi-Fi, when Wi-Fi-only is off, or once mobileDataAllowed is set.
     * Otherwise the reminder runs downloadWithName from onConfirm, which only its Allow fires.
     */
    @Override
    public final void onClick(View v) {
        // On mobile data with Wi-Fi-only downloads enabled, ask before downloading
        if (AgentWebUtils.checkWifi(activity) || !DownloadSettings.isDownloadOnlyWifi() || DownloadHelper.mobileDataAllowed) {
            downloadWithName();
        } else {
            AppDialogBuilder.showWifiRemindDialog(activity, new AppDialogBuilder.DefaultDialogCallback() {
                @Override
                public final void onConfirm() {
                    super.onConfirm();
                    downloadWithName();
                }
            });
        }
    }
}
