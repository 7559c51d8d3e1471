/*
 * Makes toasts by passing the context, text and duration straight to the platform Toast.
 */
package com.wellebex.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast.
 */
public class HsToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
