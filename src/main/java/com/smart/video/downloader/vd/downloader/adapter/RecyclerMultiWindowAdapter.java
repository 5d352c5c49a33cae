/*
 * Lists open windows as numbered cards. The card at selectedPosition is highlighted with a yellow
 * background and dark text, and the others stay dark with light text. Taps on each card's delete
 * icon are registered as child clicks for the caller to handle. remove keeps selectedPosition on
 * the same item when an earlier card is removed.
 */
package com.smart.video.downloader.vd.downloader.adapter;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.view.DisplayUtils;
import com.smart.video.downloader.vd.downloader.view.Bookmark;

import java.util.List;

public class RecyclerMultiWindowAdapter extends BaseQuickAdapter<Bookmark, BaseViewHolder> {

    /**
     * Index of the highlighted card, compared with the holder's layout position at bind time.
     */
    private int selectedPosition;

    public RecyclerMultiWindowAdapter(List<Bookmark> list, int selectedPosition) {
        super(R.layout.recycler_item_multi_window, list);
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Bookmark cacheItem) {
        String deleteColor;
        if (selectedPosition == baseViewHolder.getLayoutPosition()) {
            CardView cardView = (CardView) baseViewHolder.itemView;
            cardView.setCardBackgroundColor(Color.parseColor("#FDC811"));
            // The selected card is flat, while the others get 2 dp of elevation.
            cardView.setCardElevation(0);
            baseViewHolder.setTextColor(R.id.tv_serial, Color.parseColor("#131316"));
            baseViewHolder.setTextColor(R.id.tv_title, Color.parseColor("#2E2E2E"));
            baseViewHolder.setTextColor(R.id.tv_url, Color.parseColor("#131316"));
            deleteColor = "#131316";
        } else {
            CardView cardView = (CardView) baseViewHolder.itemView;
            cardView.setCardBackgroundColor(Color.parseColor("#383D43"));
            cardView.setCardElevation(DisplayUtils.dpToPx(mContext, 2.0f));
            baseViewHolder.setTextColor(R.id.tv_serial, Color.parseColor("#FFFFFF"));
            baseViewHolder.setTextColor(R.id.tv_title, Color.parseColor("#FFFFFF"));
            baseViewHolder.setTextColor(R.id.tv_url, Color.parseColor("#91969F"));
            deleteColor = "#FFFFFF";
        }
        ((ImageView) baseViewHolder.getView(R.id.iv_delete)).setColorFilter(Color.parseColor(deleteColor));
        // Serials are 1-based, so position 0 shows 1.
        baseViewHolder.setText(R.id.tv_serial, (baseViewHolder.getLayoutPosition() + 1) + ".");
        baseViewHolder.setText(R.id.tv_title, cacheItem.title);
        baseViewHolder.setText(R.id.tv_url, cacheItem.url);
        // The URL line is shown only when url is non-null.
        baseViewHolder.setGone(R.id.tv_url, cacheItem.url != null);
        // Registers the delete icon with the adapter's child click listener, so whoever sets that
        // listener decides what a delete tap does.
        baseViewHolder.addOnClickListener(R.id.iv_delete);
    }

    @Override
    public void remove(int position) {
        // Removing a card before the selected one shifts the index down: with selection 3,
        // removing 1 makes it 2. Removing the selected card itself keeps the index, so the card
        // that moves into that slot gets the highlight.
        if (selectedPosition > position) {
            selectedPosition--;
        }
        super.remove(position);
    }
}
