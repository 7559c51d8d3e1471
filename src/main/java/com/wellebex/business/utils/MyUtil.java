package com.wellebex.business.utils;

import android.content.Context;
import android.util.SparseArray;

/**
 * The styles of the app's push notifications, by builder id.
 */
public class MyUtil {

    private static final SparseArray<int[]> NOTIFICATION_STYLES = new SparseArray<>();

    /** Keeps a style: its layout, icons, notification flags, defaults and mode. */
    public static void initNotification(Context context, int builderId, int layoutId, int iconId, int smallIconId,
                                        int flags, int defaults, int mode) {
        NOTIFICATION_STYLES.put(builderId, new int[]{layoutId, iconId, smallIconId, flags, defaults, mode});
    }
}
