/** Stand-in for the analytics SDK's global switch. */
package com.smart.video.downloader.vd.downloader.view;

public final class AnalyticsAgent {

    /** Whether page times are recorded. */
    public static boolean enabled = true;

    private AnalyticsAgent() {
    }
}
