/*
 * Opens the live part's LoginActivity as the launcher screen, lets Ui.waitFor run once, then saves
 * a natively drawn screenshot to target/screens/live.png and prints the screen's class and the
 * file's path.
 */
package start;

import android.app.Activity;

import com.wellavik.livebroadcast.ui.login.LoginActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import testsupport.AppRunner;
import testsupport.Ui;

/** The live part's start: its launcher screen, printed and drawn to target/screens/live.png. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLive {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.waitFor(() -> true);
        File png = Ui.screenshot(screen, new File("target/screens/live.png"));
        System.out.println("On screen: " + screen.getClass().getName());
        // The absolute path shows where the relative path target/screens/live.png landed.
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
