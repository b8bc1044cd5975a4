/*
 * Helpers that drive the live part of the app under Robolectric the way a user would. freshProcess
 * belongs in each test's setup, before any screen opens: it resets the server and clears the app's
 * static singletons and bus entries, so no test sees another test's login or listeners. login goes
 * through loginScreen and returns the main screen. tap lays a list out with scroll before sending
 * a touch to one row. serverCall acts as a second user over HTTP against the same server, and
 * started takes the next screen intent that an activity launched.
 */
package com.wellavik.livebroadcast.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.dms.DmsEvent;
import app.event.RxBus;
import app.notify.MessageBuilder;

import com.pridalin.mall.R;
import com.wellavik.livebroadcast.manager.user.UserManager;
import com.wellavik.livebroadcast.ui.login.LoginActivity;
import com.wellavik.livebroadcast.ui.main.MainActivity;

import network.NetworkManager;
import service.ServiceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.Servers;
import testsupport.Ui;

/** The live part as a user starts it: a fresh process, the login screen, taps on list rows. */
public final class LiveApp {

    /**
     * Phone numbers of seeded accounts. login always pairs them with PASSWORD, so both accounts
     * need that password on the server.
     */
    public static final String ANCHOR = "13900000001";
    public static final String VIEWER = "13900000002";
    public static final String PASSWORD = "123456";

    private LiveApp() {
    }

    /** Server back to its seed; the app's singletons and bus as in a new process; the host's grants given. */
    public static void freshProcess() {
        Servers.fresh();
        // Each manager is cleared through its static "instance" field, so state from an earlier
        // test's login does not carry over.
        clear(UserManager.class);
        clear(ServiceManager.class);
        clear(NetworkManager.class);
        // butterknife's tap debounce is re-armed by a message of the last test's main looper
        org.robolectric.util.ReflectionHelpers.setStaticField(
                butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // The bus instance lives on between tests, so the entries it keeps under these two event
        // class names are removed here.
        RxBus.getInstance().remove(MessageBuilder.class.getName());
        RxBus.getInstance().remove(DmsEvent.class.getName());
        // Granted up front, so screens that check camera, audio or storage permissions find them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Requires a declared static field named "instance", since it is written with a null target. A
     * missing field or refused access becomes an AssertionError, so setup fails at once.
     */
    private static void clear(Class<?> type) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the live part's launcher screen and types the phone and password. */
    public static LoginActivity loginScreen(String phone, String password) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(password);
        return login;
    }

    /** Logs in through the login screen and opens the main screen it starts. */
    public static MainActivity login(String phone) {
        LoginActivity login = loginScreen(phone, PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        // Waits for either outcome: the login screen finishing on success, or a toast carrying the
        // refusal.
        Ui.waitFor(() -> login.isFinishing() || org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        // A toast while the screen is still open means the login was refused, and its text goes
        // into the failure message.
        if (!login.isFinishing()) {
            throw new AssertionError("login refused: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        // Ui.next gives the activity the login screen started, which after a successful login is
        // the main screen.
        return (MainActivity) Ui.next(login);
    }

    /** Lays the list out tall enough to show (and bind) all its rows, as scrolling to its end does. */
    public static void scroll(RecyclerView list) {
        // Exact 480 by 20000 pixel specs give the list room for every row. The adapter then binds
        // all of them and reaches its last row, as a scroll to the end would, which is what makes
        // a paging list load its next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
    }

    /** A pull on the refresh layout. */
    public static void pull(android.support.v4.widget.SwipeRefreshLayout layout) {
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener)
                org.robolectric.util.ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    /** Taps the row at position of a list (or the given child view of that row). */
    public static void tap(RecyclerView list, int position, int childId) {
        // a moment after any earlier tap, so that two taps on one row are not a double tap
        Ui.pass(android.view.ViewConfiguration.getDoubleTapTimeout() + 1);
        // Data may arrive after the tap is requested, so each check lays the list out again until
        // a view holder exists at the position.
        Ui.waitFor(() -> {
            scroll(list);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // A childId of 0 means the whole row. Otherwise it is the child with that id inside the
        // row, which must exist or the next lines throw.
        View target = childId == 0 ? row : row.findViewById(childId);
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Touch coordinates are relative to the list: the target's window position minus the
        // list's, plus half the target's size. A 100 by 40 target at (20, 300) in a list at (0,
        // 100) is tapped at (70, 220).
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // A down and an up at the same point, 50 ms apart, read as a click rather than a move or a
        // long press.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        Ui.waitFor(() -> true);
    }

    /**
     * What another user does meanwhile: a live API call made with that user's token, e.g.
     * ("liveRoom/closeLive.do?broadcastId=504", "live-anchor-1003"). Form fields as name, value pairs.
     */
    public static String serverCall(String path, String token, String... form) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL(Servers.start().getUrl() + "/liveApi/" + path).openConnection();
            c.setRequestProperty("token", token);
            // Without form pairs the request stays a plain GET; with them it becomes a form POST.
            if (form.length > 0) {
                StringBuilder body = new StringBuilder();
                // form holds name, value pairs, so its length must be even, and only the values
                // are URL-encoded. For example, ("broadcastId", "502") gives the body
                // broadcastId=502.
                for (int i = 0; i < form.length; i += 2) {
                    body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                            .append(java.net.URLEncoder.encode(form[i + 1], "UTF-8"));
                }
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(body.toString().getBytes("UTF-8"));
            }
            try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
                // The \A delimiter makes the whole response a single token.
                String answer = in.useDelimiter("\\A").next();
                // A call counts as successful only when the response contains the quoted code
                // "0000". Any other answer fails the test, with the body as the message.
                if (!answer.contains("\"0000\"")) {
                    throw new AssertionError(answer);
                }
                return answer;
            }
        } catch (java.io.IOException e) {
            // Connection failures also fail the test, and so do error statuses, which
            // getInputStream reports as an IOException.
            throw new AssertionError(e);
        }
    }

    /** The screen an activity started, as an intent (issue 9's rooms are not opened). */
    public static android.content.Intent started(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue. Tests therefore first
        // wait with peekNextStartedActivity and then take the intent here, and a later call sees
        // only later starts.
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return intent;
    }
}
