/*
 * Shows downloads that are not finished, passes progress events to the adapter, and deletes
 * selected downloads through an inline confirmation bar instead of a dialog. showDeleteConfirm
 * copies the adapter's selection into selectedItems and shows the bar. Tapping delete turns that
 * copy into SelectedMedia records, passes them to DownloadHelper, removes the items from the list
 * and posts downloadStateChanged with true. Cancel only hides the bar, and the next request
 * replaces the copy.
 */
package com.smart.video.downloader.vd.downloader.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.adapter.RecyclerBaseDownloadAdapter;
import com.smart.video.downloader.vd.downloader.adapter.RecyclerDownloadingAdapter;
import com.smart.video.downloader.vd.downloader.view.DownloadHelper;
import com.smart.video.downloader.vd.downloader.view.DisplayUtils;
import com.smart.video.downloader.vd.downloader.view.GridSpacingItemDecoration;
import com.smart.video.downloader.vd.downloader.view.KeyValue;
import com.smart.video.downloader.vd.downloader.view.SelectedMedia;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadingFragment extends BaseDownloadFragment {
    @BindView(R.id.rv_downloading)
    RecyclerView mRvDownloading;
    @BindView(R.id.layout_confirm_delete)
    ViewGroup mLayoutConfirmDelete;
    private RecyclerDownloadingAdapter adapter;
    /**
     * Snapshot of the selection taken when the confirmation bar opens. It outlives the base
     * class's exitEditMode call, which follows immediately.
     */
    private List<Progress> selectedItems = new ArrayList<>();

    /**
     * The exact opposite of DownloadedFragment's test: status is not FINISH and fraction is below
     * 1. Inserting each match at index 0 reverses the manager's order.
     */
    private static List<Progress> getUnfinishedTasks() {
        List<Progress> unfinishedTasks = new ArrayList<>();
        for (Progress task : DownloadManager.getInstance().getAll()) {
            if (task.status != Progress.FINISH && task.fraction < 1) {
                unfinishedTasks.add(0, task);
            }
        }
        return unfinishedTasks;
    }

    @Override public final void initViews() {
        mRvDownloading.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecyclerDownloadingAdapter(getUnfinishedTasks());
        adapter.setEmptyView(R.layout.layout_empty_downloading, mRvDownloading);
        adapter.setEmptyStateListener(this);
        mRvDownloading.setAdapter(adapter);
        // 12 dp in pixels, passed as the one non-zero spacing value of the decoration.
        int space = DisplayUtils.dpToPx(getActivity(), 12);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(1, 0, space, 0, 0, true);
        mRvDownloading.addItemDecoration(decoration);
        super.initViews();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDownloadProgress(KeyValue keyValue) {
        // The cast assumes every poster of this key sends a Progress. Any other value type throws
        // ClassCastException here.
        if (keyValue.key.equals("updateDownloadProgress")) {
            Progress progress = (Progress) keyValue.value;
            adapter.updateProgress(progress);
        }
    }

    @Override public final int getLayoutId() {
        return R.layout.fragment_downloading;
    }

    @Override final void loadData() {
        adapter.setNewData(getUnfinishedTasks());
        changeSelectCount(new KeyValue("changeSelectCount", null));
    }

    @Override public final RecyclerBaseDownloadAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unused")
    @OnClick
    void deleteItems() {
        hideConfirmDeleteLayout();
        List<SelectedMedia> deleteItems = new ArrayList<>();
        // Only url and fileName are carried over into each SelectedMedia passed to DownloadHelper.
        for (Progress p : selectedItems) {
            SelectedMedia media = new SelectedMedia();
            media.url = p.url;
            media.fileName = p.fileName;
            deleteItems.add(media);
        }
        DownloadHelper.deleteDownloads(getContext(), deleteItems, true);
        adapter.removeItems(selectedItems);
        selectedItems.clear();
        // A true value makes both download fragments skip reloading, because the base handler
        // reloads only on false. This list has already dropped the items.
        EventBus.getDefault().post(new KeyValue("downloadStateChanged", true));
    }

    @Override final void showDeleteConfirm() {
        // Clearing and then adding replaces any snapshot left by an earlier, cancelled request.
        selectedItems.clear();
        selectedItems.addAll(adapter.selectedItems);
        mLayoutConfirmDelete.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unused")
    @OnClick
    void hideConfirmDeleteLayout() {
        mLayoutConfirmDelete.setVisibility(View.GONE);
    }
}
