/*
 * Drives the launch flow with Robolectric. The splash screen waits SPMobileApplication.splashDelay
 * and then opens the guide on a first run, or the main screen once first_run is stored. A new
 * ServiceLocator before each test gives every test fresh service instances.
 */
package com.pridalin.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall1.activity.MainActivity;
import com.pridalin.mall1.global.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppRunner;
import testsupport.Ui;

@RunWith(AppRunner.class)
public class StartTest {

    @Before
    public void freshProcess() {
        ServiceLocator.instance = new ServiceLocator();
    }

    @Test
    public void firstRunShowsTheGuideAndItsButtonOpensTheMainScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Ui.pass(SPMobileApplication.splashDelay);
        Activity welcome = Ui.next(splash);
        assertTrue(welcome instanceof WelcomeActivity);

        // the start button shows on the guide's last page only
        View start = welcome.findViewById(R.id.wh_act_welcome_imgbtn_start);
        // On the first guide page the start button is invisible.
        assertEquals(View.INVISIBLE, start.getVisibility());
        ViewPager pages = welcome.findViewById(R.id.wh_act_welcome_vp);
        // Jumping to the last page makes the start button visible.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();

        assertTrue(Ui.next(welcome) instanceof MainActivity);
        // Pressing start stores first_run as 1. The default of -1 would show that nothing was ever
        // written.
        assertEquals(1, ServiceLocator.instance.getPrefsHelper(RuntimeEnvironment.getApplication())
                .getInt("first_run", -1));
    }

    @Test
    public void laterRunGoesStraightToTheMainScreen() {
        // Storing first_run as 1 beforehand marks the app as already launched, so the splash
        // screen skips the guide.
        ServiceLocator.instance.getPrefsHelper(RuntimeEnvironment.getApplication()).saveInt("first_run", 1);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Ui.pass(SPMobileApplication.splashDelay);
        assertTrue(Ui.next(splash) instanceof MainActivity);
    }
}
