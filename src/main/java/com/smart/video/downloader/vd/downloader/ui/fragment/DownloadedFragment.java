/*
 * Shows the downloads that the download manager records as finished, with the save directory shown
 * above the list. Finished tasks are queried when the views are set up, and again in loadData when
 * the base class receives downloadStateChanged with a false value. Deletion goes through a
 * confirmation dialog built from a copy of the selection, and confirming removes those items from
 * the adapter.
 */
package com.smart.video.downloader.vd.downloader.ui.fragment;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.adapter.RecyclerBaseDownloadAdapter;
import com.smart.video.downloader.vd.downloader.adapter.RecyclerDownloadedAdapter;
import com.smart.video.downloader.vd.downloader.global.MyApp;
import com.smart.video.downloader.vd.downloader.view.AppDialogBuilder;
import com.smart.video.downloader.vd.downloader.view.KeyValue;

import java.util.ArrayList;
import java.util.List;

public class DownloadedFragment extends BaseDownloadFragment {
    @BindView(R.id.tv_path)
    TextView mTvPath;
    @BindView(R.id.rv_downloaded)
    RecyclerView mRvDownloaded;
    private RecyclerDownloadedAdapter adapter;

    /**
     * A task counts as finished if its status is FINISH or its fraction has reached 1.
     * DownloadingFragment uses the exact opposite test, so every task lands in one list. Inserting
     * at index 0 reverses the manager's order: tasks A, B, C come out as C, B, A.
     */
    private static List<Progress> getFinishedTasks() {
        List<Progress> finishedTasks = new ArrayList<>();
        for (Progress task : DownloadManager.getInstance().getAll()) {
            if (task.status == Progress.FINISH || task.fraction >= 1) {
                finishedTasks.add(0, task);
            }
        }
        return finishedTasks;
    }

    @Override public final void initViews() {
        mTvPath.setText(getString(R.string.file_path, MyApp.videoDirPath));
        mRvDownloaded.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecyclerDownloadedAdapter(getFinishedTasks());
        adapter.setEmptyView(R.layout.layout_empty_downloaded, mRvDownloaded);
        // Lets the base class end edit mode when this list becomes empty.
        adapter.setEmptyStateListener(this);
        mRvDownloaded.setAdapter(adapter);
        // Called last, so EventBus registration happens only after adapter is assigned.
        super.initViews();
    }

    @Override public final int getLayoutId() {
        return R.layout.fragment_downloaded;
    }

    @Override public final void setUserVisible(boolean visible) {
        super.setUserVisible(visible);
        // The path label is hidden whenever the page is not visible.
        mTvPath.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override final void loadData() {
        adapter.setNewData(getFinishedTasks());
        // Calls the subscriber directly with its own key, so the selected-count label is
        // recomputed after the list is replaced.
        changeSelectCount(new KeyValue("changeSelectCount", null));
    }

    @Override public final RecyclerBaseDownloadAdapter getAdapter() {
        return adapter;
    }

    @Override final void showDeleteConfirm() {
        Activity activity = getActivity();
        // Skips the dialog when the fragment is detached or its activity is already destroyed.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // Copied because the base class calls exitEditMode right after this method returns, while
        // the dialog's onConfirm runs later.
        final List<Progress> selected = new ArrayList<>(adapter.selectedItems);
        AppDialogBuilder.showDeleteConfirmDialog(getContext(), selected, new AppDialogBuilder.DefaultDialogCallback() {
            @Override public final void onConfirm() {
                super.onConfirm();
                adapter.removeItems(selected);
            }
        });
    }
}
