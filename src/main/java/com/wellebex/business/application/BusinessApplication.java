package com.wellebex.business.application;

import android.app.Application;

import com.wellebex.business.utils.SchemeUtils;

/**
 * The business module's start: it begins each launch with no scheme call pending.
 */
public class BusinessApplication {

    public static void init(Application application) {
        SchemeUtils.getInstance().setFromScheme(false);
    }
}
