/*
 * Robolectric tests of MainActivity itself: the config and plugin fetch on start, the tab bar, the
 * tab index kept in the ServiceLocator cache, the double back press that exits, and the permission
 * request. The start-up fetch leaves its results in static fields, which is why
 * WHPayListActivity's are cleared before each test and the start test waits for them.
 */
package com.pridalin.mall1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;

import com.pridalin.mall.activity.common.WHPayListActivity;
import com.pridalin.mall.fragment.CustomerFragment;
import com.pridalin.mall.fragment.SPBaseFragment;
import com.pridalin.mall.fragment.SPHomeFragment;
import com.pridalin.mall.fragment.ShopCartFragment;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.utils.AppUtils;
import com.pridalin.mall1.global.ServiceLocator;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import permission.RequestHelper;
import testsupport.AppRunner;
import testsupport.Shop;
import testsupport.Ui;

@RunWith(AppRunner.class)
public class MainActivityTest {

    @Rule
    public final Shop.MainScreens screens = new Shop.MainScreens();

    @Before
    public void freshProcess() {
        Shop.fresh();
        // These fields are static, so without clearing them a value left by an earlier test would
        // satisfy the start test's wait at once.
        WHPayListActivity.partnerId = null;
        WHPayListActivity.sellerId = null;
        WHPayListActivity.privateKey = null;
    }

    /**
     * Counts the tab fragments that are not hidden; after any switch exactly one should be shown.
     */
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
        MainActivity main = screens.open();

        // Both values arrive asynchronously after start, so the test waits for them before reading
        // the rest of the configuration.
        Ui.waitFor(() -> WHPayListActivity.privateKey != null && AppUtils.getServiceQq() != null);
        assertEquals("2088000000000001", WHPayListActivity.partnerId);
        assertEquals("seller@shop.example", WHPayListActivity.sellerId);
        // Only the key's opening characters are compared.
        assertTrue(WHPayListActivity.privateKey.startsWith("MIICeQIBADANBgkqhkiG9w0BAQEFAASCAmMwggJfAgEAAoGBAKt"));
        assertEquals("800000001", AppUtils.getServiceQq());
        assertFalse(SPMobileApplication.getInstance().debugLogging);
        assertTrue(SPMobileApplication.getInstance().getPlugins().containsKey("alipay"));
        assertFalse(Shop.fragment(main, SPHomeFragment.class).isHidden());
        assertEquals(1, shownTabs(main));
    }

    @Test
    public void theTabBarSwitchesTheFragmentsAndResumeRestoresTheSavedTab() {
        MainActivity main = screens.open();
        // The controller of the screen just opened, used below to replay its lifecycle.
        ActivityController<MainActivity> controller = screens.opened.get(0);

        Shop.touchTab(main, 2);
        assertFalse(Shop.fragment(main, CustomerFragment.class).isHidden());
        assertTrue(Shop.fragment(main, SPHomeFragment.class).isHidden());
        assertEquals(1, shownTabs(main));
        // Switching tabs stores the index under fragment_index, which the resume below reads back.
        assertEquals(2, ServiceLocator.instance.getCache().getInt("fragment_index", -1));

        // the product detail's cart button stores tab 3 and brings this screen back
        ServiceLocator.instance.getCache().put("fragment_index", 3);
        // A full stop and restart ends in onResume, which must show the stored tab 3, the cart,
        // and hide the customer tab.
        controller.pause().stop().restart().start().resume();
        Ui.pass(10);
        assertFalse(Shop.fragment(main, ShopCartFragment.class).isHidden());
        assertTrue(Shop.fragment(main, CustomerFragment.class).isHidden());
        assertEquals(1, shownTabs(main));
    }

    @Test
    public void backOnceShowsTheToastAndTwiceWithinThreeSecondsExits() {
        MainActivity main = screens.open();

        // The first press only shows the toast and starts a 3 s window.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // a press after the 3 s window only starts a new one
        Ui.pass(3500);
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // 2 s after the second press is within its window, so this press finishes the activity.
        Ui.pass(2000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void onlyTheDeniedPermissionsAreAskedThroughTheRequestHelper() {
        // Camera and phone calls are granted beforehand. The request must leave them out while
        // still asking for location and storage, under RequestHelper's request code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE);
        MainActivity main = screens.open();

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(RequestHelper.REQUEST_CODE, request.requestCode);
        List<String> asked = Arrays.asList(request.requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertTrue(asked.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertFalse(asked.contains(Manifest.permission.CAMERA));
        assertFalse(asked.contains(Manifest.permission.CALL_PHONE));
    }
}
