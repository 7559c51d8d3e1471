package com.wellebex.winner.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.wellebex.winner.application.base.WinnerApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

import java.io.InputStream;
import java.security.MessageDigest;

/**
 * The app's common helpers.
 */
public class Tool {

    public static boolean isEmptyString(String s) {
        return s == null || s.length() == 0;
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

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Writes the bytes to the folder dirName of external storage; true when the file was written. */
    public static boolean saveFile(byte[] data, String dirName, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(data);
            return true;
        } catch (IOException e) {
            HsLog.error("saveFile " + fileName, e);
            return false;
        }
    }

    public static int getStatusBarHeight() {
        Context context = WinnerApplication.getAppContext();
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isWeiboInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** "yyyyMMdd" to "yyyy-MM-dd"; other text unchanged. */
    public static String toDisplayDate(String date) {
        return date != null && date.matches("\\d{8}") ? date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) : date;
    }

    /** "yyyy-MM-dd" to "yyyyMMdd". */
    public static String toQueryDate(String date) {
        return date == null ? null : date.replace("-", "");
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    /** A decimal number such as "12" or "10.50". */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("\\d+(\\.\\d+)?");
    }

    /** Compares dotted versions part by part as numbers (a missing or bad part is 0). */
    public static int compareVersion(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("\\.");
        String[] y = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? parseVersionPart(x[i]) : 0, i < y.length ? parseVersionPart(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int parseVersionPart(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            deleteContents(files[i]);
            files[i].delete();
        }
    }

    private static JSONObject defaults;

    /** The shipped default parameters (assets/default_params.json). */
    public static synchronized JSONObject getDefaults(Context context) {
        if (defaults == null) {
            try (InputStream in = context.getAssets().open("default_params.json")) {
                byte[] bytes = new byte[in.available()];
                defaults = new JSONObject(new String(bytes, 0, in.read(bytes), "UTF-8"));
            } catch (Exception e) {
                HsLog.error("default params", e);
                defaults = new JSONObject();
            }
        }
        return defaults;
    }

    public static String getDefaultValue(Context context, String key) {
        return getDefaults(context).optString(key);
    }

    /** The MD5 digest of the bytes, in lower-case hex. */
    public static String digest(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The addresses of a site setting, comma separated ("host:port,host:port"). */
    public static String parseSite(String site) {
        return site == null ? "" : site.replace(';', ',').replace(" ", "");
    }

    public static boolean isWapConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getExtraInfo() != null && info.getExtraInfo().toLowerCase().contains("wap");
    }

    /** The app's code among the maker's builds (parameter "app_code"). */
    public static String getAppCode() {
        return WinnerApplication.getInstance().getParamConfig().getString("app_code");
    }

    /** The channel the app was shipped through (parameter "channel_id"). */
    public static String getChannelId() {
        return WinnerApplication.getInstance().getParamConfig().getString("channel_id");
    }

    /** Whether the user has bound a trading account to the app (setting "bind_account"). */
    public static boolean isAccountBound() {
        return !isEmpty(WinnerApplication.getInstance().getUserSettings().getString("bind_account"));
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }
}
