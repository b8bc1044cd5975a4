/*
 * Robolectric tests of the main screen's cart tab, for a logged-out user and for logged-in users
 * whose carts are preset. Each test logs in (or not) before opening the screen, reaches the cart
 * through tab index 3, and waits until the total price text is filled before touching any row.
 * Rows are read through the wrapped ListView, so only rows laid out on screen can be inspected.
 * Totals and counts change after asynchronous work, which is why checks poll with waitFor instead
 * of asserting at once.
 */
package com.pridalin.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.person.user.WHLoginActivity;
import com.pridalin.mall.activity.shop.WHConfirmOrderActivity;
import com.pridalin.mall.utils.LoadingDialog;
import com.pridalin.mall1.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.ProductApi;
import callback.FailureCallback;
import callback.SuccessCallback;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import testsupport.AppRunner;
import testsupport.Shop;
import testsupport.Ui;

/** The cart tab of the main screen. */
@RunWith(AppRunner.class)
public class ShopCartFragmentTest {

    @Rule
    public final Shop.MainScreens screens = new Shop.MainScreens();

    @Before
    public void freshProcess() {
        Shop.fresh();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Opens the main screen and switches to tab 3. It returns only once the total text is
     * non-empty, meaning the cart has loaded, and the short pass lets the list lay its rows out
     * before callers read them.
     */
    private MainActivity openCart() {
        final MainActivity main = screens.open();
        Shop.touchTab(main, 3);
        Ui.waitFor(() -> text(main, R.id.total_price_txtv).length() > 0);
        Ui.pass(50);
        return main;
    }

    /**
     * Counts the adapter's goods lines; store headers of the sticky list are not part of this
     * count (two stores still give 2).
     */
    private static int rows(MainActivity main) {
        return ((StickyListHeadersListView) main.findViewById(R.id.shopcart_lstv)).getAdapter().getCount();
    }

    /** The view of the cart row at the position, as laid out on the screen. */
    private static View row(MainActivity main, int position) {
        Ui.pass(50);
        ListView list = ((StickyListHeadersListView) main.findViewById(R.id.shopcart_lstv)).getWrappedList();
        // The ListView keeps child views only for visible rows, so the adapter position is shifted
        // by the first visible one; a row out of sight gives null here.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String count(MainActivity main, int position) {
        return ((TextView) row(main, position).findViewById(R.id.cart_count_dtxtv)).getText().toString();
    }

    private static void waitForTotal(final MainActivity main, final String total) {
        Ui.waitFor(() -> text(main, R.id.total_price_txtv).equals(total));
    }

    @Test
    public void loggedOutTheCartOffersTheLogin() {
        MainActivity main = screens.open();
        Shop.touchTab(main, 3);

        assertEquals(View.VISIBLE, main.findViewById(R.id.shopcart_unlogin_lyaout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.shopcart_content_lyaout).getVisibility());
        main.findViewById(R.id.shopcart_login_btn).performClick();
        Shop.started(main, WHLoginActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // widths measured from real text
    public void theCartShowsTheStoresAndFollowsTheChecksAndCounts() {
        Shop.login("13800000001", "123456");
        MainActivity main = openCart();
        // Two lines: the T-shirt in row 0 with a count of 2, and the phone in row 1 with a count
        // of 1.
        assertEquals(2, rows(main));
        assertEquals("纯棉T恤", ((TextView) row(main, 0).findViewById(R.id.name_txtv)).getText().toString());
        assertEquals("¥2117.00", text(main, R.id.total_price_txtv));
        assertEquals("节省:¥380.00", text(main, R.id.discount_price_txtv));

        // the + is shown whole, not cut off by its row or the screen
        View plus = row(main, 0).findViewById(R.id.cart_plus_btn);
        Rect shown = new Rect();
        assertTrue(plus.getGlobalVisibleRect(shown) && shown.width() == plus.getWidth());
        // One plus adds one T-shirt: 2117 to 2176 means 59 each, so the two T-shirts came to 118
        // and the phone to 1999.
        plus.performClick();
        waitForTotal(main, "¥2176.00");
        assertEquals("3", count(main, 0));

        // Unchecking the T-shirt line leaves only the phone's 1999 in the total.
        row(main, 0).findViewById(R.id.check_btn).performClick();
        waitForTotal(main, "¥1999.00");

        // the store's check selects all its goods again
        main.findViewById(R.id.store_check_btn).performClick();
        waitForTotal(main, "¥2176.00");

        // The first press clears every check, bringing the total to 0; the second checks
        // everything again.
        main.findViewById(R.id.check_all_btn).performClick();
        waitForTotal(main, "¥0.00");
        main.findViewById(R.id.check_all_btn).performClick();
        waitForTotal(main, "¥2176.00");

        // With goods checked, buy starts the order confirmation screen.
        main.findViewById(R.id.buy_btn).performClick();
        Shop.started(main, WHConfirmOrderActivity.class);
    }

    @Test
    public void theCountStopsAtOneAndAtTheStock() {
        Shop.login("13800000001", "123456");
        final MainActivity main = openCart();

        // the phone: one in the cart, 12 in stock for its spec
        row(main, 1).findViewById(R.id.cart_minus_btn).performClick();
        assertEquals("不能再减了", ShadowToast.getTextOfLatestToast());
        // The count changes only once each update has come back, so each press waits for its
        // number before the next one; from 1 it takes eleven presses to reach the stock of 12.
        for (int n = 2; n <= 12; n++) {
            row(main, 1).findViewById(R.id.cart_plus_btn).performClick();
            final String expected = String.valueOf(n);
            Ui.waitFor(() -> count(main, 1).equals(expected));
        }
        // A press at the stock is refused with a toast and leaves the total at 12 × 1999 + 118 =
        // 24106.
        row(main, 1).findViewById(R.id.cart_plus_btn).performClick();
        assertEquals("库存不足，无法继续添加", ShadowToast.getTextOfLatestToast());
        assertEquals("¥24106.00", text(main, R.id.total_price_txtv));
    }

    @Test
    public void deleteAsksFirstAndThenRemovesTheLine() {
        Shop.login("13800000001", "123456");
        MainActivity main = openCart();

        // The delete button only opens the confirmation: both lines stay until the positive button
        // is pressed.
        row(main, 0).findViewById(R.id.del_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(2, rows(main));

        // Confirming removes the T-shirt line, leaving the phone as the only row and its 1999 as
        // the total.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForTotal(main, "¥1999.00");
        Ui.pass(50);
        assertEquals(1, rows(main));
        assertEquals("智能手机X", ((TextView) row(main, 0).findViewById(R.id.name_txtv)).getText().toString());
        // No loading dialog may still be showing once the deletion has finished.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
        }
    }

    @Test
    public void offSaleGoodsAreDroppedFromTheCart() {
        Shop.login("13800000002", "654321");
        final MainActivity main = openCart();

        // The second user's off-sale lines are gone once loading settles, so this waits for the
        // count to drop to the one line still on sale.
        Ui.waitFor(() -> rows(main) == 1);
        assertEquals("商务衬衫", ((TextView) row(main, 0).findViewById(R.id.name_txtv)).getText().toString());
        assertEquals("¥129.00", text(main, R.id.total_price_txtv));
    }

    @Test
    public void anUnverifiedFreeTaxGoodsStopsTheCheckout() {
        Shop.login("13800000001", "123456");
        // A one-element array lets the anonymous callback set the flag, since it can only capture
        // effectively final locals.
        final boolean[] added = {false};
        // Adds goods 5 through the API before the cart opens, so the cart loads it as a third
        // line; the failure callback raises an AssertionError carrying the message.
        ProductApi.addToCart("", "", "5", "", 1, new SuccessCallback() {
            @Override
            public void onSuccess(String msg, Object count) {
                added[0] = true;
            }
        }, new FailureCallback() {
            @Override
            public void onFailure(String msg, int code) {
                throw new AssertionError(msg);
            }
        });
        Ui.waitFor(() -> added[0]);
        MainActivity main = openCart();
        assertEquals(3, rows(main));

        // the laptop, last row of the second store, scrolled into sight
        ((StickyListHeadersListView) main.findViewById(R.id.shopcart_lstv)).setSelection(2);
        assertEquals("实名认证", ((TextView) row(main, 2).findViewById(R.id.category_is_know)).getText().toString());
        // Checkout is refused with a toast while that line is unverified.
        main.findViewById(R.id.buy_btn).performClick();
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
    }
}
