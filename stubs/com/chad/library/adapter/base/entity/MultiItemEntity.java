package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity: an item that reports its view type.
 */
public interface MultiItemEntity {
    int getItemType();
}
