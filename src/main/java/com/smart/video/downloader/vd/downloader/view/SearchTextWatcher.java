package com.smart.video.downloader.vd.downloader.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public final class SearchTextWatcher
        implements TextWatcher {

    final WebHomeView homeView;

    public SearchTextWatcher(WebHomeView view) {
        homeView = view;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // 8 is View.GONE and 0 is View.VISIBLE, so the clear icon shows only while there is text.
        i = TextUtils.isEmpty(charsequence) ? 8 : 0;
        homeView.mIvClear.setVisibility(i);
    }
}
