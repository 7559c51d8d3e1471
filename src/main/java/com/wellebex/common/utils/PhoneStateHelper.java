/*
 * Reads the device's ANDROID_ID secure setting.
 */
package com.wellebex.common.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's identity.
 */
public class PhoneStateHelper {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes an empty string, so callers always get a string back.
        return id == null ? "" : id;
    }
}
