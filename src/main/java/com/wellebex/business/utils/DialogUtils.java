/*
 * Builds a date picker dialog that opens on the current date and passes the chosen date to the
 * given listener.
 */
package com.wellebex.business.utils;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * The app's dialogs.
 */
public class DialogUtils {

    /** A date picker that starts at today. */
    public static DatePickerDialog createDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener listener) {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero based, as the dialog expects, so the month is passed on
        // unchanged.
        return new DatePickerDialog(context, listener, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH));
    }
}
