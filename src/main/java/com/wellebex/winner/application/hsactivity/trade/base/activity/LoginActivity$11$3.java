package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.view.View;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.items.FutureTradeDialog;
import com.wellebex.winner.network.MacsNetManager;

/**
 * Same teardown as ids 1521/1008 in LoginActivity$11$1, but it also closes FutureTradeDialog and
 * shows no toast.
 */
class LoginActivity$11$3 implements View.OnClickListener {
    final LoginActivity$11 outer;

    LoginActivity$11$3(LoginActivity$11 loginActivity) {
        outer = loginActivity;
    }

    public void onClick(View paramAnonymousView) {
        FutureTradeDialog.getInstance().dismiss();
        WinnerApplication.getInstance().getTradeManager().clearLogin();
        MacsNetManager.disconnect();
        outer.activity.gw.invalidate();
        outer.activity.login_pwd.setText((CharSequence) "");
        outer.activity.tradeAccountText.setText((CharSequence) "");
        outer.activity.pDialog.dismiss();
    }
}
