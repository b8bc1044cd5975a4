/*
 * Tests logging in again without the login screen. Each test first logs in through the real login
 * screen, so the account gets stored. One test makes the server forget the token and checks that a
 * cart refresh gets a new token through AutoLoginManager and later reloads the stores. The other
 * records login requests on the app's HTTP client and checks that MainActivity.autoLogin sends one
 * only in debug mode, while WHLoginActivity.autoLogin always does.
 */
package session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.pridalin.mall.R;
import com.pridalin.mall.activity.person.user.WHLoginActivity;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.SPProduct;
import com.pridalin.mall.model.shop.SPStore;
import com.pridalin.mall1.activity.MainActivity;
import com.pridalin.mall1.global.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import cart.CartListener;
import cart.CartManager;
import okhttp3.Request;
import okio.Buffer;
import testsupport.AppRunner;
import testsupport.Servers;
import testsupport.Ui;

/** Logging in again without the login screen: the cart's re-login and the base screens' debug login. */
@RunWith(AppRunner.class)
public class AutoLoginManagerTest {

    @Before
    public void fresh() {
        // The server goes back to its seed data and a new ServiceLocator replaces the old one
        // before each test.
        Servers.fresh();
        ServiceLocator.instance = new ServiceLocator();
    }

    private static void logInOnTheScreen() {
        // The screen is opened as if from the cart; the wait below takes the screen's finishing as
        // the end of the login.
        WHLoginActivity login = Robolectric.buildActivity(WHLoginActivity.class,
                new Intent().putExtra(WHLoginActivity.EXTRA_FROM, "cart")).setup().get();
        ((EditText) login.findViewById(R.id.name_value)).setText("13800000001");
        ((EditText) login.findViewById(R.id.pwd_value)).setText("123456");
        login.findViewById(R.id.login_lg).performClick();
        Ui.waitFor(login::isFinishing);
    }

    /** Keeps the login requests that the app sends, as "username/password". */
    private static List<String> recordLogins() {
        List<String> logins = new ArrayList<>();
        SPMobileApplication app = SPMobileApplication.getInstance();
        // The app's client is replaced by a copy with an interceptor added. Only requests sent
        // through app.httpClient after this point are recorded: those with "a=login" in the URL
        // and a body.
        app.httpClient = app.httpClient.newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            if (request.url().toString().contains("a=login") && request.body() != null) {
                Buffer body = new Buffer();
                request.body().writeTo(body);
                String form = body.readUtf8();
                // Each regex keeps the value of one form field, so a form like
                // "username=1&password=123456" becomes "1/123456". Values stay form-encoded, and
                // if a field is absent the regex does not match and the whole form is kept.
                logins.add(form.replaceAll(".*username=([^&]*).*", "$1") + "/"
                        + form.replaceAll(".*password=([^&]*).*", "$1"));
            }
            // The request is passed on unchanged, so the login still reaches the server.
            return chain.proceed(request);
        }).build();
        return logins;
    }

    @Test
    public void aRefusedTokenMakesTheCartLogInAgainWithTheSavedAccountAndReload() {
        logInOnTheScreen();
        String oldToken = SPMobileApplication.getInstance().getLoginUser().getToken();
        Servers.fresh(); // the server forgets the token it issued
        List<List<SPStore>> loaded = new ArrayList<>();
        // Only the stores callback records anything; the test cares only about whether a reload
        // happened.
        CartListener cart = new CartListener() {
            public void onError(String message) { }
            public void onStoresLoaded(List<SPStore> stores) { loaded.add(stores); }
            public void onMessage(String message) { }
            public void onProductChanged(SPProduct product) { }
            public void onLoadStart() { }
            public void onLoadEnd() { }
        };
        // CartManager.INSTANCE outlives the test, so the listener is removed in the finally to
        // keep it out of later tests.
        CartManager.INSTANCE.addListener(cart);
        try {
            CartManager.INSTANCE.refreshCart();
            // A token different from the one the screen's login got shows that the re-login
            // happened.
            Ui.waitFor(() -> !oldToken.equals(SPMobileApplication.getInstance().getLoginUser().getToken()));
            assertTrue(AutoLoginManager.INSTANCE.isLoggedIn());
            // Right after the re-login no stores have arrived yet; time is then passed in two
            // steps before waiting for the reload, which must bring 2 stores.
            assertTrue(loaded.isEmpty());
            Ui.pass(200);
            Ui.pass(5000);
            Ui.waitFor(() -> !loaded.isEmpty());
            assertEquals(2, loaded.get(0).size());
        } finally {
            CartManager.INSTANCE.removeListener(cart);
        }
    }

    @Test
    public void theDebugLoginOfTheMainScreenRunsOnlyInDebugModeAndTheBaseScreensOneWhileAdsShow() {
        logInOnTheScreen();
        List<String> logins = recordLogins();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without debug mode, no login request goes out within 500 ms.
        main.autoLogin();
        Ui.pass(500);
        assertEquals(0, logins.size());

        // A static flag; it is reset in the finally so other tests run without it.
        SPMobileApplication.debugMode = true;
        try {
            main.autoLogin();
            Ui.waitFor(() -> logins.size() == 1);
        } finally {
            SPMobileApplication.debugMode = false;
        }
        // The debug login sends username 1 with password 123456.
        assertEquals("1/123456", logins.get(0));

        WHLoginActivity screen = Robolectric.buildActivity(WHLoginActivity.class).setup().get();
        // The base screen's autoLogin sends the same login with debug mode off again.
        screen.autoLogin();
        Ui.waitFor(() -> logins.size() == 2);
        assertEquals("1/123456", logins.get(1));
    }
}
