/*
 * Material dialog builder with the app's fixed colours and Roboto fonts, plus static helpers that
 * build the app's confirm dialogs: clearing all history, a Wi-Fi-only reminder before downloading
 * over mobile data, and deleting chosen downloads. The helpers report back through the
 * DialogCallback interface, which DefaultDialogCallback implements with empty methods so callers
 * override only what they need. Other screens learn of results through EventBus posts keyed by a
 * string, or through DownloadHelper. build() is overridden so every dialog made with this builder
 * keeps its button labels in their own case rather than all caps.
 */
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
import org.greenrobot.eventbus.EventBus;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

public final class AppDialogBuilder extends MaterialDialog.Builder {

    /**
     * Styling is applied in the constructor, so every helper below and any caller that starts from
     * new AppDialogBuilder gets the same palette. The first typeface is the medium weight and the
     * second is the regular one.
     */
    public AppDialogBuilder(Context context) {
        super(context);
        backgroundColor(Color.parseColor("#FFFFFF"))
            .titleColor(Color.parseColor("#2F3033"))
            .contentColor(Color.parseColor("#656A72"))
            .positiveColor(Color.parseColor("#FF3939"))
            .negativeColor(Color.parseColor("#FDC811"))
            .neutralColor(Color.parseColor("#2F3033"))
            .typeface(ResourcesCompat.getFont(context, R.font.roboto_medium),
                ResourcesCompat.getFont(context, R.font.roboto_regular));
    }

    /**
     * Asks for confirmation. Delete removes every row of TABLE_HISTORY (a null where clause
     * matches all rows), shows a toast and posts notifyHistoryData so history lists reload. Cancel
     * only closes the dialog.
     */
    public static void deleteAllHistories(final Context context) {
        new AppDialogBuilder(context).content(R.string.dialog_confirm_delete_all_histories_msg).negativeText(android.R.string.cancel).positiveText(R.string.delete).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public final void onClick(MaterialDialog dialog, DialogAction which) {
                SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
                db.delete("TABLE_HISTORY", null, null);
                db.close();
                Toast.makeText(context, R.string.deleted_all_histories, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new KeyValue("notifyHistoryData", null));
            }
        }).show();
    }

    /**
     * Only Allow ends in callback.onConfirm(); Cancel just closes the dialog and leaves the
     * Wi-Fi-only setting as it is. Allow sets DownloadHelper.mobileDataAllowed, which the download
     * listeners check so they skip this dialog next time.
     */
    public static void showWifiRemindDialog(Context context, final DialogCallback callback) {
        new AppDialogBuilder(context)
            .title(R.string.dialog_remind_wifi_only_title)
            .content(R.string.dialog_remind_wifi_only_msg)
            .cancelable(true)
            .negativeText(android.R.string.cancel)
            .positiveText(R.string.allow)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public final void onClick(MaterialDialog dialog, DialogAction which) {
                    DownloadHelper.mobileDataAllowed = true;
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            })
            .show();
    }

    /**
     * Shows a custom delete dialog for one or more download records; the title, message and
     * checkbox switch to plural wording when more than one entry is passed. Delete copies each
     * Progress's url and fileName into a SelectedMedia and hands the list to
     * DownloadHelper.deleteDownloads with the checkbox state. It then dismisses the dialog and
     * calls onConfirm. Cancel only dismisses and does not call onCancel.
     */
    public static void showDeleteConfirmDialog(final Context context, final List<Progress> progressList, final DialogCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_confirm, null);
        // Passing false to customView keeps the layout out of a scroll view. The dialog is shown
        // before its views are filled in; this works because the texts and listeners below are set
        // on the same inflated view the dialog holds.
        MaterialDialog dialog = new AppDialogBuilder(context).customView(view, false).show();
        boolean plural = progressList.size() > 1;
        ((TextView) view.findViewById(R.id.tv_title)).setText(plural ? R.string.dialog_delete_confirm_title_plural : R.string.dialog_delete_confirm_title);
        ((TextView) view.findViewById(R.id.tv_msg)).setText(plural ? R.string.dialog_delete_confirm_msg_plural : R.string.dialog_delete_confirm_msg);
        final CheckBox cb = (CheckBox) view.findViewById(R.id.cb_delete_files);
        cb.setText(plural ? R.string.dialog_delete_file_also_plural : R.string.dialog_delete_file_also);
        // The checkbox starts from the saved DELETE_FILES_ALSO preference, and each click writes
        // its state back, so the choice carries over to the next delete dialog.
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
                List<SelectedMedia> medias = new ArrayList<>();
                for (Progress progress : progressList) {
                    SelectedMedia m = new SelectedMedia();
                    m.url = progress.url;
                    m.fileName = progress.fileName;
                    medias.add(m);
                }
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
        // Removing the window's default background leaves only the inflated layout drawing behind
        // the content.
        dialog.getWindow().setBackgroundDrawable(null);
    }

    /**
     * No-op callback; the Wi-Fi reminder callers subclass it and override only onConfirm.
     */
    public static class DefaultDialogCallback implements DialogCallback {

        @Override
        public void onConfirm() {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Result hook for the dialogs built here: onConfirm follows the positive action, and onCancel
     * is fired by CancelClickListener.
     */
    public interface DialogCallback {

        void onConfirm();

        void onCancel();
    }

    /**
     * The action buttons exist only once super.build() has created the dialog, so the all-caps
     * switch has to happen here rather than in the constructor. The builder's show() goes through
     * build(), so shown dialogs get it too.
     */
    @Override
    public final MaterialDialog build() {
        MaterialDialog dialog = super.build();
        dialog.getActionButton(DialogAction.POSITIVE).setAllCapsCompat(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setAllCapsCompat(false);
        dialog.getActionButton(DialogAction.NEUTRAL).setAllCapsCompat(false);
        return dialog;
    }
}
