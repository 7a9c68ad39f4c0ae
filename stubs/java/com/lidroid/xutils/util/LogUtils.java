// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Writes to android.util.Log under one fixed tag.
 */
public class LogUtils {

    /**
     * Every message gets this same tag, whereas xUtils 2 builds each tag from the calling class,
     * method and line.
     */
    private static final String TAG = "xUtils";

    private LogUtils() {
    }

    public static void d(String content) {
        Log.d(TAG, String.valueOf(content));
    }

    public static void i(String content) {
        Log.i(TAG, String.valueOf(content));
    }

    public static void e(String content) {
        Log.e(TAG, String.valueOf(content));
    }
}
