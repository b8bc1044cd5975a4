/*
 * Robolectric tests of WHSPKnowActivity, the real-name form reached from a cart row.
 * openFromTheCartRow logs in through WHLoginActivity, adds goods 5 with ProductApi and reads the
 * cart back. It then renders the rows with SPShopcartListAdapter inside a bare host activity and
 * clicks the first category_is_know label that reads 实名认证. The tests fill the name, id number and
 * phone, submit, and check the toasts, the error hints and what PrefsHelper stored. The id and
 * phone are checked on the device before any request; the server's refusal is reached by logging
 * out first.
 */
package com.pridalin.mall.activity.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.person.user.WHLoginActivity;
import com.pridalin.mall.adapter.SPShopcartListAdapter;
import com.pridalin.mall.global.PrefsHelper;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.shop.SPStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import api.ProductApi;
import callback.FailureCallback;
import callback.SuccessCallback;
import cart.CartManager;
import testsupport.AppRunner;
import testsupport.Shop;
import testsupport.Ui;

/** The real-name check that a cart row of cross-border goods opens. */
@RunWith(AppRunner.class)
public class WHSPKnowActivityTest {

    /**
     * The bare activity that hosts the adapter rows; it starts the form, so Ui.next reads the next
     * started activity from it.
     */
    private Activity host;

    @Before
    public void fresh() {
        Shop.fresh();
    }

