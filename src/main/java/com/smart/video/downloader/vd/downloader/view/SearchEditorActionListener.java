/*
 * Runs a search when the keyboard's Go action fires in the home view's search box, passing the
 * trimmed text to WebHomeView.search unless the hosting activity is already destroyed.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SearchEditorActionListener
        implements TextView.OnEditorActionListener {

    final WebHomeView homeView;

    public SearchEditorActionListener(WebHomeView view) {
        homeView = view;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning false for any other action leaves it to the editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_GO && !homeView.activity.isDestroyed()) {
            String s = homeView.mEtSearch.getText().toString().trim();
            homeView.search(s);
            return true;
        } else {
            return false;
        }
    }
}
