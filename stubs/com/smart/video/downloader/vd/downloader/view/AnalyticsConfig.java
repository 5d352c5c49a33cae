/** Stand-in for the analytics SDK's configuration: the process name stamped on each event. */
package com.smart.video.downloader.vd.downloader.view;

public final class AnalyticsConfig {

    /** Set by AnalyticsService.init from the context's package name. */
    public static String processName;

    private AnalyticsConfig() {
    }
}
