package com.wellebex.main.application;

import android.app.Application;

import com.wellebex.winner.application.activitycontrol.manage.UiManager;

/**
 * The main module's start: it loads the page table that the main page is opened by.
 */
public class MainApplication {

    public static void init(Application application) {
        UiManager.getInstance();
    }
}
