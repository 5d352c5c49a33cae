/*
 * A RecyclerView with one helper that applies a fixed set of options together with the given
 * LinearLayoutManager.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FixedRecyclerView extends RecyclerView {
    public FixedRecyclerView(Context context) {
        super(context);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Enables smooth scrollbars and auto-measure on the manager before attaching it. It then
     * declares a fixed size, so item changes do not resize the view, and turns off nested
     * scrolling, so an enclosing scrolling parent handles the scroll.
     */
    public void setLinearLayoutManager(LinearLayoutManager layout) {
        layout.setSmoothScrollbarEnabled(true);
        layout.setAutoMeasureEnabled(true);
        setLayoutManager(layout);
        setHasFixedSize(true);
        setNestedScrollingEnabled(false);
    }
}
