/*
 * A scrolling home page with a search box and a grid of shortcuts. The activity, fragment, web
 * loader and adapter fields are not set here and must be assigned before search or the shortcut
 * event runs. search loads a url, empties and unfocuses the box, hides this view and asks the
 * activity to update. While attached, the view takes reload notices from the default EventBus.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.just.agentweb.AgentWeb;
import com.smart.video.downloader.vd.downloader.adapter.RecyclerShortcutAdapter;
import com.smart.video.downloader.vd.downloader.ui.activity.MainActivity;
import com.smart.video.downloader.vd.downloader.ui.fragment.WebFragment;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.smart.video.downloader.vd.downloader.R;

public class WebHomeView extends NestedScrollView {

    @BindView(R.id.et_search)
    public EditText mEtSearch;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.rv_shortcut)
    public FixedRecyclerView mRvShortcut;


    public MainActivity activity;
    public WebFragment fragment;
    public AgentWeb agentWeb;
    public RecyclerShortcutAdapter shortcutAdapter;


    public WebHomeView(Context context) {
        super(context);
    }

    public WebHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public final void search(String url) {
        if (!TextUtils.isEmpty(url) && agentWeb != null) {
            // Input without a scheme is loaded over https
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "https://" + url;
            fragment.historyClearPending = true;
            agentWeb.getUrlLoader().loadUrl(url);
            shortcutAdapter.exitEditMode();
            mEtSearch.setText("");
            // With focus turned off, the emptied box cannot bring the keyboard back;
            // SearchTouchListener turns focus on again at the next touch.
            mEtSearch.setFocusable(false);
            mEtSearch.setFocusableInTouchMode(false);
            DisplayUtils.hideSoftKeyboard(activity);
            // Hiding this view uncovers the page, and the activity's title is set to the final url
            // including any added scheme.
            setVisibility(View.GONE);
            activity.refreshControls();
            activity.showDownloadFab();
            activity.setWebTitle(url);
        }
    }

    @OnClick
    void clearSearch() {
        mEtSearch.setText("");
    }


    public List<ShortcutItem> getShortcutList() {
        List<ShortcutItem> list = new ShortcutDatabaseHelper(activity).getShortcuts();
        // Append the add-shortcut entry while there is room for more shortcuts
        if (list.size() < 8)
            list.add(new ShortcutItem());
        return list;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyShortcutData(KeyValue keyvalue) {
        // Other keys arriving with the same event type are ignored.
        if (keyvalue.key.equals("notifyShortcutData"))
            shortcutAdapter.replaceData(getShortcutList());
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistration on detach, so the bus delivers only while the
        // view is in a window.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // Even a null listener makes the view clickable, so taps on empty areas are consumed here
        // rather than reaching views beneath.
        setOnClickListener(null);
    }
}
