/*
 * Exercises media detection and the download dialogs of MainActivity under Robolectric, with pages
 * simulated by calling the WebView client's page-started and resource-load callbacks by hand. A
 * local HTTP server serves a fixed path-to-bytes table, including a JSON player config and a
 * master and a variant HLS playlist whose three segments join into one file. HEAD requests get
 * only a length, and the gate latch can hold bodies back so downloads stay running. Tests read the
 * detected list through PendingTaskStore, open dialogs through the floating download button, and
 * check files in the video folder and records in DownloadManager, keyed by URL plus file name.
 */
package com.smart.video.downloader.vd.downloader;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.net.*;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.afollestad.materialdialogs.*;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.smart.video.downloader.vd.downloader.global.MyApp;
import com.smart.video.downloader.vd.downloader.ui.activity.*;
import com.smart.video.downloader.vd.downloader.view.*;
import com.google.common.util.concurrent.Uninterruptibles;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

import static android.Manifest.permission.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Media spotted on a page, the download dialog, downloads run to the video folder. */
@RunWith(RobolectricTestRunner.class)
public class MediaDownloadTest {
    /**
     * Maps request path to body; a path not listed gets an empty 200 reply.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * Starts open with count 0; a test swaps in a count-1 latch to hold bodies, and volatile lets
     * handler threads see the swap. Paths ending in m3u8 are never held, so playlists are still
     * read while files and segments wait.
     */
    private volatile CountDownLatch gate = new CountDownLatch(0); // holds back media bodies
    private HttpServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] body = files.getOrDefault(path, new byte[0]);
            boolean get = ex.getRequestMethod().equals("GET");
            // The length is set by hand so a HEAD reply, sent with -1 and no body, still reports
            // the size.
            ex.getResponseHeaders().set("Content-Length", "" + body.length); // for HEAD
            if (get && !path.endsWith("m3u8")) Uninterruptibles.awaitUninterruptibly(gate);
            ex.sendResponseHeaders(200, get ? body.length : -1);
            if (get) ex.getResponseBody().write(body);
            ex.close();
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // Vimeo configs are taken from https://player.vimeo.com/video/ only: served from here.
        System.setProperty("media.test.port", "" + server.getAddress().getPort());
        // setURLStreamHandlerFactory succeeds only once per JVM and throws an Error after that,
        // which is caught; the handler installed first keeps working through the property.
        try {
            // Returning null leaves every protocol other than https on its default handler; https
            // to player.vimeo.com is rerouted to the local server with the same path and query,
            // and any other https host fails.
            URL.setURLStreamHandlerFactory(p -> !p.equals("https") ? null : new URLStreamHandler() {
                protected URLConnection openConnection(URL u) throws IOException {
                    if (!u.getHost().equals("player.vimeo.com")) throw new IOException("no network");
                    return new URL("http", "127.0.0.1", Integer.getInteger("media.test.port"), u.getFile()).openConnection();
                }
            });
        } catch (Error setBefore) { // by an earlier test
        }
        // Pairs of path and body: the clip is 300 copies of an 11-byte string, 3300 bytes; the
        // master playlist points at two variants under /sec(x)/, and the 360 playlist's relative
        // segments resolve beside it and join to "AAABBBCC".
        String[] served = {"/v/clip.mp4", String.join("", Collections.nCopies(300, "clip-bytes-")), "/v/my clip.mp4", "mine",
                "/video/1/config", "{'request':{'files':{'progressive':[{'url':'" + url("/v/360.mp4")
                + "','quality':'360p'},{'url':'" + url("/v/720.mp4") + "','quality':'720p'}]}}}",
                "/dm/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:RESOLUTION=640x360,NAME=\"360\"\n" + url("/sec(x)/360.m3u8")
                + "\n#EXT-X-STREAM-INF:RESOLUTION=1280x720,NAME=\"720\"\n" + url("/sec(x)/720.m3u8"),
                "/sec(x)/360.m3u8", "#EXTM3U\n#EXTINF:1,\ns0.ts\n#EXTINF:1,\ns1.ts\n#EXTINF:1,\ns2.ts\n#EXT-X-ENDLIST",
                "/sec(x)/s0.ts", "AAA", "/sec(x)/s1.ts", "BBB", "/sec(x)/s2.ts", "CC"};
        for (int i = 0; i < served.length; i += 2) files.put(served[i], served[i + 1].getBytes());
        // Storage permissions are granted up front; one test denies them again.
        shadowOf(getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        activity.getSupportFragmentManager().findFragmentByTag("guide").getView()
                .findViewById(R.id.layout_space_1).performClick();
        // Wi-Fi is the active connection unless a test switches to mobile.
        wifi(true);
    }

    @After
    public void tearDown() {
        // Opening the gate lets held handlers finish before the server stops.
        gate.countDown();
        controller.pause().stop().destroy();
        server.stop(0);
    }

    private String url(String path) { return "http://127.0.0.1:" + server.getAddress().getPort() + path; }

    private static void idle() { shadowOf(getMainLooper()).idle(); }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of main-looper idling and a 20 ms sleep, about 10 seconds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private WebView web() { return activity.getCurrentFragment().agentWeb.getWebCreator().getWebView(); }

    /** Types the address into the home search box (else the address bar), Go; the page starts. */
    private void open(String address) {
        View home = activity.getCurrentFragment().getView().findViewById(R.id.layout_home);
        // The home layout's search box is used while it is visible, otherwise the address bar's
        // box.
        EditText box = home.getVisibility() == View.VISIBLE
                ? (EditText) home.findViewById(R.id.et_search) : activity.mEtSearch;
        box.setText(address);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        // The page-started callback is fired here by hand with the URL the Go action set.
        shadowOf(web()).getWebViewClient().onPageStarted(web(), web().getUrl(), null);
        idle();
    }

    private void load(String resourceUrl) {
        // Reports one resource the page requested, the way media on a page gets spotted.
        shadowOf(web()).getWebViewClient().onLoadResource(web(), resourceUrl);
        idle();
    }

    private List<String> pending() {
        List<String> found = new ArrayList<>();
        // Each entry is the URL, a space and the quality; plain files have no quality and show
        // "null".
        for (SelectedMedia m : PendingTaskStore.getTasks(activity.getCurrentFragment())) found.add(m.url + " " + m.quality);
        return found;
    }

    private ImageView fab() { return (ImageView) activity.findViewById(R.id.fab_download); }

    private Dialog clickFab() {
        fab().performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void wifi(boolean on) {
        // Both states are connected; only the network type switches between Wi-Fi and mobile.
        shadowOf(getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, true));
    }

    private static View row(View list, int i) {
        // The RecyclerView creates no rows until measured and laid out, so it is forced to 800 by
        // 900; child i is then row i while the list is unscrolled.
        list.measure(800 | View.MeasureSpec.EXACTLY, 900 | View.MeasureSpec.EXACTLY);
        list.layout(0, 0, 800, 900);
        return ((ViewGroup) list).getChildAt(i);
    }

    private static View row(Dialog d, int i) { return row(d.findViewById(R.id.rv_media), i); }

    private void startPlaylist() throws InterruptedException {
        // Detects the master playlist's two variants, checks only the first row and starts that
        // download.
        open("www.dailymotion.com/video/x1");
        load(url("/dm/master.m3u8"));
        await(() -> pending().size() == 2);
        Dialog multi = clickFab();
        row(multi, 0).performClick();
        click(multi, R.id.tv_download);
    }

    /**
     * Records are keyed by tag, the media URL plus the file name.
     */
    private static Progress record(String tag) { return DownloadManager.getInstance().get(tag); }

    private static boolean checked(Dialog d, int i) {
        return ((Checkable) row(d, i).findViewById(R.id.iv_select)).isChecked();
    }

    private static String text(View v) { return ((TextView) v).getText().toString(); }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    @Test
    public void resourcesOfThePageBecomeItsPendingMedia() throws Exception {
        open("example.org/page");
        // A .ts segment alone is not offered as media, so the button stays disabled.
        load(url("/v/s0.ts"));
        assertEquals(0, pending().size());
        assertFalse(fab().isEnabled());
        load(url("/v/clip.mp4"));
        assertEquals(Arrays.asList(url("/v/clip.mp4") + " null"), pending());
        assertTrue(fab().isEnabled());
        // Found media enables the button and starts its animation.
        assertTrue(((AnimationDrawable) fab().getDrawable()).isRunning());

        open("vimeo.com/1"); // a new page empties the list
        assertEquals(0, pending().size());
        assertFalse(fab().isEnabled());
        // This https config address is rerouted to the local server, whose JSON lists two
        // progressive files with their qualities.
        load("https://player.vimeo.com/video/1/config");
        await(() -> pending().size() == 2);
        assertEquals(Arrays.asList(url("/v/360.mp4") + " 360p", url("/v/720.mp4") + " 720p"), pending());
        assertTrue(fab().isEnabled());

        open("www.dailymotion.com/video/x1");
        load(url("/dm/master.m3u8"));
        await(() -> pending().size() == 2);
        // Each variant playlist of the master becomes one entry, labelled 360p and 720p.
        assertEquals(Arrays.asList(url("/sec(x)/360.m3u8") + " 360p", url("/sec(x)/720.m3u8") + " 720p"), pending());

        open("www.youtube.com/watch?v=1");
        load(url("/v/clip.mp4"));
        // On this page the same mp4 resource is not listed and the button stays off.
        assertEquals(0, pending().size());
        assertFalse(fab().isEnabled());
    }

    @Test
    public void theDialogAfterThePermission() throws Exception {
        // Without storage permission the button first asks for it; granting and then confirming
        // goes on to the download dialog.
        shadowOf(getApplication()).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        open("example.org/page");
        load(url("/v/clip.mp4"));
        MaterialDialog ask = (MaterialDialog) clickFab();
        assertEquals("The app needs the Storage permission to work. Allow it?", text(ask.getContentView()));
        shadowOf(getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        Dialog single = ShadowDialog.getLatestDialog();
        assertEquals("clip", text(single.findViewById(R.id.et_name)));
        // The size arrives from a HEAD request: 3300 bytes / 1024 = 3.22 KB.
        await(() -> text(single.findViewById(R.id.tv_size)).equals("3.22 KB"));
        ((EditText) single.findViewById(R.id.et_name)).setText(" ");
        click(single, R.id.tv_download);
        assertEquals("The file name cannot be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(single.isShowing());
        click(single, R.id.tv_cancel);

        load(url("/v/my%20clip.mp4"));
        // With two media items pending, the button opens the multi-select dialog.
        Dialog multi = clickFab();
        View all = multi.findViewById(R.id.tb_select_all);
        all.performClick();
        assertTrue(checked(multi, 0) && checked(multi, 1));
        // Unchecking one row clears select all, and checking it again restores it.
        row(multi, 1).performClick();
        assertFalse(((Checkable) all).isChecked());
        row(multi, 1).performClick();
        assertTrue(((Checkable) all).isChecked());
        all.performClick();
        assertFalse(checked(multi, 0) || checked(multi, 1));
        click(multi, R.id.tv_download);
        assertEquals("Select at least one video", ShadowToast.getTextOfLatestToast());

        wifi(false); // with Wi-Fi only on (the default) the reminder comes first
        row(multi, 0).performClick();
        click(multi, R.id.tv_download);
        MaterialDialog remind = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Wi-Fi only", text(remind.getTitleView()));
        assertNotEquals(android.graphics.Color.WHITE, remind.getTitleView().getCurrentTextColor()); // not white on white
        remind.getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertFalse(remind.isShowing()); // Cancel downloads nothing and keeps the setting
        assertTrue(multi.isShowing());
        assertTrue(DownloadSettings.isDownloadOnlyWifi());
        assertTrue(DownloadManager.getInstance().getAll().isEmpty());
    }

    @Test
    public void downloadsEndInTheVideoFolder() throws Exception {
        // A closed gate keeps both downloads running so the badge can show 2.
        gate = new CountDownLatch(1);
        startPlaylist();
        open("example.org/page");
        load(url("/v/clip.mp4"));
        Dialog single = clickFab();
        ((EditText) single.findViewById(R.id.et_name)).setText("my clip");
        // The typed name becomes the file name "my clip.mp4".
        click(single, R.id.tv_download);
        View badge = activity.findViewById(R.id.tv_downloading_count);
        await(() -> badge.getVisibility() == View.VISIBLE && text(badge).equals("2"));

        activity.findViewById(R.id.layout_web_download).performClick();
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((ViewPager) downloads.findViewById(R.id.vp_download)).setCurrentItem(1, false);
        gate.countDown(); // the open list follows through events
        File clip = new File(MyApp.videoDirPath, "my clip.mp4");
        // The 360 variant is saved under its playlist name with .mp4 appended.
        File joined = new File(MyApp.videoDirPath, "360.m3u8.mp4");
        // Waits for both files and for the badge to leave the visible state once nothing is
        // running.
        await(() -> clip.exists() && joined.exists() && badge.getVisibility() != View.VISIBLE);
        assertArrayEquals(files.get("/v/clip.mp4"), Files.readAllBytes(clip.toPath()));
        // Segments are joined in playlist order: AAA, BBB and CC.
        assertEquals("AAABBBCC", new String(Files.readAllBytes(joined.toPath())));
        assertEquals(Progress.FINISH, record(url("/v/clip.mp4") + "my clip.mp4").status);
        View list = downloads.findViewById(R.id.rv_downloaded);
        assertEquals("my clip", text(row(list, 0).findViewById(R.id.tv_name)));
        assertEquals("360.m3u8", text(row(list, 1).findViewById(R.id.tv_name)));
    }

    @Test
    public void rules_namesFromUrlsTagsOfUrlAndNameAndPlaylistProgressBounds() throws Exception {
        open("example.org/hls"); // one playlist alone is saved as an mp4 file too
        // Loaded on its own, the 720 variant is a single media item, so one tap downloads it as
        // 720.mp4.
        load(url("/sec(x)/720.m3u8"));
        click(clickFab(), R.id.tv_download);
        assertNotNull(record(url("/sec(x)/720.m3u8") + "720.mp4"));

        open("example.org/page");
        String media = url("/v/my%20clip.mp4?t=1");
        load(media);
        Dialog d = clickFab();
        // The name is the decoded last path segment without query or extension: my%20clip.mp4?t=1
        // gives "my clip".
        assertEquals("my clip", text(d.findViewById(R.id.et_name)));
        click(d, R.id.tv_download);
        await(() -> new File(MyApp.videoDirPath, "my clip.mp4").exists());
        Dialog again = clickFab(); // downloaded once: Download again, under a new name only
        assertEquals("Download again", text(again.findViewById(R.id.tv_download)));
        click(again, R.id.tv_download);
        assertEquals("A file with this name already exists", ShadowToast.getTextOfLatestToast());
        ((EditText) again.findViewById(R.id.et_name)).setText("other");
        click(again, R.id.tv_download);
        await(() -> new File(MyApp.videoDirPath, "other.mp4").exists());
        // The tag keeps the full URL with its query, so both downloads of this URL stay separate
        // records.
        assertEquals(Progress.FINISH, record(media + "my clip.mp4").status);
        assertEquals(Progress.FINISH, record(media + "other.mp4").status);

        gate = new CountDownLatch(1);
        startPlaylist();
        String playlist = url("/sec(x)/360.m3u8"), tag = playlist + "360.m3u8.mp4";
        // The playlist's task appears under its URL once its download has begun; the gate keeps it
        // from finishing meanwhile.
        await(() -> DownloadTaskInfo.tasks.containsKey(playlist));
        DownloadCallback callback = DownloadTaskInfo.tasks.get(playlist).callback;
        callback.onSegmentProgress(4, 1);
        callback.onSegmentProgress(0, 0); // out of bounds: the fraction stays
        callback.onSegmentProgress(4, 5);
        callback.onSegmentProgress(4, -1);
        // Only the first call counts, its 4 and 1 giving 0.25; the later calls leave the fraction
        // unchanged.
        assertEquals(0.25f, record(tag).fraction, 0);
        assertEquals(Progress.LOADING, record(tag).status);
        gate.countDown();
        await(() -> record(tag).status == Progress.FINISH);
        // Once the gate opens the task completes and the fraction ends at 1.
        assertEquals(1f, record(tag).fraction, 0);
    }
}
