package com.smart.video.downloader.vd.downloader.ui.activity;

import com.smart.video.downloader.vd.downloader.view.AnimFab;
import com.smart.video.downloader.vd.downloader.view.MediaResolver;

/**
 * Resolver callback that re-enables the download button whatever the result, and on success resets
 * it and plays its frames.
 */
public final class MainActivity$5 implements MediaResolver.Callback {

  final MainActivity val$a;

  public MainActivity$5(MainActivity activity) {
      this.val$a = activity;
  }

  @Override
  public void onFinished(boolean success) {
      this.val$a.mFabDownload.setEnabled(true);
      if(success) {
          AnimFab fab = this.val$a.mFabDownload;
          fab.reset();
          fab.playFrames(true);
      }
  }
}
