/*
 * Creates a lib folder beside the app's files folder and sets it as nativeLibraryDir before the
 * app's own start-up.
 */
package com.pridalin.mall.global;

import java.io.File;

/**
 * The app as the Robolectric host runs it: a device always gives the application a native library
 * folder, which Fresco's SoLoader reads; Robolectric leaves it null.
 */
public class HostedApplication extends SPMobileApplication {

    @Override
    public void onCreate() {
        File libs = new File(getFilesDir().getParentFile(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        // Runs last, so the folder is set first.
        super.onCreate();
    }
}
