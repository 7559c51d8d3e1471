/*
 * Click handler that dismisses the shared FutureTradeDialog and then hands the network event it
 * was built with to the login activity, which it reaches through LoginTradeHandler.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.view.View;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.trade.items.FutureTradeDialog;

class LoginAlertListener implements View.OnClickListener {
    final LoginTradeHandler outer;
    /**
     * The same event instance is passed on every click, so pressing the button again hands that
     * event over again.
     */
    final INetworkEvent event;

    LoginAlertListener(LoginTradeHandler handler, INetworkEvent event) {
        this.outer = handler;
        this.event = event;
    }

    /**
     * Closes the FutureTradeDialog singleton, then continues with the event captured at
     * construction.
     */
    public void onClick(View v) {
        FutureTradeDialog.getInstance().dismiss();
        this.outer.activity.handleLoginEvent(this.event);
    }
}
