package com.smart.video.downloader.vd.downloader.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Provide actions of fragment
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Initialize the fragment views, must override by subclasses.
     */
    public abstract void initViews();

    /**
     * Get the layout id used by fragment, must override by subclasses.
     *
     * @return Returns the layout id
     */
    public abstract int getLayoutId();

    private Unbinder unbinder;

    /**
     * Called by the hosting screen when this page is shown (true) or left (false).
     */
    public void setUserVisible(boolean visible) {
    }

    /**
     * Called to have the fragment instantiate its user interface view
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so bindings can be released in onDestroyView, when the view goes
        // away while the fragment may live on.
        unbinder = ButterKnife.bind(this, rootView);

        // initViews runs after binding, so bound fields are already set.
        initViews();

        return rootView;
    }

    /**
     * Called when the view previously created by onCreateView(LayoutInflater, ViewGroup, Bundle) has been detached from the fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }
}
