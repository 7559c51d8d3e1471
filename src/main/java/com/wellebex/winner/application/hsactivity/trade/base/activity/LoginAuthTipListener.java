/*
 * Click handler for a tip dialog that moves the user away from the login screen.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.view.View;

import com.wellebex.winner.application.activitycontrol.manage.UiManager;
import com.wellebex.winner.application.hsactivity.trade.items.FutureTradeDialog;

/**
 * Closes the shared FutureTradeDialog, opens page "1-4", then finishes the login activity.
 */
class LoginAuthTipListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginAuthTipListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        FutureTradeDialog.getInstance().dismiss();
        // The second argument to startPage is null.
        UiManager.getInstance().startPage("1-4", null);
        // finish() runs only after startPage has been called, so the new page is requested before
        // the login screen closes.
        this.activity.finish();
    }
}
