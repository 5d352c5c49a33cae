/*
 * Checks the state a fresh install starts in, then launches a second MainActivity in the same test
 * to show the guide is not shown again. The first launch must show one web window with the counter
 * at "1", the home view, a hidden download button, one shortcut and the search box, plus the guide
 * fragment, which a tap on its space area removes. Robolectric resets the application between
 * tests, so every test method begins as a first launch.
 */
package com.smart.video.downloader.vd.downloader;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.video.downloader.vd.downloader.ui.activity.MainActivity;
import com.smart.video.downloader.vd.downloader.ui.fragment.GuideFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher starts MainActivity on one window's home view, with the guide on first launch. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchShowsOneHomeWindowAndTheGuide() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted to the main looper during setup, so posted UI updates are done
        // before the asserts.
        shadowOf(getMainLooper()).idle();

        assertEquals(1, activity.webPagerAdapter.getCount());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_window_count)).getText().toString());
        assertTrue(activity.getCurrentFragment().isHomeShown());
        assertEquals(View.GONE, activity.findViewById(R.id.fab_download).getVisibility());
        RecyclerView shortcuts = (RecyclerView) activity.findViewById(R.id.rv_shortcut);
        // A fresh install lists exactly one shortcut on the home view.
        assertEquals(1, shortcuts.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_search).getVisibility());

        GuideFragment guide = (GuideFragment) activity.getSupportFragmentManager().findFragmentByTag("guide");
        View guideView = guide.getView();
        // The guide has one dot per page, so the pager and the dot row both count 5.
        assertEquals(5, ((ViewPager) guideView.findViewById(R.id.vp_guide)).getAdapter().getCount());
        assertEquals(5, ((ViewGroup) guideView.findViewById(R.id.layout_dot)).getChildCount());
        // Tapping this area is what closes the guide; the idle() after it lets the removal finish
        // before the tag lookup.
        guideView.findViewById(R.id.layout_space_1).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("guide"));

        // The guide is shown on the very first launch only.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("guide"));
        assertFalse(second.getCurrentFragment().agentWeb == null);
    }
}
