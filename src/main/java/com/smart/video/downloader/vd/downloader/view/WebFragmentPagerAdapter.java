/*
 * FragmentPagerAdapter over WebFragments held in a SparseArray keyed by id. A position is an index
 * into that array, which is ordered by key, and getItemId returns the key so the framework keeps
 * matching each fragment to its id even after other entries are removed. nextId is a public
 * counter starting at 0 that this class never changes.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.smart.video.downloader.vd.downloader.ui.fragment.WebFragment;

public final class WebFragmentPagerAdapter extends FragmentPagerAdapter {
    public int nextId = 0;
    public SparseArray<WebFragment> fragments = new SparseArray<>();

    public WebFragmentPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public final WebFragment getFragment(int position) {
        // Indices follow ascending keys: with keys 5 and 2, position 0 is the fragment under key
        // 2.
        return this.fragments.valueAt(position);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return this.getFragment(position);
    }

    @Override
    public final long getItemId(int position) {
        // FragmentPagerAdapter uses this id to find a fragment it already added, so a key keeps
        // its fragment when positions shift.
        return this.fragments.keyAt(position);
    }

    @Override
    public final int getItemPosition(Object object) {
        // indexOfValue compares by reference, so only the exact stored instance is found.
        int index = this.fragments.indexOfValue((WebFragment) object);
        // POSITION_NONE tells the pager the fragment is gone.
        return index == -1 ? POSITION_NONE : index;
    }
}
