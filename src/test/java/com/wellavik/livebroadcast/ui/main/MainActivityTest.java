/*
 * Tests the main screen for both roles. The anchor sees the broadcast button, switches between the
 * two tabs and opens the create screen. The viewer has no broadcast button and leaves only on a
 * second back press.
 */
package com.wellavik.livebroadcast.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pridalin.mall.R;
import com.wellavik.livebroadcast.ui.LiveApp;
import com.wellavik.livebroadcast.ui.create.LiveCreateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class MainActivityTest {

    @Before
    public void freshProcess() {
        LiveApp.freshProcess();
    }

    @Test
    public void anAnchorSwitchesTabsAndStartsABroadcastFromTheMainScreen() {
        MainActivity main = LiveApp.login(LiveApp.ANCHOR);
        ViewPager pages = main.findViewById(R.id.main_viewpager);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_show_layout).getVisibility());
        assertEquals(0, pages.getCurrentItem());

        main.findViewById(R.id.radio_my).performClick();
        // radio_my shows page 1 of the pager, and radio_live shows page 0.
        assertEquals(1, pages.getCurrentItem());
        main.findViewById(R.id.radio_live).performClick();
        assertEquals(0, pages.getCurrentItem());

        main.findViewById(R.id.btn_start_record).performClick();
        Intent create = LiveApp.started(main);
        assertEquals(LiveCreateActivity.class.getName(), create.getComponent().getClassName());
        // The mode travels in the "starttype" int extra, and the 0 default applies when that extra
        // is absent.
        assertEquals(LiveCreateActivity.MODE_CREATE, create.getIntExtra("starttype", 0));
    }

    @Test
    public void aViewerHasNoBroadcastButtonAndLeavesWithTwoBackPresses() {
        MainActivity main = LiveApp.login(LiveApp.VIEWER);
        assertEquals(View.GONE, main.findViewById(R.id.main_show_layout).getVisibility());

        main.onBackPressed();
        // The first back press only warns with a "press again to exit" toast and keeps the screen
        // open.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
