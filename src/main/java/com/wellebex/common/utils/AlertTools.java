package com.wellebex.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The app's message dialogs.
 */
public class AlertTools {

    /** Shows the message with one button that calls the listener. */
    public static void showAlert(Activity activity, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity).setTitle("信息提示").setMessage(message).setCancelable(false)
                .setPositiveButton("确定", listener).show();
    }
}
