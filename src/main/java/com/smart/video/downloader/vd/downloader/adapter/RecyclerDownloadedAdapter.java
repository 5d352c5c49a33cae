/*
 * Lists finished downloads stored under MyApp.videoDirPath. It adds file-dependent row colors,
 * thumbnail, size, duration and an options popup to the base adapter's selection behavior. Each
 * row finds its file by the Progress fileName inside that directory. A missing file dims the row,
 * shows a not-found label instead of a size and hides the duration. A row tap outside edit mode
 * opens the file in an external video player. The options icon opens a popup placed below or above
 * the icon, depending on the room left on screen.
 */
package com.smart.video.downloader.vd.downloader.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Progress;
import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.global.MyApp;
import com.smart.video.downloader.vd.downloader.view.DisplayUtils;
import com.smart.video.downloader.vd.downloader.view.DownloadedOptionsView;
import com.smart.video.downloader.vd.downloader.view.FileSizeFormatter;
import com.smart.video.downloader.vd.downloader.view.PopupWindowHelper;
import com.smart.video.downloader.vd.downloader.view.GlideApp;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class RecyclerDownloadedAdapter extends RecyclerBaseDownloadAdapter<Progress> {

    public RecyclerDownloadedAdapter(List<Progress> data) {
        super(R.layout.recycler_item_downloaded, data);
    }

    @Override
    final void onItemClick(final Progress data) {
        try {
            File file = new File(MyApp.videoDirPath, data.fileName);
            if (file.exists()) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                String mimeType = "video/*";
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, mimeType);
                this.mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.mContext, R.string.cannot_play_video, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final Progress progress) {
        // Runs the base binding first, so the select toggle and click listeners are set before the
        // file-specific views.
        super.convert(baseViewHolder, progress);
        String durationColor;
        File file = new File(MyApp.videoDirPath, progress.fileName);
        boolean exists = file.exists();
        // Existing files get the bright palette and missing ones a darker one; durationColor
        // carries the chosen text color to the shared call below.
        if (exists) {
            baseViewHolder.setBackgroundColor(R.id.layout_content, Color.parseColor("#2D3035"));
            baseViewHolder.setBackgroundColor(R.id.layout_cover, Color.parseColor("#97181C24"));
            ((ImageView) baseViewHolder.getView(R.id.iv_play)).setColorFilter(Color.parseColor("#FDC811"));
            baseViewHolder.setTextColor(R.id.tv_name, Color.parseColor("#FFFFFF"));
            baseViewHolder.setTextColor(R.id.tv_size, Color.parseColor("#6D7587"));
            durationColor = "#6D7587";
        } else {
            baseViewHolder.setBackgroundColor(R.id.layout_content, Color.parseColor("#22252B"));
            baseViewHolder.setBackgroundColor(R.id.layout_cover, Color.parseColor("#9722252B"));
            ((ImageView) baseViewHolder.getView(R.id.iv_play)).setColorFilter(Color.parseColor("#7E6408"));
            baseViewHolder.setTextColor(R.id.tv_name, Color.parseColor("#464D59"));
            baseViewHolder.setTextColor(R.id.tv_size, Color.parseColor("#353A44"));
            durationColor = "#353A44";
        }
        baseViewHolder.setTextColor(R.id.tv_duration, Color.parseColor(durationColor));
        // mContext is cast to Activity, so this adapter needs an Activity context. Loading is
        // skipped once the activity is destroyed, because Glide rejects loads for a destroyed
        // activity.
        if (!((Activity) this.mContext).isDestroyed()) {
            GlideApp.with(this.mContext).loadString(MyApp.videoDirPath + "/" + progress.fileName).into((ImageView) baseViewHolder.getView(R.id.iv_thumb));
        }
        String fileName = progress.fileName;
        // Shows the name without its last extension: clip.part1.mp4 becomes clip.part1, and a name
        // with no dot is shown whole.
        int lastIndexOf = fileName.lastIndexOf(".");
        baseViewHolder.setText(R.id.tv_name, lastIndexOf != -1 ? fileName.substring(0, lastIndexOf) : fileName);
        baseViewHolder.setText(R.id.tv_size, exists ? FileSizeFormatter.format(file.length()) : this.mContext.getString(R.string.file_not_exits));
        // Milliseconds become whole seconds and are then split. For 3725500 ms this gives 3725 s,
        // which is 1 hour with remainder 125, that is 2 minutes 5 seconds, shown as 01:02:05.
        // 125000 ms shows 02:05 with no hours field. A missing or unreadable file yields 00:00.
        long duration = (long) (getVideoDurationMs(file) / 1000.0f);
        long hours = duration / 3600;
        long remainder = duration % 3600;
        long minutes = remainder / 60;
        long seconds = remainder % 60;
        if (hours == 0) {
            baseViewHolder.setText(R.id.tv_duration, String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
        } else {
            baseViewHolder.setText(R.id.tv_duration, String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds));
        }
        baseViewHolder.setVisible(R.id.tv_duration, exists);
        baseViewHolder.getView(R.id.iv_options).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DownloadedOptionsView downloadedOptionsView = (DownloadedOptionsView) LayoutInflater.from(mContext).inflate(R.layout.layout_options_popup_downloaded, null);
                downloadedOptionsView.setData(progress);
                // Measuring with 0, which is MeasureSpec.UNSPECIFIED, gives the popup's natural
                // height before it is shown; the placement check below needs that height.
                downloadedOptionsView.measure(0, 0);
                PopupWindowHelper popupBase = PopupWindowHelper.create().setContentView(downloadedOptionsView);
                popupBase.focusAndOutsideEnable = true;
                PopupWindowHelper popup = popupBase.apply();
                // Offsets are converted from dp: 16 dp sideways and 7 dp away from the anchor.
                int offsetX = DisplayUtils.dpToPx(mContext, 16.0f);
                int offsetY = DisplayUtils.dpToPx(mContext, 7.0f);
                int[] location = new int[2];
                view.getLocationInWindow(location);
                int gravity;
                // Show below the anchor when it fits on screen, otherwise above it
                if (location[1] + offsetY + downloadedOptionsView.getMeasuredHeight() <= DisplayUtils.getScreenSize(mContext).y) {
                    gravity = PopupWindowHelper.BELOW;
                } else {
                    gravity = PopupWindowHelper.ABOVE;
                    // Negated so the 7 dp gap points upward when the popup sits above the anchor.
                    offsetY = -offsetY;
                }
                popup.showAtAnchorView(view, gravity, offsetX, offsetY);
                downloadedOptionsView.setPopupWindow(popup);
                downloadedOptionsView.setAdapter(RecyclerDownloadedAdapter.this);
            }
        });
    }

    /**
     * Reads the duration in milliseconds from the file's metadata. It returns 0 for a missing file
     * or when the metadata cannot be read or parsed; for example, a null duration string makes
     * parseInt throw.
     */
    private static long getVideoDurationMs(File videoFile) {
        if (videoFile.exists()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoFile.getAbsolutePath());
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                return Integer.parseInt(duration);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Once created, the retriever is released on every path; release is declared to
                // throw IOException, which is only logged.
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }
}
