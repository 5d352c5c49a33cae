/*
 * Adds the downloading list, its confirm-delete bar and that bar's two buttons to the shared
 * download binding. tv_cancel calls hideConfirmDeleteLayout and tv_delete calls deleteItems
 * through debounced listeners, which drop rapid repeat clicks. The parent constructor runs first,
 * so the select bar is bound before these views. unbind detaches both listeners and clears the
 * fields before handing over to the parent, and it throws if called again.
 */
package com.smart.video.downloader.vd.downloader.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.smart.video.downloader.vd.downloader.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class DownloadingFragment_ViewBinding extends BaseDownloadFragment_ViewBinding {
  private DownloadingFragment target;

  /**
   * Kept so unbind can detach the cancel listener.
   */
  private View viewCancel;

  /**
   * Separate from the parent's private viewDelete, which holds the layout_delete view. This field
   * holds tv_delete.
   */
  private View viewDelete;

  public DownloadingFragment_ViewBinding(final DownloadingFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.mRvDownloading = Utils.findRequiredViewAsType(source, R.id.rv_downloading, "field 'mRvDownloading'", RecyclerView.class);
    target.mLayoutConfirmDelete = Utils.findRequiredViewAsType(source, R.id.layout_confirm_delete, "field 'mLayoutConfirmDelete'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'hideConfirmDeleteLayout'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.hideConfirmDeleteLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'deleteItems'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.deleteItems();
      }
    });
  }

  @Override
  public final void unbind() {
    DownloadingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvDownloading = null;
    target.mLayoutConfirmDelete = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;

    super.unbind();
  }
}
