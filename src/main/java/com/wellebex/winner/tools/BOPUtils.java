/*
 * Event-logging hooks whose init and logEvent bodies both do nothing.
 */
package com.wellebex.winner.tools;

import android.content.Context;

public class BOPUtils {

    public static void init() {
    }

    public static void logEvent(Context context, String eventId) {
    }

}
