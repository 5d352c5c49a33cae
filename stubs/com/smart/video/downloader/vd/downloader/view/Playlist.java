/** Stand-in for the m3u8 downloader's playlist model: a playlist url and its segment urls, in order. */
package com.smart.video.downloader.vd.downloader.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Playlist {

    /** The url the playlist was asked for (the key a task registers under). */
    public final String url;

    /** Absolute segment urls, in play order. */
    public final List<String> segmentUrls;

    public Playlist(String url, List<String> segmentUrls) {
        this.url = url;
        this.segmentUrls = Collections.unmodifiableList(new ArrayList<>(segmentUrls));
    }
}
