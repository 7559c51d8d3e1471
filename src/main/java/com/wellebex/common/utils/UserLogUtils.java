package com.wellebex.common.utils;

import com.wellebex.winner.tools.HsLog;

/**
 * The log of what the user does in the app.
 */
public class UserLogUtils {

    private static final UserLogUtils instance = new UserLogUtils();

    public static UserLogUtils getInstance() {
        return instance;
    }

    public void log(String message) {
        HsLog.debug("user: " + message);
    }

    public void onPageEnd(String page) {
        log("leaves " + page);
    }
}
