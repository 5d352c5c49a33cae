package com.smart.video.downloader.vd.downloader.view;

/**
 * Declares no members of its own, so it adds nothing beyond what DismissListener provides.
 */
final class NoOpDismissListener implements AppDialog.DismissListener {
}
