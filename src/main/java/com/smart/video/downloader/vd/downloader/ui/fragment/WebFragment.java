/*
 * Hosts one browser tab: an AgentWeb WebView under a home view that holds a search box and a
 * shortcut grid, plus a client middleware that ties each page load to the activity's controls, the
 * history table and the download button. Every page start and history update resets the download
 * button and drops this fragment's pending OkGo requests and resolver tasks, so results from the
 * previous page are never applied to the new one. onLoadResource picks a media resolver by site
 * and passes each matching resource to it, skipping resources that are already pending. The
 * activity from onAttach is used throughout, including inside initViews, so it must be set before
 * initViews runs.
 */
package com.smart.video.downloader.vd.downloader.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.lzy.okgo.OkGo;
import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.adapter.RecyclerShortcutAdapter;
import com.smart.video.downloader.vd.downloader.ui.activity.MainActivity;
import com.smart.video.downloader.vd.downloader.ui.activity.DownloadFabCallback;
import com.smart.video.downloader.vd.downloader.view.Bookmark;
import com.smart.video.downloader.vd.downloader.view.BaseFragment;
import com.smart.video.downloader.vd.downloader.view.M3u8Resolver;
import com.smart.video.downloader.vd.downloader.view.DirectMediaResolver;
import com.smart.video.downloader.vd.downloader.view.DisplayUtils;
import com.smart.video.downloader.vd.downloader.view.GridSpacingItemDecoration;
import com.smart.video.downloader.vd.downloader.view.KeyValue;
import com.smart.video.downloader.vd.downloader.view.MediaResolver;
import com.smart.video.downloader.vd.downloader.view.PendingTaskStore;
import com.smart.video.downloader.vd.downloader.view.VimeoResolver;
import com.smart.video.downloader.vd.downloader.view.WebHomeView;
import com.smart.video.downloader.vd.downloader.view.SearchEditorActionListener;
import com.smart.video.downloader.vd.downloader.view.SearchTouchListener;
import com.smart.video.downloader.vd.downloader.view.SearchTextWatcher;
import com.smart.video.downloader.vd.downloader.view.ShortcutItemClickListener;
import com.smart.video.downloader.vd.downloader.view.ShortcutItemLongClickListener;
import com.smart.video.downloader.vd.downloader.view.ShortcutItemChildLongClickListener;
import com.smart.video.downloader.vd.downloader.view.NoopResolver;
import org.greenrobot.eventbus.EventBus;

public class WebFragment extends BaseFragment {

    @BindView(R.id.layout_webview)
    ViewGroup mLayoutWebview;
    @BindView(R.id.layout_home)
    WebHomeView mLayoutHome;

    /**
     * Null until initViews builds it, which is why most methods check it before touching the
     * WebView.
     */
    public AgentWeb agentWeb;
    public MainActivity activity;
    /**
     * Set to true on each page start and to !isReload on each history update; onPageFinished reads
     * it to decide whether to write a history row.
     */
    boolean recordHistory;
    /**
     * One-shot flag set by callers; the next visited-history update clears the WebView back stack
     * and then resets the flag.
     */
    public boolean historyClearPending;
    /**
     * True from onPageStarted until onPageFinished; loadUrl also sets it to false when it refuses
     * an empty URL or has no AgentWeb.
     */
    boolean loading;

    public static WebFragment newInstance() {
        return new WebFragment();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_web;
    }


