/*
 * Drives checkout from the cart tab through WHConfirmOrderActivity and the screens it opens. Each
 * test logs in through Shop, opens the main screen on tab index 3, taps buy, and waits until the
 * confirm screen shows its amount from the server before asserting. Child screens such as the
 * shipping list, text field and address list are opened for a result. giveBack hands each finished
 * child's result code and intent to the confirm screen through its shadow. storeRow lays the store
 * recycler out so its rows exist and can be clicked. Shop.fresh runs before every test, so each
 * checkout starts from the state it sets up.
 */
package com.pridalin.mall.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.WHPayListActivity;
import com.pridalin.mall.activity.common.WHTextFieldViewActivity;
import com.pridalin.mall.activity.person.address.WHConsigneeAddressListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRunner;
import testsupport.Shop;
import testsupport.Ui;

/** The cart tab's checkout: confirm order, its address, shipping, message and price choices, submit. */
@RunWith(AppRunner.class)
public class WHConfirmOrderActivityTest {

    /**
     * Kept from checkout so a test can still read the main screen's cart total after the confirm
     * screen has finished.
     */
    private Activity main;

    @Before
    public void freshState() {
        Shop.fresh();
    }

    /** Main screen, cart tab, check out: the confirm screen with its server price. */
    private WHConfirmOrderActivity checkout(String phone, String password) {
        Shop.login(phone, password);
        // The predicate holds the wait until the cart total text is filled, so buy is only tapped
        // once the cart has loaded.
        main = Shop.mainOnTab(3, m -> text(m, R.id.total_price_txtv).length() > 0);
        main.findViewById(R.id.buy_btn).performClick();
        // Ui.next gives the activity main started; the cast fails the test if buy opened any other
        // screen.
        final WHConfirmOrderActivity confirm = (WHConfirmOrderActivity) Ui.next(main);
        // Price fields are read only after amountTxtv is filled, because the server's price
        // arrives asynchronously.
        Ui.waitFor(() -> confirm.amountTxtv.getText().length() > 0);
        return confirm;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row of the store with that name, laid out as the screen shows it. */
    private static View storeRow(WHConfirmOrderActivity confirm, String storeName) {
        RecyclerView recycler = confirm.storeRecycler;
        // Nothing draws in the test, so the recycler is measured and laid out by hand; without
        // this getChildCount stays 0 and no row can be found. The 4000 px height lets every store
        // row be created, not only the first few.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView name = recycler.getChildAt(i).findViewById(R.id.store_name_txtv);
            // contentEquals compares against the CharSequence from getText without first
            // converting it to a String.
            if (name != null && storeName.contentEquals(name.getText())) {
                return recycler.getChildAt(i);
            }
        }
        throw new AssertionError("no store row " + storeName);
    }

