/*
 * Shows bookmarks and history as two tabs of a ViewPager, with a delete-all button that belongs to
 * the history tab. The page-change listener is attached before the starting tab is set from the
 * intent, so opening straight on history makes the button visible. Delete all opens
 * AppDialogBuilder's confirm dialog, which clears TABLE_HISTORY and posts notifyHistoryData.
 */
package com.smart.video.downloader.vd.downloader.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.view.AppDialogBuilder;
import com.smart.video.downloader.vd.downloader.view.BaseActivity;
import com.smart.video.downloader.vd.downloader.view.BookmarkFragment;
import com.smart.video.downloader.vd.downloader.view.HistoryFragment;
import com.smart.video.downloader.vd.downloader.view.TabPagerAdapter;

/**
 * Bookmarks (tab 0) and history (tab 1); the intent's PAGE_ITEM_INDEX picks the tab shown first.
 */
public class WebCacheActivity extends BaseActivity {
    private final Fragment[] fragments = {new BookmarkFragment(), new HistoryFragment()};

    @Override
    public final int getLayoutId() {
        return R.layout.activity_web_cache;
    }

    @Override
    public final void initViews() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_web_cache);
        viewPager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager(), fragments,
                new int[]{R.string.bookmarks, R.string.history}));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        // Final so both listeners below can reach it.
        final View deleteAll = findViewById(R.id.iv_delete_all);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Delete all clears the history, so it shows on the History tab only.
                deleteAll.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // A missing extra gives 0, the bookmarks tab. Moving to tab 1 fires onPageSelected and
        // shows the button; staying on 0 fires nothing, so the button keeps the visibility the
        // layout gives it. false skips the scroll animation.
        viewPager.setCurrentItem(getIntent().getIntExtra("PAGE_ITEM_INDEX", 0), false);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does the deleting and the toast; this screen only opens it.
                AppDialogBuilder.deleteAllHistories(WebCacheActivity.this);
            }
        });
    }
}
