package com.wellebex.winner.tools;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.wellebex.winner.application.base.WinnerApplication;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

/**
 * The app's common helpers.
 */
public class Tool {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Shows text in a short toast, from any thread. */
    public static void showToast(final String text) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(WinnerApplication.getAppContext(), text, Toast.LENGTH_SHORT).show());
    }

    /** The user's mobile phone as the servers take it: Base64 of its digits. */
    public static String encodeMobileTel(String mobileTel) {
        return HSBase64.encode(String.valueOf(mobileTel).getBytes(StandardCharsets.UTF_8));
    }

    /** value rounded half up to digits decimals, e.g. (2, "5.3456") gives "5.35". */
    public static String formatDecimal(int digits, String value) {
        return new BigDecimal(value).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatDouble(double value, int digits) {
        return formatDecimal(digits, String.valueOf(value));
    }
}
