/*
 * Binds GuideFragment's pager and dot container and makes the two layout_space views dismiss the
 * dialog through debounced listeners. GuideFragment.onCreateView needs these fields set before it
 * builds pages and dots. Its onDestroyView calls unbind, which clears the fields and listeners and
 * throws if called twice.
 */
package com.smart.video.downloader.vd.downloader.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.smart.video.downloader.vd.downloader.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  /**
   * Kept so unbind can detach this listener.
   */
  private View viewSpace1;

  private View viewSpace2;

  public GuideFragment_ViewBinding(final GuideFragment target, View source) {
    this.target = target;

    View view;
    target.mVpGuide = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'mVpGuide'", ViewPager.class);
    target.mLayoutDot = Utils.findRequiredViewAsType(source, R.id.layout_dot, "field 'mLayoutDot'", ViewGroup.class);
    // Both space views are bound to the same dismiss method, so a tap on either one closes the
    // guide.
    view = Utils.findRequiredView(source, R.id.layout_space_1, "method 'dismiss'");
    viewSpace1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_space_2, "method 'dismiss'");
    viewSpace2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.dismiss();
      }
    });
  }

  @Override
  public final void unbind() {
    GuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpGuide = null;
    target.mLayoutDot = null;

    viewSpace1.setOnClickListener(null);
    viewSpace1 = null;
    viewSpace2.setOnClickListener(null);
    viewSpace2 = null;
  }
}
