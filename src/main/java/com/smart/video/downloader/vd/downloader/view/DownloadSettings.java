/*
 * Reads and writes the download-only-over-Wi-Fi switch, which counts as on until it is set
 * otherwise. preferences must be assigned before either method is called.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.SharedPreferences;

public final class DownloadSettings {

    public static SharedPreferences preferences;

    public static void setDownloadOnlyWifi(boolean isEnable) {
        preferences.edit().putBoolean("DOWNLOAD_ONLY_WIFI", isEnable).apply();
    }

    public static boolean isDownloadOnlyWifi() {
        return preferences.getBoolean("DOWNLOAD_ONLY_WIFI", true);
    }
}
