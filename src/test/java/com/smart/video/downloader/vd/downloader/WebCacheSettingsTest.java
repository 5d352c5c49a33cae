/*
 * Drives MainActivity through its web menu dialog to reach the bookmark and history screen and the
 * settings screen, and checks the results in the adapters' data, toasts and stored events.
 * Robolectric's WebView loads nothing, so visit() plays a page load by calling the WebViewClient
 * callbacks itself. Every helper step goes through click(), which drains the main looper, so
 * dialogs, popups, toasts and list updates are in place before the next step reads them. open()
 * builds each started screen from the intent the menu item fired, since Robolectric records
 * started activities but does not launch them.
 */
package com.smart.video.downloader.vd.downloader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.video.downloader.vd.downloader.adapter.RecyclerWebCacheAdapter;
import com.smart.video.downloader.vd.downloader.ui.activity.MainActivity;
import com.smart.video.downloader.vd.downloader.ui.activity.SettingActivity;
import com.smart.video.downloader.vd.downloader.ui.activity.WebCacheActivity;
import com.smart.video.downloader.vd.downloader.ui.fragment.WebFragment;
import com.smart.video.downloader.vd.downloader.view.AnalyticsService;
import com.smart.video.downloader.vd.downloader.view.Bookmark;
import com.smart.video.downloader.vd.downloader.view.DownloadSettings;
import com.smart.video.downloader.vd.downloader.view.EventStore;
import com.smart.video.downloader.vd.downloader.view.WebHomeView;

