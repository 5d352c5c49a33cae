/*
 * A popup menu view for one downloaded video. It acts on the Progress record set through setData:
 * share the file, rename it, open its source website, or delete it. The file is resolved as
 * MyApp.videoDirPath plus the record's fileName. The owner sets the popup, adapter and data before
 * the view is shown. Each click dismisses the popup, and the adapter is refreshed only when a
 * rename or delete is confirmed and an adapter has been set.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.model.Progress;
import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.adapter.RecyclerDownloadedAdapter;
import com.smart.video.downloader.vd.downloader.global.MyApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

public class DownloadedOptionsView extends FrameLayout {
    private PopupWindowHelper popupWindow;
    private RecyclerDownloadedAdapter adapter;

    /**
     * While data is null, every option does nothing except dismiss the popup.
     */
    private Progress data;

    public DownloadedOptionsView(Context context) {
        super(context);
    }

    public DownloadedOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadedOptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @OnClick
    public void onClick(View v) {
        if (data != null) {
            // The file is built before the switch even though go-to-website does not use it.
            File file = new File(MyApp.videoDirPath, data.fileName);
            switch (v.getId()) {
                case R.id.tv_share:
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    shareIntent.setType("video/*");
                    // createChooser asks the user to pick a target app, titled with the share_via
                    // string.
                    getContext().startActivity(Intent.createChooser(shareIntent, getContext().getString(R.string.share_via)));
                    EventReporter.reportEvent(getContext(), "more_menu", "share");
                    break;
                case R.id.tv_rename:
                    Context context = getContext();
                    Progress progress = data;
                    // After a confirmed rename, the changed row is found by its position of data
                    // in the adapter list and redrawn.
                    AppDialogBuilder.DefaultDialogCallback callback = new AppDialogBuilder.DefaultDialogCallback() {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            if (adapter != null) {
                                adapter.notifyItemChanged(adapter.getData().indexOf(data));
                            }
                        }
                    };
                    // Split the file name into base name and extension
                    String fileName = progress.fileName;
                    // The split uses the last dot. For example, "clip.final.mp4" gives base
                    // "clip.final" and extension ".mp4", while "clip" gives base "clip" and
                    // extension "".
                    int dotIndex = fileName.lastIndexOf(".");
                    String baseName = dotIndex != -1 ? fileName.substring(0, dotIndex) : fileName;
                    String extension = dotIndex != -1 ? fileName.substring(dotIndex) : "";
                    // The input is prefilled with the base name only, so the user edits the name
                    // without touching the extension.
                    MaterialDialog dialog = new AppDialogBuilder(context).title(R.string.rename).negativeText(android.R.string.cancel)
                            .positiveText(R.string.rename).input("", baseName, new NoOpDismissListener()).show();
                    EditText inputEditText = dialog.getInputEditText();
                    dialog.setOnShowListener(new EditPresetTextListener(inputEditText, baseName, context));
                    // Replacing the positive button's listener hands the rename to
                    // RenameFileListener. It receives the extension, the original file name, the
                    // record, the dialog and the refresh callback.
                    dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(
                            new RenameFileListener(inputEditText, context, extension, fileName, progress, dialog, callback));
                    EventReporter.reportEvent(getContext(), "more_menu", "rename");
                    break;
                case R.id.tv_goto_website:
                    DownloadHelper.openWebsite(getContext(), data.url);
                    EventReporter.reportEvent(getContext(), "more_menu", "goto_website");
                    break;
                case R.id.tv_delete:
                    // The single record is wrapped in a list because showDeleteConfirmDialog takes
                    // a list. The same list is then passed to removeItems once the delete is
                    // confirmed.
                    List<Progress> selected = new ArrayList<>();
                    selected.add(data);
                    AppDialogBuilder.showDeleteConfirmDialog(getContext(), selected, new AppDialogBuilder.DefaultDialogCallback() {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            if (adapter != null) {
                                adapter.removeItems(selected);
                            }
                        }
                    });
                    EventReporter.reportEvent(getContext(), "more_menu", "delete");
                    break;
            }
        }
        // Runs for every click, including when data is null.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens after inflation so the child views that the click bindings look up
        // already exist.
        ButterKnife.bind(this);
    }

    public void setPopupWindow(PopupWindowHelper popupWindow) {
        this.popupWindow = popupWindow;
    }

    public void setAdapter(RecyclerDownloadedAdapter adapter) {
        this.adapter = adapter;
    }

    public void setData(Progress data) {
        this.data = data;
        if (this.data != null) {
            File file = new File(MyApp.videoDirPath, this.data.fileName);
            // The file-actions layout is shown only if the file exists on disk at the moment
            // setData is called. A later deletion does not hide it.
            findViewById(R.id.layout_file_exits).setVisibility(file.exists() ? View.VISIBLE : View.GONE);
        }
    }
}
