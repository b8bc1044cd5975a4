/*
 * Drives the order screens from the person tab of the main screen, with a fresh shop and the seed
 * user logged in before each test. Each list is opened by clicking the view tagged with its status
 * number. The order-list, order-detail, return, exchange and comment screens are then reached by
 * clicking real views, taking the started screen with Ui.next and calling Ui.waitFor until its
 * asynchronously loaded data is set, so those calls must come in that order. Rows are read from
 * the wrapped ListView of the sticky-header list after the shadow populates it. A change made in
 * one screen, such as a cancelled or received order, is checked again in another list or in a
 * pulled-down reload.
 */
package com.pridalin.mall.activity.person.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.common.WHLogisticsActivity;
import com.pridalin.mall.activity.common.WHPayListActivity;
import com.pridalin.mall.activity.shop.WHProductDetailActivity;
import com.pridalin.mall.model.order.SPOrder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import testsupport.AppRunner;
import testsupport.Canned;
import testsupport.Shop;
import testsupport.Ui;

/** The orders of the seed user Alice: 1 waiting for payment, 2 shipped, 3 received and not yet commented. */
@RunWith(AppRunner.class)
public class OrderTest {

    /**
     * Runs before every test, so each test sees the three seed orders in their starting states.
     */
    @Before
    public void aliceLoggedIn() {
        Shop.fresh();
        Shop.alice();
    }

    /** The person tab of the main screen, then its row for the order status (SPOrderUtils code). */
    private WHOrderListActivity openList(int status) {
        // The predicate accepts the main screen as soon as it is on tab 4, and the status tags
        // inside person_order_lyaout are Integer objects, so the tag must be boxed to match.
        Activity main = Shop.mainOnTab(4, m -> true);
        main.findViewById(R.id.person_order_lyaout).findViewWithTag(Integer.valueOf(status)).performClick();
        WHOrderListActivity list = (WHOrderListActivity) Ui.next(main);
        // The list is returned only after its first page has arrived, so callers can read orders
        // at once.
        Ui.waitFor(() -> list.orders != null);
        return list;
    }

