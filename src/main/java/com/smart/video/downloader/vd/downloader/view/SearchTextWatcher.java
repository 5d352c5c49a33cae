/*
 * Keeps the home view's clear icon in step with the search box's text; only onTextChanged does
 * anything.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

public final class SearchTextWatcher
        implements TextWatcher {

    final WebHomeView homeView;

    public SearchTextWatcher(WebHomeView view) {
        homeView = view;
    }

    /**
     * Left empty because the icon is already updated in onTextChanged, on every edit including the
     * clear done by clearSearch.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // The clear icon shows only while there is text.
        homeView.mIvClear.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
