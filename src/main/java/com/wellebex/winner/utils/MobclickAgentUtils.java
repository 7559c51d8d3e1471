package com.wellebex.winner.utils;

import android.content.Context;

import com.wellebex.winner.tools.HsLog;

/**
 * Counts the user's actions for the app's statistics; here each event goes to the log.
 */
public class MobclickAgentUtils {

    public static void onEvent(Context context, String eventId) {
        HsLog.debug("event " + eventId + " on " + context.getClass().getSimpleName());
    }
}
