/*
 * Wires a BottomSheetMultiWindow to its layout. It fills the target's mRvWindow field and routes
 * clicks on the back, add and delete-all views to the target's onClick. Those three views are kept
 * so unbind can detach their listeners. unbind clears everything and throws IllegalStateException
 * if it is called a second time.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.smart.video.downloader.vd.downloader.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class BottomSheetMultiWindow_ViewBinding implements Unbinder {

    private com.smart.video.downloader.vd.downloader.view.BottomSheetMultiWindow target;
    private View viewBack;
    private View viewAdd;
    private View viewDeleteAll;

    public BottomSheetMultiWindow_ViewBinding(final com.smart.video.downloader.vd.downloader.view.BottomSheetMultiWindow target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType both finds and casts, and throws if rv_window is missing or is
        // not a RecyclerView.
        target.mRvWindow = Utils.findRequiredViewAsType(source, R.id.rv_window, "field 'mRvWindow'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        // All three listeners call the same onClick, which switches on the view id. Debouncing
        // ignores a repeat click that arrives before the first one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
        viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_delete_all, "method 'onClick'");
        viewDeleteAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    @Override
    public final void unbind() {
        com.smart.video.downloader.vd.downloader.view.BottomSheetMultiWindow target = this.target;
        // A nulled target marks the bindings as cleared, so a repeated call fails here instead of
        // dereferencing null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvWindow = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;
        viewDeleteAll.setOnClickListener(null);
        viewDeleteAll = null;
    }
}
