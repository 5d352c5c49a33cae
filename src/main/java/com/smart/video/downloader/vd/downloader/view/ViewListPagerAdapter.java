/*
 * PagerAdapter over a fixed list of views. instantiateItem maps the position into the list,
 * detaches the chosen view from any previous parent and adds it to the container; destroyItem
 * leaves views attached, so a view only moves when it is instantiated again. Each view is also its
 * own page key.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

public final class ViewListPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public final int getCount() {
        // A null list counts as zero pages.
        return this.views == null ? 0 : this.views.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Wrap the position into the bounds of the view list
        int size = this.views.size();
        // Example with 3 views: position 4 gives 1, and position -1 gives remainder -1, which
        // becomes 2. With an empty list getCount is 0 and the modulo would divide by zero.
        int remainder = position % size;
        int index = remainder;
        if (remainder < 0) {
            index = remainder + size;
        }

        View view = this.views.get(index);
        // A view can have only one parent, so it is detached before being added here.
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }

        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Views are returned from instantiateItem as their own keys, so identity decides.
        return view == object;
    }
}
