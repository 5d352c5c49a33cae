/*
 * Robolectric tests that drive MainActivity's browser screen the way a user does: typing into the
 * home search box and the address bar, tapping tiles and sheet buttons, and pressing back. Each
 * test begins with start(), and the @After method pauses, stops and destroys the activity. Every
 * helper that acts on the UI then idles the main looper, so posted work and main-thread EventBus
 * deliveries finish before the next assertion. The WebView is not a real engine, so page() plays
 * the client callbacks by hand, and the tests check the URLs handed to the WebView and the screen
 * state that follows.
 */
package com.smart.video.downloader.vd.downloader;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.video.downloader.vd.downloader.ui.activity.MainActivity;
import com.smart.video.downloader.vd.downloader.ui.fragment.WebFragment;
import com.smart.video.downloader.vd.downloader.view.Bookmark;
import com.smart.video.downloader.vd.downloader.view.ShortcutDatabaseHelper;
import com.smart.video.downloader.vd.downloader.view.WebHomeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The browser screen: home search, address bar, shortcuts, windows, main menu and back, run from
 * MainActivity as a user runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private ActivityController<MainActivity> controller;
    private MainActivity a;

    /**
     * setup() takes the activity through create, start and resume and makes it visible; idling
     * then flushes whatever those steps posted.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        idle();
    }

    @After
    public void finish() {
        // Every test must call start() first, since this uses the controller it sets.
        controller.pause().stop().destroy();
        idle();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper that are due now.
        shadowOf(getMainLooper()).idle();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    /**
     * Fires the editor action as the keyboard's Go key would, which is how the screen's fields
     * take a submitted entry.
     */
    private static void go(TextView field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
    }

    private WebView web() {
        // Looked up anew on each call, because the current window and its WebView change during a
        // test.
        return a.getCurrentFragment().agentWeb.getWebCreator().getWebView();
    }

    private WebHomeView home() {
        return (WebHomeView) a.getCurrentFragment().getView().findViewById(R.id.layout_home);
    }

    private View row(RecyclerView rv, int position) {
        // Works only for rows that have a bound view holder, so the list must already be laid out.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private Dialog sheet(int iconId) {
        // Opens a sheet from a toolbar icon and returns it as the latest dialog shown.
        click(a.findViewById(iconId));
        return ShadowDialog.getLatestDialog();
    }

    private void assertToast(int resId) {
        assertEquals(a.getString(resId), ShadowToast.getTextOfLatestToast());
    }

    /** The engine's callbacks for a page load, played through the WebView's own clients. */
    private static void page(WebView w, String url, boolean reload) {
        // Calls follow a real load in order: start, history update, title, finish; the title
        // "Page" is what later title-bar checks expect.
        WebViewClient client = shadowOf(w).getWebViewClient();
        client.onPageStarted(w, url, null);
        // reload true marks a reload of the same URL rather than a new visit.
        client.doUpdateVisitedHistory(w, url, reload);
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, "Page");
        client.onPageFinished(w, url);
        idle();
    }

    @Test
    public void homeSearchOpensPageAndWritesHistory() {
        start();
        // Blank input loads nothing: the WebView keeps about:blank and home stays shown.
        go(home().mEtSearch, "  ");
        assertEquals("about:blank", web().getUrl());
        assertTrue(a.getCurrentFragment().isHomeShown());

        go(home().mEtSearch, "example.org/a");
        assertEquals("https://example.org/a", web().getUrl());
        assertFalse(a.getCurrentFragment().isHomeShown());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_web_title).getVisibility());
        // Finishing a load puts the page title into the title bar.
        page(web(), "https://example.org/a", false);
        assertEquals("Page", ((TextView) a.findViewById(R.id.tv_web_title)).getText().toString());
        page(web(), "https://example.org/a", true);
        // After a first visit and a reload of the same URL, history holds exactly one row for it.
        List<Bookmark> history = a.mainHelper.getEntries("TABLE_HISTORY");
        assertEquals(1, history.size());
        assertEquals("https://example.org/a", history.get(0).url);
    }

    @Test
    public void addressBarLoadsClearsAndCancels() {
        start();
        go(home().mEtSearch, "example.org/a");
        View bar = a.findViewById(R.id.layout_edit_text);
        EditText field = (EditText) a.findViewById(R.id.et_search);
        click(a.findViewById(R.id.layout_web_title));
        // Tapping the title bar swaps it for the address bar.
        assertEquals(View.VISIBLE, bar.getVisibility());
        go(field, "example.com/b");
        assertEquals("https://example.com/b", web().getUrl());
        // Submitting loads the URL and closes the address bar again.
        assertEquals(View.GONE, bar.getVisibility());

        // The test keeps using field and bar found before the turn, so it expects those same views
        // to work afterwards.
        RuntimeEnvironment.setQualifiers("+land"); // the screen turns
        a = controller.configurationChange().get();
        click(a.findViewById(R.id.layout_web_title));
        go(field, "example.com/c");
        assertEquals("https://example.com/c", web().getUrl());

        click(a.findViewById(R.id.layout_web_title));
        // Clear empties the field without closing the bar; cancel then closes it and brings back
        // the bottom tools.
        click(a.findViewById(R.id.iv_clear));
        assertEquals("", field.getText().toString());
        click(a.findViewById(R.id.tv_cancel));
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_tools).getVisibility());
    }

    @Test
    public void shortcutsAreAddedOpenedAndRemoved() {
        start();
        RecyclerView grid = home().mRvShortcut;
        // On a fresh start the grid holds only the add tile at 0; the icon hands its tap to the
        // tile, which opens the add dialog.
        click(row(grid, 0).findViewById(R.id.iv_icon));
        Dialog d = ShadowDialog.getLatestDialog();
        EditText title = (EditText) d.findViewById(R.id.et_title);
        EditText url = (EditText) d.findViewById(R.id.et_url);
        // Save checks the title first, then the url; each failure keeps the dialog open and shows
        // a toast.
        click(d.findViewById(R.id.tv_save));
        assertToast(R.string.cannot_empty_title);
        title.setText("Ex");
        click(d.findViewById(R.id.tv_save));
        assertToast(R.string.cannot_empty_url);
        url.setText("example.org/s");
        click(d.findViewById(R.id.tv_save));
        assertFalse(d.isShowing());
        // The new shortcut comes before the add tile: two items, with the shortcut at 0.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Ex", ((TextView) row(grid, 0).findViewById(R.id.tv_title)).getText().toString());

        // Row 1 is now the add tile, so this opens a second add dialog.
        click(row(grid, 1));
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_title)).setText("Again");
        ((EditText) d.findViewById(R.id.et_url)).setText("example.org/s");
        click(d.findViewById(R.id.tv_save));
        // A url that an existing shortcut already has is refused whatever the title, and the
        // database still holds one shortcut.
        assertToast(R.string.short_url_exits);
        click(d.findViewById(R.id.tv_cancel));
        assertEquals(1, new ShortcutDatabaseHelper(a).getShortcuts().size());

        click(row(grid, 0));
        assertEquals("https://example.org/s", web().getUrl());
        assertFalse(a.getCurrentFragment().isHomeShown());

        // Back from the page returns to home, where the grid is shown again.
        a.onBackPressed();
        idle();
        // A long-click on the icon enters edit mode and shows the remove badge.
        assertTrue(row(grid, 0).findViewById(R.id.iv_icon).performLongClick());
        idle();
        View remove = row(grid, 0).findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, remove.getVisibility());
        click(remove);
        // Removing leaves only the add tile once the notifyShortcutData reload has run, and the
        // table is empty.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(new ShortcutDatabaseHelper(a).getShortcuts().isEmpty());
    }

    @Test
    public void windowSheetAddsSwitchesClosesAndClearsWindows() {
        start();
        go(home().mEtSearch, "example.org/a");
        TextView count = (TextView) a.findViewById(R.id.tv_window_count);
        // Nine add taps starting from one window: eight succeed and reach the cap of nine, and the
        // ninth is refused with the max-windows toast.
        for (int i = 2; i <= 10; i++) {
            click(sheet(R.id.iv_web_window).findViewById(R.id.iv_add));
        }
        assertToast(R.string.already_max_windows);
        // The pager count and the toolbar badge both stop at 9.
        assertEquals(9, a.webPagerAdapter.getCount());
        assertEquals("9", count.getText().toString());

        RecyclerView list = (RecyclerView) sheet(R.id.iv_web_window).findViewById(R.id.rv_window);
        assertEquals(9, list.getAdapter().getItemCount());
        // Added windows open on home, so their rows show the home title.
        assertEquals(a.getString(R.string.home_title),
                ((TextView) row(list, 1).findViewById(R.id.tv_title)).getText().toString());
        View titleBar = a.findViewById(R.id.layout_web_title);
        // The last added window is current and shows home, so the title bar is hidden and the
        // field is empty.
        assertEquals(View.GONE, titleBar.getVisibility());
        assertEquals("", a.mEtSearch.getText().toString());
        // Tapping row 0 switches back to the first window, which brings back the title bar and its
        // url text.
        click(row(list, 0));
        assertEquals(0, a.mVpMain.getCurrentItem());
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        assertEquals("https://example.org/a", a.mEtSearch.getText().toString());

        Dialog s = sheet(R.id.iv_web_window);
        list = (RecyclerView) s.findViewById(R.id.rv_window);
        // The card of the current window, row 0, carries the highlight colour.
        assertEquals(Color.parseColor("#FDC811"),
                ((CardView) row(list, 0)).getCardBackgroundColor().getDefaultColor());
        WebFragment current = a.getCurrentFragment();
        // Closing another window, row 1, keeps the current one and drops the count to 8 in the
        // pager, badge and list alike.
        click(row(list, 1).findViewById(R.id.iv_delete));
        assertEquals(8, a.webPagerAdapter.getCount());
        assertEquals("8", count.getText().toString());
        assertEquals(8, list.getAdapter().getItemCount());

        // Delete all leaves a single window: a new fragment showing home, not the one that was
        // current before.
        click(s.findViewById(R.id.iv_delete_all));
        assertEquals(1, a.webPagerAdapter.getCount());
        assertEquals("1", count.getText().toString());
        assertNotSame(current, a.getCurrentFragment());
        assertTrue(a.getCurrentFragment().isHomeShown());
    }

    @Test
    public void mainMenuActsOnTheShownPage() {
        start();
        go(home().mEtSearch, "example.org/a");
        page(web(), "https://example.org/a", false);

        // Copy link puts the shown page's url on the clipboard and confirms with a toast.
        click(sheet(R.id.iv_web_menu).findViewById(R.id.tv_copy_link));
        ClipboardManager clipboard = a.getSystemService(ClipboardManager.class);
        assertEquals("https://example.org/a", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertToast(R.string.copied_clipboard);
        click(sheet(R.id.iv_web_menu).findViewById(R.id.tv_share));
        // Share goes out through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());

        click(sheet(R.id.iv_web_menu).findViewById(R.id.tv_add_bookmark));
        assertToast(R.string.bookmark_added);
        // Adding the same page again is refused with a toast, and one bookmark row remains.
        click(sheet(R.id.iv_web_menu).findViewById(R.id.tv_add_bookmark));
        assertToast(R.string.bookmark_exits);
        List<Bookmark> bookmarks = a.mainHelper.getEntries("TABLE_BOOKMARK");
        assertEquals(1, bookmarks.size());
        assertEquals("https://example.org/a", bookmarks.get(0).url);

        // Text typed in the address bar and then cancelled must not change what refresh reloads.
        click(a.findViewById(R.id.layout_web_title));
        a.mEtSearch.setText("example.com/typed");
        click(a.findViewById(R.id.tv_cancel));
        click(sheet(R.id.iv_web_menu).findViewById(R.id.tv_refresh));
        // Exactly one reload, and the WebView's url is still the shown page's.
        assertEquals(1, shadowOf(web()).getReloadInvocations());
        assertEquals("https://example.org/a", web().getUrl());

        click(sheet(R.id.iv_web_menu).findViewById(R.id.tv_home));
        assertTrue(a.getCurrentFragment().isHomeShown());
        Dialog menu = sheet(R.id.iv_web_menu);
        // On home, each of the menu's page actions is disabled.
        for (int id : new int[]{R.id.tv_copy_link, R.id.tv_share, R.id.tv_add_bookmark, R.id.tv_home, R.id.tv_refresh}) {
            assertFalse(menu.findViewById(id).isEnabled());
        }
    }

    @Test
    public void backGoesBackInPageThenHomeThenLeaves() {
        start();
        go(home().mEtSearch, "example.org/a");
        page(web(), "https://example.org/a", false);
        // Both entries go into the shadow history so that going back has an earlier page to reach.
        shadowOf(web()).pushEntryToHistory("https://example.org/a");
        // A link on the page leads to b.
        shadowOf(web()).pushEntryToHistory("https://example.org/b");
        page(web(), "https://example.org/b", false);

        // The toolbar back steps back within the page history, from b to a, and does not go to
        // home.
        click(a.findViewById(R.id.iv_web_back));
        assertEquals("https://example.org/a", web().getUrl());
        assertFalse(a.getCurrentFragment().isHomeShown());
        // With no earlier page left, back shows home instead of leaving the screen.
        a.onBackPressed();
        assertTrue(a.getCurrentFragment().isHomeShown());
        assertFalse(a.isFinishing());

        // A long-click on the tile row enters edit mode; back first leaves edit mode, and only the
        // back after that finishes the activity.
        assertTrue(row(home().mRvShortcut, 0).performLongClick());
        assertTrue(home().shortcutAdapter.editMode);
        a.onBackPressed();
        assertFalse(home().shortcutAdapter.editMode);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void schemeIsAddedOnlyWhereMissing() {
        start();
        go(home().mEtSearch, "http://example.org/h");
        assertEquals("http://example.org/h", web().getUrl());
        click(a.findViewById(R.id.layout_web_title));
        go((EditText) a.findViewById(R.id.et_search), "https://example.com/x");
        assertEquals("https://example.com/x", web().getUrl());

        a.onBackPressed();
        idle();
        click(row(home().mRvShortcut, 0));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_title)).setText("Plain");
        ((EditText) d.findViewById(R.id.et_url)).setText("http://example.net/");
        click(d.findViewById(R.id.tv_save));
        // A shortcut url that already has a scheme is stored exactly as typed.
        assertEquals("http://example.net/", new ShortcutDatabaseHelper(a).getShortcuts().get(0).url);
    }
}
