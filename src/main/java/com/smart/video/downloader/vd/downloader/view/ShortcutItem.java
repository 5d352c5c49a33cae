/*
 * Bookmark that also carries an item type, so it can sit in a list with several item kinds through
 * MultiItemEntity.
 */
package com.smart.video.downloader.vd.downloader.view;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class ShortcutItem extends Bookmark implements MultiItemEntity {
    private int itemType;

    public ShortcutItem() {
        // Empty title and URL with item type 2, different from the type 1 rows read from the
        // shortcut table.
        this("", "", 2);
    }

    public ShortcutItem(String title, String url, int itemType) {
        super(title, url);
        this.itemType = itemType;
    }

    @Override
    public final int getItemType() {
        return this.itemType;
    }
}
