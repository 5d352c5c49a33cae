/*
 * Starts, tracks and removes media downloads. startDownloads keys each item by its URL plus file
 * name and restores or creates an OkDownload task. New items are recorded in the media table, and
 * m3u8 playlists go to a segment downloader instead of OkDownload. Both paths report through the
 * event bus: "updateDownloadProgress" carries a Progress, and "downloadStateChanged" marks a
 * start, finish, error or removal. Progress records are kept in OkGo's DownloadManager under the
 * same tag, and deleteDownloads undoes all of this for a list of items.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.global.MyApp;
import com.smart.video.downloader.vd.downloader.ui.activity.MainActivity;

import java.io.File;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * Provide functions to manipulate downloads.
 */
public final class DownloadHelper {

    public static boolean mobileDataAllowed = false;

    /**
     * Get the file name from url
     *
     * @param url The url
     * @return The file name
     */
    public static String getFileNameFromUrl(String url) {
        // The extension is read from the URL, and the platform's URLUtil guesses the file name
        // from the URL using it.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return URLUtil.guessFileName(url, "Media", extension);
    }

    /**
     * Register the download listener
     *
     * @param context  A context
     * @param task     The task want to register
     * @param tag      The download tag
     * @param fileName The file name of download
     */
    public static void registerDownloadListener(final Context context, DownloadTask task,
                                                final String tag, final String fileName) {
        // The listener is created with the download tag, which deleteDownloads passes to
        // unRegister to detach it.
        task.register(new DownloadListener(tag) {

            @Override
            public void onStart(Progress progress) {
                EventBus.getDefault().post(new KeyValue("downloadStateChanged", false));
            }

            @Override
            public void onProgress(Progress progress) {
                EventBus.getDefault().post(new KeyValue("updateDownloadProgress", progress));
            }

            @Override
            public void onFinish(Object file, Progress progress) {
                // OkDownload writes into the temp directory; on finish the file is copied into the
                // video directory under the same name and the temp copy is deleted. If the video
                // directory can neither be found nor created, the file stays in the temp
                // directory, yet the finish event and toast are still sent.
                File srcFile = (File) file;
                File destDir = new File(MyApp.videoDirPath);
                if (destDir.exists() || destDir.mkdirs()) {
                    File destFile = new File(destDir, fileName);
                    FileSizeFormatter.copyFile(srcFile, destFile);
                    srcFile.delete();
                }
                EventBus.getDefault().post(new KeyValue("downloadStateChanged", false));
                String str = context.getString(R.string.download_finish, fileName);
                Toast.makeText(
                        context.getApplicationContext(),
                        str,
                        Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onError(Progress progress) {
                EventBus.getDefault().post(new KeyValue("downloadStateChanged", false));
            }

            @Override
            public void onRemove(Progress progress) {
                EventBus.getDefault().post(new KeyValue("downloadStateChanged", false));
            }

        });
    }

    /**
     * Start downloading m3u8 video
     *
     * @param context  A context
     * @param url      M3u8 file url
     * @param tag      The download tag
     * @param fileName The video file name
     */
    public static void startM3u8Download(final Context context, final String url,
                                         final String tag, final String fileName) {
        // The m3u8 path keeps its status in the same Progress record as ordinary downloads, found
        // by tag; every callback below writes to it, so a record must exist for the tag.
        final Progress progress = DownloadManager.getInstance().get(tag);
        // Tasks are shared per playlist URL, so a repeat call reuses the same DownloadTaskInfo and
        // replaces its paths and callback.
        DownloadTaskInfo task = DownloadTaskInfo.tasks.get(url);
        if (task == null) {
            task = new DownloadTaskInfo();
        }
        // Each call gets a fresh temp folder named by the current time in milliseconds, while the
        // finished video goes to the video directory under fileName.
        task.tempPath = MyApp.tempDirPath;
        task.tempPath += File.separator + System.currentTimeMillis();
        task.destPath = MyApp.videoDirPath + "/" + fileName;
        task.callback = new DownloadCallback() {
            @Override
            public void onStart() {
                // A start resets the total size and marks the record as waiting before any
                // progress arrives.
                progress.totalSize = 0;
                progress.status = Progress.WAITING;
                DownloadManager.getInstance().update(progress);
                EventBus.getDefault().post(new KeyValue("downloadStateChanged", false));
            }

            @Override
            public void onSegmentProgress(int total, int progressValue) {
                // The fraction changes only for a sane count: with 40 segments and 10 done it
                // becomes 0.25. A negative, over-total or zero-total report keeps the last
                // fraction but still marks the download as loading.
                if (progressValue >= 0 && total > 0 && progressValue <= total) {
                    progress.fraction = progressValue * 1f / total;
                }
                progress.status = Progress.LOADING;
                DownloadManager.getInstance().update(progress);
                EventBus.getDefault().post(new KeyValue("updateDownloadProgress", progress));
            }

            @Override
            public void onProgress(long totalSize, long speed) {
                // The first argument is stored as the record's current size, not its total size.
                progress.currentSize = totalSize;
                progress.speed = speed;
                progress.status = Progress.LOADING;
                DownloadManager.getInstance().update(progress);
                EventBus.getDefault().post(new KeyValue("updateDownloadProgress", progress));
            }

            @Override
            public void onError(Throwable error) {
                progress.status = Progress.ERROR;
                DownloadManager.getInstance().update(progress);
                EventBus.getDefault().post(new KeyValue("downloadStateChanged", false));
            }

            @Override
            public void onFinish() {
                progress.status = Progress.FINISH;
                DownloadManager.getInstance().update(progress);
                EventBus.getDefault().post(new KeyValue("downloadStateChanged", false));
                String str = context.getString(R.string.download_finish, fileName);
                Toast.makeText(
                        context.getApplicationContext(),
                        str,
                        Toast.LENGTH_SHORT)
                        .show();
            }
        };

        // A task already running is not probed again; it is instead failed with a "Task running"
        // error.
        if (!task.running) {
            final DownloadTaskInfo taskInfo = task;
            // The URL is probed first: a parsed playlist starts the task and a probe failure fails
            // it.
            new UrlProbe().probe(url, new UrlProbe.M3U8Callback() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onSuccess(Playlist playlist) {
                    taskInfo.start(playlist);
                }

                @Override
                public void onFail(Throwable error) {
                    taskInfo.fail(error);
                }
            });
        } else {
            task.fail(new Throwable("Task running"));
        }
    }

    /**
     * Start download the selected media list
     *
     * @param context  A context
     * @param tasks    The select media
     */
    public static void startDownloads(Context context, List<SelectedMedia> tasks) {
        MediaDatabaseHelper mediaDB = new MediaDatabaseHelper(context);
        for (SelectedMedia task : tasks) {
            final String fileName = task.fileName;
            final String url = task.url;
            // The tag is a plain concatenation, so url "u" with file name "f" gives "uf";
            // deleteDownloads rebuilds it the same way to find the record and the task.
            final String tag = url + fileName;
            final Progress progress = DownloadManager.getInstance().get(tag);
            DownloadTask downloadTask;
            // An existing Progress record means the download was requested before, so its task is
            // restored and no new media row is written.
            if (progress != null) {
                downloadTask = OkDownload.restore(progress);
            } else {
                // New downloads are written into the temp directory under the chosen file name.
                downloadTask = OkDownload.request(tag, OkGo.get(url))
                        .folder(MyApp.tempDirPath)
                        .fileName(fileName)
                        .save();
                // The row links the media URL to the page it came from, which hasMedia and
                // openWebsite later query.
                ContentValues values = new ContentValues();
                values.put("media_url", task.url);
                values.put("web_url", task.pageUrl);
                values.put("media_name", task.fileName);
                SQLiteDatabase db = mediaDB.getWritableDatabase();
                db.insert("TABLE_MEDIA", null, values);
                db.close();
            }

            // For m3u8 URLs the OkDownload task obtained above is neither given a listener nor
            // started; the segment path takes over with the same tag.
            if (url.contains(".m3u8")) {
                DownloadHelper.startM3u8Download(context, url, tag, fileName);
                continue;
            }
            DownloadHelper.registerDownloadListener(context, downloadTask, tag, fileName);
            DownloadHelper.startTask(downloadTask);
        }

        // One toast is shown after the loop, even for an empty list.
        Toast.makeText(context, R.string.download_start, Toast.LENGTH_SHORT).show();
    }

    /**
     * For each item this removes its media rows, stops its m3u8 or OkDownload task and deletes its
     * Progress record. When deleteFile is true, it also deletes the item's files in both the temp
     * and video directories.
     */
    public static void deleteDownloads(Context context, List<SelectedMedia> tasks, boolean deleteFile) {
        MediaDatabaseHelper mediaDB = new MediaDatabaseHelper(context);

        SQLiteDatabase db = mediaDB.getWritableDatabase();
        for (SelectedMedia task : tasks) {
            // Rows are matched by file name only, so every row sharing that name is removed.
            String whereClause = "media_name=?";
            String[] whereArgs = new String[] { task.fileName };
            db.delete("TABLE_MEDIA", whereClause, whereArgs);
        }
        db.close();

        for (SelectedMedia task : tasks) {
            String tag = task.url + task.fileName;
            // m3u8 items are looked up by URL alone, the same key startM3u8Download reads them
            // with, and their temp folder is deleted right after the cancel.
            if (task.url.contains(".m3u8")) {
                // stop m3u8 task
                DownloadTaskInfo taskInfo = DownloadTaskInfo.tasks.get(task.url);
                if (taskInfo != null) {
                    taskInfo.cancel();
                    FileUtils.deleteFile(taskInfo.tempPath);
                }
            } else {
                // stop OkDownload task
                if (OkDownload.getInstance().hasTask(tag)) {
                    DownloadTask okTask = OkDownload.getInstance().getTask(tag);
                    okTask.unRegister(tag);
                    OkDownload.getInstance().removeTask(tag);
                }
            }
            // The Progress record is deleted for both kinds of download, since both keep their
            // state in it.
            DownloadManager.getInstance().delete(tag);
            if (deleteFile) {
                final File tempMedia = new File(MyApp.tempDirPath, task.fileName);
                tempMedia.delete();
                final File destMedia = new File(MyApp.videoDirPath, task.fileName);
                destMedia.delete();
            }
        }
    }

    /**
     * Start download task
     *
     * @param downloadTask The download task
     */
    public static void startTask(DownloadTask downloadTask) {
        // A failure to start is only printed, and the caller gets no signal of it.
        try {
            downloadTask.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the original media url exist in the database
     *
     * @param context   A context
     * @param media_url The original media url
     * @return Returns true if exists, false otherwise
     */
    public static boolean hasMedia(Context context, String media_url) {
        MediaDatabaseHelper mediaDB = new MediaDatabaseHelper(context);
        SQLiteDatabase db = mediaDB.getReadableDatabase();
        Cursor cursor = db.query(
                "TABLE_MEDIA",
                null,
                "media_url=?",
                new String[] { media_url },
                null, null, null);
        // The result is true when at least one row has exactly this media URL; the cursor and
        // database are closed before returning.
        boolean has = cursor.getCount() > 0;
        cursor.close();
        db.close();
        return has;
    }

    /**
     * Whether the progress is downloading
     *
     * @param progress A progress
     * @return Returns true if is downloading, false otherwise
     */
    public static boolean isDownloadActive(Progress progress) {
        // Only waiting and loading count as active; every other status returns false.
        if (progress.status == Progress.WAITING)
            return true;
        if (progress.status == Progress.LOADING)
            return true;
        return false;
    }

    /**
     * Opens the main screen on the page a media item came from, using the page URL that
     * startDownloads recorded; the extra holds whatever findWebUrl returns for it.
     */
    public static void openWebsite(Context context, String mediaUrl) {
        MediaDatabaseHelper mediaDB = new MediaDatabaseHelper(context);
        String webUrl = mediaDB.findWebUrl(mediaUrl);

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("WEBSITE_URL", webUrl);
        context.startActivity(intent);
    }
}
