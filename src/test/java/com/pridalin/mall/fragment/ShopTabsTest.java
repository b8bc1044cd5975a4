/*
 * Robolectric tests of the other main-screen tabs: home (shown when the screen opens), category,
 * customer service (tab 2) and person (tab 4). Home tests first wait for the goods list and the
 * banner dots to load. They then drive the tab with taps, synthetic drags and the passage of time,
 * while the category test reads its fragment's adapters directly. Taps are checked through the
 * Intent of the screen they start. Tests that change the server address or Robolectric's activity
 * checking put the old setting back in a finally block.
 */
package com.pridalin.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.WHSearchCommonActivity;
import com.pridalin.mall.activity.person.WHCollectListActivity;
import com.pridalin.mall.activity.person.address.WHConsigneeAddressListActivity;
import com.pridalin.mall.activity.person.order.WHOrderListActivity;
import com.pridalin.mall.activity.person.user.WHLoginActivity;
import com.pridalin.mall.activity.person.user.WHUserDetailsActivity;
import com.pridalin.mall.activity.shop.WHProductDetailActivity;
import com.pridalin.mall.activity.shop.WHProductListActivity;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.SPCategory;
import com.pridalin.mall1.activity.MainActivity;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRunner;
import testsupport.Canned;
import testsupport.Shop;
import testsupport.Ui;

/** The home, category, customer-service and person tabs of the main screen. */
@RunWith(AppRunner.class)
public class ShopTabsTest {

    @Rule
    public final Shop.MainScreens screens = new Shop.MainScreens();

    @Before
    public void freshProcess() {
        Shop.fresh();
    }

    /** A finger dragged over the view from one height to another. */
    static void drag(View view, float fromY, float toY) {
        // Builds one gesture at x = 50: a down at fromY, then ten moves 10 ms apart, each a tenth
        // further (from 400 to 100 the fifth move is at 250), then an up at toY 120 ms after the
        // down. A pull-to-refresh list therefore sees a real drag rather than a jump.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    MainActivity homeLoaded() {
        // Opens the main screen and returns once the home list holds seven entries and the banner
        // indicator three dots.
        final MainActivity main = screens.open();
        final ListView list = ((PullToRefreshListView) main.findViewById(R.id.home_listv)).getRefreshableView();
        final LinearLayout dots = main.findViewById(R.id.home_banner_point);
        // the header and the six goods on sale
        Ui.waitFor(() -> list.getCount() == 7 && dots.getChildCount() == 3);
        return main;
    }

    private static int cards(MainActivity main, int row) {
        // A HorizontalScrollView holds a single child, so the cards of the row are that child's
        // children.
        return ((ViewGroup) ((HorizontalScrollView) main.findViewById(row)).getChildAt(0)).getChildCount();
    }

    @Test
    public void homeShowsTheBannersTheThreeRowsAndTheGoodsAndTheCarouselTurns() {
        MainActivity main = homeLoaded();
        assertEquals(3, cards(main, R.id.w_home_banner_one_hs));
        assertEquals(4, cards(main, R.id.w_home_banner_two_hs));
        assertEquals(3, cards(main, R.id.w_home_banner_three_hs));

        // The carousel moves on one page for every 3000 ms of passed time, counted from whatever
        // page it started on.
        ViewPager pager = main.findViewById(R.id.home_banner);
        int first = pager.getCurrentItem();
        Ui.pass(3000);
        assertEquals(first + 1, pager.getCurrentItem());
        Ui.pass(3000);
        assertEquals(first + 2, pager.getCurrentItem());
    }

