/*
 * Robolectric tests of the app-update check, run by MainActivity at start and by WHLoginActivity
 * through checkForUpdate. The version the stub server advertises decides the outcome: a different
 * one shows an UpdateDialog, while the default one ends in a 最新版本 toast. Confirming downloads the
 * APK under pridalin/ on external storage and makes isInstalled true for that version, yet no
 * ACTION_VIEW install intent may be started for the unsigned file. On Wi-Fi, cancelling still
 * downloads in the background, and a later check offers a direct install. waitForDialog finds the
 * showing dialog, and text/collect flatten its texts for substring checks.
 */
package com.pridalin.mall.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pridalin.mall.activity.person.user.WHLoginActivity;
import com.pridalin.mall.global.SPMobileApplication;
import com.pridalin.mall.utils.UpdateDialog;
import com.pridalin.mall1.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testsupport.AppRunner;
import testsupport.Servers;
import testsupport.Shop;
import testsupport.Ui;

/** The update check of the main screen and of SPBaseActivity against the server's version and APK. */
@RunWith(AppRunner.class)
public class UpdateCheckTest {

    @Before
    public void fresh() {
        Shop.fresh();
    }

    /**
     * Waits until the latest dialog is both an UpdateDialog and showing; the type check stops a
     * different dialog that happened to be shown last from being cast.
     */
    private static UpdateDialog waitForDialog() {
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Joins the text of every TextView under the dialog's decor view, each followed by a newline,
     * so assertions can use contains without knowing the layout.
     */
    private static String text(Dialog dialog) {
        StringBuilder all = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    /**
     * Walks the tree depth-first; Button labels are included because Button extends TextView,
     * which is how 确定 and 取消 can be found.
     */
    private static void collect(View v, StringBuilder all) {
        if (v instanceof TextView) {
            all.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), all);
            }
        }
    }

    @Test
    public void anotherVersionIsOfferedAndConfirmDownloadsTheApkButTheUnsignedFileIsNotInstalled()
            throws Exception {
        Servers.start().setAppVersion("6.5.0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UpdateDialog dialog = waitForDialog();
        // The dialog shows the server's version after the label 版本号: .
        assertTrue(text(dialog).contains("版本号: 6.5.0"));

        Shop.withText(dialog.getWindow().getDecorView(), "确定").performClick();
        // The APK is written to external storage at pridalin/pridalin<version>.apk.
        File apk = new File(Environment.getExternalStorageDirectory(), "pridalin/pridalin6.5.0.apk");
        Ui.waitFor(() -> SPMobileApplication.getInstance().isInstalled("6.5.0"));
        // The downloaded file must have the same length as the stub APK the server serves, so the
        // whole body was written.
        assertEquals(new File("stubs/data/pridalin-update.apk").length(), apk.length());
        // After the download the test sleeps and makes extra Ui.pass calls, so any install step
        // posted after the download has run before the started intents are checked.
        Thread.sleep(300);
        Ui.pass(10);
        // Drains every started intent; none may carry ACTION_VIEW, the action used to hand an APK
        // to the installer.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
        }
    }

    @Test
    public void theBaseScreensDoNotInstallTheUnsignedFileEither() throws Exception {
        Servers.start().setAppVersion("6.5.0");
        WHLoginActivity screen = Robolectric.buildActivity(WHLoginActivity.class).setup().get();
        // The test calls checkForUpdate directly instead of waiting for the screen to run it.
        screen.checkForUpdate();
        Shop.withText(waitForDialog().getWindow().getDecorView(), "确定").performClick();
        Ui.waitFor(() -> SPMobileApplication.getInstance().isInstalled("6.5.0"));
        Thread.sleep(300);
        Ui.pass(10);
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
        }
    }

    @Test
    public void cancelOnWifiDownloadsInTheBackgroundAndTheNextPromptOffersTheInstall() {
        Servers.start().setAppVersion("6.5.1");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi network, which is what sends the cancel
        // button down the background-download branch.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WHLoginActivity screen = Robolectric.buildActivity(WHLoginActivity.class).setup().get();
        screen.checkForUpdate();
        UpdateDialog dialog = waitForDialog();
        Shop.withText(dialog.getWindow().getDecorView(), "取消").performClick();
        // Cancel closes the dialog at once; the download goes on without it.
        assertFalse(dialog.isShowing());
        // getBoolean keyed by the version turns true once the background download has finished,
        // and the APK file then exists.
        Ui.waitFor(() -> SPMobileApplication.getInstance().getBoolean("6.5.1"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "pridalin/pridalin6.5.1.apk").exists());

        screen.checkForUpdate();
        // The second check must show a new dialog, told apart from the first by identity, whose
        // text says the package was loaded on Wi-Fi and is ready to install with 确定.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(text(ShadowDialog.getLatestDialog()).contains("在wifi状态下自动为您加载完毕，请点击确定直接安装即可"));
    }

    @Test
    public void theMainScreenAndTheBaseScreensSayLatestWhenTheServerHasTheSameVersion() {
        // No setAppVersion here, so after Shop.fresh the server reports the app's own version and
        // the check ends in a toast, not a dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        Ui.waitFor(() -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        // Clears the recorded toast so the second wait cannot be met by the toast from the main
        // screen.
        ShadowToast.reset();
        WHLoginActivity screen = Robolectric.buildActivity(WHLoginActivity.class).setup().get();
        screen.checkForUpdate();
        Ui.waitFor(() -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }
}
