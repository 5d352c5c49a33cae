/*
 * Re-enables the main activity's download button once a media lookup finishes and, only when the
 * lookup succeeded, resets the button's frame animation and plays it again from the start.
 */
package com.smart.video.downloader.vd.downloader.ui.activity;

import com.smart.video.downloader.vd.downloader.view.AnimFab;
import com.smart.video.downloader.vd.downloader.view.MediaResolver;

public final class DownloadFabCallback implements MediaResolver.Callback {

  final MainActivity activity;

  public DownloadFabCallback(MainActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onFinished(boolean success) {
      // Enabled on both outcomes, so a failed lookup still leaves the button usable for another
      // try.
      this.activity.mFabDownload.setEnabled(true);
      if(success) {
          AnimFab fab = this.activity.mFabDownload;
          fab.reset();
          fab.playFrames(true);
      }
  }
}
