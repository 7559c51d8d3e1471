/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into "null", because
 * Log throws on a null message.
 */
package com.wellebex.winner.tools;

import android.util.Log;

/**
 * The app's log.
 */
public class HsLog {

    private static final String TAG = "winner";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
