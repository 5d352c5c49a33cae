package com.smart.video.downloader.vd.downloader.view;

/**
 * A page as bookmarks, history and windows keep it: title, url and the time it was saved.
 */
public class Bookmark {
    public String title;
    public String url;
    public long time;

    /**
     * Stamps the entry with the current time.
     */
    public Bookmark(String title, String url) {
        this(title, url, System.currentTimeMillis());
    }

    public Bookmark(String title, String url, long time) {
        this.title = title;
        this.url = url;
        this.time = time;
    }
}
