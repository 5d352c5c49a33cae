package com.smart.video.downloader.vd.downloader.view;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SearchEditorActionListener
        implements TextView.OnEditorActionListener {

    final WebHomeView homeView;

    public SearchEditorActionListener(WebHomeView view) {
        homeView = view;
    }

    /**
     * Searches the trimmed text on Go, unless the activity is destroyed. Returning true consumes
     * the action.
     */
    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // 2 is EditorInfo.IME_ACTION_GO
        if (i == 2 && !homeView.activity.isDestroyed()) {
            String s = homeView.mEtSearch.getText().toString().trim();
            homeView.search(s);
            return true;
        } else {
            return false;
        }
    }
}
