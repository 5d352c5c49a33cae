package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Progress;
import com.smart.video.downloader.vd.downloader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder preset with the app's dialog colours and Roboto fonts. The static helpers below build
 * and show the app's shared confirm dialogs with it.
 */
public final class AppDialog2 extends AppDialog.AppDialogBuilder {

    public AppDialog2(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#FFFFFF"))
            .setTitleColor(Color.parseColor("#FFFFFF"))
            .setMessageColor(Color.parseColor("#656A72"))
            .setPositiveColor(Color.parseColor("#FF3939"))
            .setNegativeColor(Color.parseColor("#FDC811"))
            .setNeutralColor(Color.parseColor("#2F3033"))
            .setFonts(ResourcesCompat.getFont(context, R.font.roboto_medium),
                ResourcesCompat.getFont(context, R.font.roboto_regular));
    }

    /**
     * Asks for confirmation, then deletes every row of TABLE_HISTORY and posts "notifyHistoryData"
     * so any open history list reloads.
     */
    public static void deleteAllHistories(final Context context) {
        new AppDialog2(context).setMessage(R.string.dialog_confirm_delete_all_histories_msg).setNegativeText(android.R.string.cancel).setPositiveText(R.string.delete).setPositiveListener(new AppDialog.ActionListener() {
            @Override
            public final void onAction(AppDialog dialog) {
                // A new helper is opened for each click, and its database is closed right after
                // the delete.
                SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
                db.delete("TABLE_HISTORY", null, null);
                db.close();
                Toast.makeText(context, R.string.deleted_all_histories, Toast.LENGTH_SHORT).show();
                // Posted only after the rows are gone, so listeners that reload see the empty
                // table.
                EventHub.getDefault().post(new EventMessage("notifyHistoryData", null));
            }
        }).show();
    }

    /**
     * Both buttons end in callback.onConfirm(), so the caller goes ahead either way. Cancel turns
     * the Wi-Fi-only setting off. Allow sets DownloadHelper.isDownloading, which the download
     * listeners check so they skip this dialog next time.
     */
    public static void showWifiRemindDialog(Context context, final DialogCallback callback) {
        new AppDialog2(context)
            .setTitle(R.string.dialog_remind_wifi_only_title)
            .setMessage(R.string.dialog_remind_wifi_only_msg)
            .setCancelable()
            .setNegativeText(android.R.string.cancel)
            .setPositiveText(R.string.allow)
            .setNegativeListener(new AppDialog.ActionListener() {
                @Override
                public final void onAction(AppDialog dialog) {
                    DownloadSettings.setDownloadOnlyWifi(false);
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            }).setPositiveListener(new AppDialog.ActionListener() {
                @Override
                public final void onAction(AppDialog dialog) {
                    DownloadHelper.isDownloading = true;
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            })
            .show();
    }

    /**
     * Custom delete dialog. The plural texts are used only when the list has more than one item,
     * so one item and an empty list both get the singular texts.
     */
    public static void showDeleteConfirmDialog(final Context context, final List<Progress> progressList, final DialogCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_confirm, null);
        AppDialog dialog = new AppDialog2(context).setCustomView(view).show();
        boolean plural = progressList.size() > 1;
        ((TextView) view.findViewById(R.id.tv_title)).setText(plural ? R.string.dialog_delete_confirm_title_plural : R.string.dialog_delete_confirm_title);
        ((TextView) view.findViewById(R.id.tv_msg)).setText(plural ? R.string.dialog_delete_confirm_msg_plural : R.string.dialog_delete_confirm_msg);
        final CheckBox cb = (CheckBox) view.findViewById(R.id.cb_delete_files);
        cb.setText(plural ? R.string.dialog_delete_file_also_plural : R.string.dialog_delete_file_also);
        // The checkbox starts from the stored DELETE_FILES_ALSO flag, and every click saves its
        // new state, so the choice carries over to the next dialog.
        boolean deletedFiles = DownloadSettings.preferences.getBoolean("DELETE_FILES_ALSO", false);
        cb.setChecked(deletedFiles);
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                boolean checked = cb.isChecked();
                DownloadSettings.preferences.edit().putBoolean("DELETE_FILES_ALSO", checked).apply();
            }
        });
        ((TextView) view.findViewById(R.id.tv_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Only url and fileName are copied from each Progress, and only these reach
                // deleteDownloads.
                List<SelectedMedia> medias = new ArrayList<>();
                for (Progress progress : progressList) {
                    SelectedMedia m = new SelectedMedia();
                    m.url = progress.url;
                    m.fileName = progress.fileName;
                    medias.add(m);
                }
                // Reads the checkbox state at click time rather than the stored preference.
                DownloadHelper.deleteDownloads(context, medias, cb.isChecked());
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        ((TextView) view.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Removes the window background so only the custom layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(null);
    }

    /**
     * Empty callback, so subclasses override only the event they need.
     */
    public static class DefaultDialogCallback implements DialogCallback {

        @Override
        public void onConfirm() {
        }

        @Override
        public void onCancel() {
        }
    }

    public interface DialogCallback {

        void onConfirm();

        void onCancel();
    }

    @Override
    public final AppDialog build() {
        AppDialog dialog = super.build();
        // Button text keeps the case it was given instead of being shown in all caps.
        dialog.getActionButton(DialogButtonAction.POSITIVE).setAllCapsCompat(false);
        dialog.getActionButton(DialogButtonAction.NEGATIVE).setAllCapsCompat(false);
        dialog.getActionButton(DialogButtonAction.NEUTRAL).setAllCapsCompat(false);
        return dialog;
    }
}
