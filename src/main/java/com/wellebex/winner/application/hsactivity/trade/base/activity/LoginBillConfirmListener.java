/*
 * Answers the confirm button of a dialog shown during trade login: a click on any of its buttons
 * resumes the login through the handler's activity.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.content.DialogInterface;

class LoginBillConfirmListener implements DialogInterface.OnClickListener {
    final LoginTradeHandler outer;

    LoginBillConfirmListener(LoginTradeHandler handler) {
        outer = handler;
    }

    public void onClick(DialogInterface paramAnonymousDialogInterface,
            int paramAnonymousInt) {
        outer.activity.continueLogin();
    }
}
