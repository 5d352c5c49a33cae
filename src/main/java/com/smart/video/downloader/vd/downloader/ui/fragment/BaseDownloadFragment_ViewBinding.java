/*
 * Connects a BaseDownloadFragment to its inflated layout. The constructor stores the select bar
 * and count label in the fragment's fields and attaches debounced click listeners that call
 * selectAll and checkToDelete. unbind undoes this by nulling the fields and detaching both
 * listeners, and it may run only once. Subclass bindings call this constructor first and this
 * unbind last.
 */
package com.smart.video.downloader.vd.downloader.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.smart.video.downloader.vd.downloader.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class BaseDownloadFragment_ViewBinding implements Unbinder {
  private BaseDownloadFragment target;

  /**
   * Kept so unbind can remove the listener from the select-all view.
   */
  private View viewSelectAll;

  private View viewDelete;

  public BaseDownloadFragment_ViewBinding(final BaseDownloadFragment target, View source) {
    this.target = target;

    View view;
    target.mLayoutSelect = Utils.findRequiredViewAsType(source, R.id.layout_select, "field 'mLayoutSelect'", ViewGroup.class);
    target.mTvSelectCount = Utils.findRequiredViewAsType(source, R.id.tv_select_count, "field 'mTvSelectCount'", TextView.class);
    // findRequiredView fails if the layout lacks this id. The description string names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_select_all, "method 'selectAll'");
    viewSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.selectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_delete, "method 'checkToDelete'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.checkToDelete();
      }
    });
  }

  @Override
  public void unbind() {
    BaseDownloadFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutSelect = null;
    target.mTvSelectCount = null;

    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
