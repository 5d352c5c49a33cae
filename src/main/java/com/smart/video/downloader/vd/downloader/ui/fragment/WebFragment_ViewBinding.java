/*
 * Fills WebFragment's two container fields from the inflated view and clears them on unbind. Both
 * lookups are optional, so a layout without either id leaves that field null, which WebFragment
 * allows for by checking mLayoutHome for null.
 */
package com.smart.video.downloader.vd.downloader.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.view.WebHomeView;
import butterknife.internal.Utils;

public class WebFragment_ViewBinding implements Unbinder {
    private WebFragment target;

    public WebFragment_ViewBinding(WebFragment target, View source) {
        this.target = target;

        target.mLayoutWebview = Utils.findOptionalViewAsType(source, R.id.layout_webview, "field 'mLayoutWebview'", ViewGroup.class);
        target.mLayoutHome = Utils.findOptionalViewAsType(source, R.id.layout_home, "field 'mLayoutHome'", WebHomeView.class);
    }

    @Override
    public final void unbind() {
        WebFragment target = this.target;
        // Bindings can be cleared only once; a second unbind throws because target is already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutWebview = null;
        target.mLayoutHome = null;
    }
}
