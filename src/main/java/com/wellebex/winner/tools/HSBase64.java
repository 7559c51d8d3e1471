package com.wellebex.winner.tools;

import android.util.Base64;

/**
 * Base64 of the app's encrypted strings, on one line.
 */
public class HSBase64 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
