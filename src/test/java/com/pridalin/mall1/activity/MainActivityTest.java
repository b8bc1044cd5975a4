package com.pridalin.mall1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.WHPayListActivity;
import com.pridalin.mall.fragment.CustomerFragment;
import com.pridalin.mall.fragment.SPBaseFragment;
import com.pridalin.mall.fragment.SPHomeFragment;
import com.pridalin.mall.fragment.ShopCartFragment;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.utils.AppUtils;
import com.pridalin.mall1.global.ServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import permission.RequestHelper;
import testsupport.AppRunner;
import testsupport.Servers;
import testsupport.Ui;

@RunWith(AppRunner.class)
public class MainActivityTest {

    @Before
    public void freshProcess() {
        Servers.fresh();
        ServiceLocator.instance = new ServiceLocator();
        WHPayListActivity.partnerId = null;
        WHPayListActivity.sellerId = null;
        WHPayListActivity.privateKey = null;
    }

    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    /** The main screen as the splash opens it; closed after the test so the cart keeps no stale listener. */
    private MainActivity open() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<MainActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    static void touchTab(MainActivity main, int index) {
        ViewGroup nav = main.findViewById(R.id.main_act_navigation);
        long t = SystemClock.uptimeMillis();
        nav.getChildAt(index).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        nav.getChildAt(index).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        Ui.pass(10);
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static int shownTabs(MainActivity main) {
        int shown = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SPBaseFragment && !f.isHidden()) {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void startFetchesTheConfigsAndTheAlipayPluginAndShowsTheHomeTab() {
        MainActivity main = open();

        Ui.waitFor(() -> WHPayListActivity.privateKey != null && AppUtils.getServiceQq() != null);
        assertEquals("2088000000000001", WHPayListActivity.partnerId);
        assertEquals("seller@shop.example", WHPayListActivity.sellerId);
        assertTrue(WHPayListActivity.privateKey.startsWith("MIICeQIBADANBgkqhkiG9w0BAQEFAASCAmMwggJfAgEAAoGBAKt"));
        assertEquals("800000001", AppUtils.getServiceQq());
        assertFalse(SPMobileApplication.getInstance().debugLogging);
        assertTrue(SPMobileApplication.getInstance().getPlugins().containsKey("alipay"));
        assertFalse(fragment(main, SPHomeFragment.class).isHidden());
        assertEquals(1, shownTabs(main));
    }

    @Test
    public void theTabBarSwitchesTheFragmentsAndResumeRestoresTheSavedTab() {
        MainActivity main = open();
        ActivityController<MainActivity> controller = opened.get(0);

        touchTab(main, 2);
        assertFalse(fragment(main, CustomerFragment.class).isHidden());
        assertTrue(fragment(main, SPHomeFragment.class).isHidden());
        assertEquals(1, shownTabs(main));
        assertEquals(2, ServiceLocator.instance.getCache().getInt("fragment_index", -1));

        // the product detail's cart button stores tab 3 and brings this screen back
        ServiceLocator.instance.getCache().put("fragment_index", 3);
        controller.pause().stop().restart().start().resume();
        Ui.pass(10);
        assertFalse(fragment(main, ShopCartFragment.class).isHidden());
        assertTrue(fragment(main, CustomerFragment.class).isHidden());
        assertEquals(1, shownTabs(main));
    }

    @Test
    public void backOnceShowsTheToastAndTwiceWithinThreeSecondsExits() {
        MainActivity main = open();

        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // a press after the 3 s window only starts a new one
        Ui.pass(3500);
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        Ui.pass(2000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void onlyTheDeniedPermissionsAreAskedThroughTheRequestHelper() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE);
        MainActivity main = open();

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(RequestHelper.REQUEST_CODE, request.requestCode);
        List<String> asked = Arrays.asList(request.requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertTrue(asked.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertFalse(asked.contains(Manifest.permission.CAMERA));
        assertFalse(asked.contains(Manifest.permission.CALL_PHONE));
    }
}
