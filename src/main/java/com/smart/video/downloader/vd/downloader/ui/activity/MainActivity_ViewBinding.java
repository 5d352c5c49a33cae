/*
 * Connects MainActivity's bound fields and click methods to the views of an inflated layout. The
 * constructor looks up each required view by id, assigns it to the matching activity field, and
 * installs debouncing click listeners. Those listeners forward to onClick, download, hideEditUrl
 * or clearSearch. Each view that gets a listener is also kept in a field, so unbind can detach it
 * later. unbind clears the activity fields and these listeners, and a second call throws
 * IllegalStateException.
 */
package com.smart.video.downloader.vd.downloader.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.view.AnimFab;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * A missing id or a view of the wrong type fails here at once; the quoted text names the field
   * or method for the error message.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mVpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'mVpMain'", ViewPager.class);
    target.mLayoutTools = Utils.findRequiredViewAsType(source, R.id.layout_tools, "field 'mLayoutTools'", ViewGroup.class);
    // The view is found once, then cast-checked for the field, and the same view receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_web_back, "field 'mIvWebBack' and method 'onClick'");
    target.mIvWebBack = Utils.findRequiredViewAsType(view, R.id.iv_web_back, "field 'mIvWebBack'", ImageView.class);
    view2 = view;
    // A debouncing listener drops a repeated click that comes right after one is handled, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_web_home, "field 'mIvWebHome' and method 'onClick'");
    target.mIvWebHome = Utils.findRequiredViewAsType(view, R.id.iv_web_home, "field 'mIvWebHome'", ImageView.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mLayoutMultiWindow = Utils.findRequiredViewAsType(source, R.id.layout_multi_window, "field 'mLayoutMultiWindow'", ViewGroup.class);
    target.mTvWindowCount = Utils.findRequiredViewAsType(source, R.id.tv_window_count, "field 'mTvWindowCount'", TextView.class);
    target.mTvDownloadingCount = Utils.findRequiredViewAsType(source, R.id.tv_downloading_count, "field 'mTvDownloadingCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_web_title, "field 'mLayoutWebTitle' and method 'onClick'");
    target.mLayoutWebTitle = Utils.findRequiredViewAsType(view, R.id.layout_web_title, "field 'mLayoutWebTitle'", ViewGroup.class);
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTvWebTitle = Utils.findRequiredViewAsType(source, R.id.tv_web_title, "field 'mTvWebTitle'", TextView.class);
    target.mLayoutEditText = Utils.findRequiredViewAsType(source, R.id.layout_edit_text, "field 'mLayoutEditText'", ViewGroup.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    // The download button's click goes to download(), not to the shared onClick switch.
    view = Utils.findRequiredView(source, R.id.fab_download, "field 'mFabDownload' and method 'download'");
    target.mFabDownload = Utils.findRequiredViewAsType(view, R.id.fab_download, "field 'mFabDownload'", AnimFab.class);
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.download();
      }
    });
    // This cancel view, in the activity's own layout, only closes the address edit row.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'hideEditUrl'");
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.hideEditUrl();
      }
    });
    // The chained assignment keeps the view for unbind, as the separate assignments above do.
    view8 = view = Utils.findRequiredView(source, R.id.iv_clear, "method 'clearSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clearSearch();
      }
    });
    view9 = view = Utils.findRequiredView(source, R.id.iv_web_window, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view10 = view = Utils.findRequiredView(source, R.id.iv_web_menu, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view11 = view = Utils.findRequiredView(source, R.id.layout_web_download, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public final void unbind() {
    MainActivity target = this.target;
    // target doubles as the bound flag; once it is null the bindings are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpMain = null;
    target.mLayoutTools = null;
    target.mIvWebBack = null;
    target.mIvWebHome = null;
    target.mLayoutMultiWindow = null;
    target.mTvWindowCount = null;
    target.mTvDownloadingCount = null;
    target.mLayoutWebTitle = null;
    target.mTvWebTitle = null;
    target.mLayoutEditText = null;
    target.mEtSearch = null;
    target.mFabDownload = null;
    // Removing the listeners drops the anonymous classes, each of which keeps a reference to the
    // activity.
    view2.setOnClickListener(null);
    view2 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8 = null;
    view9.setOnClickListener(null);
    view9 = null;
    view10.setOnClickListener(null);
    view10 = null;
    view11.setOnClickListener(null);
    view11 = null;
  }

  private MainActivity target;

  /**
   * Views that received click listeners, kept only so unbind can remove those listeners.
   */
  private View view2;

  private View view4;

  private View view5;

  private View view6;

  private View view7;

  private View view8;

  private View view9;

  private View view10;

  private View view11;
}
