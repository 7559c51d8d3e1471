/*
 * Stand-in for the maker's hybrid framework (gmubase), which the app only calls: the framework's
 * start, which keeps the application context for GmuManager.
 */
package com.wellebex.gmubase.manager;

import android.content.Context;

public class HybridCore {

    private static Context context;

    public static void initHybridFramework(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
