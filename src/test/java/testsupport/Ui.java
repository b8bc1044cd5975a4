/*
 * Test helpers that step Robolectric's main looper by hand, follow activity launches and save a
 * screen as a PNG. waitFor polls a condition between rounds of runDue, which runs queued
 * main-looper tasks without moving the looper clock. Delayed messages run only when pass advances
 * that clock. next takes the intents an activity started, skipping ones with no component, and
 * open builds and sets up the named activity. screenshot lays the decor view out at a fixed size
 * before drawing it.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app's screens the way the device would: the main looper, started intents, pixels. */
public final class Ui {

    private Ui() {
    }

    /** Runs the main looper, letting background requests answer, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        // The 60-second limit is wall-clock time, since looper time does not move here; the
        // condition is checked right after each drain.
        long end = System.currentTimeMillis() + 60000;
        try {
            while (true) {
                runDue();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not reached in time");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper's clock run on, for delayed messages. */
    public static void pass(long millis) {
        // Runs what is already due, then idleFor advances the clock and runs messages that fall
        // due within the span, e.g. pass(300) runs a message posted 250 ms ahead but not one
        // posted 400 ms ahead.
        runDue();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper's tasks that are due. The clock stands still meanwhile, so an animation that
     * posts itself until its time is up is cut off instead of running for ever.
     */
    private static void runDue() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The 5000-task cap ends the drain even if tasks keep reposting themselves with no delay.
        for (int i = 0; i < 5000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /** Opens the screen that the given one started, as the system would. */
    public static Activity next(Activity from) {
        // Each call removes one intent from Robolectric's started-activity queue, so repeated
        // calls follow launches in the order they happened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity(); // a system screen, e.g. a permission request
        }
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible, so the
            // returned activity is laid out and can be drawn.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Draws the screen into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A decor view that was never laid out reports size 0, hence the 480 by 800 default.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
