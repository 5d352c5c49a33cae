/** Stand-in for the analytics SDK's logger: writes to android.util.Log. */
package com.smart.video.downloader.vd.downloader.view;

import android.util.Log;

public final class AppLogger {

    private static final String TAG = "Analytics";

    public static boolean debugEnabled = false;

    private AppLogger() {
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void error(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }
}
