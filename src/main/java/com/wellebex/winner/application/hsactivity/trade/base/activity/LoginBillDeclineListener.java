/*
 * Dialog button handler that abandons a login in progress, reaching the activity's views through
 * the LoginTradeHandler it is built with.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.content.DialogInterface;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.network.MacsNetManager;

/**
 * Cancel path: closes pDialog, blanks both fields, clears the login state and disconnects.
 */
class LoginBillDeclineListener implements DialogInterface.OnClickListener {
    final LoginTradeHandler outer;

    LoginBillDeclineListener(LoginTradeHandler handler) {
        outer = handler;
    }

    /**
     * Both arguments are ignored, so every button wired to this listener does the same teardown.
     */
    public void onClick(DialogInterface dialog, int which) {
        outer.activity.pDialog.dismiss();
        outer.activity.accountEdit.setText("");
        outer.activity.passwordEdit.setText("");
        // The trade manager's login state is cleared before the network connection is closed.
        WinnerApplication.getInstance().getTradeManager().clearLogin();
        MacsNetManager.disconnect();
    }
}
