/*
 * Describes one media file found on a page: its URL, a file name derived from the URL, the page
 * URL, an optional quality label and a size. equals and hashCode use only the URL, so two entries
 * for the same URL with different quality or page count as equal, and a set of them keeps just
 * one.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.webkit.MimeTypeMap;

/**
 * A media candidate to download. size stays -1 until it is known.
 */
public final class SelectedMedia {
    public String url;
    public String fileName;
    public String pageUrl;
    public String quality;
    public long size = -1L;

    /**
     * Leaves every string null and size at -1.
     */
    public SelectedMedia() {
    }

    public SelectedMedia(String url, String pageUrl) {
        this(url, pageUrl, null);
    }

    public SelectedMedia(String url, String pageUrl, String quality) {
        this.url = url;
        // The name comes from DownloadHelper, while the extension test below reads the same URL
        // through MimeTypeMap.
        String name = DownloadHelper.getFileNameFromUrl(this.url);
        String extension = MimeTypeMap.getFileExtensionFromUrl(this.url);
        String fileName = name;
        // HLS playlists are saved as mp4 files
        if (extension.equals("m3u8")) {
            // The suffix is appended to whatever name came back rather than replacing an
            // extension.
            fileName = name + ".mp4";
        }

        this.fileName = fileName;
        this.pageUrl = pageUrl;
        this.quality = quality;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SelectedMedia)) {
            return false;
        }
        SelectedMedia media = (SelectedMedia) other;
        return this.url != null ? this.url.equals(media.url) : media.url == null;
    }

    @Override
    public final int hashCode() {
        return this.url != null ? this.url.hashCode() : 0;
    }
}
