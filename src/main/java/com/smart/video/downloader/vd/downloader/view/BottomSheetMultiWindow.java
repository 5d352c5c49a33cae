/*
 * A bottom sheet that lists MainActivity's open browser windows and lets the user switch to one,
 * close one, add one or close them all. At construction it reads the window infos and the current
 * pager index from the activity. Each later change is written straight into the activity's
 * webPagerAdapter fragment list, PendingTaskStore and window count. Tapping a row, back, add or
 * delete-all always dismisses the sheet, but deleting a single window dismisses it only when that
 * window is the one currently shown.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.graphics.Color;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.adapter.RecyclerMultiWindowAdapter;
import com.smart.video.downloader.vd.downloader.ui.activity.MainActivity;

/**
 * 多窗口菜单
 */

public class BottomSheetMultiWindow extends BottomSheetDialog {

    @BindView(R.id.rv_window)
    RecyclerView mRvWindow;
    private MainActivity activity;

    private RecyclerMultiWindowAdapter adapter;

    public BottomSheetMultiWindow(MainActivity activity) {
        super(activity);
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.bottom_sheet_multi_window, null);
        setContentView(contentView);
        // Binding must happen before mRvWindow is used below. It binds against contentView, the
        // inflated layout.
        ButterKnife.bind(this, contentView);

        // Makes the dialog's own sheet container transparent, so only the inflated
        // layout's background shows.
        View contentLayout = getWindow().findViewById(R.id.design_bottom_sheet);
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
        // contentView's parent is the sheet container that the behavior is attached to. Setting
        // the peek height to the full screen height makes the sheet open at full height instead of
        // partly collapsed.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        behavior.setPeekHeight(dm.heightPixels);

        mRvWindow.setLayoutManager(new LinearLayoutManager(this.activity));
        // The list and the current index are read once here, so the sheet reflects the activity
        // state at the moment it is built.
        adapter = new RecyclerMultiWindowAdapter(this.activity.getWindowInfos(), this.activity.mVpMain.getCurrentItem());
        mRvWindow.setAdapter(adapter);
        // Converts 6dp to pixels for the spacing handed to a one-column GridSpacingItemDecoration.
        int space = DisplayUtils.dpToPx(this.activity, 6);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(1, 0, 0, 0, space, false);
        mRvWindow.addItemDecoration(decoration);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MainActivity mainActivity = BottomSheetMultiWindow.this.activity;
                // The bounds check keeps setCurrentItem within the pager's fragment count, even if
                // the list row and the pager disagree.
                if (position >= 0 && position < mainActivity.webPagerAdapter.getCount()) {
                    // Passing false switches pages without the smooth scroll animation.
                    mainActivity.mVpMain.setCurrentItem(position, false);
                }
                BottomSheetMultiWindow.this.dismiss();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // Closing the window currently on screen also closes the sheet. Closing
                        // any other window leaves the list open for more edits.
                        if (position == BottomSheetMultiWindow.this.activity.mVpMain.getCurrentItem()) {
                            BottomSheetMultiWindow.this.dismiss();
                        }
                        // Order matters. getFragment(position) reads the pager list, so the cache
                        // entry must be removed before fragments.removeAt drops that window.
                        BottomSheetMultiWindow.this.adapter.remove(position);
                        MainActivity mainActivity = BottomSheetMultiWindow.this.activity;
                        PendingTaskStore.removeTasks(mainActivity.webPagerAdapter.getFragment(position));
                        WebFragmentPagerAdapter pagerAdapter = mainActivity.webPagerAdapter;
                        pagerAdapter.fragments.removeAt(position);
                        pagerAdapter.notifyDataSetChanged();
                        // The window count shown by the activity is refreshed only after the pager
                        // list has changed.
                        mainActivity.refreshWindowCount();
                        break;
                }
            }
        });
    }

    /**
     * The ids are wired in BottomSheetMultiWindow_ViewBinding: back, add and delete-all all arrive
     * here and are told apart by id.
     */
    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                dismiss();
                break;
            case R.id.iv_add:
                // A new window is added through the activity, and then the sheet closes so that
                // window is visible.
                activity.addWindow();
                dismiss();
                break;
            case R.id.iv_delete_all:
                // Empties both the cache and the pager list. refreshWindowCount lets the activity
                // react to having no windows.
                PendingTaskStore.clearAll();
                WebFragmentPagerAdapter pagerAdapter = activity.webPagerAdapter;
                pagerAdapter.fragments.clear();
                pagerAdapter.notifyDataSetChanged();
                activity.refreshWindowCount();
                dismiss();
                break;
        }
    }

}
