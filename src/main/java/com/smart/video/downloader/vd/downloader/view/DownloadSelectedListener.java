/*
 * Click handler for a multi-select dialog's download button. It reads the items picked in a
 * RecyclerMultiMediaAdapter and starts their downloads, but first checks the Wi-Fi-only setting.
 * When the device is off Wi-Fi, Wi-Fi-only is on and mobile data has not been allowed, it shows
 * the Wi-Fi reminder and downloads only from its Allow callback.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.just.agentweb.AgentWebUtils;
import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.adapter.RecyclerMultiMediaAdapter;

import java.util.List;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DownloadSelectedListener implements View.OnClickListener {

    final Activity activity;
    final RecyclerMultiMediaAdapter adapter;
    final MaterialDialog dialog;

    public DownloadSelectedListener(Activity activity, RecyclerMultiMediaAdapter adapter, MaterialDialog dialog) {
        this.activity = activity;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    /**
     * An empty selection stops with a toast and keeps the dialog open. Otherwise earlier downloads
     * of the chosen items are deleted, files included (the same flag the delete dialog's checkbox
     * sets), before the new downloads start.
     */
    private void downloadSelected() {
        List<SelectedMedia> medias = adapter.selectedItems;
        if (medias.isEmpty()) {
            Toast.makeText(activity, R.string.need_select_video, Toast.LENGTH_SHORT).show();
            return;
        }
        StorageHelper.checkStorage(activity);
        DownloadHelper.deleteDownloads(activity, medias, true);
        DownloadHelper.startDownloads(activity, medias);
        dialog.dismiss();
    }

    @Override
    public final void onClick(View v) {
        // On mobile data with Wi-Fi-only downloads enabled, ask before downloading
        if (AgentWebUtils.checkWifi(activity) || !DownloadSettings.isDownloadOnlyWifi() || DownloadHelper.mobileDataAllowed) {
            downloadSelected();
        } else {
            AppDialogBuilder.showWifiRemindDialog(activity, new AppDialogBuilder.DefaultDialogCallback() {
                @Override
                public final void onConfirm() {
                    super.onConfirm();
                    downloadSelected();
                }
            });
        }
    }
}
