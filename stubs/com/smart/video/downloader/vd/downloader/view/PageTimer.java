/** Stand-in for the analytics SDK's page timer: start time per page, and the last time spent on it. */
package com.smart.video.downloader.vd.downloader.view;

import java.util.HashMap;
import java.util.Map;

public final class PageTimer {

    /** Page name to the time it was shown (System.currentTimeMillis()); callers lock on it. */
    public final Map<String, Long> pageStartTimes = new HashMap<>();

    private final Map<String, Long> lastDurations = new HashMap<>();

    /** Ends the page's current visit and keeps how long it lasted. */
    public void recordPage(String pageName) {
        Long start;
        synchronized (pageStartTimes) {
            start = pageStartTimes.remove(pageName);
        }
        if (start == null) {
            return;
        }
        long duration = Math.max(0, System.currentTimeMillis() - start);
        synchronized (lastDurations) {
            lastDurations.put(pageName, duration);
        }
    }

    /** The last recorded visit length of the page in ms, or -1 if none. */
    public long getLastDuration(String pageName) {
        synchronized (lastDurations) {
            Long duration = lastDurations.get(pageName);
            return duration == null ? -1 : duration;
        }
    }
}
