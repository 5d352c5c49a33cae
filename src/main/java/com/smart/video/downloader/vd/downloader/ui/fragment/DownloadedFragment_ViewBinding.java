/*
 * Adds the path label and the downloaded list to the base download binding. The parent constructor
 * binds the shared select bar first, then this class binds its two views. unbind clears its own
 * fields before delegating to the parent, and a second call throws.
 */
package com.smart.video.downloader.vd.downloader.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.smart.video.downloader.vd.downloader.R;
import butterknife.internal.Utils;

public class DownloadedFragment_ViewBinding extends BaseDownloadFragment_ViewBinding {
  private DownloadedFragment target;

  public DownloadedFragment_ViewBinding(DownloadedFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mTvPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'mTvPath'", TextView.class);
    target.mRvDownloaded = Utils.findRequiredViewAsType(source, R.id.rv_downloaded, "field 'mRvDownloaded'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    DownloadedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPath = null;
    target.mRvDownloaded = null;

    // The parent unbind runs last and clears the shared select-bar fields and their listeners.
    super.unbind();
  }
}
