/*
 * Tests login, registration and nickname editing, each on a fresh shop. Screens are built directly
 * with Robolectric, their fields are filled through type, and their buttons are clicked.
 * Ui.waitFor then waits for the screen to finish or for an expected toast. The outcome is read
 * from the SPMobileApplication singleton: the logged-in flag, the login user, the saved-account
 * cache and the last broadcast. A second login in the same test needs logout on the singleton
 * first, and the EXTRA_FROM value decides whether a finished login opens MainActivity or just
 * returns.
 */
package com.pridalin.mall.activity.person.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.activity.common.WHTextFieldViewActivity;
import com.pridalin.mall1.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.AppRunner;
import testsupport.Shop;
import testsupport.Ui;

/** The shop account screens: log in with the saved accounts, register, edit the nickname. */
@RunWith(AppRunner.class)
public class AccountTest {

    /**
     * No user is logged in at the start, unlike the order tests.
     */
    @Before
    public void fresh() {
        Shop.fresh();
    }

    /**
     * Passing null leaves EXTRA_FROM out of the intent, which is the case where login goes on to
     * the main screen.
     */
    private static WHLoginActivity openLogin(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WHLoginActivity.class);
        if (from != null) {
            intent.putExtra(WHLoginActivity.EXTRA_FROM, from);
        }
        // setup runs the screen through create, start and resume, so its views and listeners are
        // live when this returns.
        return Robolectric.buildActivity(WHLoginActivity.class, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Both fields are set before the click, so the screen validates the pair together.
     */
    private static void logIn(WHLoginActivity login, String name, String password) {
        type(login, R.id.name_value, name);
        type(login, R.id.pwd_value, password);
        login.findViewById(R.id.login_lg).performClick();
    }

    @Test
    public void loginStoresTheUserSavesTheAccountAndOpensTheMainScreen() {
        WHLoginActivity login = openLogin(null);
        logIn(login, "13800000001", "123456");
        Ui.waitFor(login::isFinishing);

        SPMobileApplication app = SPMobileApplication.getInstance();
        assertTrue(app.loggedIn);
        assertEquals("1", app.getLoginUser().getUserID());
        assertFalse(app.getLoginUser().getToken().isEmpty());
        // The account just used is saved first in the cache that fills the drop-down.
        assertEquals("13800000001", app.loginUserCache.getUsers().get(0).getUserName());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, so earlier broadcasts made while setting up do not
        // matter.
        assertEquals("com.pridalin.mall.login_change", broadcasts.get(broadcasts.size() - 1).getAction());
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSavedAccountFromTheDropDownLogsInAndGoesBackToTheCaller() {
        WHLoginActivity first = openLogin(null);
        logIn(first, "13800000002", "654321");
        Ui.waitFor(first::isFinishing);
        // Drains the main-screen intent of the first login, so it cannot be mistaken for one from
        // the second.
        shadowOf(first).getNextStartedActivity();
        SPMobileApplication.getInstance().logout();

        // With the from value "person", a finished login returns to its caller and starts nothing,
        // as asserted at the end.
        WHLoginActivity login = openLogin("person");
        login.findViewById(R.id.login_img).performClick();
        // The drop-down is shown by a posted step, so the looper must run before its visibility is
        // read.
        Ui.pass(10);
        ListView accounts = login.findViewById(R.id.login_lv);
        assertEquals(View.VISIBLE, accounts.getVisibility());
        // Row 0 is built from the adapter, not taken from the layout; it is the only saved
        // account.
        View row = accounts.getAdapter().getView(0, null, accounts);
        row.findViewById(R.id.login_user_item_tv).performClick();
        // Picking a saved account fills in its stored password.
        assertEquals("654321", ((EditText) login.findViewById(R.id.pwd_value)).getText().toString());

        login.findViewById(R.id.login_lg).performClick();
        Ui.waitFor(login::isFinishing);
        assertEquals("2", SPMobileApplication.getInstance().getLoginUser().getUserID());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordShowTheirMessages() {
        WHLoginActivity login = openLogin(null);
        // Empty fields are refused locally with an error on the field, so no request is made and
        // no wait is needed.
        logIn(login, "", "123456");
        assertEquals(login.getString(R.string.login_phone_number_null),
                ((EditText) login.findViewById(R.id.name_value)).getError().toString());
        logIn(login, "13800000001", "");
        assertEquals(login.getString(R.string.login_password_null),
                ((EditText) login.findViewById(R.id.pwd_value)).getError().toString());

        logIn(login, "13800000001", "000000");
        // A wrong password is refused only after the server answers, so the test waits for the
        // toast and the user stays logged out.
        Ui.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(SPMobileApplication.getInstance().loggedIn);
    }

    @Test
    public void aRegisteredUserCanLogIn() {
        WHLoginActivity login = openLogin(null);
        login.findViewById(R.id.login_register).performClick();
        // Register is started from the login screen, which stays open underneath and is reused
        // once register finishes.
        WHRegisterActivity register = (WHRegisterActivity) Ui.next(login);
        type(register, R.id.phone_ev, "13800000009");
        type(register, R.id.email_ev, "new@shop.example");
        type(register, R.id.password_ev, "abcdef");
        type(register, R.id.repassword_ev, "abcdef");
        register.findViewById(R.id.submit_btn1).performClick();
        Ui.waitFor(register::isFinishing);

        logIn(login, "13800000009", "abcdef");
        Ui.waitFor(login::isFinishing);
        assertEquals("13800000009", SPMobileApplication.getInstance().getLoginUser().getMobile());
    }

    @Test
    public void registerChecksTheFormThenShowsTheServersRefusal() {
        WHRegisterActivity register = Robolectric.buildActivity(WHRegisterActivity.class).setup().get();
        type(register, R.id.phone_ev, "13800000009");
        type(register, R.id.password_ev, "abcdef");
        type(register, R.id.repassword_ev, "abcdeg");
        register.findViewById(R.id.submit_btn1).performClick();
        assertEquals("两次密码输入不相同", ShadowToast.getTextOfLatestToast());
        // On a password mismatch the password field is cleared and the form is not sent.
        assertEquals("", ((EditText) register.findViewById(R.id.password_ev)).getText().toString());

        // This number has ten digits, one fewer than the others, and is refused as a bad phone
        // number.
        type(register, R.id.phone_ev, "1380000000");
        type(register, R.id.password_ev, "abcdef");
        type(register, R.id.repassword_ev, "abcdef");
        register.findViewById(R.id.submit_btn1).performClick();
        assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());

        type(register, R.id.phone_ev, "13800000009");
        // A five-character password is refused as too short; the six-character ones above pass.
        type(register, R.id.password_ev, "abcde");
        type(register, R.id.repassword_ev, "abcde");
        register.findViewById(R.id.submit_btn1).performClick();
        assertEquals("密码长度不够", ShadowToast.getTextOfLatestToast());

        // This number is the seed user's, so only the server can refuse it, and the screen stays
        // open.
        type(register, R.id.phone_ev, "13800000001");
        type(register, R.id.password_ev, "abcdef");
        type(register, R.id.repassword_ev, "abcdef");
        register.findViewById(R.id.submit_btn1).performClick();
        Ui.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void theNicknameEditedInTheFieldEditorIsSavedOnTheServer() {
        WHLoginActivity login = openLogin("person");
        logIn(login, "13800000001", "123456");
        Ui.waitFor(login::isFinishing);

        WHUserDetailsActivity details = Robolectric.buildActivity(WHUserDetailsActivity.class).setup().get();
        assertEquals("13800000001", ((TextView) details.findViewById(R.id.wh_act_user_detail_phone_number)).getText().toString());
        details.findViewById(R.id.wh_act_user_detail_nick_group).performClick();
        // The details screen asks for the value with startActivityForResult; that intent is taken
        // to build the editor screen.
        Intent asked = shadowOf(details).getNextStartedActivityForResult().intent;
        WHTextFieldViewActivity field = Robolectric.buildActivity(WHTextFieldViewActivity.class, asked).setup().get();
        // An empty value is refused with a toast, and the editor stays open.
        field.findViewById(R.id.ok_btn).performClick();
        assertEquals("请输入", ShadowToast.getTextOfLatestToast());
        type(field, R.id.value_edtv, "Ally");
        field.findViewById(R.id.ok_btn).performClick();
        assertTrue(field.isFinishing());
        // The editor's result is handed back to the details screen by hand, which only updates the
        // shown value.
        shadowOf(details).receiveResult(asked, shadowOf(field).getResultCode(), shadowOf(field).getResultIntent());
        assertEquals("Ally", ((TextView) details.findViewById(R.id.wh_act_user_detail_nick_value)).getText().toString());

        // Cleared so the wait below ends on the toast from the submit.
        ShadowToast.reset();
        details.findViewById(R.id.wh_act_user_detail_submit).performClick();
        Ui.waitFor(() -> ShadowToast.getLatestToast() != null);

        // Logging out and in again reads the nickname from a new login answer, proving it was
        // stored and not just shown.
        SPMobileApplication.getInstance().logout();
        WHLoginActivity again = openLogin("person");
        logIn(again, "13800000001", "123456");
        Ui.waitFor(again::isFinishing);
        assertEquals("Ally", SPMobileApplication.getInstance().getLoginUser().getNickname());
    }
}
