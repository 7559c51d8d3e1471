package com.wellebex.business.inter;

/**
 * Hears the push registration of the logged-in user.
 */
public interface UnPushMsgListener {

    void onStatusChanged(boolean statusFlag);

    void onRegistered();

    void onResult(boolean result);
}
