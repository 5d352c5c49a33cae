/*
 * Shared base for the two download-list screens. It owns the selection bar (select all, selected
 * count, delete) and the logic for leaving edit mode, while each subclass supplies the adapter,
 * reloads its data and shows its own delete confirmation. It registers on the default EventBus in
 * initViews and unregisters in onDestroyView. Both subscribers take KeyValue, so each receives
 * every KeyValue posted and uses the key string to decide whether to act. Edit mode ends when the
 * page is shown, when the list empties, or after a delete starts, and each real exit posts an
 * exitEditStatus event.
 */
package com.smart.video.downloader.vd.downloader.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.adapter.RecyclerBaseDownloadAdapter;
import com.smart.video.downloader.vd.downloader.view.KeyValue;
import com.smart.video.downloader.vd.downloader.view.BaseFragment;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseDownloadFragment extends BaseFragment
        implements RecyclerBaseDownloadAdapter.EmptyStateListener {
    @BindView(R.id.layout_select)
    ViewGroup mLayoutSelect;
    @BindView(R.id.tv_select_count)
    TextView mTvSelectCount;

    @Override public void initViews() {
        // Subclasses call super.initViews() after creating their adapter, so subscribers that call
        // getAdapter() only start receiving events once it exists.
        EventBus.getDefault().register(this);
    }

    @Override public void setUserVisible(boolean visible) {
        if (visible) {
            // Any selection left from an earlier visit is dropped whenever the page is shown
            // again.
            exitEditMode();
        }
    }

    /**
     * An emptied list has nothing left to edit, so edit mode ends with it.
     */
    @Override public void onEmptyStateChanged(boolean isEmpty) {
        if (isEmpty) {
            exitEditMode();
        }
    }

    public final void setSelectLayoutVisible(boolean visible) {
        mLayoutSelect.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    abstract void loadData();

    public abstract RecyclerBaseDownloadAdapter getAdapter();

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeSelectCount(KeyValue keyValue) {
        // The count is read from the adapter, not from the event. For example, 3 selected items
        // format the select_count string with 3, and 0 selected items set an empty label.
        if (keyValue.key.equals("changeSelectCount")) {
            int count = getAdapter().selectedItems.size();
            String text = count > 0 ? getString(R.string.select_count, count) : "";
            mTvSelectCount.setText(text);
        }
    }

    @SuppressWarnings("unused")
    @OnClick
    void selectAll() {
        getAdapter().selectAll();
    }

    @SuppressWarnings("unused")
    @OnClick
    void checkToDelete() {
        // A null adapter (before initViews) or an empty selection only shows a toast, and edit
        // mode stays on.
        if (getAdapter() == null || getAdapter().selectedItems.isEmpty()) {
            Toast.makeText(getContext(), R.string.select_nothing, Toast.LENGTH_SHORT).show();
        }
        else {
            showDeleteConfirm();
            // showDeleteConfirm runs first, so each subclass copies the selection before the
            // adapter is told to leave edit mode.
            exitEditMode();
        }
    }

    abstract void showDeleteConfirm();

    public final boolean isSelectMode() {
        return getAdapter() != null && getAdapter().editMode;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadStateChanged(KeyValue keyValue) {
        if (keyValue.key.equals("downloadStateChanged")) {
            // Only a false value reloads from the download manager. DownloadingFragment posts true
            // after it has removed the items itself, so neither list reloads then.
            boolean needChange = (boolean) keyValue.value;
            if (!needChange) loadData();
        }
    }

    public final void exitEditMode() {
        // The adapter's exitEditMode result gates the rest: the select bar is hidden and
        // exitEditStatus is posted only when it returns true.
        if (getAdapter() != null && getAdapter().exitEditMode()) {
            setSelectLayoutVisible(false);
            EventBus.getDefault().post(new KeyValue("exitEditStatus", null));
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initViews, so no event reaches this fragment after its
        // views are released.
        EventBus.getDefault().unregister(this);
    }
}
