/*
 * Shows short toasts from one stored context, so callers need no context of their own.
 */
package com.wellavik.livebroadcast.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 应用级的提示工具 (SPMobileApplication.getAppStore())
 */
public class AppStore {

    private final Context context;

    public AppStore(Context context) {
        // The application context is kept instead of the given one, so this long-lived object does
        // not hold an activity; the given context serves only when it has none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
