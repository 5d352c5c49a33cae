/*
 * Hosts two download fragments, Downloading and Downloaded, as tabs of a ViewPager, and routes the
 * toolbar's edit and back actions to whichever fragment is on screen. A page change tells each
 * fragment whether it is the visible one. Tapping edit asks the current fragment's adapter to
 * enter edit mode; the adapter answers with an enterEditStatus event, received here on the main
 * thread, which shows that fragment's select layout. The screen registers with EventBus at the end
 * of initViews and unregisters in onDestroy.
 */
package com.smart.video.downloader.vd.downloader.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.ui.fragment.BaseDownloadFragment;
import com.smart.video.downloader.vd.downloader.ui.fragment.DownloadedFragment;
import com.smart.video.downloader.vd.downloader.ui.fragment.DownloadingFragment;
import com.smart.video.downloader.vd.downloader.view.BaseActivity;
import com.smart.video.downloader.vd.downloader.view.KeyValue;
import com.smart.video.downloader.vd.downloader.view.TabPagerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Downloads screen: the Downloading and Downloaded tabs, with an edit action that shows the current
 * tab's select bar.
 */
public class DownloadActivity extends BaseActivity {
    /**
     * The index order matches the tab titles and getCurrentFragment's lookup by the pager's
     * current item: 0 is Downloading, 1 is Downloaded.
     */
    private final BaseDownloadFragment[] fragments = {new DownloadingFragment(), new DownloadedFragment()};
    private ViewPager mVpDownload;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    public final void initViews() {
        mVpDownload = (ViewPager) findViewById(R.id.vp_download);
        mVpDownload.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager(), fragments,
                new int[]{R.string.downloading, R.string.downloaded}));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(mVpDownload);
        mVpDownload.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Exactly one fragment gets true, the one at the selected position; selecting page
                // 1, for example, marks Downloading hidden and Downloaded visible.
                for (int i = 0; i < fragments.length; i++) {
                    fragments[i].setUserVisible(i == position);
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter refuses an empty list; when it enters edit mode it posts
                // "enterEditStatus", which shows the bar.
                getCurrentFragment().getAdapter().enterEditMode();
            }
        });
        // Registered last, once the pager that events act on exists; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    private BaseDownloadFragment getCurrentFragment() {
        // Indexes straight into the array, which works because the pager shows only these two
        // pages, so the current item is 0 or 1.
        return fragments[mVpDownload.getCurrentItem()];
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void enterEditStatus(KeyValue key) {
        // Every KeyValue posted on the bus reaches this method, so the key check drops the other
        // events.
        if (key.key.equals("enterEditStatus")) {
            getCurrentFragment().setSelectLayoutVisible(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Edit mode is left first; only then does back leave the screen.
        if (getCurrentFragment().isSelectMode()) {
            getCurrentFragment().exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
