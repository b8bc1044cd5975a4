/*
 * Walks the shop's start the way a user sees it. The splash is built, the clock is moved past its
 * delay, and each screen reached is saved as a screenshot named after its class. If the next
 * screen is the welcome guide, the guide is paged to its last page and its start button pressed.
 * The final screen is given time to settle, then drawn to target/screens/shop.png.
 */
package start;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.pridalin.mall.R;
import com.pridalin.mall.SplashActivity;
import com.pridalin.mall.WelcomeActivity;
import com.pridalin.mall.global.SPMobileApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import testsupport.AppRunner;
import testsupport.Ui;

/**
 * The shop's start: the launcher screen, the splash delay, the guide on a first run (paged to its
 * end and its start button pressed as a user would), then the screen reached, printed and drawn
 * to target/screens.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartShop {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(screen);
        // Moves the clock by the app's own splash delay, so the splash starts its next screen.
        Ui.pass(SPMobileApplication.splashDelay);
        screen = Ui.next(screen);
        show(screen);
        if (screen instanceof WelcomeActivity) {
            ViewPager pages = screen.findViewById(R.id.wh_act_welcome_vp);
            // Jumps straight to the last page, where the start button is used.
            pages.setCurrentItem(pages.getAdapter().getCount() - 1);
            screen.findViewById(R.id.wh_act_welcome_imgbtn_start).performClick();
            screen = Ui.next(screen);
            show(screen);
        }
        Ui.pass(3000);
        Ui.waitFor(() -> true);
        // Thread.sleep waits in wall time, unlike Ui.pass, so work on other threads gets time
        // before the last waitFor and the screenshot.
        Thread.sleep(1500);
        Ui.waitFor(() -> true);
        File png = Ui.screenshot(screen, new File("target/screens/shop.png"));
        System.out.println("On screen: " + screen.getClass().getName());
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void show(Activity screen) throws Exception {
        System.out.println("Screen: " + screen.getClass().getName());
        // Each intermediate screen goes to target/screens under its simple class name, for example
        // SplashActivity.png.
        Ui.screenshot(screen, new File("target/screens/" + screen.getClass().getSimpleName() + ".png"));
    }
}
