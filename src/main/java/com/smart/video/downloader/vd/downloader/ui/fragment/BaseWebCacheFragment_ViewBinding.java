/*
 * Binds a BaseWebCacheFragment's RecyclerView field to the rv_web_cache view on construction and
 * clears it on unbind. A second unbind throws.
 */
package com.smart.video.downloader.vd.downloader.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.smart.video.downloader.vd.downloader.R;
import butterknife.internal.Utils;

public class BaseWebCacheFragment_ViewBinding implements Unbinder {
  private BaseWebCacheFragment target;

  public BaseWebCacheFragment_ViewBinding(BaseWebCacheFragment target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no rv_web_cache view or that view is not a
    // RecyclerView.
    target.mRvCache = Utils.findRequiredViewAsType(source, R.id.rv_web_cache, "field 'mRvCache'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    BaseWebCacheFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCache = null;
  }
}
