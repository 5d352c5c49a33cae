/*
 * Shows detected media as checkable rows so several can be picked at once, with the picks held in
 * selectedItems. Each toggle change updates that list and tells an optional SelectionListener
 * whether every item is now selected. A row tap is forwarded to its toggle, so both paths behave
 * the same. Rows show a name derived from the media URL, the size or a status, an optional quality
 * label and a downloaded tag.
 */
package com.smart.video.downloader.vd.downloader.adapter;

import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.view.DisplayUtils;
import com.smart.video.downloader.vd.downloader.view.DownloadHelper;
import com.smart.video.downloader.vd.downloader.view.FileSizeFormatter;
import com.smart.video.downloader.vd.downloader.view.ToggleImageView;
import com.smart.video.downloader.vd.downloader.view.SelectedMedia;

import java.util.ArrayList;
import java.util.List;

public class RecyclerMultiMediaAdapter extends BaseQuickAdapter<SelectedMedia, BaseViewHolder> {

    /**
     * Checked items, compared by equals through contains and remove.
     */
    public List<SelectedMedia> selectedItems;
    /**
     * Optional; while null, selection changes are not reported.
     */
    public SelectionListener selectionListener;

    public RecyclerMultiMediaAdapter(List<SelectedMedia> data) {
        super(R.layout.recycler_item_multi_media, data);
        selectedItems = new ArrayList<>();
    }

    /**
     * Selects every item and rebinds the rows; it does not call selectionListener.
     */
    public final void selectAll() {
        selectedItems.clear();
        selectedItems.addAll(mData);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final SelectedMedia item) {
        final ToggleImageView selectToggle = (ToggleImageView) baseViewHolder.getView(R.id.iv_select);
        // Set from selectedItems on each bind, so a recycled row does not keep another item's
        // check.
        selectToggle.setChecked(selectedItems.contains(item));
        selectToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (selectToggle.isChecked()) {
                    selectedItems.add(item);
                } else {
                    selectedItems.remove(item);
                }
                if (selectionListener != null) {
                    // Reports select-all once the selected count reaches the data size: 3 of 3
                    // gives true, 2 of 3 gives false.
                    selectionListener.onSelectionChanged(selectedItems.size() >= mData.size());
                }
            }
        });
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(item.url);
        String fileNameFromUrl = DownloadHelper.getFileNameFromUrl(item.url);
        // Strips the URL's extension from the derived name, so clip.mp4 becomes clip; replace
        // removes every occurrence of the dotted extension, not only the last.
        if (!TextUtils.isEmpty(fileExtension)) {
            fileNameFromUrl = fileNameFromUrl.replace("." + fileExtension, "");
        }
        baseViewHolder.setText(R.id.tv_name, fileNameFromUrl);
        TextView sizeTextView = (TextView) baseViewHolder.getView(R.id.tv_size);
        // item.size is in bytes. A positive value is formatted, 0 means unknown and a
        // negative value means it is still loading.
        if (item.size > 0) {
            sizeTextView.setText(FileSizeFormatter.format(item.size));
        } else {
            int sizeTextRes;
            if (item.size == 0) {
                sizeTextRes = R.string.unknown_size;
            } else {
                sizeTextRes = R.string.loading;
            }
            sizeTextView.setText(sizeTextRes);
        }
        if (!TextUtils.isEmpty(item.quality)) {
            // Appends the quality after the size or status text, separated by a spaced bar.
            sizeTextView.setText(sizeTextView.getText() + "   |   " + item.quality);
        }
        // Downloaded items show the tag and get a 1 dp top margin on the size text instead of 7
        // dp.
        boolean downloaded = DownloadHelper.hasMedia(mContext, item.url);
        ((LinearLayout.LayoutParams) sizeTextView.getLayoutParams()).topMargin = DisplayUtils.dpToPx(mContext, downloaded ? 1 : 7);
        baseViewHolder.setGone(R.id.tv_tag_downloaded, downloaded);
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectToggle.performClick();
            }
        });
    }


    public interface SelectionListener {
        void onSelectionChanged(boolean isSelectAll);
    }
}
