/*
 * Stand-in for the maker's hybrid framework (gmubase), which the app only calls: its log.
 */
package com.wellebex.gmubase.utils;

import android.util.Log;

public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
