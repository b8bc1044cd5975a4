/*
 * Shared shop test steps, all static, which run against the replacement server. A test typically
 * calls fresh, then logs in (login makes a real request, alice does not), then opens the main
 * screen on a tab. Afterwards it reads the fragments, started intents or views it needs, and
 * MainScreens tears down the screens a test opened.
 */
package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridalin.mall.R;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.model.person.SPUser;
import com.pridalin.mall1.activity.MainActivity;
import com.pridalin.mall1.global.ServiceLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.storage.JsonParser;
import app.user.api.UserApi;
import callback.FailureCallback;
import callback.SuccessCallback;

/** The shop steps that many tests take: a fresh start, a logged-in user, the main screen and its tab bar. */
public final class Shop {

    private Shop() {
    }

    /** The server back at its seed and a new ServiceLocator, as a fresh start of the app finds them. */
    public static void fresh() {
        Servers.fresh();
        ServiceLocator.instance = new ServiceLocator();
    }

    /** Logs in through the app's UserApi and keeps the user, as the login screen does. */
    public static void login(String name, String password) {
        // An array, so the anonymous callback can set the flag the wait reads.
        final boolean[] done = {false};
        UserApi.login(name, password, new SuccessCallback() {
            @Override
            public void onSuccess(String msg, Object user) {
                SPMobileApplication.getInstance().setUser((SPUser) user);
                done[0] = true;
            }
        }, new FailureCallback() {
            @Override
            public void onFailure(String msg, int code) {
                // A refused login throws inside the failure callback, on the thread that runs it.
                throw new AssertionError(msg);
            }
        });
        Ui.waitFor(() -> done[0]);
    }

    /** The seed user Alice as the app keeps her after a login (her seed token), without a request. */
    public static void alice() {
        try {
            // The JSON uses unquoted keys and single quotes, which org.json's parser accepts.
            SPMobileApplication.getInstance().setUser(JsonParser.parseObject(new JSONObject(
                    "{user_id:'1', nickname:'Alice', mobile:'13800000001', token:'tok-alice-0001'}"), SPUser.class));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger on the tab of the main screen's bar at the index. */
    public static void touchTab(Activity main, int index) {
        View tab = ((ViewGroup) main.findViewById(R.id.main_act_navigation)).getChildAt(index);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time and place, (0, 0), so the tab sees a tap; Ui.pass(20)
        // then lets the click be handled.
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        Ui.pass(20);
    }

    /**
     * The main screen as the splash opens it, on the tab at the index once the tab is ready; the screens
     * it started so far (the runtime permission requests) are cleared.
     */
    public static Activity mainOnTab(int index, Predicate<Activity> ready) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        touchTab(main, index);
        Ui.waitFor(() -> ready.test(main));
        // Cleared after the tab is ready, so a later started() sees only screens opened after this
        // point.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    public static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Returns the first fragment of the type; an AssertionError if the manager holds none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The next screen the activity started, which must be of the given class. */
    public static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity takes the intent off the queue, so two calls return two different
        // starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The first view under root that shows exactly this text. */
    public static View withText(View root, String text) {
        // A depth-first search in child order; the text must match exactly, and null comes back if
        // no view matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Main screens a test opens, closed after it so the cart keeps no stale listener. */
    public static class MainScreens extends ExternalResource {

        /**
         * Every controller open() created, in the order of opening.
         */
        public final List<ActivityController<MainActivity>> opened = new ArrayList<>();

        /** The main screen as the splash opens it. */
        public MainActivity open() {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            opened.add(controller);
            return controller.get();
        }

        @Override
        protected void after() {
            for (ActivityController<MainActivity> controller : opened) {
                // Each screen is paused, stopped and destroyed, since setup left it resumed.
                controller.pause().stop().destroy();
            }
        }
    }
}