    /** What ultra-ptr does when the list is pulled down far enough (its animation never ends on the paused looper). */
    private static void pullDown(WHOrderListActivity list) throws Exception {
        // The handler field is private to PtrFrameLayout, so reflection is the only way to start
        // the refresh without running the pull animation.
        java.lang.reflect.Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(list.refreshLayout)).onRefreshBegin(list.refreshLayout);
    }

    private static ListView rows(WHOrderListActivity list) {
        // Items are read from the wrapped plain ListView, because the shadow can populate and
        // click only a ListView, not the sticky-header wrapper.
        ListView wrapped = ((StickyListHeadersListView) list.findViewById(R.id.order_listv)).getWrappedList();
        shadowOf(wrapped).populateItems();
        return wrapped;
    }

    /** The texts on screen of the list's rows, headers included. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Hidden TextViews are skipped, so buttons that a row or detail hides for the order's
        // status do not appear in the result.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        // Walks depth first, so texts come out in layout order; the detail's button gallery
        // therefore compares equal to an ordered list.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private static void confirmDialog() {
        // Lets the queued click handler show its dialog before the latest dialog is fetched.
        Ui.pass(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private WHOrderDetailActivity openDetail(WHOrderListActivity list, int position) {
        ListView wrapped = rows(list);
        // A position counts every row the wrapped list holds, headers included.
        shadowOf(wrapped).performItemClick(position);
        WHOrderDetailActivity detail = (WHOrderDetailActivity) Ui.next(list);
        Ui.waitFor(() -> detail.order != null);
        return detail;
    }

    private static String status(WHOrderDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.order_status_txtv)).getText().toString();
    }

    @Test
    public void waitPayListCancelMovesTheOrderToCancelled() {
        // Status 1 is the waiting-for-payment list, which holds only order 1.
        WHOrderListActivity waitPay = openList(1);
        assertEquals(1, waitPay.orders.size());
        View row = rows(waitPay);
        assertTrue(texts(row).containsAll(List.of("商务衬衫", "实付款:¥141.00", "待支付", "支付", "取消订单")));

        // The cancel button on the row acts without a confirm dialog; the wait below ends once the
        // list reload comes back empty.
        Shop.withText(row, "取消订单").performClick();
        Ui.waitFor(() -> waitPay.orders.isEmpty());
        assertEquals(1, rows(waitPay).getFooterViewsCount()); // the empty view

        WHOrderListActivity all = openList(0);
        // The all-orders list still counts 3, because the cancelled order stays in it with a new
        // status text.
        assertEquals(3, all.orders.size());
        List<String> shown = texts(rows(all));
        assertTrue(shown.contains("已取消"));
        assertTrue(shown.containsAll(List.of("待收货", "待评价")));
    }

    @Test
    public void afterAFailedFirstPageLoadingMoreAddsNothing() throws Exception {
        Activity main = Shop.mainOnTab(4, m -> true);
        // Cleared first, so the wait below ends only on the toast raised by this failed load.
        ShadowToast.reset();
        WHOrderListActivity list;
        // While this block is open, the getOrderList request gets a body that is not JSON, so the
        // first page fails and leaves orders unset.
        try (Canned broken = new Canned("a=getOrderList", "not json")) {
            main.findViewById(R.id.person_order_lyaout).findViewWithTag(Integer.valueOf(0)).performClick();
            list = (WHOrderListActivity) Ui.next(main);
            Ui.waitFor(() -> ShadowToast.getLatestToast() != null);
        }
        // The second answer is well formed and holds one order, yet after a failed first page it
        // must not create the list.
        try (Canned next = new Canned("a=getOrderList", "{status: 1, msg: '', result: [{order_id: '9'}]}")) {
            list.loadMoreOrders();
            Ui.pass(500);
        }
        // The orders field stays null, not an empty or one-element list.
        assertEquals(null, list.orders);
    }

    @Test
    public void waitReceiveListConfirmsReceiptAfterTheDialog() {
        WHOrderListActivity waitReceive = openList(3);
        // Status 3 lists the shipped order 2.
        assertEquals("2", waitReceive.orders.get(0).getOrderID());
        Shop.withText(rows(waitReceive), "确认收货").performClick();
        // Receipt is confirmed only through the dialog's positive button.
        confirmDialog();
        Ui.waitFor(() -> waitReceive.orders.isEmpty());

        WHOrderListActivity waitComment = openList(4);
        // The comment list now holds 2 orders: order 3, which was waiting already, and order 2,
        // just received.
        assertEquals(2, waitComment.orders.size());
    }

    @Test
    public void listButtonsOpenPayAndLogistics() {
        WHOrderListActivity all = openList(0);
        ListView shown = rows(all);
        Shop.withText(shown, "支付").performClick();
        Ui.pass(0);
        // The started intents are read from the shadow, not opened, so the list stays on top for
        // the second button.
        Intent pay = shadowOf(all).getNextStartedActivity();
        assertEquals(WHPayListActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", ((SPOrder) pay.getSerializableExtra("order")).getOrderID());

        Shop.withText(shown, "查看物流").performClick();
        Ui.pass(0);
        Intent open = shadowOf(all).getNextStartedActivity();
        assertEquals(WHLogisticsActivity.class.getName(), open.getComponent().getClassName());
        // The logistics button belongs to order 3 and passes its ID as a string extra, while pay
        // passes the whole SPOrder.
        assertEquals("3", open.getStringExtra("order_id"));
    }

    @Test
    public void detailShowsTheOrderItsContactsAndPayAndACancelReadsCancelledInThePulledList() throws Exception {
        WHOrderListActivity all = openList(0);
        WHOrderDetailActivity detail = openDetail(all, 2); // the oldest, order 1, waiting for payment
        assertEquals("待支付", status(detail));
        assertEquals("Alice  13800000001", ((TextView) detail.findViewById(R.id.order_consignee_txtv)).getText().toString());
        assertEquals("¥12.00", ((TextView) detail.findViewById(R.id.fee_shopping_txtv)).getText().toString());
        assertEquals("实付款:¥141.00", ((TextView) detail.findViewById(R.id.fee_amount_txtv)).getText().toString());
        View buttons = detail.findViewById(R.id.order_button_gallery_lyaout);
        assertEquals(List.of("支付", "取消订单"), texts(buttons));

        detail.findViewById(R.id.contact_customer_btn).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000011&version=1",
                shadowOf(detail).getNextStartedActivity().getDataString());
        // A dialer is registered for this exact dial intent, so the package manager resolves it
        // when the call button is clicked.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0755-00000001"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        detail.findViewById(R.id.call_phone_btn).performClick();
        assertEquals("tel:0755-00000001", shadowOf(detail).getNextStartedActivity().getDataString());

        Shop.withText(buttons, "支付").performClick();
        // The pay screen shows the same paid amount as the detail's total, without its prefix.
        Activity pay = Ui.next(detail);
        assertEquals("¥141.00", ((TextView) pay.findViewById(R.id.pay_money_txtv)).getText().toString());

        Shop.withText(buttons, "取消订单").performClick();
        confirmDialog();
        // The detail updates its own status text after the cancel request, without being reopened.
        Ui.waitFor(() -> "已取消".equals(status(detail)));
        // Once an order is cancelled, its only button is buy again.
        assertEquals(List.of("再次购买"), texts(buttons));

        // Pulling down reloads the same list object, so the list opened at the start is refreshed
        // in place.
        pullDown(all);
        // Index 2 is still order 1, because a reload keeps the order of the rows.
        Ui.waitFor(() -> "已取消".equals(all.orders.get(2).getOrderStatusDesc()));
        assertTrue(texts(rows(all)).contains("已取消"));
    }

    @Test
    public void detailConfirmsReceiptAndOpensTheProduct() {
        // Row 0 of the waiting-for-receipt list is order 2.
        WHOrderDetailActivity detail = openDetail(openList(3), 0);
        assertEquals("待收货", status(detail));
        Shop.withText(detail.findViewById(R.id.order_button_gallery_lyaout), "确认收货").performClick();
        // Confirming from the detail moves it straight to waiting for a comment, with no dialog
        // step in between.
        Ui.waitFor(() -> "待评价".equals(status(detail)));

        detail.findViewById(R.id.product_rlayout).performClick();
        Intent product = shadowOf(detail).getNextStartedActivity();
        assertEquals(WHProductDetailActivity.class.getName(), product.getComponent().getClassName());
        // The product row passes the goods ID of its product, here 1.
        assertEquals("1", product.getStringExtra("goodsID"));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The screen that a product row's button of the detail opened, once its request answered. */
    private static Activity opened(WHOrderDetailActivity detail, int button) {
        // Waits until a screen with a component has been started, because opening the target needs
        // a server answer first.
        detail.findViewById(button).performClick();
        Ui.waitFor(() -> {
            Intent next = shadowOf(detail).peekNextStartedActivity();
            // An intent without a component is drained and the wait goes on, so that Ui.next gets
            // the real target screen.
            if (next != null && next.getComponent() == null) {
                shadowOf(detail).getNextStartedActivity(); // the permission request of the base screen
                return false;
            }
            return next != null;
        });
        return Ui.next(detail);
    }

    @Test
    public void returnIsAppliedWithAPhotoThenItsDetailTakesTheParcelNumber() throws Exception {
        WHOrderDetailActivity detail = openDetail(openList(3), 0);
        // Before a return has been applied, this button opens the apply screen; after it has, the
        // same button opens the exchange detail.
        WHExchangeApplyActivity apply = (WHExchangeApplyActivity) opened(detail, R.id.product_apply_return_btn);
        assertEquals("纯棉T恤", ((TextView) apply.findViewById(R.id.product_name_txtv)).getText().toString());

        apply.findViewById(R.id.submit_btn).performClick();
        // An empty reason is refused locally, before any request or screen change.
        assertEquals("请填写退换货原因", ShadowToast.getTextOfLatestToast());

        // Writes a small file in the cache so the picker result has a real file URI to point at.
        File photo = new File(apply.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        apply.findViewById(R.id.pick_image_btn).performClick();
        Intent pick = shadowOf(apply).getNextStartedActivity();
        // Delivers the picked file as the picker's result; the counter shows one of at most five
        // photos.
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals("1/5", ((TextView) apply.findViewById(R.id.image_count_txtv)).getText().toString());
        ((RadioButton) apply.findViewById(R.id.exchange_type_exchange_rbtn)).setChecked(true);
        type(apply, R.id.exchange_reason_edtv, "尺码偏小");
        apply.findViewById(R.id.submit_btn).performClick();
        // A successful submit finishes the apply screen with result code 101.
        Ui.waitFor(apply::isFinishing);
        assertEquals(101, shadowOf(apply).getResultCode());

        WHExchangeDetailActivity exchange = (WHExchangeDetailActivity) opened(detail, R.id.product_apply_return_btn);
        TextView status = (TextView) exchange.findViewById(R.id.exchange_status_content_txtv);
        Ui.waitFor(() -> status.getText().length() > 0);
        assertEquals("待审核", status.getText().toString());
        assertEquals("尺码偏小", ((TextView) exchange.findViewById(R.id.exchange_reason_content_txtv)).getText().toString());
        ViewGroup gallery = (ViewGroup) exchange.findViewById(R.id.exchange_gallery_lyaout);
        assertEquals(1, gallery.getChildCount());

        type(exchange, R.id.exchange_remark_content_wl1, "YT000111");
        exchange.findViewById(R.id.exchange_remark_content_btn).performClick();
        Ui.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Sending the parcel number leaves the uploaded photo in the gallery.
        assertEquals(1, gallery.getChildCount());

        // Reopening loads the exchange again, so the remark shows the parcel number that was
        // stored.
        WHExchangeDetailActivity again = (WHExchangeDetailActivity) opened(detail, R.id.product_apply_return_btn);
        TextView remark = (TextView) again.findViewById(R.id.exchange_remark_content_txtv);
        Ui.waitFor(() -> remark.getText().length() > 0);
        assertEquals("买家已寄回，快递单号 YT000111", remark.getText().toString());

        type(again, R.id.exchange_remark_content_wl1, "YT000222"); // refused: the parcel is already known
        again.findViewById(R.id.exchange_remark_content_btn).performClick();
        Ui.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commentIsSentAndTheOrderReloadsFinished() {
        WHOrderDetailActivity detail = openDetail(openList(4), 0);
        assertEquals("待评价", status(detail));
        // On a received order the product's comment button opens the goods-comment screen.
        WHGoodsCommentActivity comment = (WHGoodsCommentActivity) opened(detail, R.id.product_apply_comment_btn);
        comment.findViewById(R.id.submit_btn).performClick();
        // Submitting without text is refused locally, even though a rating is given later.
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());

        ((RatingBar) comment.findViewById(R.id.goods_rank_rbar)).setRating(4);
        type(comment, R.id.comment_content_edtv, "很合身");
        comment.findViewById(R.id.submit_btn).performClick();
        Ui.waitFor(comment::isFinishing);
        assertEquals(101, shadowOf(comment).getResultCode());

        // The comment screen's intent and result code 101 are handed to the detail by hand, which
        // makes it reload the order.
        shadowOf(detail).receiveResult(comment.getIntent(), 101, null);
        Ui.waitFor(() -> "已完成".equals(status(detail)));
        // Once the order is finished, the comment button is made invisible but keeps its place.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.product_apply_comment_btn).getVisibility());
    }
}
