/*
 * Makes the search box focusable again when it is touched, undoing the unfocusable state that
 * WebHomeView.search leaves after loading a url.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.view.MotionEvent;
import android.view.View;

public final class SearchTouchListener
        implements android.view.View.OnTouchListener {

    final WebHomeView homeView;

    public SearchTouchListener(WebHomeView view) {
        homeView = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (!homeView.mEtSearch.isFocusable()) {
            homeView.mEtSearch.setFocusable(true);
            homeView.mEtSearch.setFocusableInTouchMode(true);
        }
        // Returning false lets the touch reach the box itself, so it can take focus.
        return false;
    }
}
