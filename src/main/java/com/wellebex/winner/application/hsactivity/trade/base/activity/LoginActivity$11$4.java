package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.content.DialogInterface;

/**
 * Only resumes through continueLogin(). Login state and fields are left unchanged.
 */
class LoginActivity$11$4 implements DialogInterface.OnClickListener {
    final LoginActivity$11 outer;

    LoginActivity$11$4(LoginActivity$11 loginActivity$11) {
        outer = loginActivity$11;
    }

    public void onClick(DialogInterface paramAnonymousDialogInterface,
            int paramAnonymousInt) {
        outer.activity.continueLogin();
    }
}
