/*
 * Robolectric tests that open the order detail screen for an order id and follow it to the
 * logistics screen and the in-app web page screen. Every test starts from a fresh shop with the
 * seeded user logged in. Each one builds the detail screen through detail(), picks up the activity
 * it started with Ui.next, and inspects that activity's views, list adapter, toast or WebView
 * shadow. The logistics tests check the parcel steps and row colours of a shipped order, and the
 * server's message for an unshipped one. The web tests check URL loading, in-page links, the back
 * key and the file-chooser callback.
 */
package com.pridalin.mall.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.person.order.WHOrderDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRunner;
import testsupport.Servers;
import testsupport.Shop;
import testsupport.Ui;

@RunWith(AppRunner.class)
public class LogisticsAndWebTest {

    /**
     * Runs before every test so each test sees the same seeded orders and a logged-in session,
     * which the order load in detail() needs.
     */
    @Before
    public void aliceLoggedIn() {
        Shop.fresh();
        Shop.alice();
    }

    /**
     * Opens the order detail for orderId and returns only once the status text is non-empty, that
     * is, after the loaded order has reached the view; clicks on the button gallery before that
     * could hit an unfilled layout.
     */
    private static WHOrderDetailActivity detail(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WHOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        WHOrderDetailActivity detail = (WHOrderDetailActivity) Ui.open(intent);
        TextView status = (TextView) detail.findViewById(R.id.order_status_txtv);
        Ui.waitFor(() -> status.getText().length() > 0);
        return detail;
    }

    @Test
    public void shippedOrderShowsItsParcelSteps() {
        WHOrderDetailActivity detail = detail("2");
        // The gallery button is found by its label 查看物流 rather than by an id.
        Shop.withText(detail.findViewById(R.id.order_button_gallery_lyaout), "查看物流").performClick();
        Activity logistics = Ui.next(detail);
        TextView company = (TextView) logistics.findViewById(R.id.logistic_company);
        Ui.waitFor(() -> company.getText().length() > 0);
        assertEquals("yuantong", company.getText().toString());
        assertEquals("YT1234567890", ((TextView) logistics.findViewById(R.id.logistic_num)).getText().toString());
        ListView steps = (ListView) logistics.findViewById(R.id.logistics_listv);
        // The list holds one extra row besides the three parcel steps, so the count is 4, and
        // index 1 is the first step, which is why its area text is read from child 1.
        assertEquals(1 + 3, steps.getCount());
        // populateItems makes the shadow ListView create its child rows so getChildAt returns real
        // views.
        shadowOf(steps).populateItems();
        assertEquals("【深圳市南山区】派送中",
                ((TextView) steps.getChildAt(1).findViewById(R.id.logistic_area)).getText().toString());

        // the latest step's green row, recycled for an older step, takes the plain colours
        View row = steps.getAdapter().getView(1, null, steps);
        TextView area = (TextView) row.findViewById(R.id.logistic_area);
        assertEquals(logistics.getResources().getColor(R.color.light_green), area.getCurrentTextColor());
        // Passing the same row back as convertView for position 2 exercises the adapter's
        // recycling branch; the colour checks below fail if it leaves the green of the latest step
        // on an older one.
        steps.getAdapter().getView(2, row, steps);
        assertEquals(logistics.getResources().getColor(R.color.font_black), area.getCurrentTextColor());
        assertEquals(logistics.getResources().getColor(R.color.color_font_gray),
                ((TextView) row.findViewById(R.id.logistic_time)).getCurrentTextColor());
    }

    @Test
    public void unshippedOrderShowsTheServersMessage() {
        WHOrderDetailActivity detail = detail("1");
        // Calls openLogistics directly for order 1 with an empty tracking number; the server
        // answers with a toast and no steps reach the list, so its count stays 0.
        detail.openLogistics("1", "", "查看物流");
        Activity logistics = Ui.next(detail);
        Ui.waitFor(() -> "订单未发货".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) logistics.findViewById(R.id.logistics_listv)).getCount());
    }

    @Test
    public void webPageLoadsTheUrlAndKeepsLinksInside() {
        WHOrderDetailActivity detail = detail("1");
        String url = Servers.start().getUrl() + "/public/help.html";
        detail.openWebView(url, "帮助");
        Activity page = Ui.next(detail);
        WebView web = (WebView) page.findViewById(R.id.common_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        String link = Servers.start().getUrl() + "/public/faq.html";
        // Returning true while the last loaded URL becomes the link shows that the client loads
        // links itself in the same WebView instead of handing them elsewhere.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).pushEntryToHistory(url); // the page history a real WebView keeps
        shadowOf(web).pushEntryToHistory(link);
        // With two history entries the back key is consumed by exactly one goBack call and the
        // page stays open.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aCancelledImagePickAnswersThePagesFileInputWithNull() {
        WHOrderDetailActivity detail = detail("1");
        detail.openWebView(Servers.start().getUrl() + "/public/help.html", "帮助");
        Activity page = Ui.next(detail);
        WebView web = (WebView) page.findViewById(R.id.common_webview);
        List<Object> answers = new ArrayList<>();
        // onShowFileChooser gets answers::add as its value callback and must return true to take
        // the request; the screen then starts a pick activity, read back below with
        // getNextStartedActivity.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null));
        // A RESULT_CANCELED with a null intent must still call the callback exactly once with
        // null, so answers equals a one-element list holding null.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList(null), answers);
    }

    @Test
    public void webPageWithoutUrlSaysSoAndCloses() {
        // Built with no intent extras, so there is no URL: during setup the screen shows the
        // data_error string and finishes itself.
        Activity page = Robolectric.buildActivity(WHWebviewActivity.class).setup().get();
        assertEquals(page.getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