    /** Logs Alice in, puts goods 5 (real name needed) in her cart and taps its row's label. */
    private WHSPKnowActivity openFromTheCartRow() {
        // Logging in through the real screen, with the cart given as its origin, sets up the
        // session that the ProductApi calls below use; the test waits for the login screen to
        // finish.
        WHLoginActivity login = Robolectric.buildActivity(WHLoginActivity.class,
                new Intent().putExtra(WHLoginActivity.EXTRA_FROM, "cart")).setup().get();
        ((EditText) login.findViewById(R.id.name_value)).setText("13800000001");
        ((EditText) login.findViewById(R.id.pwd_value)).setText("123456");
        login.findViewById(R.id.login_lg).performClick();
        Ui.waitFor(login::isFinishing);

        // One holder serves both callbacks, storing the data on success and the error text on
        // failure, so waiting for non-null covers either outcome.
        AtomicReference<Object> answer = new AtomicReference<>();
        SuccessCallback ok = new SuccessCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                answer.set(data);
            }
        };
        FailureCallback fail = new FailureCallback() {
            @Override
            public void onFailure(String error, int code) {
                answer.set(error);
            }
        };
        ProductApi.addToCart(null, null, "5", "", 1, ok, fail);
        Ui.waitFor(() -> answer.get() != null);
        // Cleared between the two calls so the second wait cannot pass on the first call's answer.
        answer.set(null);
        ProductApi.getCartList(new JSONArray(), ok, fail);
        Ui.waitFor(() -> answer.get() != null);
        // getCartList answers with a JSONObject whose stores entry holds the parsed SPStore list.
        @SuppressWarnings("unchecked")
        List<SPStore> stores = (List<SPStore>) ((JSONObject) answer.get()).opt("stores");

        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter gets CartManager.INSTANCE and the stores directly, so the rows render
        // without the cart screen.
        SPShopcartListAdapter rows = new SPShopcartListAdapter(host, CartManager.INSTANCE);
        rows.setStores(stores);
        FrameLayout parent = new FrameLayout(host);
        // Each row is built fresh with no convert view; if no label reads 实名认证, the AssertionError
        // below fails the test with a clear message.
        for (int i = 0; i < rows.getCount(); i++) {
            TextView label = rows.getView(i, null, parent).findViewById(R.id.category_is_know);
            if ("实名认证".contentEquals(label.getText())) {
                label.performClick();
                return (WHSPKnowActivity) Ui.next(host);
            }
        }
        throw new AssertionError("no cart row asks for the real-name check");
    }

    private static void fill(Activity screen, String name, String idNo, String phone) {
        ((EditText) screen.findViewById(R.id.know_real_name)).setText(name);
        ((EditText) screen.findViewById(R.id.know_id_card)).setText(idNo);
        ((EditText) screen.findViewById(R.id.know_connect_phone)).setText(phone);
    }

    @Test
    public void anAcceptedIdentityIsStoredAndPrefillsTheNextCheck() {
        WHSPKnowActivity know = openFromTheCartRow();
        // The form shows the goods id taken from the row, 5 here.
        assertEquals("5", ((TextView) know.findViewById(R.id.know_id)).getText().toString());
        fill(know, "Alice", "110101199003071234", "13812345678");
        know.findViewById(R.id.know_submit).performClick();
        Ui.waitFor(know::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        // An accepted submission stores name, id number and phone in PrefsHelper, read back as a
        // three-element array in that order.
        assertArrayEquals(new String[] {"Alice", "110101199003071234", "13812345678"},
                PrefsHelper.getIdentifyInfo(know));
    }

    @Test
    public void aBadIdOrPhoneIsRefusedBeforeSendingAndTheServersRefusalIsShown() {
        WHSPKnowActivity know = openFromTheCartRow();
        // An id ending in Y fails the local format check: the toast and the error_id hint appear
        // at once, with no wait for a server.
        fill(know, "Alice", "11010119900307123Y", "13812345678");
        know.findViewById(R.id.know_submit).performClick();
        assertEquals("身份证号码异常", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, know.findViewById(R.id.error_id).getVisibility());

        // This phone number is refused by the local phone check, which shows error_phone.
        fill(know, "Alice", "110101199003071234", "17012345678");
        know.findViewById(R.id.know_submit).performClick();
        assertEquals("电话号码有误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, know.findViewById(R.id.error_phone).getVisibility());

        // After logout the server refuses the token: the toast is the failure prefix followed by
        // token_exception, the form stays open and all three stored fields are empty strings.
        SPMobileApplication.getInstance().logout();
        fill(know, "Alice", "110101199003071234", "13812345678");
        know.findViewById(R.id.know_submit).performClick();
        Ui.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("认证失败，请重新认证"));
        assertEquals("认证失败，请重新认证" + know.getString(R.string.token_exception), ShadowToast.getTextOfLatestToast());
        assertFalse(know.isFinishing());
        assertArrayEquals(new String[] {"", "", ""}, PrefsHelper.getIdentifyInfo(know));
    }

    @Test
    public void theIdNumberHintFollowsTheDateAndFormatRules() {
        WHSPKnowActivity know = openFromTheCartRow();
        EditText idNo = know.findViewById(R.id.know_id_card);
        View hint = know.findViewById(R.id.error_id);
        // Each case pairs an id number with whether the hint must stay hidden: 15 or 18
        // characters, a real calendar date with leap years counted, a birth year no later than
        // 2017, and a final x or X allowed.
        String[][] cases = {
                {"110101900307123", "ok"},      // 15 digits, two-digit year
                {"110101200002291234", "ok"},   // 29 Feb of a leap year
                {"11010119900307123x", "ok"},   // lowercase x check digit
                {"11010119900307123X", "ok"},   // uppercase X check digit
                {"110101199002291234", "bad"},  // 29 Feb of a common year
                {"110101201801011234", "bad"},  // born after 2017
                {"110101199004311234", "bad"},  // 31 April
                {"1101011990030712", "bad"},    // 16 characters
        };
        for (String[] c : cases) {
            idNo.setText(c[0]);
            // The check runs on focus loss, so onFocusChange is called directly with hasFocus
            // false.
            know.onFocusChange(idNo, false);
            // The id number is used as the assertion message, so a failing case names itself.
            assertEquals(c[0], "ok".equals(c[1]) ? View.INVISIBLE : View.VISIBLE, hint.getVisibility());
        }
    }
}
