/*
 * Drives the downloads screen end to end under Robolectric against a local HTTP server whose
 * request path picks the reply. Each test either starts real downloads through DownloadHelper or
 * plants records in DownloadManager, then opens DownloadActivity from MainActivity's download
 * button and reads its two pages. Page 0 is the Downloading list and page 1 the Downloaded list;
 * the view, list, items and row helpers reach into them by page index and adapter position.
 * Download threads report through the main looper, so every wait idles that looper between checks.
 * Every started activity's controller is kept in start order and torn down after each test.
 */
package com.smart.video.downloader.vd.downloader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.smart.video.downloader.vd.downloader.global.MyApp;
import com.smart.video.downloader.vd.downloader.ui.activity.DownloadActivity;
import com.smart.video.downloader.vd.downloader.ui.activity.MainActivity;
import com.smart.video.downloader.vd.downloader.view.DownloadHelper;
import com.smart.video.downloader.vd.downloader.view.MediaDatabaseHelper;
import com.smart.video.downloader.vd.downloader.view.SelectedMedia;
import com.smart.video.downloader.vd.downloader.view.ToggleImageView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The downloads screen's two tabs, on downloads from a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsScreenTest {
    /**
     * Holds back the second half of every "/slow/" body until tearDown counts it down, so a
     * download can be caught halfway; the handler stops waiting after 30 seconds.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Every controller made by start, in start order; MainActivity is at index 0 and the first
     * DownloadActivity at index 1.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private HttpServer server;
    /**
     * Body for "/png/" paths, read when a request arrives, so a test must set it before it
     * downloads such a path.
     */
    private byte[] png;
    private MainActivity main;
    private DownloadActivity screen;
    /**
     * Source page passed with every download; the globe and the source-page option must lead back
     * to this URL.
     */
    private String page;

    @Before
    public void setUp() throws Exception {
        // "/<n>/name" serves n bytes, "/png/name" an image, "/slow/name" 2048 bytes of which the
        // second half only when the test ends, "/404/name" an error.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Handlers run on a cached pool, so a held "/slow/" reply does not block other requests.
        server.setExecutor(executor);
        server.createContext("/", ex -> {
            // The first path segment picks the body: "/slow/clip.mp4" splits into "", "slow" and
            // "clip.mp4" and gives 2048 zero bytes, while "/404/lost.mp4" parses to a 404-byte
            // body sent with status 404.
            String kind = ex.getRequestURI().getPath().split("/")[1];
            byte[] body = kind.equals("png") ? png : new byte[kind.equals("slow") ? 2048 : Integer.parseInt(kind)];
            ex.sendResponseHeaders(kind.equals("404") ? 404 : 200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                // Half the body is written and flushed before any wait, so a slow download reports
                // progress: 1024 of 2048 bytes.
                out.write(body, 0, body.length / 2);
                out.flush();
                if (kind.equals("slow")) release.await(30, TimeUnit.SECONDS);
                out.write(body, body.length / 2, body.length - body.length / 2);
            } catch (InterruptedException ignored) {
            }
        });
        server.start();
        page = url("page.html");
        // MainActivity starts first so it sits at controllers index 0 and can launch both the
        // downloads and DownloadActivity.
        main = start(MainActivity.class, null);
    }

    @After
    public void tearDown() {
        // Held replies are released before the server stops so their handler threads can finish
        // writing.
        release.countDown();
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
        server.stop(0);
        executor.shutdownNow();
    }

    /** Downloading tab: rows with progress and state, the toggle, the globe, edit mode and delete. */
    @Test
    public void downloadingTab() throws Exception {
        download("404/lost.mp4", "slow/clip.mp4");
        // The 404 download fails outright while the slow one stalls at half, giving one row in
        // each state.
        waitFor(() -> record("lost.mp4").status == Progress.ERROR && record("clip.mp4").status == Progress.LOADING);
        openDownloads();

        // Newest first: the running download with its speed, then the failed one.
        assertEquals("clip", rowText(0, 0, R.id.tv_name));
        // Only the 2.00 KB total is fixed; how much of the first half has arrived depends on
        // timing.
        assertTrue(rowText(0, 0, R.id.tv_progress).endsWith("/2.00 KB"));
        assertTrue(rowText(0, 0, R.id.tv_speed).endsWith("B/s"));
        assertEquals("lost", rowText(0, 1, R.id.tv_name));
        assertEquals("0 B/Unknown size", rowText(0, 1, R.id.tv_progress));
        assertEquals("Error", rowText(0, 1, R.id.tv_speed));

        // The toggle pauses and resumes; the record follows.
        row(0, 0, R.id.iv_download).performClick();
        // Pausing must reach both the stored record and the row's speed text before the test goes
        // on.
        waitFor(() -> record("clip.mp4").status == Progress.PAUSE
                && rowText(0, 0, R.id.tv_speed).equals("Waiting"));
        row(0, 0, R.id.iv_download).performClick();
        waitFor(() -> record("clip.mp4").status == Progress.LOADING);
        assertTrue(((ToggleImageView) row(0, 0, R.id.iv_download)).isChecked());

        // The globe opens the page the media came from in MainActivity.
        row(0, 1, R.id.iv_website).performClick();
        Intent website = next();
        assertEquals(MainActivity.class.getName(), website.getComponent().getClassName());
        // The globe's intent is delivered by hand to the running MainActivity, whose current
        // WebView must then have loaded the source page.
        controllers.get(0).newIntent(website);
        assertEquals(page, shadowOf(main.getCurrentFragment().agentWeb.getWebCreator().getWebView()).getLastLoadedUrl());

        // Long press, select all, delete, confirm in the bar.
        row(0, 1, 0).performLongClick();
        assertEquals(View.VISIBLE, view(0, R.id.layout_select).getVisibility());
        assertEquals("1 selected", text(view(0, R.id.tv_select_count)));
        click(view(0, R.id.tv_select_all));
        assertEquals("2 selected", text(view(0, R.id.tv_select_count)));
        click(view(0, R.id.layout_delete));
        assertEquals(View.VISIBLE, view(0, R.id.layout_confirm_delete).getVisibility());
        // The partial file of the paused download still exists before the confirm tap, so its
        // absence afterwards comes from the delete.
        assertTrue(new File(MyApp.tempDirPath, "clip.mp4").exists());
        click(view(0, R.id.tv_delete));
        assertEquals(0, items(0).size());
        // Delete clears the list and every DownloadManager record, and, with "%" matching any
        // name, leaves no media rows.
        assertTrue(DownloadManager.getInstance().getAll().isEmpty());
        assertEquals(0, mediaRows("%"));
        assertFalse(new File(MyApp.tempDirPath, "clip.mp4").exists());
    }

    /** Downloaded tab: rows, playing, the options popup (rename, share, source page, delete), the path. */
    @Test
    public void downloadedTab() throws Exception {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // An 8 by 8 PNG gives the thumbnail loader a real image; it is set before the download
        // asks for "/png/".
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);
        png = image.toByteArray();
        File first = new File(MyApp.videoDirPath, "first.mp4"), second = new File(MyApp.videoDirPath, "second.mp4");
        // Durations are in milliseconds: 125000 is 2 minutes 5 seconds, shown as "02:05".
        ShadowMediaMetadataRetriever.addMetadata(first.getAbsolutePath(), METADATA_KEY_DURATION, "125000");
        download("2048/first.mp4", "png/second.mp4");
        waitFor(() -> first.exists() && second.exists());
        openDownloads();
        // The TabLayout's first child is its tab strip, and child 1 of that strip is the
        // Downloaded tab.
        click(((ViewGroup) ((TabLayout) screen.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1));
        assertEquals("Saved to: " + MyApp.videoDirPath, text(view(1, R.id.tv_path)));
        assertEquals(View.VISIBLE, view(1, R.id.tv_path).getVisibility());

        // Newest first, with size, duration and thumbnail; a tap sends a view intent for the file.
        assertEquals("second", rowText(1, 0, R.id.tv_name));
        assertEquals(png.length + " B", rowText(1, 0, R.id.tv_size));
        // The thumbnail is set asynchronously, so the test waits for it.
        waitFor(() -> ((ImageView) row(1, 0, R.id.iv_thumb)).getDrawable() != null);
        assertEquals("first", rowText(1, 1, R.id.tv_name));
        assertEquals("2.00 KB", rowText(1, 1, R.id.tv_size));
        assertEquals("02:05", rowText(1, 1, R.id.tv_duration));
        row(1, 0, 0).performClick();
        Intent play = next();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(second), play.getData());

        // Rename: empty, existing and unwritable names refused, then file, record, media row and row follow.
        choose(1, R.id.tv_rename);
        MaterialDialog rename = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The rename field starts with the name without its extension.
        assertEquals("first", rename.getInputEditText().getText().toString());
        // Each attempt pairs an entered name with the toast it must cause: a blank name, the other
        // file's name and a name containing a slash; the dialog must stay open after each.
        String[][] tries = {{" ", "The file name cannot be empty"}, {"second", "A file with this name already exists"},
                {"no/such", "The file could not be renamed"}};
        for (String[] attempt : tries) {
            rename.getInputEditText().setText(attempt[0]);
            rename.getActionButton(DialogAction.POSITIVE).performClick();
            assertEquals(attempt[1], ShadowToast.getTextOfLatestToast());
            assertTrue(rename.isShowing());
        }
        rename.getInputEditText().setText("renamed");
        click(rename.getActionButton(DialogAction.POSITIVE));
        assertFalse(rename.isShowing());
        File renamed = new File(MyApp.videoDirPath, "renamed.mp4");
        assertTrue(renamed.exists() && !first.exists());
        // The record's tag is rebuilt as the download URL plus the new file name.
        assertEquals(url("2048/first.mp4") + "renamed.mp4", record("renamed.mp4").tag);
        assertEquals(1, mediaRows("renamed.mp4"));
        assertEquals("renamed", rowText(1, 1, R.id.tv_name));

        // Share and the source page.
        choose(1, R.id.tv_share);
        // Sharing goes through a chooser whose EXTRA_INTENT carries the share intent with the file
        // URI.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(renamed), share.getParcelableExtra(Intent.EXTRA_STREAM));
        choose(1, R.id.tv_goto_website);
        assertEquals(page, next().getStringExtra("WEBSITE_URL"));

        // Delete after the confirm dialog, files too; that choice is remembered.
        choose(1, R.id.tv_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        CheckBox filesToo = confirm.findViewById(R.id.cb_delete_files);
        // The delete-files box starts unchecked the first time.
        assertFalse(filesToo.isChecked());
        filesToo.performClick();
        // Checking the box alone deletes nothing; the file stays until the confirm tap.
        assertTrue(renamed.exists());
        click(confirm.findViewById(R.id.tv_delete));
        assertFalse(renamed.exists());
        assertNull(record("renamed.mp4"));
        assertEquals(0, mediaRows("renamed.mp4"));
        assertEquals(1, items(1).size());
        // The delete dialog for the remaining row shows the box already checked, so the earlier
        // choice was kept.
        choose(0, R.id.tv_delete);
        assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb_delete_files)).isChecked());
    }

    /** The rules: finished by status or by fraction, duration text, edit refused on an empty list. */
    @Test
    public void splitDurationsAndEditingAnEmptyList() throws Exception {
        openDownloads();
        // Landscape plus configurationChange recreates the first DownloadActivity at controllers
        // index 1; screen is reassigned so the helpers read the new instance.
        RuntimeEnvironment.setQualifiers("+land"); // the screen turns, its tabs keep working
        screen = (DownloadActivity) controllers.get(1).configurationChange().get();
        // With both lists empty the edit tap is refused by a toast and the selection bar stays
        // hidden.
        screen.findViewById(R.id.tv_edit).performClick();
        assertEquals("Nothing to edit", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(0, R.id.layout_select).getVisibility());

        // Records saved as DownloadHelper saves them, left as a finished playlist, a task stopped
        // at its end and a task never started.
        save("seg.mp4", Progress.FINISH, 0.5f);
        // full counts as finished by its fraction of 1 despite status PAUSE, seg by its FINISH
        // status despite being half done, and part, with neither, stays in Downloading.
        save("full.mp4", Progress.PAUSE, 1f);
        save("part.mp4", Progress.NONE, 0f);
        File full = new File(MyApp.videoDirPath, "full.mp4");
        // The video folder may not exist yet in a fresh run, so it is created before the empty
        // file.
        full.getParentFile().mkdirs();
        assertTrue(full.createNewFile());
        // 3725400 ms is 1 hour 2 minutes 5.4 seconds; past an hour an hours field is added and the
        // part-second dropped, giving "01:02:05".
        ShadowMediaMetadataRetriever.addMetadata(full.getAbsolutePath(), METADATA_KEY_DURATION, "3725400");
        // A new DownloadActivity is opened so its lists are built from the records just saved.
        openDownloads();

        assertEquals("part", rowText(0, 0, R.id.tv_name));
        assertEquals(1, items(0).size());
        assertEquals(2, items(1).size());
        // full was saved after seg, so newest first puts it at position 0.
        assertEquals("full", rowText(1, 0, R.id.tv_name));
        assertEquals("01:02:05", rowText(1, 0, R.id.tv_duration));
        assertEquals("seg", rowText(1, 1, R.id.tv_name));
        // seg has no file in the video folder, so its size reads "File not found" and its duration
        // is hidden while keeping its space.
        assertEquals("File not found", rowText(1, 1, R.id.tv_size));
        assertEquals(View.INVISIBLE, row(1, 1, R.id.tv_duration).getVisibility());
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs the activity up to resumed and visible; idling then runs work it posted while
        // starting.
        controllers.add(Robolectric.buildActivity(cls, intent).setup());
        idle();
        return cls.cast(controllers.get(controllers.size() - 1).get());
    }

    private void openDownloads() {
        click(main.findViewById(R.id.layout_web_download));
        // The intent that the download button started builds DownloadActivity, so the screen opens
        // with exactly what MainActivity sent.
        screen = start(DownloadActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private Intent next() {
        // Each call takes the next intent the current screen started, so repeated calls walk them
        // in order.
        return shadowOf(screen).getNextStartedActivity();
    }

    private void download(String... paths) {
        List<SelectedMedia> media = new ArrayList<>();
        for (String path : paths) media.add(new SelectedMedia(url(path), page));
        DownloadHelper.startDownloads(main, media);
    }

    private void save(String name, int status, float fraction) {
        String url = url("1/" + name);
        // The record is tagged with URL plus file name and saved without starting; seg's tag is
        // url("1/seg.mp4") + "seg.mp4".
        OkDownload.request(url + name, OkGo.get(url)).folder(MyApp.tempDirPath).fileName(name).save();
        Progress progress = DownloadManager.getInstance().get(url + name);
        progress.status = status;
        progress.fraction = fraction;
        // Status and fraction are overwritten in the database afterwards, so the screen reads a
        // record in exactly the given state.
        DownloadManager.getInstance().update(progress);
    }

    private static Progress record(String fileName) {
        // Linear search by file name; the first match wins and null means there is none.
        for (Progress p : DownloadManager.getInstance().getAll()) if (p.fileName.equals(fileName)) return p;
        return null;
    }

    private long mediaRows(String nameLike) {
        // LIKE takes SQL patterns, so "%" counts every media row.
        return DatabaseUtils.longForQuery(new MediaDatabaseHelper(main).getReadableDatabase(),
                "SELECT COUNT(*) FROM TABLE_MEDIA WHERE media_name LIKE ?", new String[]{nameLike});
    }

    private View view(int page, int id) {
        ViewPager pager = screen.findViewById(R.id.vp_download);
        // The fragment must already have its view; page 0 holds the Downloading list and page 1
        // the Downloaded list.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(id);
    }

    private RecyclerView list(int page) {
        return (RecyclerView) view(page, page == 0 ? R.id.rv_downloading : R.id.rv_downloaded);
    }

    private List<?> items(int page) {
        return ((BaseQuickAdapter<?, ?>) list(page).getAdapter()).getData();
    }

    /** A view of the row at position on the page (id 0: the row itself). */
    private View row(int page, int position, int id) {
        // Only a position that currently has a bound view holder can be read; any other gives null
        // here.
        View item = list(page).findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    private String rowText(int page, int position, int id) {
        return text(row(page, position, id));
    }

    /** Taps an entry of the options popup of the Downloaded row at position. */
    private void choose(int position, int id) {
        click(row(1, position, R.id.iv_options));
        // The options menu is a popup window, found as the latest one recorded by the
        // application's shadow.
        click(shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 seconds, idling the main looper each round so
        // callbacks posted by download threads run; a condition still false then fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
