/*
 * Binds each Bookmark's title and url to a recycler_item_web_cache row, for both the bookmark and
 * the history lists. A row tap posts loadUrlFromWebCache with the url and finishes the host
 * screen, so mContext must be an Activity. The options button inflates a WebCacheOptionsView,
 * gives it the row's item and this adapter, shows it in a popup anchored to the button, and then
 * hands the view the popup it sits in.
 */
package com.smart.video.downloader.vd.downloader.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.view.Bookmark;
import com.smart.video.downloader.vd.downloader.view.DisplayUtils;
import com.smart.video.downloader.vd.downloader.view.KeyValue;
import com.smart.video.downloader.vd.downloader.view.PopupWindowHelper;
import com.smart.video.downloader.vd.downloader.view.WebCacheOptionsView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Rows of bookmarks or history. A tap opens the page in the browser and closes this screen; the
 * options button opens the row's actions in a popup.
 */
public abstract class RecyclerWebCacheAdapter extends BaseQuickAdapter<Bookmark, BaseViewHolder> {

    /**
     * Package-private, so only code in this package can build one.
     */
    RecyclerWebCacheAdapter(List<Bookmark> data) {
        super(R.layout.recycler_item_web_cache, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final Bookmark item) {
        baseViewHolder.setText(R.id.tv_title, item.title);
        baseViewHolder.setText(R.id.tv_url, item.url);
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The url is posted before the screen finishes; the cast on the next line fails if
                // the adapter was built with a context that is not an Activity.
                EventBus.getDefault().post(new KeyValue("loadUrlFromWebCache", item.url));
                ((Activity) mContext).finish();
            }
        });
        baseViewHolder.getView(R.id.iv_options).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WebCacheOptionsView optionsView = (WebCacheOptionsView) LayoutInflater.from(mContext).inflate(R.layout.layout_options_popup_web_cache, null);
                optionsView.setData(item);
                optionsView.setAdapter(RecyclerWebCacheAdapter.this);
                PopupWindowHelper popupBase = PopupWindowHelper.create().setContentView(optionsView);
                // Set before apply(), so the popup that apply() returns is built with it.
                popupBase.focusAndOutsideEnable = true;
                PopupWindowHelper popup = popupBase.apply();
                // The 16 dp offset is converted with the screen density, for example 16 × 3.0 +
                // 0.5 truncates to 48 px.
                popup.showAtAnchorView(view, PopupWindowHelper.BELOW, DisplayUtils.dpToPx(mContext, 16.0f), 0);
                // Handed over only after showing, so the view receives the popup instance that is
                // actually on screen.
                optionsView.setPopupWindow(popup);
            }
        });
    }
}
