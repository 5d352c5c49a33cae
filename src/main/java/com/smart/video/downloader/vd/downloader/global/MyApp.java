package com.smart.video.downloader.vd.downloader.global;

import android.app.Application;
import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.smart.video.downloader.vd.downloader.view.AnalyticsService;
import com.smart.video.downloader.vd.downloader.view.DownloadSettings;

import java.io.File;

/**
 * The application: where downloads are kept, the settings, and what the download and analytics
 * services need before first use.
 */
public class MyApp extends Application {

    /**
     * Finished downloads.
     */
    public static String videoDirPath;
    /**
     * Downloads in progress.
     */
    public static String tempDirPath;

    @Override
    public void onCreate() {
        super.onCreate();
        File root = new File(Environment.getExternalStorageDirectory(), "VideoDownloader");
        videoDirPath = new File(root, "Video").getAbsolutePath();
        tempDirPath = new File(root, ".temp").getAbsolutePath();
        DownloadSettings.preferences = getSharedPreferences("settings", MODE_PRIVATE);
        OkGo.init(this);
        AnalyticsService.Holder.getInstance().init(this);
    }
}
