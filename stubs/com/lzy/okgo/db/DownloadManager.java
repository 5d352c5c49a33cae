/*
 * Keeps one row per download tag in a local SQLite table, written through replace and update and
 * read back in _id order through query; all access goes through the synchronized singleton, which
 * is rebuilt when OkGo holds a different Context.
 */
package com.lzy.okgo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for OkGo's DownloadManager: the download records (one Progress per tag) kept in an
 * SQLite table, so they survive a restart. getAll returns them in insertion order.
 */
public class DownloadManager {

    private static final String TABLE = "download";
    private static DownloadManager instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private DownloadManager(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, "lzy_download.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " tag TEXT NOT NULL UNIQUE, url TEXT, folder TEXT, filePath TEXT,"
                        + " fileName TEXT, fraction REAL, totalSize INTEGER, currentSize INTEGER,"
                        + " speed INTEGER, status INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Needs OkGo.init(Application) first. A new Context given to OkGo.init opens a new store.
     */
    public static synchronized DownloadManager getInstance() {
        Context context = OkGo.getContext();
        if (context == null) {
            throw new IllegalStateException("OkGo.init(Application) has not been called");
        }
        // Contexts are compared by identity, so a different Context object closes the old helper
        // before a new store is opened.
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.helper.close();
            }
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public synchronized List<Progress> getAll() {
        return query(null, null);
    }

    /** Returns the record with this tag, or null when there is none. */
    public synchronized Progress get(String tag) {
        if (tag == null) {
            return null;
        }
        List<Progress> list = query("tag=?", new String[]{tag});
        return list.isEmpty() ? null : list.get(0);
    }

    /** Inserts the record, replacing any record with the same tag. */
    public synchronized void replace(Progress progress) {
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null,
                Progress.buildContentValues(progress), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Updates the record with progress.tag; does nothing when there is none. */
    public synchronized void update(Progress progress) {
        if (progress.tag != null) {
            update(Progress.buildContentValues(progress), "tag=?", new String[]{progress.tag});
        }
    }

    /** Updates matching rows; a change that would duplicate another row's tag is skipped. */
    public synchronized void update(ContentValues values, String whereClause, String[] whereArgs) {
        helper.getWritableDatabase().updateWithOnConflict(TABLE, values, whereClause, whereArgs,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    public synchronized void delete(String tag) {
        if (tag != null) {
            helper.getWritableDatabase().delete(TABLE, "tag=?", new String[]{tag});
        }
    }

    private List<Progress> query(String selection, String[] args) {
        List<Progress> list = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "_id");
        try {
            while (c.moveToNext()) {
                Progress p = new Progress();
                p.tag = c.getString(c.getColumnIndexOrThrow("tag"));
                p.url = c.getString(c.getColumnIndexOrThrow("url"));
                p.folder = c.getString(c.getColumnIndexOrThrow("folder"));
                p.filePath = c.getString(c.getColumnIndexOrThrow("filePath"));
                p.fileName = c.getString(c.getColumnIndexOrThrow("fileName"));
                p.fraction = c.getFloat(c.getColumnIndexOrThrow("fraction"));
                p.totalSize = c.getLong(c.getColumnIndexOrThrow("totalSize"));
                p.currentSize = c.getLong(c.getColumnIndexOrThrow("currentSize"));
                p.speed = c.getLong(c.getColumnIndexOrThrow("speed"));
                p.status = c.getInt(c.getColumnIndexOrThrow("status"));
                list.add(p);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
