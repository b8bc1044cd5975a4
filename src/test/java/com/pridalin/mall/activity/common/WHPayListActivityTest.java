/*
 * Robolectric tests that submit an order from the cart tab and drive WHPayListActivity through
 * each payment row. submittedOrder logs in, checks out on the cart tab, confirms the order and
 * returns the pay list once it shows the total; pay() taps a row and confirms the price dialog.
 * The static PayTask.answerPaid setting decides the Alipay outcome. UnionPay is answered by
 * building its PayActivity from the request and passing its result back. WeChat only fetches pay
 * parameters. On success the pay-completed screen shows the fee and the order number from the pay
 * list's intent.
 */
package com.pridalin.mall.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pridalin.mall.R;
import com.pridalin.mall.activity.person.order.WHOrderListActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRunner;
import testsupport.Shop;
import testsupport.Ui;

/** The pay list of a just submitted order: Alipay, UnionPay and WeChat, and the pay-completed screen. */
@RunWith(AppRunner.class)
public class WHPayListActivityTest {

    /**
     * answerPaid(false) is set both before and after each test so a paid answer set by one test
     * cannot leak into the next.
     */
    @Before
    public void freshState() {
        Shop.fresh();
        PayTask.answerPaid(false);
    }

    @After
    public void unpaidAgain() {
        PayTask.answerPaid(false);
    }

    /** Alice checks out her cart from the cart tab and submits the order: the pay list of ¥2141.00. */
    private WHPayListActivity submittedOrder() {
        Shop.login("13800000001", "123456");
        // Opens the main screen on tab 3 and waits until the cart total is shown and the static
        // WHPayListActivity.privateKey is non-empty, since the pay flow depends on that key.
        Activity main = Shop.mainOnTab(3, m -> text(m, R.id.total_price_txtv).length() > 0
                && !WHPayListActivity.privateKey.isEmpty());
        main.findViewById(R.id.buy_btn).performClick();
        final Activity confirm = Ui.next(main);
        // The confirm screen loads its fee asynchronously; pressing pay before it ends with
        // 2141.00 would submit too early.
        Ui.waitFor(() -> text(confirm, R.id.payfee_txtv).endsWith("2141.00"));
        confirm.findViewById(R.id.pay_btn).performClick();
        // Submitting is asynchronous: the pay list is started only after the server answers, so
        // the test waits for a started activity.
        Ui.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        WHPayListActivity payList = (WHPayListActivity) Ui.next(confirm);
        assertEquals("¥2141.00", text(payList, R.id.pay_money_txtv));
        return payList;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a pay row and confirms the user id in the price dialog. */
    private static void pay(Activity payList, int row) {
        payList.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks that the dialog's spec_notify_price field holds 1 before confirming with
        // spec_notify_ok.
        assertEquals("1", ((TextView) dialog.findViewById(R.id.spec_notify_price)).getText().toString());
        dialog.findViewById(R.id.spec_notify_ok).performClick();
    }

    @Test
    public void alipayPaidOpensPayCompletedWithFeeAndTradeNo() {
        final WHPayListActivity payList = submittedOrder();
        String orderSn = payList.getIntent().getStringExtra("order_sn");
        // Set after submittedOrder, so only the payment sees a paid answer and the setup does not.
        PayTask.answerPaid(true);

        pay(payList, R.id.pay_alipay_aview);
        Ui.waitFor(() -> shadowOf(payList).peekNextStartedActivity() != null);
        Activity completed = Ui.next(payList);

        assertTrue(completed instanceof WHPayCompletedActivity);
        assertEquals("¥2141.00", text(completed, R.id.pay_trade_fee_txtv));
        assertEquals(orderSn, text(completed, R.id.pay_trade_no_txtv));
        // After a paid answer the pay list finishes itself, so going back does not return to it.
        assertTrue(payList.isFinishing());
    }

    @Test
    public void alipayUnpaidShowsFailureAndStays() {
        final WHPayListActivity payList = submittedOrder();

        pay(payList, R.id.pay_alipay_aview);
        Ui.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // An unpaid answer starts nothing and leaves the screen open for another attempt.
        assertNull(shadowOf(payList).peekNextStartedActivity());
        assertTrue(!payList.isFinishing());
    }

    @Test
    public void unionPayAnswerOpensOrderList() {
        final WHPayListActivity payList = submittedOrder();

        pay(payList, R.id.pay_yinlian);
        Ui.waitFor(() -> shadowOf(payList).peekNextStartedActivity() != null);
        // UnionPay is started for a result, and the tn extra must carry a non-empty transaction
        // number from the server.
        Intent request = shadowOf(payList).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), request.getComponent().getClassName());
        assertTrue(!request.getStringExtra("tn").isEmpty());
        // The plugin is built from the very request intent; its result code and data are fed back
        // to the pay list as an activity result, which then opens the order list.
        Activity plugin = Robolectric.buildActivity(PayActivity.class, request).setup().get();
        shadowOf(payList).receiveResult(request, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());

        assertEquals(WHOrderListActivity.class.getName(),
                shadowOf(payList).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wechatFetchesThePayParameters() {
        final WHPayListActivity payList = submittedOrder();

        pay(payList, R.id.pay_wechat_aview);
        // The WeChat path is done once wxPayInfo is filled; in these tests no activity is started
        // for it.
        Ui.waitFor(() -> payList.wxPayInfo != null);

        assertNull(shadowOf(payList).peekNextStartedActivity());
    }
}
