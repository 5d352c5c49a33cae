package com.smart.video.downloader.vd.downloader.view;

import android.app.Activity;

import com.smart.video.downloader.vd.downloader.global.MyApp;

import java.io.File;

public final class StorageHelper {

    /**
     * Makes sure the video and temp folders exist before a download writes into them.
     */
    public static void checkStorage(Activity activity) {
        new File(MyApp.videoDirPath).mkdirs();
        new File(MyApp.tempDirPath).mkdirs();
    }
}
