/*
 * Click listener that only dismisses the activity's tipDialog, which must be set before any click.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.view.View;

class LoginTipCloseListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginTipCloseListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.tipDialog.dismiss();
    }
}
