package com.wellebex.business.utils;

import com.wellebex.business.inter.UnPushMsgListener;
import com.wellebex.winner.application.base.WinnerApplication;

/**
 * The push registration of the logged-in user ("is_registed" in the user settings).
 */
public class UnPushMsgUtils {

    private static final UnPushMsgUtils instance = new UnPushMsgUtils();
    private boolean registered;

    public static UnPushMsgUtils getInstance() {
        return instance;
    }

    public void init() {
        registered = WinnerApplication.getInstance().getUserSettings().getBoolean("is_registed");
    }

    /** Tells the listener at once whether the user is registered. */
    public void setListener(UnPushMsgListener listener) {
        listener.onStatusChanged(registered);
        if (registered) {
            listener.onRegistered();
        } else {
            listener.onResult(false);
        }
    }
}
