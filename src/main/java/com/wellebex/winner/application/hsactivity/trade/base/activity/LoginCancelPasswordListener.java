/*
 * Click handler that abandons a login attempt from the shared dialog, reaching the activity
 * through LoginTradeHandler.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.view.View;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.items.FutureTradeDialog;
import com.wellebex.winner.network.MacsNetManager;

/**
 * Same teardown as ids 1521/1008 in LoginFailureTask, but it also closes FutureTradeDialog and
 * shows no toast.
 */
class LoginCancelPasswordListener implements View.OnClickListener {
    final LoginTradeHandler outer;

    LoginCancelPasswordListener(LoginTradeHandler handler) {
        outer = handler;
    }

    public void onClick(View v) {
        FutureTradeDialog.getInstance().dismiss();
        // Session state is cleared and the connection is closed before any of the screen is reset.
        WinnerApplication.getInstance().getTradeManager().clearLogin();
        MacsNetManager.disconnect();
        // This is the same call the captcha_reload button makes, so the next attempt gets a
        // redrawn captcha.
        outer.activity.captchaView.invalidate();
        outer.activity.passwordEdit.setText("");
        outer.activity.accountEdit.setText("");
        // pDialog is dismissed last, after both fields have been blanked.
        outer.activity.pDialog.dismiss();
    }
}
