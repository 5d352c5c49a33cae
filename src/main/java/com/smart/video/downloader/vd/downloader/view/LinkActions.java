/*
 * Link actions for menus: adding a bookmark without duplicates, copying a URL to the clipboard,
 * and sharing it as plain text. Each action ends in a toast or a chooser for the user.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.smart.video.downloader.vd.downloader.R;
import org.greenrobot.eventbus.EventBus;

/**
 * Provide actions to operate link
 */
public final class LinkActions {

    /**
     * A duplicate is only reported by toast. A new bookmark is inserted, and a
     * "notifyBookmarkData" event tells BookmarkFragment to reload its list.
     */
    public static void addBookmark(Context context, AppDatabaseHelper cacheDB, Bookmark bookmark) {
        if (!cacheDB.isBookmarked(bookmark)) {
            cacheDB.insertEntry("TABLE_BOOKMARK", bookmark);
            Toast.makeText(context, R.string.bookmark_added, Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new KeyValue("notifyBookmarkData", null));
        } else {
            Toast.makeText(context, R.string.bookmark_exits, Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyLink(Context context, String url) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service nothing is copied and no toast is shown.
        if (clipboard != null) {
            final ClipData clip = ClipData.newPlainText("copyLink", url);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, R.string.copied_clipboard, Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareLink(Context context, String url) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        shareIntent.setType("text/plain");
        // The chooser offers every app that accepts plain text and is titled with the share
        // string.
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_via)));
    }

}
