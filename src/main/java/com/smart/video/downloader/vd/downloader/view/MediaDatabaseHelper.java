/*
 * Keeps a SQLite table linking media URLs to the page they came from and a media name. onCreate
 * builds the table, and findWebUrl reads the page URL stored for a given media URL, opening and
 * closing the database on each call.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class MediaDatabaseHelper extends SQLiteOpenHelper {

    public MediaDatabaseHelper(Context context) {
        // Version 1 with an empty onUpgrade, so the onCreate schema is the only one.
        super(context, "MEDIA_DATABASE", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS TABLE_MEDIA(_id INTEGER PRIMARY KEY AUTOINCREMENT, media_url VARCHAR, web_url VARCHAR, media_name VARCHAR)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public final String findWebUrl(String mediaUrl) {
        // The empty string is returned both when no row matches and when the query fails.
        String webUrl = "";

        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.query("TABLE_MEDIA", new String[]{"web_url"}, "media_url=?", new String[]{mediaUrl}, null, null, null);
            // If several rows share the media URL, only the first one the cursor returns is used.
            if (cursor.moveToFirst()) {
                webUrl = cursor.getString(cursor.getColumnIndex("web_url"));
            }

            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return webUrl;
    }
}
