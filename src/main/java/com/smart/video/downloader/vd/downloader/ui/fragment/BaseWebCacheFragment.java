/*
 * Base for screens that list Bookmark entries from an AppDatabaseHelper in a one-column
 * RecyclerView, using the shared fragment_web_cache layout. initViews picks the database helper,
 * builds the adapter through the subclass's createAdapter, adds spacing and registers for EventBus
 * events. Subclasses supply the rows through getCacheItems and push them to the list with
 * refreshData.
 */
package com.smart.video.downloader.vd.downloader.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.adapter.RecyclerWebCacheAdapter;
import com.smart.video.downloader.vd.downloader.ui.activity.MainActivity;
import com.smart.video.downloader.vd.downloader.view.AppDatabaseHelper;
import com.smart.video.downloader.vd.downloader.view.BaseFragment;
import com.smart.video.downloader.vd.downloader.view.Bookmark;
import com.smart.video.downloader.vd.downloader.view.DisplayUtils;
import com.smart.video.downloader.vd.downloader.view.GridSpacingItemDecoration;

import java.util.List;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseWebCacheFragment<T extends RecyclerWebCacheAdapter> extends BaseFragment {
    @BindView(R.id.rv_web_cache)
    RecyclerView mRvCache;
    RecyclerWebCacheAdapter adapter;
    protected AppDatabaseHelper cacheManager;

    public abstract RecyclerWebCacheAdapter createAdapter();

    public abstract List<Bookmark> getCacheItems();

    @Override public final int getLayoutId() {
        return R.layout.fragment_web_cache;
    }

    @Override public final void initViews() {
        FragmentActivity activity = getActivity();
        // Reuse the main activity's helper when hosted there
        if (activity.getClass() == MainActivity.class) {
            cacheManager = ((MainActivity) activity).mainHelper;
        }
        else {
            cacheManager = new AppDatabaseHelper(activity);
        }
        mRvCache.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = createAdapter();
        mRvCache.setAdapter(adapter);
        // 8 dp is converted to pixels for the current screen density and passed as the one
        // non-zero spacing value of the decoration.
        int space = DisplayUtils.dpToPx(getActivity(), 8);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(1, 0, 0, 0, space, true);
        mRvCache.addItemDecoration(decoration);
        // Registration comes after adapter is assigned, so a subscriber that calls refreshData
        // finds a non-null adapter.
        EventBus.getDefault().register(this);
    }

    protected final void refreshData() {
        // Replaces the whole list with a fresh result from getCacheItems. It works only after
        // initViews has created adapter.
        adapter.setNewData(getCacheItems());
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration at the end of initViews.
        EventBus.getDefault().unregister(this);
    }
}
