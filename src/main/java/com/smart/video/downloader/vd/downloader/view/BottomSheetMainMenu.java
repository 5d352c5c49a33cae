/*
 * Bottom-sheet menu for the current browser tab, covering home, copy link, share, bookmarks,
 * history, add bookmark, refresh and settings. The constructor inflates a layout chosen by
 * platform level, binds the views, and disables the page-only actions when the current fragment
 * shows its home view. A single click handler acts on the activity's current WebFragment or opens
 * another screen, reports a "middle_menu" event named after the item, and then dismisses the sheet
 * in every case.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.ui.activity.MainActivity;
import com.smart.video.downloader.vd.downloader.ui.activity.SettingActivity;
import com.smart.video.downloader.vd.downloader.ui.activity.WebCacheActivity;
import com.smart.video.downloader.vd.downloader.ui.fragment.WebFragment;

public class BottomSheetMainMenu extends BottomSheetDialog {

    @BindView(R.id.tv_copy_link)
    TextView mTvCopyLink;
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.tv_home)
    TextView mTvHome;
    @BindView(R.id.tv_refresh)
    TextView mTvRefresh;
    @BindView(R.id.tv_add_bookmark)
    TextView mTvAddBookmark;

    private MainActivity activity;

    public BottomSheetMainMenu(MainActivity activity) {
        super(activity);
        this.activity = activity;
        // Devices below Lollipop get a separate layout variant.
        View view = LayoutInflater.from(activity).inflate(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? R.layout.bottom_sheet_main_menu_api19 : R.layout.bottom_sheet_main_menu, null);
        setContentView(view);
        // Binding must follow setContentView so the BindView fields exist before the enable calls
        // below use them.
        ButterKnife.bind(this, view);
        // Makes the dialog's own sheet container transparent so only the inflated layout's
        // background shows.
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);

        // Computed once when the sheet is built. Page actions are disabled on the home view, where
        // getUrl returns null; bookmarks, history and settings stay enabled.
        boolean enabled = !activity.getCurrentFragment().isHomeShown();
        mTvAddBookmark.setEnabled(enabled);
        mTvCopyLink.setEnabled(enabled);
        mTvShare.setEnabled(enabled);
        mTvHome.setEnabled(enabled);
        mTvRefresh.setEnabled(enabled);
    }


    @OnClick({
            R.id.tv_home,
            R.id.tv_copy_link,
            R.id.tv_share,
            R.id.tv_bookmarks,
            R.id.tv_history,
            R.id.tv_add_bookmark,
            R.id.tv_refresh,
            R.id.tv_setting
    })
    public void onClick(View view) {
        // Every branch reads the current fragment at click time, not when the sheet was built.
        switch (view.getId()) {
            case R.id.tv_home:
                activity.getCurrentFragment().showHome();
                EventReporter.reportEvent(getContext(), "middle_menu", "home");
                break;
            case R.id.tv_copy_link:
                LinkActions.copyLink(activity, activity.getCurrentFragment().getUrl());
                EventReporter.reportEvent(getContext(), "middle_menu", "copy_link");
                break;
            case R.id.tv_share:
                LinkActions.shareLink(activity, activity.getCurrentFragment().getUrl());
                EventReporter.reportEvent(getContext(), "middle_menu", "share");
                break;
            case R.id.tv_bookmarks: {
                Intent intent = new Intent(activity, WebCacheActivity.class);
                // WebCacheActivity is opened on page 0 for bookmarks here and on page 1 for
                // history below.
                intent.putExtra("PAGE_ITEM_INDEX", 0);
                activity.startActivity(intent);
            }
            EventReporter.reportEvent(getContext(), "middle_menu", "bookmarks");
            break;
            case R.id.tv_history: {
                Intent intent = new Intent(activity, WebCacheActivity.class);
                intent.putExtra("PAGE_ITEM_INDEX", 1);
                activity.startActivity(intent);
            }
            EventReporter.reportEvent(getContext(), "middle_menu", "history");
            break;
            case R.id.tv_add_bookmark: {
                AppDatabaseHelper helper = activity.mainHelper;
                // Title and URL of the current page, taken through the same getters the history
                // code uses.
                Bookmark bookmark = activity.getCurrentFragment().getHistoryItem();
                LinkActions.addBookmark(activity, helper, bookmark);
            }
            EventReporter.reportEvent(getContext(), "middle_menu", "add_bookmark");
            break;
            case R.id.tv_refresh: {
                WebFragment fragment = activity.getCurrentFragment();
                // Reloads the page the WebView shows, whatever text the address bar holds. The
                // event is reported even when there is no AgentWeb.
                if (fragment.agentWeb != null) {
                    fragment.agentWeb.getWebCreator().getWebView().reload();
                }
                EventReporter.reportEvent(getContext(), "middle_menu", "refresh");
            }
            break;
            case R.id.tv_setting:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                EventReporter.reportEvent(getContext(), "middle_menu", "setting");
                break;
        }
        // Runs after every click, so the sheet closes whichever item was chosen.
        dismiss();
    }
}
