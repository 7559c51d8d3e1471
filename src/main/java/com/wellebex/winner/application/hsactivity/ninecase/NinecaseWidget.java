package com.wellebex.winner.application.hsactivity.ninecase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.wellebex.winner.tools.ForwardUtils;

/**
 * The nine-case menu's opener: opens an item's page with its name as the page's title.
 */
public class NinecaseWidget {

    public NinecaseWidget(Context context, ViewGroup container, boolean editable) {
    }

    public void openMenu(Activity activity, String forwardPage, String menuName) {
        Intent intent = new Intent();
        intent.putExtra("activity_title_key", menuName);
        ForwardUtils.forward(activity, forwardPage, intent);
    }
}
