/*
 * Runs the favourites screen and the flash-sale and comment fragments against the test server,
 * with user 1 signed in before each test. The favourites test waits for the one collected item,
 * taps it to open details, then cancels it. It checks that the item leaves the adapter and the
 * app's collects and that the empty view appears. The flash-sale test attaches the fragment to a
 * bare FragmentActivity with a time slot built from today's local midnight. It loads the first
 * page, lays the window out, and fires an idle scroll to request the next page until noData is
 * set. Rows are read by asking the adapter for fresh views instead of relying on drawn children.
 */
package com.pridalin.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.person.WHCollectListActivity;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.person.SPUser;
import com.pridalin.mall.model.shop.SPFlashTime;

import app.storage.JsonParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRunner;
import testsupport.Servers;
import testsupport.Ui;

@RunWith(AppRunner.class)
public class GoodsFragmentsTest {

    @Before
    public void fresh() throws Exception {
        Servers.fresh();
        // The user must be set before any screen loads, so the collected item and flash-sale goods
        // belong to user 1.
        SPMobileApplication.getInstance().setUser(JsonParser.parseObject(
                new JSONObject("{user_id: '1', token: 'tok-alice-0001'}"), SPUser.class));
    }

    /**
     * Binds a new row for that position each time, so the text reflects the adapter's data even if
     * the list has not been laid out.
     */
    private static String name(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.product_name_txtv))
                .getText().toString();
    }

    @Test
    public void favouritesListOpenAndCancel() {
        final WHCollectListActivity activity = Robolectric.buildActivity(WHCollectListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.product_listv);
        // The favourites arrive asynchronously, so the test waits for the single item.
        Ui.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("碎花连衣裙", name(list, 0));

        shadowOf(list).performItemClick(0);
        // The goods id is passed to the detail screen as a String extra.
        assertEquals("3", shadowOf(activity).getNextStartedActivity().getStringExtra("goodsID"));

        list.getAdapter().getView(0, null, list).findViewById(R.id.cancel_collect_btn).performClick();
        Ui.waitFor(() -> list.getAdapter().getCount() == 0);
        // Cancelling also empties the application's collects list, not only the adapter.
        assertEquals(0, SPMobileApplication.getInstance().collects.size());
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        // With no items left, the empty view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_lstv).getVisibility());
    }

    @Test
    public void flashSaleListsTheGoodsOfItsTimeAndPagesToTheEnd() throws Exception {
        // Epoch seconds of today's local midnight; the slot below runs from dayStart + 28800 to
        // dayStart + 57600, both sent as strings.
        long dayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        // 08:00 to 16:00: the slots at 8 and 12 o'clock
        SPFlashTime time = JsonParser.parseObject(new JSONObject("{start_time: '" + (dayStart + 8 * 3600)
                + "', end_time: '" + (dayStart + 16 * 3600) + "'}"), SPFlashTime.class);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final SPFlashSaleListFragment fragment = new SPFlashSaleListFragment();
        // The time slot is set before the fragment is attached, so the load below is for that
        // slot.
        fragment.setFlashTime(time);
        // commitNow attaches the fragment at once, so its view exists for the calls below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.loadIfNotLoaded();

        final ListView list = (ListView) fragment.getView().findViewById(R.id.flash_sale_listv);
        // The first page holds two goods.
        Ui.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("纯棉T恤", name(list, 0));
        assertEquals("\u00a539.00",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.product_price_txtv)).getText().toString());

        View root = host.getWindow().getDecorView();
        // The decor view is measured and laid out by hand so the list has positioned children when
        // the scroll listener checks them.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        // An idle scroll at the bottom makes the fragment ask for the next page; that page is
        // empty, so noData is set.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Ui.waitFor(() -> fragment.noData);
        // The empty page leaves page at 1 and the list at two rows.
        assertEquals(1, fragment.page);
        assertEquals(2, list.getAdapter().getCount());

        shadowOf(list).performItemClick(1);
        // getNextStartedActivity takes the intent off the queue, so the check after the refresh
        // sees only the second tap.
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals("3", detail.getStringExtra("goodsID"));

        // a row tapped while a refresh is on its way opens the goods it shows
        fragment.loadFirstPage();
        shadowOf(list).performItemClick(1);
        assertEquals("3", shadowOf(host).getNextStartedActivity().getStringExtra("goodsID"));
    }

    @Test
    public void theCommentFragmentShowsThePersonLayout() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SPCommentFragment fragment = new SPCommentFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Only checks that the comment fragment inflated a layout containing person_user_lyaout.
        assertNotNull(fragment.getView().findViewById(R.id.person_user_lyaout));
    }
}
