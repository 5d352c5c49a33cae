/*
 * Binds WebHomeView's search box, clear icon and shortcut list from the source view, and sends
 * clear icon clicks to clearSearch. unbind nulls all three fields, removes the click listener and
 * throws if it is run twice.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.smart.video.downloader.vd.downloader.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class WebHomeView_ViewBinding implements Unbinder {
    private WebHomeView target;
    private View clearView;

    public WebHomeView_ViewBinding(final WebHomeView target, View source) {
        this.target = target;

        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);

        // One lookup serves both the field and the click binding, so its description names both;
        // the same view is kept in clearView for unbind.
        View clearIcon = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'clearSearch'");
        target.mIvClear = Utils.castView(clearIcon, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
        clearView = clearIcon;
        clearIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clearSearch();
            }
        });
        // Throws if the view is missing or is not a FixedRecyclerView.
        target.mRvShortcut = Utils.findRequiredViewAsType(source, R.id.rv_shortcut, "field 'mRvShortcut'", FixedRecyclerView.class);
    }

    @Override
    public final void unbind() {
        WebHomeView homeView = target;
        if (homeView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        homeView.mEtSearch = null;
        homeView.mIvClear = null;
        homeView.mRvShortcut = null;
        clearView.setOnClickListener(null);
        clearView = null;
    }
}
