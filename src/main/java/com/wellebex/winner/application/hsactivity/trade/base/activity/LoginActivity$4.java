package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.view.View;

class LoginActivity$4 implements View.OnClickListener {
    final LoginActivity activity;

    LoginActivity$4(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.tipDialog.dismiss();
    }
}
