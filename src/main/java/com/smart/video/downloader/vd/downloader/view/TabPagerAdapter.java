/*
 * Feeds a ViewPager a fixed array of fragments and looks up each tab's title from a parallel array
 * of string resource ids at the same index. The two arrays must line up: a titles array shorter
 * than pages fails in getPageTitle.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * A fixed row of tab pages, each with its title.
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final Fragment[] pages;
    private final int[] titles;

    public TabPagerAdapter(Context context, FragmentManager manager, Fragment[] pages, int[] titles) {
        super(manager);
        this.context = context;
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance the caller passed in, so the owning screen can act on its
        // fragments directly through its own array.
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(titles[position]);
    }
}
