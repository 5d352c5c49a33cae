/*
 * Provides the shared edit-mode and multi-select behavior for the download lists built on
 * BaseQuickAdapter. convert shows a select toggle on each row only in edit mode. A long press adds
 * the pressed item to selectedItems and enters edit mode, and taps then toggle selection instead
 * of calling the subclass's onItemClick. Edit-mode and selection changes are announced as KeyValue
 * events on EventBus, and data changes report emptiness to an optional EmptyStateListener.
 * setNewData drops selected items missing from the new data, and exitEditMode clears the
 * selection.
 */
package com.smart.video.downloader.vd.downloader.adapter;

import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.view.KeyValue;
import com.smart.video.downloader.vd.downloader.view.ToggleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public abstract class RecyclerBaseDownloadAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * True while rows show their select toggles; convert reads it on every bind, so each change is
     * followed by notifyDataSetChanged.
     */
    public boolean editMode;
    /**
     * Items the user has checked; membership is tested with contains and remove, so it relies on
     * the items' equals.
     */
    public List<T> selectedItems;

    private EmptyStateListener emptyStateListener;


    public RecyclerBaseDownloadAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
        selectedItems = new ArrayList<>();
    }

    private void notifyEmptyState() {
        if (emptyStateListener != null) {
            emptyStateListener.onEmptyStateChanged(mData.isEmpty());
        }
    }

    public final void setEmptyStateListener(EmptyStateListener emptyStateListener) {
        this.emptyStateListener = emptyStateListener;
        // Reports the current state at once, so a listener set after the data is loaded still
        // learns whether the list is empty.
        this.notifyEmptyState();
    }

    /**
     * Called for a row tap only outside edit mode; in edit mode the tap toggles selection instead.
     */
    abstract void onItemClick(T data);

    public final void removeItems(List<T> list) {
        // Each index is looked up in the list as it stands after earlier removals, so every
        // notified position matches the current data; items not in the list are skipped.
        for (T item : list) {
            int index = mData.indexOf(item);
            if (index != -1) {
                mData.remove(index);
                notifyItemRemoved(index);
            }
        }
        // Rebinds every remaining row after the single removals, then re-reports the empty state.
        notifyItemRangeChanged(0, getItemCount());
        notifyEmptyState();
    }

    public final boolean enterEditMode() {
        if (!editMode) {
            // With no rows there is nothing to select, so edit mode is refused with a toast and
            // false.
            if (mData.isEmpty()) {
                Toast.makeText(mContext, R.string.edit_nothing, Toast.LENGTH_SHORT).show();
                return false;
            }
            editMode = true;
            notifyDataSetChanged();
            // changeSelectCount carries a null value, so receivers get no count from the event
            // itself.
            EventBus.getDefault().post(new KeyValue("changeSelectCount", null));
            EventBus.getDefault().post(new KeyValue("enterEditStatus", null));
            return true;
        }
        return false;
    }

    public final boolean exitEditMode() {
        if (editMode) {
            editMode = false;
            // Clearing before the rebind makes every toggle show unchecked when the rows are next
            // shown.
            selectedItems.clear();
            notifyDataSetChanged();
            EventBus.getDefault().post(new KeyValue("changeSelectCount", null));
            return true;
        }
        return false;
    }

    public final boolean selectAll() {
        if (editMode) {
            selectedItems.clear();
            selectedItems.addAll(mData);
            notifyDataSetChanged();
            EventBus.getDefault().post(new KeyValue("changeSelectCount", null));
            return true;
        }
        return false;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final T item) {
        final ToggleImageView selectView = (ToggleImageView) baseViewHolder.getView(R.id.iv_select);
        selectView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Bound from selectedItems on each bind, because a recycled holder would otherwise keep a
        // previous row's checked state.
        selectView.setChecked(selectedItems.contains(item));
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Mirrors the toggle's state, as read when its listener runs, into selectedItems,
                // then posts the count event.
                if (selectView.isChecked()) {
                    selectedItems.add(item);
                } else {
                    selectedItems.remove(item);
                }
                EventBus.getDefault().post(new KeyValue("changeSelectCount", null));
            }
        });
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // In edit mode a row tap goes through the toggle's own click path, so selection
                // and the count event are handled in one place.
                if (editMode && selectView != null) {
                    selectView.performClick();
                } else {
                    RecyclerBaseDownloadAdapter.this.onItemClick(item);
                }
            }
        });
        baseViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                if (!editMode) {
                    // The item is added before enterEditMode so that its rebind and
                    // changeSelectCount event already include it; a long press in edit mode is
                    // consumed with no effect.
                    selectedItems.add(item);
                    enterEditMode();
                }
                return true;
            }
        });
    }

    public interface EmptyStateListener {
        void onEmptyStateChanged(boolean isEmpty);
    }

    @Override
    public void setNewData(List<T> list) {
        super.setNewData(list);
        // Keeps only selections whose items are still in the new data, matched by equals through
        // contains.
        Iterator<T> iterator = selectedItems.iterator();
        while (iterator.hasNext()) {
            T next = iterator.next();
            if (!this.mData.contains(next)) {
                iterator.remove();
            }
        }
        notifyEmptyState();
    }
}
