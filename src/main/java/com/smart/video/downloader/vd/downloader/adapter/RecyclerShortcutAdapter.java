/*
 * Binds each ShortcutItem of the home grid to a recycler_item_shortcut tile. Type 1 items show the
 * default icon and their title, and every other type shows the add icon and the add_shortcut text.
 * The public editMode flag decides whether shortcut tiles show the remove badge; exitEditMode
 * clears it and rebinds every row. Removing a shortcut deletes its row from TABLE_SHORTCUT by url
 * and then posts notifyShortcutData, so the grid's new data arrives through whoever handles that
 * event rather than by editing the list here.
 */
package com.smart.video.downloader.vd.downloader.adapter;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.view.KeyValue;
import com.smart.video.downloader.vd.downloader.view.ShortcutDatabaseHelper;
import com.smart.video.downloader.vd.downloader.view.ShortcutItem;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The home grid: stored shortcuts (type 1) and the add tile (type 2). In edit mode each shortcut
 * shows a remove badge.
 */
public class RecyclerShortcutAdapter extends BaseQuickAdapter<ShortcutItem, BaseViewHolder> {
    /**
     * Read on every bind, so a change shows only on rows bound afterwards; setting it needs a
     * refresh such as notifyDataSetChanged, as exitEditMode does when clearing it.
     */
    public boolean editMode;

    public RecyclerShortcutAdapter(List<ShortcutItem> data) {
        super(R.layout.recycler_item_shortcut, data);
    }

    /**
     * Does nothing when edit mode is already off, so no rebind happens for a call that changes
     * nothing.
     */
    public final void exitEditMode() {
        if (editMode) {
            editMode = false;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final ShortcutItem item) {
        // Any type other than 1 is drawn as the add tile.
        boolean shortcut = item.getItemType() == 1;
        ((ImageView) baseViewHolder.getView(R.id.iv_icon)).setImageResource(shortcut ? R.drawable.ic_shortcut_defult : R.drawable.ic_shortcut_add);
        baseViewHolder.setText(R.id.tv_title, shortcut ? item.title : mContext.getString(R.string.add_shortcut));
        // The badge is visible only on shortcut tiles in edit mode; the add tile never gets one,
        // and outside edit mode it is GONE rather than hidden.
        baseViewHolder.setGone(R.id.iv_delete, shortcut && editMode);
        // Long-clicks on the icon are reported through the adapter's item-child long-click
        // listener.
        baseViewHolder.addOnLongClickListener(R.id.iv_icon);
        // The long-clickable icon would take the tap itself: it hands the tap on to its tile.
        baseViewHolder.getView(R.id.iv_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                baseViewHolder.itemView.performClick();
            }
        });
        baseViewHolder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SQLiteDatabase db = new ShortcutDatabaseHelper(mContext).getWritableDatabase();
                // Deletes by url, so every stored shortcut with this url goes at once; the
                // adapter's own list is not touched here and changes only when the grid reloads.
                db.delete("TABLE_SHORTCUT", "web_url=?", new String[]{item.url});
                // A new helper is opened on each click, and its database is closed right after the
                // delete.
                db.close();
                // The home view reloads the grid on this event.
                EventBus.getDefault().post(new KeyValue("notifyShortcutData", null));
            }
        });
    }
}
