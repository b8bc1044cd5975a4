/*
 * Tests the login screen through LiveApp. A good login stores the user and its token in
 * UserManager and the app prefs and opens the main screen. Blank fields send nothing, and a wrong
 * password leaves the screen open with the server's message.
 */
package com.wellavik.livebroadcast.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.pridalin.mall.R;
import com.pridalin.mall.global.SPMobileApplication;
import com.wellavik.livebroadcast.manager.user.UserManager;
import com.wellavik.livebroadcast.ui.LiveApp;
import com.wellavik.livebroadcast.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRunner;
import testsupport.Ui;

@RunWith(AppRunner.class)
public class LoginActivityTest {

    @Before
    public void freshProcess() {
        LiveApp.freshProcess();
    }

    @Test
    public void loginStoresTheUserAndItsTokenAndOpensTheMainScreen() {
        MainActivity main = LiveApp.login(LiveApp.ANCHOR);

        assertEquals(1001L, UserManager.getInstance().getUser().getUserId().longValue());
        String token = SPMobileApplication.getInstance().getAppPrefs().getToken();
        assertFalse(token.isEmpty());
        // The stored user's cover carries the same token that the prefs hold.
        assertEquals(token, UserManager.getInstance().getUser().getCover());
        assertEquals(1001L, SPMobileApplication.getInstance().getAppPrefs().getUserId().longValue());
        assertTrue(main.findViewById(R.id.main_viewpager).isShown());
    }

    @Test
    public void emptyFieldsSendNothingAndAWrongPasswordShowsTheServersMessage() {
        // A phone number made of spaces counts as empty.
        LoginActivity login = LiveApp.loginScreen("   ", LiveApp.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        Ui.pass(1000);
        ((EditText) login.findViewById(R.id.login_phone)).setText(LiveApp.ANCHOR);
        ((EditText) login.findViewById(R.id.login_pwd)).setText("  ");
        // A password made of spaces is refused the same way.
        login.findViewById(R.id.login_btn).performClick();
        Ui.pass(1000);
        // Neither blank attempt produced a toast or any dialog, so neither got as far as a
        // request.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) login.findViewById(R.id.login_pwd)).setText("654321");
        login.findViewById(R.id.login_btn).performClick();
        Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // The toast shows the server's "wrong phone or password" text.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused login leaves no user in UserManager.
        assertNull(UserManager.getInstance().getUser());
    }
}
