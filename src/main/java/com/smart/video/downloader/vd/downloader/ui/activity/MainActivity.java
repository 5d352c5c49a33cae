/*
 * Runs a browser of up to nine swipeable web windows held in a ViewPager, with a bottom toolbar,
 * an address field and a floating download button. initViews wires the views, creates the first
 * window and registers for EventBus events. Page changes and refreshControls keep the back and
 * home buttons, the title bar and the download button in step with the current window's home state
 * and its pending media from PendingTaskStore. The download button asks for storage permission,
 * shows a single-item or multi-item dialog, and fetches unknown sizes on background threads that
 * post updates back to the UI thread. onDestroy unregisters from EventBus and clears the pending
 * tasks.
 */
package com.smart.video.downloader.vd.downloader.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.adapter.RecyclerMultiMediaAdapter;
import com.smart.video.downloader.vd.downloader.ui.fragment.GuideFragment;
import com.smart.video.downloader.vd.downloader.ui.fragment.WebFragment;
import com.smart.video.downloader.vd.downloader.view.AnimFab;
import com.smart.video.downloader.vd.downloader.view.AppDialogBuilder;
import com.smart.video.downloader.vd.downloader.view.BaseActivity;
import com.smart.video.downloader.vd.downloader.view.BottomSheetMainMenu;
import com.smart.video.downloader.vd.downloader.view.BottomSheetMultiWindow;
import com.smart.video.downloader.vd.downloader.view.AppDatabaseHelper;
import com.smart.video.downloader.vd.downloader.view.DisplayUtils;
import com.smart.video.downloader.vd.downloader.view.DownloadHelper;
import com.smart.video.downloader.vd.downloader.view.DownloadSettings;
import com.smart.video.downloader.vd.downloader.view.EventReporter;
import com.smart.video.downloader.vd.downloader.view.FileSizeFormatter;
import com.smart.video.downloader.vd.downloader.view.KeyValue;
import com.smart.video.downloader.vd.downloader.view.DownloadWithNameListener;
import com.smart.video.downloader.vd.downloader.view.DownloadSelectedListener;
import com.smart.video.downloader.vd.downloader.view.PendingTaskStore;
import com.yanzhenjie.permission.Permission;
import com.smart.video.downloader.vd.downloader.view.PermissionHelper;
import com.smart.video.downloader.vd.downloader.view.SelectAllToggleListener;
import com.smart.video.downloader.vd.downloader.view.SelectionChangedListener;
import com.smart.video.downloader.vd.downloader.view.SelectedMedia;
import com.smart.video.downloader.vd.downloader.view.Bookmark;
import com.smart.video.downloader.vd.downloader.view.WebFragmentPagerAdapter;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Fields marked BindView are assigned by MainActivity_ViewBinding from the inflated layout, so
 * they hold views only between binding and unbind.
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.vp_main)
    public ViewPager mVpMain;
    @BindView(R.id.layout_tools)
    ViewGroup mLayoutTools;
    @BindView(R.id.iv_web_back)
    ImageView mIvWebBack;
    @BindView(R.id.iv_web_home)
    ImageView mIvWebHome;
    @BindView(R.id.layout_multi_window)
    ViewGroup mLayoutMultiWindow;
    @BindView(R.id.tv_window_count)
    TextView mTvWindowCount;
    @BindView(R.id.tv_downloading_count)
    TextView mTvDownloadingCount;

    @BindView(R.id.layout_web_title)
    public ViewGroup mLayoutWebTitle;
    @BindView(R.id.tv_web_title)
    TextView mTvWebTitle;
    @BindView(R.id.layout_edit_text)
    ViewGroup mLayoutEditText;
    @BindView(R.id.et_search)
    public EditText mEtSearch;
    @BindView(R.id.fab_download)
    AnimFab mFabDownload;

    public AppDatabaseHelper mainHelper;

    /**
     * Holds the window fragments in a SparseArray keyed by an increasing nextId; addWindow keeps
     * its count at nine or fewer.
     */
    public WebFragmentPagerAdapter webPagerAdapter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    public final void initViews() {
        mainHelper = new AppDatabaseHelper(this);

        // The button stays disabled until refreshControls finds pending media for the current
        // window.
        mFabDownload.setEnabled(false);
        // Called directly with the expected key so the active-download badge shows the current
        // count at startup, before any event arrives.
        downloadStateChanged(new KeyValue("downloadStateChanged", true));

        // Below Lollipop the home button is shown and the multi-window control is hidden.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            mIvWebHome.setVisibility(View.VISIBLE);
            mLayoutMultiWindow.setVisibility(View.GONE);
        }

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the Go action loads the trimmed text; returning false for other actions
                // leaves them to the default handling.
                if (i == EditorInfo.IME_ACTION_GO) {
                    String text = mEtSearch.getText().toString().trim();
                    getCurrentFragment().loadUrl(text);
                    return true;
                }
                return false;
            }
        });
        mEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns false so the touch still reaches the EditText after the edit row is
                // shown, letting it place the cursor.
                showEditUrl();
                return false;
            }
        });

        webPagerAdapter = new WebFragmentPagerAdapter(getSupportFragmentManager());
        mVpMain.setAdapter(webPagerAdapter);
        // Nine offscreen pages on each side covers the nine-window cap in addWindow, so swiping
        // never destroys another window's fragment.
        mVpMain.setOffscreenPageLimit(9);
        mVpMain.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Runs first so the back, home and download controls match the newly selected
                // window.
                refreshControls();
                // The title bar and the address field follow the window now shown; the bar stays
                // hidden on its home view.
                WebFragment fragment = getCurrentFragment();
                mLayoutWebTitle.setVisibility(View.GONE);
                if (!fragment.isHomeShown()) {
                    setWebTitle(fragment.getTitle());
                }
                mEtSearch.setText(fragment.getUrl());
            }
        });
        // A window must exist before refreshControls, because getCurrentFragment reads the
        // fragment at the current position.
        addWindow();
        refreshControls();

        // Lets downloadStateChanged and loadUrlFromWebCache receive KeyValue events on the main
        // thread until onDestroy unregisters.
        EventBus.getDefault().register(this);

        // The flag defaults to true and is written false at once, so the guide and VideoSDK.start
        // run on the first launch only; the guide's action listener does nothing.
        if (DownloadSettings.preferences.getBoolean("FIRST_OPEN_APP", true)) {
            DownloadSettings.preferences.edit().putBoolean("FIRST_OPEN_APP", false).apply();
            GuideFragment fragment = new GuideFragment();
            fragment.listener=new GuideFragment.GuideListener() {
                @Override
                public void onActionClick() {
                }
            };
            fragment.show(getSupportFragmentManager(),"guide");
            VideoSDK.start(this);
        }

    }


    public final WebFragment getCurrentFragment() {
        // Maps the ViewPager's current position to its fragment through the adapter.
        return webPagerAdapter.getFragment(mVpMain.getCurrentItem());
    }


    @OnClick
    void clearSearch() {
        mEtSearch.setText("");
    }


    /**
     * Swaps the toolbar for the edit row; focusability is restored here because hideEditUrl
     * removes it, which keeps the hidden field from holding focus.
     */
    final void showEditUrl() {
        mLayoutTools.setVisibility(View.INVISIBLE);
        mLayoutEditText.setVisibility(View.VISIBLE);

        if (!mEtSearch.isFocusable()) {
            mEtSearch.setFocusable(true);
            mEtSearch.setFocusableInTouchMode(true);
            mEtSearch.requestFocus();
        }
        DisplayUtils.showSoftKeyboard(this, mEtSearch);
    }

    @OnClick
    public void hideEditUrl() {
        // With focusability removed, the field cannot keep focus, so the next touch goes through
        // onTouch and reopens the edit row.
        mEtSearch.setFocusable(false);
        mEtSearch.setFocusableInTouchMode(false);
        DisplayUtils.hideSoftKeyboard(this);
        mLayoutTools.setVisibility(View.VISIBLE);
        mLayoutEditText.setVisibility(View.GONE);
    }

    /**
     * Called from a HEAD-request thread, or directly for playlists with a length of 0. The store
     * is updated on the calling thread, while the view refresh is posted to the UI thread. That
     * refresh is skipped when the activity is destroyed or the dialog is no longer showing.
     */
    private void updateDownloadDialog(final WebFragment fragment, final MaterialDialog dialog,
                                      final List<SelectedMedia> medias,
                                      final SelectedMedia media,
                                      final String url,
                                      final long contentLength) {
        PendingTaskStore.updateTaskSize(fragment, url, contentLength);
        if (!isDestroyed() && dialog != null && dialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View view = dialog.getView();
                    // Branches the same way download() does: the single layout has tv_size and the
                    // multi layout has rv_media, whose rows are redrawn.
                    if (medias.size() == 1) {
                        TextView tvSize = (TextView) view.findViewById(R.id.tv_size);
                        tvSize.setText(FileSizeFormatter.format(media.size));
                    } else {
                        RecyclerView rvMedia = (RecyclerView) view.findViewById(R.id.rv_media);
                        rvMedia.getAdapter().notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @OnClick
    void download() {
        // The dialog logic runs only after the storage permission group is granted.
        PermissionHelper.requestPermissions(this, new PermissionHelper.EmptyPermissionCallback() {
            @Override
            public void onGranted() {
                final WebFragment fragment = getCurrentFragment();

                final List<SelectedMedia> medias = PendingTaskStore.getTasks(fragment);

                // With no pending media for this window no dialog is built; refreshControls also
                // keeps the button disabled in that case.
                if (medias.isEmpty()) {
                    return;
                }
                MainActivity activity = MainActivity.this;
                final MaterialDialog dialog;

                if (medias.size() == 1) {
                    final SelectedMedia media = medias.get(0);
                    View view = LayoutInflater.from(activity).inflate(R.layout.dialog_download_single_media, null);
                    dialog = new AppDialogBuilder(activity).customView(view, false).build();
                    // The extension is stripped from the suggested name, e.g. "clip.mp4" with ext
                    // "mp4" becomes "clip"; ext is handed to the click listener separately, "mp4"
                    // for an HLS playlist, which is saved as an mp4 file as SelectedMedia names it.
                    String ext = MimeTypeMap.getFileExtensionFromUrl(media.url);
                    String name = DownloadHelper.getFileNameFromUrl(media.url);
                    if (!TextUtils.isEmpty(ext)) {
                        name = name.replace("." + ext, "");
                    }
                    final EditText etName = (EditText) view.findViewById(R.id.et_name);
                    etName.setText(name);
                    etName.selectAll();

                    TextView tvSize = (TextView) view.findViewById(R.id.tv_size);
                    // A negative size means it is still unknown; the loop below fetches it.
                    if (media.size >= 0) {
                        tvSize.setText(FileSizeFormatter.format(media.size));
                    } else {
                        tvSize.setText(R.string.loading);
                    }
                    ((TextView) view.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    // An earlier download of this URL switches the label to re-download, and the
                    // same flag goes to the click listener.
                    boolean isDownloaded = DownloadHelper.hasMedia(activity, media.url);
                    TextView tvDownload = (TextView) view.findViewById(R.id.tv_download);
                    tvDownload.setText(isDownloaded ? R.string.re_download : R.string.download);
                    final String finalExt = ext.equals("m3u8") ? "mp4" : ext;
                    tvDownload.setOnClickListener(new DownloadWithNameListener(activity, etName, finalExt, media, isDownloaded, dialog));
                    // The keyboard is requested on show, after the field is attached to a visible
                    // window.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            etName.requestFocus();
                            DisplayUtils.showSoftKeyboard(activity, etName);
                        }
                    });
                    // Clearing the window background leaves only the custom layout's own drawing
                    // visible.
                    dialog.getWindow().setBackgroundDrawable(null);
                } else {
                    View view = LayoutInflater.from(activity).inflate(R.layout.dialog_download_multi_media, null);
                    dialog = new AppDialogBuilder(activity).customView(view, false).build();

                    RecyclerView rvMedia = (RecyclerView) view.findViewById(R.id.rv_media);
                    rvMedia.setLayoutManager(new LinearLayoutManager(activity));
                    RecyclerMultiMediaAdapter adapter = new RecyclerMultiMediaAdapter(medias);
                    rvMedia.setAdapter(adapter);
                    ToggleButton tbSelectAll = (ToggleButton) view.findViewById(R.id.tb_select_all);
                    // The toggle selects or clears every row, and the rows keep it checked only
                    // while every item is selected.
                    tbSelectAll.setOnClickListener(new SelectAllToggleListener(tbSelectAll, adapter));
                    // The adapter reports selection changes to this listener, which updates the
                    // toggle.
                    adapter.selectionListener = new SelectionChangedListener(tbSelectAll);
                    ((TextView) view.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    ((TextView) view.findViewById(R.id.tv_download)).setOnClickListener(new DownloadSelectedListener(activity, adapter, dialog));
                    dialog.getWindow().setBackgroundDrawable(null);
                }
                // Shown before the size lookups start, because updateDownloadDialog refreshes it
                // only while isShowing() is true.
                dialog.show();

                // Only entries with size -1 get a size lookup, started after the dialog exists so
                // updates can reach it.
                for (final SelectedMedia media : medias) {
                    // Only -1 triggers a lookup, so entries with other negative sizes keep showing
                    // "loading".
                    if (media.size == -1) {
                        final String url = media.url;
                        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
                        // Playlists get no request; a length of 0 is stored for them straight
                        // away.
                        if (ext.equals("m3u8")) {
                            updateDownloadDialog(fragment, dialog, medias, media, url, 0);
                        } else {
                            // 用HEAD请求获取文件大小
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    HttpURLConnection connection = null;
                                    try {
                                        URL url1 = new URL(url);
                                        connection = (HttpURLConnection) url1.openConnection();
                                        connection.setRequestMethod("HEAD");
                                        // Opening the input stream sends the HEAD request.
                                        // getContentLength then returns the Content-Length header,
                                        // e.g. 1048576, or -1 when the header is missing.
                                        connection.getInputStream();
                                        updateDownloadDialog(fragment, dialog, medias, media, url, connection.getContentLength());
                                    } catch (Exception e) {
                                        // On failure only the stack trace is printed; the size
                                        // stays unknown and the dialog keeps its loading text.
                                        e.printStackTrace();
                                    } finally {
                                        if (connection != null) {
                                            // Runs in finally, so the connection is released
                                            // whether the request succeeded or threw.
                                            connection.disconnect();
                                        }
                                    }
                                }
                            }).start();
                        }
                    }
                }
            }
        }, Permission.Group.STORAGE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadStateChanged(KeyValue key){
        // Both subscribers take KeyValue and receive every such event, so each one filters by key.
        if (key.key.equals("downloadStateChanged")){
            int count=0;
            List<Progress> all = DownloadManager.getInstance().getAll();
            for(Progress progress:all){
                // Only loading and waiting tasks count; tasks in any other status are left out.
                if (progress.status==Progress.LOADING||progress.status==Progress.WAITING){
                    ++count;
                }
            }
            // The badge is invisible at zero. It uses 12sp under ten and 7sp from ten up, so two
            // digits fit: 3 shows "3" at 12sp and 12 shows "12" at 7sp.
            mTvDownloadingCount.setVisibility(count==0? View.INVISIBLE:View.VISIBLE);
            mTvDownloadingCount.setText(String.valueOf(count));
            mTvDownloadingCount.setTextSize(TypedValue.COMPLEX_UNIT_SP,count<10?12:7);
        }
    }

    /**
     * 添加一个窗口
     */
    public final void addWindow() {
        // A new fragment gets the next nextId key, and this code never reuses a key, so keys stay
        // unique after windows are removed. The pager jumps without animation to the new last
        // page.
        if (webPagerAdapter.getCount() < 9) {
            WebFragment fragment = WebFragment.newInstance();
            webPagerAdapter.fragments.put(webPagerAdapter.nextId++, fragment);
            webPagerAdapter.notifyDataSetChanged();
            mVpMain.setCurrentItem(webPagerAdapter.getCount()-1,false);
            mTvWindowCount.setText(String.valueOf(webPagerAdapter.getCount()));
        } else {
            // At nine windows nothing is added and a toast reports the limit.
            Toast.makeText(this, R.string.already_max_windows, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 刷新窗口数量，没有窗口时新建一个
     */
    public final void refreshWindowCount() {
        // If the count has dropped to zero, a new window is added so getCurrentFragment always has
        // a fragment.
        if (webPagerAdapter.getCount() <= 0) {
            addWindow();
        } else {
            mTvWindowCount.setText(String.valueOf(webPagerAdapter.getCount()));
        }
    }

    public final void refreshControls() {
        WebFragment fragment = getCurrentFragment();

        // On the home view, back and home are disabled and the download button is hidden.
        mIvWebBack.setEnabled(!fragment.isHomeShown());
        mIvWebHome.setEnabled(!fragment.isHomeShown());

        if (!fragment.isHomeShown()) {
            showDownloadFab();
        } else {
            hideDownloadFab();
        }

        List<SelectedMedia> medias = PendingTaskStore.getTasks(fragment);
        boolean hasMedia = !medias.isEmpty();
        // The animation is reset when nothing is pending; the button is enabled exactly when the
        // current window has pending media.
        if (!hasMedia) {
            mFabDownload.reset();
        }
        mFabDownload.setEnabled(hasMedia);
    }

    public final void resetDownloadFab() {
        mFabDownload.reset();
        mFabDownload.setEnabled(false);
    }

    public final void showDownloadFab() {
        mFabDownload.setVisibility(View.VISIBLE);
    }

    public final void hideDownloadFab() {
        mFabDownload.setVisibility(View.GONE);
    }

    public final void setWebTitle(String title){
        WebFragment fragment = getCurrentFragment();
        // The title is ignored while the home view is shown, and the bar's visibility is left as
        // it is.
        if (!fragment.isHomeShown()) {
            mLayoutWebTitle.setVisibility(View.VISIBLE);
            mTvWebTitle.setText(title);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadUrlFromWebCache(KeyValue key){
        if (key.key.equals("loadUrlFromWebCache")) {
            // The value is cast to String, so an event with this key must carry a String.
            String url = (String) key.value;
            getCurrentFragment().setSearchText(url);
        }
    }

    /**
     * Returns one Bookmark per window in ascending key order, which is creation order because
     * nextId only increases.
     */
    public final List<Bookmark> getWindowInfos() {
        ArrayList<Bookmark> windowInfos = new ArrayList<>();
        SparseArray<WebFragment> fragments = webPagerAdapter.fragments;
        for (int i = 0; i < fragments.size(); i++) {
            WebFragment fragment = fragments.valueAt(i);
            Bookmark item = fragment.getHistoryItem();
            windowInfos.add(item);
        }
        return windowInfos;
    }

    // back button pressed
    @Override
    public void onBackPressed() {
        WebFragment fragment = getCurrentFragment();
        // handleBack reports whether the window consumed the press; otherwise the default back
        // behaviour runs.
        boolean backed = fragment.handleBack();
        if (!backed) {
            super.onBackPressed();
        }
    }


    @OnClick
    public void onClick(View v) {
        // Menu, back, window and download clicks report an event; home and title clicks do not.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.iv_web_menu:
                BottomSheetMainMenu menu = new BottomSheetMainMenu(this);
                menu.show();
                EventReporter.reportEvent(getApplicationContext(), "click_bottom_menu", "3menu");
                break;
            case R.id.iv_web_back:
                // Unlike onBackPressed, this ignores the handleBack result, so the toolbar back
                // button never leaves the activity.
                getCurrentFragment().handleBack();
                EventReporter.reportEvent(getApplicationContext(), "click_bottom_menu", "1back");
                break;
            case R.id.iv_web_home:
                getCurrentFragment().showHome();
                break;
            case R.id.iv_web_window:
                BottomSheetMultiWindow window = new BottomSheetMultiWindow(this);
                window.show();
                EventReporter.reportEvent(getApplicationContext(), "click_bottom_menu", "2window");
                break;
            case R.id.layout_web_download:
                startActivity(new Intent(this, DownloadActivity.class));
                EventReporter.reportEvent(getApplicationContext(), "click_bottom_menu", "4download");
                break;
            case R.id.layout_web_title:
                showEditUrl();
                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending tasks and the mobileDataAllowed flag are reset so nothing stale outlives this
        // activity.
        EventBus.getDefault().unregister(this);
        PendingTaskStore.clearAll();
        DownloadHelper.mobileDataAllowed = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the window shows its home view the URL is only put into its search text; otherwise
        // it is loaded. A missing extra gives null.
        String url = intent.getStringExtra("WEBSITE_URL");
        WebFragment fragment = getCurrentFragment();
        if (fragment.isHomeShown()) {
            fragment.setSearchText(url);
        } else {
            fragment.loadUrl(url);
        }
    }


}