    @Test
    public void homePullsReloadAndAskForTheNextPage() {
        MainActivity main = homeLoaded();
        PullToRefreshListView ptr = main.findViewById(R.id.home_listv);
        final ListView list = ptr.getRefreshableView();

        // Scrolling to the last item puts the list at its bottom, so a drag upwards from 400 to
        // 100 pulls up for the next page.
        list.setSelection(list.getCount() - 1);
        Ui.pass(50);
        drag(ptr, 400, 100);
        // page 2 is empty: the pull ends and the next pull up says there is no more
        Ui.waitFor(() -> !ptr.isRefreshing());
        // Clearing the recorded toasts makes the next check read only what this second pull shows.
        ShadowToast.reset();
        drag(ptr, 400, 100);
        Ui.waitFor(() -> !ptr.isRefreshing());
        assertEquals(main.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
        // The empty page adds nothing: the list still holds the header and six goods.
        assertEquals(7, list.getCount());

        // a pull down starts again from page 1, so the next pull up asks the server again
        list.setSelection(0);
        Ui.pass(50);
        drag(ptr, 100, 400);
        final SPHomeFragment home = Shop.fragment(main, SPHomeFragment.class);
        // Waits for the fragment's dataLoaded flag as well as the end of the refresh before
        // pulling up again.
        Ui.waitFor(() -> !ptr.isRefreshing() && home.dataLoaded);
        list.setSelection(list.getCount() - 1);
        Ui.pass(50);
        ShadowToast.reset();
        drag(ptr, 400, 100);
        Ui.waitFor(() -> !ptr.isRefreshing());
        assertFalse(main.getString(R.string.no_more).equals(ShadowToast.getTextOfLatestToast()));
        // The count stays 7, since the page asked for again is still the empty one.
        assertEquals(7, list.getCount());
    }

    @Test
    public void withTheServerDownTheHomeTabSaysSoAndTheCarouselWaitsForBanners() {
        // Saves the server address so finally can restore it, then points the app at a local port
        // to stand in for a server that is down.
        String server = System.getProperty("app.server");
        System.setProperty("app.server", "http://127.0.0.1:1");
        try {
            MainActivity main = screens.open();
            final SPHomeFragment home = Shop.fragment(main, SPHomeFragment.class);
            // Waits for both the fragment's dataLoaded flag and the network-failure toast.
            Ui.waitFor(() -> home.dataLoaded && "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));

            // touching the banner queues the next turn, which finds no banners to turn
            ViewPager pager = main.findViewById(R.id.home_banner);
            long t = SystemClock.uptimeMillis();
            // A down and an up at the same instant at (10, 10) make a tap on the pager.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
            // 3100 ms is just past one 3000 ms carousel turn, and that turn must leave the pager
            // on item 0.
            Ui.pass(3100);
            assertEquals(0, pager.getCurrentItem());
        } finally {
            System.setProperty("app.server", server);
        }
    }

    @Test
    public void aPluginAnswerWithoutAlipayIsKept() throws Exception {
        // Canned answers the plugin-config request with a payment list that holds unionpay and no
        // alipay entry, and the try block closes it after the check.
        try (Canned server = new Canned("a=getPluginConfig",
                "{status: 1, msg: '', result: {payment: [{code: 'unionpay', config_value: {}}], login: []}}")) {
            screens.open();
            Ui.waitFor(() -> SPMobileApplication.getInstance().getPlugins() != null
                    && SPMobileApplication.getInstance().getPlugins().containsKey("unionpay"));
            // The short pass lets pending work finish before the canned answer is withdrawn.
            Ui.pass(10);
        }
    }

    @Test
    public void homeTapsOpenTheSearchTheProductsAndTheLiveNotice() {
        MainActivity main = homeLoaded();

        main.findViewById(R.id.main_fra_navigation_search).performClick();
        Shop.started(main, WHSearchCommonActivity.class);

        ((ViewGroup) ((HorizontalScrollView) main.findViewById(R.id.w_home_banner_one_hs)).getChildAt(0))
                .getChildAt(0).performClick();
        assertEquals("1", Shop.started(main, WHProductDetailActivity.class).getStringExtra("goodsID"));

        // The adapter builds the row's view directly, so the dress need not be scrolled into
        // sight.
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.home_listv)).getRefreshableView();
        // list position 0 is the header; the goods follow by sales, the dress second
        list.getAdapter().getView(2, null, list).performClick();
        assertEquals("3", Shop.started(main, WHProductDetailActivity.class).getStringExtra("goodsID"));

        // The live guide entry answers with a toast.
        main.findViewById(R.id.w_home_banner_live_guide).performClick();
        assertEquals("直播功能会在后续的版本开放，敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryTabShowsTheLevelsAndAThirdLevelOpensItsProducts() {
        MainActivity main = homeLoaded();
        final SPCategoryFragment category = Shop.fragment(main, SPCategoryFragment.class);
        // The category lists load in the background: 15 first-level rows on the left and 6 entries
        // on the right.
        Ui.waitFor(() -> category.leftAdapter.getCount() == 15 && category.rightAdapter.getCount() == 6);

        // a tile of the home tab chooses the first-level row of its index: the baby tile the second
        main.findViewById(R.id.main_act_navigation_con_baby).performClick();
        // The tile switches the shown tab from home to category, and the right side then reloads
        // for the chosen row.
        Ui.pass(20);
        assertFalse(category.isHidden());
        assertTrue(Shop.fragment(main, SPHomeFragment.class).isHidden());
        Ui.waitFor(() -> "婴儿奶粉".equals(((SPCategory) category.rightAdapter.getItem(0)).getName()));

        // a row of the left list chooses that category
        ListView left = main.findViewById(R.id.category_left_lstv);
        // performItemClick with no view goes straight to the list's item click listener with
        // position 3 and id 3.
        left.performItemClick(null, 3, 3);
        Ui.waitFor(() -> "门票".equals(((SPCategory) category.rightAdapter.getItem(0)).getName()));

        // Position 0 is passed with id 2, and the right side's first, second and fourth entries
        // are then checked by name.
        left.performItemClick(null, 0, 2);
        Ui.waitFor(() -> "智能手机".equals(((SPCategory) category.rightAdapter.getItem(0)).getName()));
        assertEquals("耳机", ((SPCategory) category.rightAdapter.getItem(1)).getName());
        assertEquals("笔记本", ((SPCategory) category.rightAdapter.getItem(3)).getName());
        StickyGridHeadersGridView grid = main.findViewById(R.id.category_right_gdv);
        // The grid mixes header entries with categories, so the loop checks each position's item
        // and keeps the last position whose category has that name; position stays -1 if none
        // matches.
        int position = -1;
        for (int i = 0; i < grid.getCount(); i++) {
            Object item = grid.getItemAtPosition(i);
            if (item instanceof SPCategory && "耳机".equals(((SPCategory) item).getName())) {
                position = i;
            }
        }
        // Clicking that position starts the product list with the chosen category, whose id is
        // checked.
        grid.performItemClick(null, position, grid.getItemIdAtPosition(position));
        SPCategory chosen = (SPCategory) Shop.started(main, WHProductListActivity.class)
                .getSerializableExtra("category");
        assertEquals(212, chosen.getId());
    }

    @Test
    public void customerRowsStartTheQqChatAndTheDialer() {
        MainActivity main = screens.open();
        // Each QQ row starts a view Intent with a chat link, and each call row starts a dial
        // Intent for the number that row shows.
        Shop.touchTab(main, 2);

        main.findViewById(R.id.qq3).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The chat number is matched as a pattern over seven values rather than as one fixed
        // value.
        assertTrue(chat.getDataString().matches("mqqwpa://im/chat\\?chat_type=wpa&uin=1000000[1-7]&version=1"));

        // the number the row shows
        main.findViewById(R.id.call11).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0011", dial.getDataString());
    }

    @Test
    public void withoutAQqAppTheChatRowSaysSo() {
        MainActivity main = screens.open();
        Shop.touchTab(main, 2);
        // With activity checking on, starting an activity that nothing resolves throws, as on a
        // phone without QQ, and the row must answer with the no-QQ toast instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try {
            main.findViewById(R.id.qq1).performClick();
            assertEquals(main.getString(R.string.no_install_qq), ShadowToast.getTextOfLatestToast());
        } finally {
            // Turned off again in finally, whatever the outcome.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    @Test
    public void loggedOutThePersonTabOffersTheLogin() {
        MainActivity main = screens.open();
        // Logged out, both the login button and the collection row lead to the login screen.
        Shop.touchTab(main, 4);

        assertEquals(View.VISIBLE, main.findViewById(R.id.person_login_btn).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.person_name_txtv).getVisibility());
        main.findViewById(R.id.person_login_btn).performClick();
        Shop.started(main, WHLoginActivity.class);
        main.findViewById(R.id.person_collect_aview).performClick();
        Shop.started(main, WHLoginActivity.class);
    }

    @Test
    public void loggedInThePersonTabShowsTheUserAndOpensThePersonScreens() {
        Shop.login("13800000001", "123456");
        MainActivity main = screens.open();
        Shop.touchTab(main, 4);

        assertEquals("Alice", ((TextView) main.findViewById(R.id.person_name_txtv)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.person_login_btn).getVisibility());

        ViewGroup orders = main.findViewById(R.id.person_order_lyaout);
        List<Integer> statuses = new ArrayList<>();
        // Only children tagged with an Integer are order entries. Clicking them in layout order
        // must start the order list with statuses 0 to 4 in turn.
        for (int i = 0; i < orders.getChildCount(); i++) {
            if (orders.getChildAt(i).getTag() instanceof Integer) {
                orders.getChildAt(i).performClick();
                statuses.add(Shop.started(main, WHOrderListActivity.class).getIntExtra("orderStatus", -1));
            }
        }
        assertEquals("[0, 1, 2, 3, 4]", statuses.toString());

        // Once logged in, the user header, the collection row and the address row each start their
        // own screen.
        main.findViewById(R.id.person_user_lyaout).performClick();
        Shop.started(main, WHUserDetailsActivity.class);
        main.findViewById(R.id.person_collect_aview).performClick();
        Shop.started(main, WHCollectListActivity.class);
        main.findViewById(R.id.person_address_aview).performClick();
        Shop.started(main, WHConsigneeAddressListActivity.class);
    }
}
