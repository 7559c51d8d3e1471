package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.view.View;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.trade.items.FutureTradeDialog;

class LoginAlertListener implements View.OnClickListener {
    final LoginTradeHandler outer;
    final INetworkEvent event;

    LoginAlertListener(LoginTradeHandler loginActivity$11, INetworkEvent event) {
        this.outer = loginActivity$11;
        this.event = event;
    }

    /**
     * Closes the FutureTradeDialog singleton, then continues with the event captured at
     * construction.
     */
    public void onClick(View paramAnonymousView) {
        FutureTradeDialog.getInstance().dismiss();
        this.outer.activity.handleLoginEvent(this.event);
    }
}
