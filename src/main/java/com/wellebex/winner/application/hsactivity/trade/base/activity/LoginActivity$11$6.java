package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.content.DialogInterface;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

class LoginActivity$11$6 implements DialogInterface.OnClickListener {
    final LoginActivity$11 outer;
    final INetworkEvent event;

    LoginActivity$11$6(LoginActivity$11 loginActivity$11, INetworkEvent event) {
        this.outer = loginActivity$11;
        this.event = event;
    }

    public void onClick(DialogInterface paramAnonymousDialogInterface,
            int paramAnonymousInt) {
        // Dismisses first, then processes the event captured at construction, not a later one.
        paramAnonymousDialogInterface.dismiss();
        this.outer.activity.handleLoginEvent(this.event);
    }
}
