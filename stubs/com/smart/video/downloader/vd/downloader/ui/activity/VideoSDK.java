/**
 * Stand-in for the outside video SDK that MainActivity starts on the first launch. The SDK is not
 * available, so this only records that it was started.
 */
package com.smart.video.downloader.vd.downloader.ui.activity;

import android.content.Context;

public final class VideoSDK {

    public static volatile boolean started;

    private VideoSDK() {
    }

    public static void start(Context context) {
        started = true;
    }
}
