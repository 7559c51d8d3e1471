/*
 * Turns a page id into an intent through UiManager and starts it, doing nothing when no intent
 * comes back.
 */
package com.wellebex.winner.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wellebex.winner.application.activitycontrol.manage.UiManager;

/**
 * Goes to a page of the page table, or starts an intent.
 */
public class ForwardUtils {

    public static void forward(Context context, String pageId) {
        forward(context, pageId, null);
    }

    public static void forward(Context context, String pageId, Intent intent) {
        Intent page = UiManager.getInstance().createIntent(context, pageId, intent);
        if (page != null) {
            startIntent(context, page);
        }
    }

    public static void startIntent(Context context, Intent intent) {
        // Starting an activity from a non-Activity context such as the application context
        // requires FLAG_ACTIVITY_NEW_TASK, or Android throws; the flag is added to the caller's
        // own intent.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
