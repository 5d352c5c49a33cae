/*
 * Connects a BottomSheetMainMenu to the views inside its layout. The constructor looks up eight
 * required views by id, stores five of them in the target's text view fields, and sends clicks on
 * all eight to the target's single onClick method through debouncing listeners. Each view it finds
 * is also kept in a private field so that unbind can detach its listener later. The constructor
 * runs once per binding. unbind may be called only once, and afterwards both the target's fields
 * and this object's view references are null.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.smart.video.downloader.vd.downloader.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class BottomSheetMainMenu_ViewBinding implements Unbinder {

    private com.smart.video.downloader.vd.downloader.view.BottomSheetMainMenu target;
    /**
     * These view fields exist only so unbind can remove the click listeners. Settings, bookmarks
     * and history have no matching field on the target.
     */
    private View viewAddBookmark;
    private View viewCopyLink;
    private View viewShare;
    private View viewHome;
    private View viewRefresh;
    private View viewSetting;
    private View viewBookmarks;
    private View viewHistory;

    public BottomSheetMainMenu_ViewBinding(final com.smart.video.downloader.vd.downloader.view.BottomSheetMainMenu target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if source has no view with this id. The description string only
        // names the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.tv_add_bookmark, "field 'mTvAddBookmark' and method 'onClick'");
        // castView fails if the view found is not a TextView, so a layout change of widget type
        // shows up at bind time.
        target.mTvAddBookmark = Utils.castView(view, R.id.tv_add_bookmark, "field 'mTvAddBookmark'", TextView.class);
        viewAddBookmark = view;
        // DebouncingOnClickListener drops a further click that arrives before the previous one has
        // been handled, so a quick double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener calls the same onClick, and the target tells the menu items apart
                // by v.getId().
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_copy_link, "field 'mTvCopyLink' and method 'onClick'");
        target.mTvCopyLink = Utils.castView(view, R.id.tv_copy_link, "field 'mTvCopyLink'", TextView.class);
        viewCopyLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'onClick'");
        target.mTvShare = Utils.castView(view, R.id.tv_share, "field 'mTvShare'", TextView.class);
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_home, "field 'mTvHome' and method 'onClick'");
        target.mTvHome = Utils.castView(view, R.id.tv_home, "field 'mTvHome'", TextView.class);
        viewHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'mTvRefresh' and method 'onClick'");
        target.mTvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
        viewRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Settings, bookmarks and history only get a click binding. No field on the target
        // receives them.
        view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onClick'");
        viewSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_bookmarks, "method 'onClick'");
        viewBookmarks = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_history, "method 'onClick'");
        viewHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    @Override
    public final void unbind() {
        com.smart.video.downloader.vd.downloader.view.BottomSheetMainMenu target = this.target;
        // A second unbind call lands here and throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvAddBookmark = null;
        target.mTvCopyLink = null;
        target.mTvShare = null;
        target.mTvHome = null;
        target.mTvRefresh = null;

        // Removing each listener drops the anonymous listener's reference to the target, which
        // would otherwise stay reachable through the view.
        viewAddBookmark.setOnClickListener(null);
        viewAddBookmark = null;
        viewCopyLink.setOnClickListener(null);
        viewCopyLink = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewHome.setOnClickListener(null);
        viewHome = null;
        viewRefresh.setOnClickListener(null);
        viewRefresh = null;
        viewSetting.setOnClickListener(null);
        viewSetting = null;
        viewBookmarks.setOnClickListener(null);
        viewBookmarks = null;
        viewHistory.setOnClickListener(null);
        viewHistory = null;
    }
}
