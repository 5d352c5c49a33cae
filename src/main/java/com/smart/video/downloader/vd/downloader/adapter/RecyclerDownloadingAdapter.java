/*
 * Lists in-progress downloads on top of the base adapter's selection behavior. Each row shows the
 * name, a source-site button, byte progress, speed or status, a circular progress bar and a
 * start/pause toggle. updateProgress replaces a row's Progress and asks for a partial rebind with
 * payload 1. onBindViewHolder then reruns only bindTaskViews and leaves the select toggle as it
 * is. The toggle drives two paths: .m3u8 downloads go through DownloadHelper and DownloadTaskInfo,
 * and other files through an OkDownload task restored from the row's Progress.
 */
package com.smart.video.downloader.vd.downloader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.view.CircleProgressBar;
import com.smart.video.downloader.vd.downloader.view.DownloadHelper;
import com.smart.video.downloader.vd.downloader.view.DownloadTaskInfo;
import com.smart.video.downloader.vd.downloader.view.FileSizeFormatter;
import com.smart.video.downloader.vd.downloader.view.KeyValue;
import com.smart.video.downloader.vd.downloader.view.ToggleImageView;

import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class RecyclerDownloadingAdapter extends RecyclerBaseDownloadAdapter<Progress> {

    public RecyclerDownloadingAdapter(List<Progress> data) {
        super(R.layout.recycler_item_downloading, data);
    }

    /**
     * Row taps outside edit mode have no action in this list.
     */
    @Override
    final void onItemClick(Progress data) {
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final Progress progress) {
        super.convert(baseViewHolder, progress);
        bindTaskViews(baseViewHolder, progress);
    }

    /**
     * Binds everything that changes while a download runs, so it can be rerun alone for progress
     * payloads.
     */
    private void bindTaskViews(BaseViewHolder baseViewHolder, final Progress progress) {
        String fileName = progress.fileName;
        int lastIndexOf = fileName.lastIndexOf(".");
        baseViewHolder.setText(R.id.tv_name, lastIndexOf != -1 ? fileName.substring(0, lastIndexOf) : fileName);
        baseViewHolder.getView(R.id.iv_website).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DownloadHelper.openWebsite(mContext, progress.url);
            }
        });
        // A totalSize of 0 means the size is not known, so the progress text pairs the downloaded
        // size with the unknown-size string.
        String totalSize = progress.totalSize != 0 ? FileSizeFormatter.format(progress.totalSize) : this.mContext.getString(R.string.unknown_size);
        baseViewHolder.setText(R.id.tv_progress, FileSizeFormatter.format(progress.currentSize) + "/" + totalSize);
        if (DownloadHelper.isDownloadActive(progress)) {
            baseViewHolder.setText(R.id.tv_speed, FileSizeFormatter.format(progress.speed) + "/s");
        } else {
            // Inactive tasks show the error label when status is Progress.ERROR and the waiting
            // label for every other status.
            baseViewHolder.setText(R.id.tv_speed, progress.status == Progress.ERROR ? this.mContext.getString(R.string.error) : this.mContext.getString(R.string.waiting));
        }
        ((CircleProgressBar) baseViewHolder.getView(R.id.progress_bar)).setFraction(progress.fraction);
        final ToggleImageView downloadToggle = (ToggleImageView) baseViewHolder.getView(R.id.iv_download);
        // Checked means the task is active, which matches the choice between speed and status text
        // above.
        downloadToggle.setChecked(DownloadHelper.isDownloadActive(progress));
        downloadToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Context context = mContext;
                boolean checked = downloadToggle.isChecked();
                // url plus fileName is the key of the saved Progress record, and it is also passed
                // as the task tag.
                String tag = progress.url + progress.fileName;
                // A name containing .m3u8 anywhere takes the stream path and returns before the
                // OkDownload path.
                if (progress.fileName.contains(".m3u8")) {
                    if (checked) {
                        DownloadHelper.startM3u8Download(context, progress.url, tag, progress.fileName);
                        return;
                    }
                    // Stopping finds the running stream task by url alone, then marks the stored
                    // record paused and posts it so listeners can refresh the row; if no record
                    // exists for the key, no event is sent.
                    DownloadTaskInfo m3u8Task = DownloadTaskInfo.tasks.get(progress.url);
                    if (m3u8Task != null) {
                        m3u8Task.stop();
                    }
                    Progress savedProgress = DownloadManager.getInstance().get(tag);
                    if (savedProgress != null) {
                        savedProgress.status = Progress.PAUSE;
                        DownloadManager.getInstance().update(savedProgress);
                        EventBus.getDefault().post(new KeyValue("updateDownloadProgress", savedProgress));
                    }
                    return;
                }
                // The listener is registered before the branch, so both start and pause act on a
                // task the helper listens to.
                DownloadTask task = OkDownload.restore(progress);
                DownloadHelper.registerDownloadListener(context, task, tag, progress.fileName);
                if (checked) {
                    DownloadHelper.startTask(task);
                    return;
                }
                try {
                    // A failure while pausing is only logged; the toggle is left unchecked.
                    task.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    public final void updateProgress(Progress progress) {
        // Finds the row by Progress equals and ignores a Progress not in the list. The adapter
        // position adds the header count, and payload 1 selects the partial rebind.
        int indexOf = mData.indexOf(progress);
        if (indexOf != -1) {
            mData.set(indexOf, progress);
            notifyItemChanged(indexOf + getHeaderLayoutCount(), 1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        // Without payloads this is a full bind, which includes the base adapter's selection state.
        if (payloads.isEmpty()) {
            onBindViewHolder(baseViewHolder, position);
            return;
        }
        // Payload 1 rebinds only the task views, not the selection state. The position counts the
        // header rows, which the data does not hold.
        for (Object next : payloads) {
            if (((Integer) next).intValue() == 1) {
                bindTaskViews(baseViewHolder, mData.get(position - getHeaderLayoutCount()));
            }
        }
    }

}