    /** The screen opened for a result has finished: its result goes back to the caller. */
    private static void giveBack(Activity caller, Activity child) {
        // The child's own intent is the request the caller started, so receiveResult can match it
        // to the caller's pending request and run its result handling. Call this only after the
        // child has set its result, e.g. after an item click or the ok button.
        Intent request = child.getIntent();
        shadowOf(caller).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void checkoutShowsServerPriceAndSubmitEmptiesCartAndOpensPayList() {
        final WHConfirmOrderActivity confirm = checkout("13800000001", "123456");
        assertEquals("Alice  13800000001", confirm.consigneeTxtv.getText().toString());
        assertEquals("广东省深圳市南山区科技园南路100号", confirm.addressTxtv.getText().toString());
        assertEquals("2117.00", confirm.goodsFeeTxtv.getText().toString());
        assertEquals("24.00", confirm.shippingFeeTxtv.getText().toString());
        // The total is goods plus shipping: 2117.00 + 24.00 = 2141.00, for 3 items.
        assertEquals("共3件 合计:¥2141.00", text(confirm, R.id.payfee_txtv));

        confirm.findViewById(R.id.pay_btn).performClick();
        // Submitting goes to the server first, so the test waits until a next activity has been
        // started.
        Ui.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Activity payList = Ui.next(confirm);
        assertTrue(payList instanceof WHPayListActivity);
        assertEquals("¥2141.00", text(payList, R.id.pay_money_txtv));
        assertTrue(confirm.isFinishing());

        // Refreshing the cart makes the main screen reload its total; reaching ¥0.00 shows that
        // the submit emptied the cart.
        cart.CartManager.INSTANCE.refreshCart();
        Ui.waitFor(() -> "¥0.00".equals(text(main, R.id.total_price_txtv)));
    }

    @Test
    public void aRefusedSubmitShowsTheServersReason() {
        final WHConfirmOrderActivity confirm = checkout("13800000001", "123456");
        // Logging out after the screen has loaded sends the submit without the session. The test
        // expects the token_exception text as a toast and no new screen.
        com.pridalin.mall.global.SPMobileApplication.getInstance().logout();
        confirm.findViewById(R.id.pay_btn).performClick();
        Ui.waitFor(() -> confirm.getString(R.string.token_exception).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(confirm).peekNextStartedActivity());
    }

    @Test
    public void shippingMessageAndBalanceChangeThePrice() {
        final WHConfirmOrderActivity confirm = checkout("13800000001", "123456");

        storeRow(confirm, "优品服饰").findViewById(R.id.order_shipping_lyaout).performClick();
        Activity logistic = Ui.next(confirm);
        ListView shippings = logistic.findViewById(R.id.order_choose_logistic_listv);
        assertEquals(2, shippings.getAdapter().getCount());
        // Picks position 1, the second of the two shipping options.
        shippings.performItemClick(null, 1, 1);
        // The pick sets the result of the logistic screen, so it is handed back only after the
        // click.
        giveBack(confirm, logistic);
        Ui.waitFor(() -> "20.00".equals(confirm.shippingFeeTxtv.getText().toString()));
        // The new fee replaces the old one: 2117.00 + 20.00 = 2137.00.
        assertEquals("共3件 合计:¥2137.00", text(confirm, R.id.payfee_txtv));
        // storeRow is looked up again instead of reusing the earlier view, because the list is
        // laid out afresh after the result.
        assertEquals("圆通快递", ((TextView) storeRow(confirm, "优品服饰").findViewById(R.id.order_shipping_txtv))
                .getText().toString());

        storeRow(confirm, "优品服饰").findViewById(R.id.order_message_lyaout).performClick();
        Activity field = Ui.next(confirm);
        assertTrue(field instanceof WHTextFieldViewActivity);
        ((EditText) field.findViewById(R.id.value_edtv)).setText("请周末送货");
        // Ok sets the field screen's result before it is handed back.
        field.findViewById(R.id.ok_btn).performClick();
        giveBack(confirm, field);
        Ui.waitFor(() -> "请周末送货".equals(((TextView) storeRow(confirm, "优品服饰")
                .findViewById(R.id.order_message_txtv)).getText().toString()));

        confirm.balanceSwitch.performClick();
        Ui.waitFor(() -> "100.00".equals(confirm.balanceFeeTxtv.getText().toString()));
        // With the balance switched on, 100.00 is taken off: 2137.00 − 100.00 = 2037.00.
        assertEquals("共3件 合计:¥2037.00", text(confirm, R.id.payfee_txtv));
    }

    @Test
    public void anotherAddressIsPickedFromTheList() {
        final WHConfirmOrderActivity confirm = checkout("13800000001", "123456");
        // The address row sits in the confirm screen's header view rather than in a store row.
        confirm.headerView.findViewById(R.id.consignee_layout).performClick();
        Activity list = Ui.next(confirm);
        assertTrue(list instanceof WHConsigneeAddressListActivity);
        final ListView addresses = list.findViewById(R.id.address_lstv);
        // The address list loads asynchronously, so the test waits for both entries before picking
        // position 1.
        Ui.waitFor(() -> addresses.getAdapter().getCount() == 2);
        addresses.performItemClick(null, 1, 1);
        giveBack(confirm, list);
        Ui.waitFor(() -> "北京市北京市朝阳区建国路88号".equals(confirm.addressTxtv.getText().toString()));
        // The consignee line changes together with the address picked.
        assertEquals("Alice 公司  13800000001", confirm.consigneeTxtv.getText().toString());
    }

    @Test
    public void withoutAddressSubmitAsksForOne() {
        // The second account has no address, so the address text stays empty after checkout.
        final WHConfirmOrderActivity confirm = checkout("13800000002", "654321");
        assertEquals("", confirm.addressTxtv.getText().toString());
        confirm.findViewById(R.id.pay_btn).performClick();
        // No wait is needed: the toast is already shown when the click returns, and no screen is
        // started.
        assertEquals("\u8bf7\u9009\u62e9\u6536\u8d27\u5730\u5740!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(confirm).peekNextStartedActivity());
    }
}
