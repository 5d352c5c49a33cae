/*
 * Stores bookmarks and browsing history in a SQLite database, with one row layout of title, URL
 * and time shared by both tables. onCreate builds both tables. getEntries reads every row of a
 * named table into Bookmark objects, insertEntry appends a row, and isBookmarked looks a URL up in
 * the bookmark table. Each method opens the database itself and closes it on its normal path, so
 * callers need no open or close step of their own.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class AppDatabaseHelper extends SQLiteOpenHelper {

    public AppDatabaseHelper(Context context) {
        // The name and version 1 are fixed, and onUpgrade does nothing, so the schema built in
        // onCreate is the only one this class ever creates.
        super(context, "CACHE_DATABASE", null, 1);
    }

    private static void createTable(SQLiteDatabase database, String table) {
        // The table name is joined straight into the SQL text, so callers pass one of the fixed
        // names used in onCreate.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + table + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, web_title VARCHAR, web_url VARCHAR, time LONG)");
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        createTable(database, "TABLE_BOOKMARK");
        createTable(database, "TABLE_HISTORY");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public final List<Bookmark> getEntries(String table) {
        List<Bookmark> entries = new ArrayList<>();

        try {
            SQLiteDatabase database = this.getReadableDatabase();
            // No selection and no ordering, so every row comes back in the table's storage order.
            Cursor cursor = database.query(table, null, null, null, null, null, null);

            // Newest rows first
            while(cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndex("web_title"));
                String url = cursor.getString(cursor.getColumnIndex("web_url"));
                long time = cursor.getLong(cursor.getColumnIndex("time"));
                // Inserting at index 0 reverses the cursor order: rows read as A, B, C end up in
                // the list as C, B, A.
                entries.add(0, new Bookmark(title, url, time));
            }

            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entries;
    }

    public final void insertEntry(String table, Bookmark entry) {
        // An entry with a null URL is skipped without opening the database.
        if (entry.url != null) {
            ContentValues values = new ContentValues();
            values.put("web_title", entry.title);
            values.put("web_url", entry.url);
            values.put("time", entry.time);
            SQLiteDatabase database = this.getWritableDatabase();
            database.insert(table, null, values);
            database.close();
        }

    }

    public final boolean isBookmarked(Bookmark entry) {
        SQLiteDatabase database = this.getReadableDatabase();
        // Only the bookmark table is searched, by exact URL; title and time play no part.
        Cursor cursor = database.query("TABLE_BOOKMARK", null, "web_url=?", new String[]{entry.url}, null, null, null);
        boolean bookmarked = cursor.getCount() > 0;

        cursor.close();
        database.close();
        return bookmarked;
    }
}
