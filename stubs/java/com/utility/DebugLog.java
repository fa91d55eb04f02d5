/*
 * Stand-in for the maker's unpublished utility library (com.utility), which no registry serves.
 * Written from this app's callers: only the members the app calls.
 */
package com.utility;

import android.util.Log;

/**
 * Log helper: errors and debug lines go to android.util.Log under one tag.
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void loge(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void loge(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void logd(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
