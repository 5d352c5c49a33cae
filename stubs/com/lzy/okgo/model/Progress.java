/*
 * Holds one download's state in ten public fields and converts them to ContentValues keyed by
 * DownloadManager's column names; status takes one of the six constants.
 */
package com.lzy.okgo.model;

import android.content.ContentValues;

/**
 * Stand-in for OkGo's Progress: the state of one download, stored as one row (keyed by tag) by
 * DownloadManager. Two Progress objects are equal when their tags are equal.
 */
public class Progress {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize;
    public long currentSize;
    public long speed;
    public int status;

    public static ContentValues buildContentValues(Progress progress) {
        ContentValues values = new ContentValues();
        values.put("tag", progress.tag);
        values.put("url", progress.url);
        values.put("folder", progress.folder);
        values.put("filePath", progress.filePath);
        values.put("fileName", progress.fileName);
        values.put("fraction", progress.fraction);
        values.put("totalSize", progress.totalSize);
        values.put("currentSize", progress.currentSize);
        values.put("speed", progress.speed);
        values.put("status", progress.status);
        return values;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Progress)) {
            return false;
        }
        String other = ((Progress) o).tag;
        return tag == null ? other == null : tag.equals(other);
    }

    @Override
    public int hashCode() {
        return tag == null ? 0 : tag.hashCode();
    }
}
