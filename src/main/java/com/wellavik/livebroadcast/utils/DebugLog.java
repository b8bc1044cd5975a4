/*
 * Writes debug-level lines to the Android log, turning a null message into the text "null".
 */
package com.wellavik.livebroadcast.utils;

import android.util.Log;

/**
 * Debug output of the live part.
 */
public class DebugLog {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logJson(String tag, String json) {
        Log.d(tag, String.valueOf(json));
    }
}