import org.json.JSONObject;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bookmarks and history, settings and event reports, from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class WebCacheSettingsTest {

    /**
     * Draining the looper after each click lets handlers that post their work finish before the
     * caller looks.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The menu opens as a dialog, and the item is looked up in the latest dialog shown, so nothing
     * may open another dialog in between.
     */
    private static void menu(MainActivity main, int item) {
        click(main.findViewById(R.id.iv_web_menu));
        click(ShadowDialog.getLatestDialog().findViewById(item));
    }

    /** Types in the home search box (off home: the address bar), Go, and plays the page load. */
    private static void visit(MainActivity main, String text) throws InterruptedException {
        // The current window decides which box gets the text: the home search box while home is
        // shown, otherwise the address bar in MainActivity.
        WebFragment window = main.getCurrentFragment();
        EditText box = window.isHomeShown()
                ? ((WebHomeView) window.getView().findViewById(R.id.layout_home)).mEtSearch : main.mEtSearch;
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        WebView web = window.agentWeb.getWebCreator().getWebView();
        // The callbacks are called in the order a real load gives them, start, history update,
        // finish, each with the URL the WebView was last asked to load.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, web.getUrl(), null);
        client.doUpdateVisitedHistory(web, web.getUrl(), false);
        client.onPageFinished(web, web.getUrl());
        shadowOf(getMainLooper()).idle();
        // History rows are sorted and deleted by time, so two visits in the same millisecond would
        // tie; the second test needs the newer row strictly later.
        Thread.sleep(5); // the next visit gets a later time
    }

    private static <T extends Activity> ActivityController<T> open(MainActivity main, int item, Class<T> screen) {
        menu(main, item);
        // getNextStartedActivity consumes the recorded intent, so each call sees the activity
        // started by its own menu click.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    private static RecyclerView list(WebCacheActivity screen, int tab) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_web_cache);
        // This relies on getItem returning the fragment the pager already attached, whose view is
        // the list; a newly created fragment would have no view yet.
        return (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    private static List<Bookmark> rows(RecyclerView list) {
        return ((RecyclerWebCacheAdapter) list.getAdapter()).getData();
    }

    private static void option(RecyclerView list, int row, int option) {
        // The row must be laid out, or findViewHolderForAdapterPosition returns null; the option
        // is then clicked in the latest popup window, the one the row's options button opened.
        click(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_options));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option));
    }

    private static void toast(int text) {
        // Compares against the resource text, so the check follows the app's strings in any
        // locale.
        assertEquals(RuntimeEnvironment.getApplication().getString(text), ShadowToast.getTextOfLatestToast());
    }

    private static void confirm() {
        // The latest dialog must be a MaterialDialog, the confirmation that deleting or clearing
        // opens.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    @Test
    public void bookmarksAndHistoryListOpenEditAndDelete() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        visit(main, "a.test/one");
        menu(main, R.id.tv_add_bookmark);
        visit(main, "b.test/two");
        menu(main, R.id.tv_add_bookmark);

        WebCacheActivity marks = open(main, R.id.tv_bookmarks, WebCacheActivity.class).get();
        RecyclerView list = list(marks, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView firstUrl = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_url);
        // Bookmarks list newest first, so the later b.test/two is row 0.
        assertEquals("https://b.test/two", firstUrl.getText().toString());

        option(list, 0, R.id.tv_edit_bookmark);
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText title = (EditText) edit.findViewById(R.id.et_title);
        EditText url = (EditText) edit.findViewById(R.id.et_url);
        View save = edit.findViewById(R.id.tv_save);
        title.setText("");
        click(save);
        toast(R.string.cannot_empty_title);
        title.setText("Two");
        url.setText("");
        click(save);
        toast(R.string.cannot_empty_url);
        url.setText("https://a.test/one");
        click(save);
        toast(R.string.bookmark_url_exits);
        url.setText("c.test/three");
        click(save);
        assertFalse(edit.isShowing());
        assertEquals("Two", rows(list).get(0).title);
        assertEquals("https://c.test/three", rows(list).get(0).url);
        option(list, 0, R.id.tv_edit_bookmark);
        edit = ShadowDialog.getLatestDialog();
        // Saving the bookmark unchanged closes the dialog, so its own URL does not count as a
        // duplicate.
        click(edit.findViewById(R.id.tv_save));
        assertFalse(edit.isShowing());

        // Deleting row 0 (now c.test/three) leaves a.test/one; tapping that row finishes the
        // screen and loads its URL in the current window.
        option(list, 0, R.id.tv_delete);
        assertEquals(1, rows(list).size());
        click(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(marks.isFinishing());
        assertEquals("https://a.test/one", main.getCurrentFragment().agentWeb.getWebCreator().getWebView().getUrl());

        WebCacheActivity history = open(main, R.id.tv_history, WebCacheActivity.class).get();
        // The history menu item opens the same screen on tab 1, the history tab.
        assertEquals(1, ((ViewPager) history.findViewById(R.id.vp_web_cache)).getCurrentItem());
        list = list(history, 1);
        assertEquals("https://b.test/two", rows(list).get(0).url);
        assertEquals("https://a.test/one", rows(list).get(1).url);
        // b.test/two is no longer bookmarked, since its bookmark was edited to c.test/three and
        // then deleted, so it is accepted and lands on top of the bookmarks, making 2 with
        // a.test/one.
        option(list, 0, R.id.tv_add_bookmark);
        toast(R.string.bookmark_added);
        assertEquals("https://b.test/two", rows(list(history, 0)).get(0).url);
        assertEquals(2, rows(list(history, 0)).size());

        // Deleting all history first asks for confirmation; the list is empty only after
        // confirm().
        click(history.findViewById(R.id.iv_delete_all));
        confirm();
        toast(R.string.deleted_all_histories);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** History rows are deleted by URL and time; a bookmark is refused when its URL is already kept. */
    @Test
    public void historyDeletesOneVisitAndBookmarksAreUniqueByUrl() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        visit(main, "a.test/one");
        // The same URL visited twice gives two history rows with different times, but a single
        // bookmark.
        visit(main, "a.test/one");
        menu(main, R.id.tv_add_bookmark);

        WebCacheActivity history = open(main, R.id.tv_history, WebCacheActivity.class).get();
        RecyclerView list = list(history, 1);
        assertEquals(2, rows(list).size());
        long newer = rows(list).get(0).time;
        assertTrue(newer > rows(list).get(1).time);
        // Deleting the older row (index 1) leaves the newer one, so the delete matched on time and
        // not on URL alone.
        option(list, 1, R.id.tv_delete);
        assertEquals(1, rows(list).size());
        assertEquals(newer, rows(list).get(0).time);

        // a.test/one is already bookmarked, so the add is refused with bookmark_exits and the
        // bookmark tab keeps 1 row.
        option(list, 0, R.id.tv_add_bookmark);
        toast(R.string.bookmark_exits);
        assertEquals(1, rows(list(history, 0)).size());
    }

    @Test
    public void settingsSwitchWifiOnlyAndClearCacheAndCookies() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity settings = open(main, R.id.tv_setting, SettingActivity.class).get();
        SwitchCompat wifiOnly = (SwitchCompat) settings.findViewById(R.id.switch_wifi_only);
        // Wifi-only is on by default; one click turns it off in DownloadSettings, and the reopened
        // screen reads the stored value back.
        assertTrue(wifiOnly.isChecked());
        click(wifiOnly);
        assertFalse(DownloadSettings.isDownloadOnlyWifi());
        settings = open(main, R.id.tv_setting, SettingActivity.class).get();
        assertFalse(((SwitchCompat) settings.findViewById(R.id.switch_wifi_only)).isChecked());

        click(settings.findViewById(R.id.tv_clear_cache));
        confirm();
        toast(R.string.cleared_web_cache);
        // A cookie is set after the cache is cleared, so clearing cookies has something to remove
        // and the null check below means something.
        CookieManager.getInstance().setCookie("https://a.test/", "k=v");
        click(settings.findViewById(R.id.tv_clear_cookies));
        confirm();
        toast(R.string.cleared_web_cookies);
        assertNull(CookieManager.getInstance().getCookie("https://a.test/"));
    }

    @Test
    public void menuClicksAndScreenTimesAreRecorded() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventStore store = AnalyticsService.Holder.getInstance().validator.store;
        // Events already stored before this test's actions are skipped by starting the scan at
        // this index.
        int before = store.load().size();
        ActivityController<SettingActivity> settings = open(main, R.id.tv_setting, SettingActivity.class);
        // Pausing the settings screen is what records its pause event with a duration.
        settings.pause();

        String page = SettingActivity.class.getName();
        JSONObject menu = null, setting = null, resume = null, pause = null;
        // The events may arrive after the calls return, so the loop polls: up to 500 rounds of
        // idling the looper and sleeping 20 ms (about 10 seconds), stopping once the pause event
        // appears.
        for (int i = 0; i < 500 && pause == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
            List<JSONObject> events = store.load();
            for (JSONObject e : events.subList(before, events.size())) {
                // An event names its key in id and carries its value under that key, e.g. id
                // "click_bottom_menu" with click_bottom_menu "3menu_1.0".
                if ("3menu_1.0".equals(e.optString("click_bottom_menu"))) menu = e;
                if ("setting_1.0".equals(e.optString("middle_menu"))) setting = e;
                if (page.equals(e.optString("page")) && "resume".equals(e.optString("type"))) resume = e;
                if (page.equals(e.optString("page")) && "pause".equals(e.optString("type"))) pause = e;
            }
        }
        // An event that never arrived leaves its variable null, so the test fails here with a
        // NullPointerException.
        assertEquals("click_bottom_menu", menu.getString("id"));
        assertEquals("middle_menu", setting.getString("id"));
        assertNotNull(resume);
        assertTrue(pause.getLong("duration") >= 0);
    }
}
