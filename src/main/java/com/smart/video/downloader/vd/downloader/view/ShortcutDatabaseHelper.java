/*
 * Stores website shortcuts as title and URL rows in a SQLite table. getShortcuts reads every row
 * into ShortcutItem objects of item type 1, in storage order, and addShortcut appends a row; each
 * call opens and closes the database on its normal path.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutDatabaseHelper extends SQLiteOpenHelper {
    public ShortcutDatabaseHelper(Context context) {
        // Version 1 with an empty onUpgrade, so the onCreate schema is the only one.
        super(context, "SHORTCUT_DATABASE", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS TABLE_SHORTCUT(_id INTEGER PRIMARY KEY AUTOINCREMENT, web_title VARCHAR, web_url VARCHAR)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public final List<ShortcutItem> getShortcuts() {
        List<ShortcutItem> shortcuts = new ArrayList<>();

        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.query("TABLE_SHORTCUT", null, null, null, null, null, null);

            while(cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndex("web_title"));
                String url = cursor.getString(cursor.getColumnIndex("web_url"));
                // Stored shortcuts get item type 1, while the no-argument ShortcutItem uses 2,
                // which lets a list adapter tell them apart.
                shortcuts.add(new ShortcutItem(title, url, 1));
            }

            cursor.close();
            database.close();
        } catch (Exception e) {
            // On failure the trace is printed and the list read so far is returned.
            e.printStackTrace();
        }

        return shortcuts;
    }

    public final void addShortcut(String title, String url) {
        // No check for null or duplicates; adding the same URL twice stores two rows.
        ContentValues values = new ContentValues();
        values.put("web_title", title);
        values.put("web_url", url);
        SQLiteDatabase database = this.getWritableDatabase();
        database.insert("TABLE_SHORTCUT", null, values);
        database.close();
    }
}
