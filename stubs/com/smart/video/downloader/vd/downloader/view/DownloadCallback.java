/** Stand-in for the m3u8 downloader's task callback. All methods are called on the main thread. */
package com.smart.video.downloader.vd.downloader.view;

public interface DownloadCallback {

    void onStart();

    /** After each segment: the number of segments and how many are done. */
    void onSegmentProgress(int total, int progressValue);

    /** After each segment: the bytes downloaded so far and the speed in bytes per second. */
    void onProgress(long totalSize, long speed);

    void onError(Throwable error);

    void onFinish();
}
