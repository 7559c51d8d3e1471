/*
 * OK-button listener of the safety-information dialog built in LoginTradeHandler; it dismisses the
 * dialog and passes the stored network event to the activity's handleLoginEvent, so the login flow
 * resumes.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.content.DialogInterface;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

class LoginSafetyInfoListener implements DialogInterface.OnClickListener {
    final LoginTradeHandler outer;
    final INetworkEvent event;

    LoginSafetyInfoListener(LoginTradeHandler handler, INetworkEvent event) {
        this.outer = handler;
        this.event = event;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.outer.activity.handleLoginEvent(this.event);
    }
}