    @Override
    public final void initViews() {
        // Builds the WebView inside mLayoutWebview and opens it on about:blank, so the middleware
        // callbacks below already fire for that first blank load.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLayoutWebview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setMainFrameErrorView(View.inflate(activity, R.layout.layout_webview_error, null))
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .interceptUnkownUrl()
                .useMiddlewareWebChrome(new MiddlewareWebChromeBase() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // Replaces the address-style title that loadUrl set with the page's real
                        // title once it arrives.
                        activity.setWebTitle(title);
                    }
                })
                .useMiddlewareWebClient(new MiddlewareWebClientBase() {

                    @Override
                    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                        super.doUpdateVisitedHistory(view, url, isReload);
                        if (historyClearPending) {
                            historyClearPending = false;
                            // Runs after the new URL has entered history, so the earlier entries
                            // are dropped and the page being shown stays as the only one.
                            agentWeb.getWebCreator().getWebView().clearHistory();
                        }
                        activity.resetDownloadFab();
                        OkGo.getInstance().cancelTag(WebFragment.this);
                        PendingTaskStore.removeTasks(WebFragment.this);
                        WebFragment.this.activity.refreshControls();
                        // A reload leaves the flag false, so onPageFinished skips the history
                        // insert unless a later onPageStarted sets it back to true.
                        recordHistory = !isReload;
                    }

                    @Override
                    public void onLoadResource(WebView view, String url) {
                        super.onLoadResource(view, url);
                        // The resolver is chosen by the page URL, not the resource URL. On the
                        // home view getUrl returns null, which becomes "" so DirectMediaResolver is
                        // used.
                        String pageUrl = getUrl();
                        if (pageUrl == null) {
                            pageUrl = "";
                        }
                        // Pick the resolver for the current site, then check the loaded resource for media
                        MediaResolver resolver;
                        if (pageUrl.startsWith("https://www.youtube.com/") || pageUrl.startsWith("https://m.youtube.com/")) {
                            resolver = new NoopResolver();
                        } else if (pageUrl.startsWith("https://vimeo.com")) {
                            resolver = new VimeoResolver();
                        } else if (pageUrl.startsWith("https://www.dailymotion.com")) {
                            resolver = new M3u8Resolver();
                        } else {
                            resolver = new DirectMediaResolver();
                        }
                        // The pending-task check and the extraction are keyed on the activity's
                        // current fragment, not on this instance.
                        WebFragment fragment = activity.getCurrentFragment();
                        MediaResolver.Callback callback = new DownloadFabCallback(activity);
                        // Resources the resolver rejects are ignored; a match that is already
                        // pending reports onFinished(false) to the callback instead of starting a
                        // second extraction.
                        if (resolver.canHandle(url)) {
                            if (!PendingTaskStore.containsTask(fragment, url)) {
                                resolver.extract(fragment, url, callback);
                                return;
                            }
                            callback.onFinished(false);
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        String pageUrl = getUrl();
                        // Keeps the about:blank loads from startup and showHome out of the history
                        // table; title and URL are read back from the WebView, not from the url
                        // parameter.
                        if (recordHistory && !TextUtils.equals(pageUrl, "about:blank")) {
                            activity.mainHelper.insertEntry("TABLE_HISTORY", new Bookmark(getTitle(), getUrl(), System.currentTimeMillis()));
                            // Tells any history list that is listening to reload after the new row
                            // is inserted.
                            EventBus.getDefault().post(new KeyValue("notifyHistoryData", null));
                        }
                        loading = false;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // Shows every URL as it starts loading, including redirects, in the
                        // activity's address field.
                        activity.mEtSearch.setText(url);
                        activity.resetDownloadFab();
                        OkGo.getInstance().cancelTag(WebFragment.this);
                        PendingTaskStore.removeTasks(WebFragment.this);
                        // Reset for each new load; a later history update for a reload may clear
                        // it again.
                        recordHistory = true;
                        loading = true;
                    }
                })
                .createAgentWeb()
                .ready()
                .go("about:blank");

        // Wide viewport with overview mode lays pages out at their declared width and zooms out to
        // fit the screen.
        WebSettings settings = agentWeb.getWebCreator().getWebView().getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Must come after the AgentWeb is created, because showHome loads about:blank through it
        // and updates the activity.
        showHome();
        // The home view is given these references before the listeners below, which work through
        // the home view, are attached.
        mLayoutHome.activity = activity;
        mLayoutHome.fragment = this;
        mLayoutHome.agentWeb = agentWeb;

        // Set up the home page's search box and shortcut grid
        WebHomeView homeView = mLayoutHome;
        homeView.mEtSearch.setOnEditorActionListener(new SearchEditorActionListener(homeView));
        homeView.mEtSearch.setOnTouchListener(new SearchTouchListener(homeView));
        homeView.mEtSearch.addTextChangedListener(new SearchTextWatcher(homeView));
        homeView.mRvShortcut.setLinearLayoutManager(new GridLayoutManager(homeView.activity, 4));
        homeView.shortcutAdapter = new RecyclerShortcutAdapter(homeView.getShortcutList());
        homeView.mRvShortcut.setAdapter(homeView.shortcutAdapter);
        homeView.shortcutAdapter.setOnItemClickListener(new ShortcutItemClickListener(homeView));
        homeView.shortcutAdapter.setOnItemLongClickListener(new ShortcutItemLongClickListener(homeView));
        homeView.shortcutAdapter.setOnItemChildLongClickListener(new ShortcutItemChildLongClickListener(homeView));
        // Spacings are given in dp and converted to pixels; the decoration's column count of 4
        // matches the layout manager's span count.
        int edgeSpacing = DisplayUtils.dpToPx(homeView.activity, 34.0F);
        int bottomSpacing = DisplayUtils.dpToPx(homeView.activity, 10.0F);
        int itemSpacing = DisplayUtils.dpToPx(homeView.activity, 2.0F);
        homeView.mRvShortcut.addItemDecoration(new GridSpacingItemDecoration(4, itemSpacing, edgeSpacing, itemSpacing, bottomSpacing, false));
    }

    public final void loadUrl(String url) {
        // An empty URL or a missing AgentWeb ends the request and clears the loading flag.
        if (TextUtils.isEmpty(url) || agentWeb == null) {
            loading = false;
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }
        agentWeb.getUrlLoader().loadUrl(url);
        // Shows the URL as the title until onReceivedTitle replaces it.
        activity.setWebTitle(url);
        activity.hideEditUrl();
    }

    public final void setSearchText(String text) {
        if (mLayoutHome != null) {
            mLayoutHome.search(text);
        }
    }

    public final boolean isHomeShown() {
        // A missing home layout counts as shown, so getUrl then returns null and the menu disables
        // page actions.
        return mLayoutHome == null || mLayoutHome.getVisibility() == View.VISIBLE;
    }

    public final void showHome() {
        if (mLayoutHome != null) {
            mLayoutHome.setVisibility(View.VISIBLE);
            // Blanks the WebView so the previous page stops; onPageFinished does not record
            // about:blank in history.
            agentWeb.getUrlLoader().loadUrl("about:blank");
            activity.refreshControls();
            activity.resetDownloadFab();
            activity.hideDownloadFab();
            activity.mLayoutWebTitle.setVisibility(View.GONE);
            activity.hideEditUrl();
            // Drops this fragment's in-flight requests and resolver tasks so nothing from the last
            // page reaches the download button.
            OkGo.getInstance().cancelTag(this);
            PendingTaskStore.removeTasks(this);
        }
    }

    public final String getTitle() {
        return isHomeShown() ? activity.getString(R.string.home_title) : agentWeb != null ? agentWeb.getWebCreator().getWebView().getTitle() : "";
    }

    public final String getUrl() {
        // Null on the home view, "" without an AgentWeb, otherwise whatever URL the WebView
        // reports.
        return isHomeShown() ? null : agentWeb != null ? agentWeb.getWebCreator().getWebView().getUrl() : "";
    }

    public final Bookmark getHistoryItem() {
        // Two-argument Bookmark with title and URL only; the history insert in onPageFinished also
        // passes a timestamp.
        return new Bookmark(getTitle(), getUrl());
    }

    /**
     * Returns true when the back press was handled: on the home view it only leaves shortcut edit
     * mode, and on a page it goes back in the WebView or else returns to the home view.
     */
    public final boolean handleBack() {
        if (isHomeShown()) {
            if (mLayoutHome != null && mLayoutHome.shortcutAdapter.editMode) {
                mLayoutHome.shortcutAdapter.exitEditMode();
                return true;
            }
            return false;
        } else {
            if (agentWeb != null && agentWeb.getWebCreator().getWebView().canGoBack()) {
                return agentWeb.back();
            } else {
                if (!isHomeShown()) {
                    showHome();
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a MainActivity.
        activity = (MainActivity) context;
    }

    @Override
    public void onDestroyView() {
        if (agentWeb != null) {
            // Destroys the WebView through AgentWeb's lifecycle before the fragment's view is torn
            // down.
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (agentWeb != null) {
            // Pauses the WebView with the fragment so the page stops processing while the fragment
            // is paused.
            agentWeb.getWebCreator().getWebView().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebCreator().getWebView().onResume();
        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When this fragment is paged in or out, the WebView is resumed or paused to match its
        // visibility.
        super.setUserVisibleHint(isVisibleToUser);
        if (agentWeb != null) {
            if (isVisibleToUser) {
                agentWeb.getWebCreator().getWebView().onResume();
            } else {
                agentWeb.getWebCreator().getWebView().onPause();
            }
        }
    }
}
