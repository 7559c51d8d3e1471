/*
 * Saves the tips checkbox state as the text "true" or "false" under trade_login_show_security_info
 * in ParamConfig on each change.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.widget.CompoundButton;

import com.wellebex.winner.application.base.WinnerApplication;

class LoginSafetyTipsListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity activity;

    LoginSafetyTipsListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // LoginTradeHandler reads this key as a boolean and builds its safety-info dialog only
        // while it is false.
        if (isChecked) {
            WinnerApplication.getInstance().getParamConfig().putString("trade_login_show_security_info", "true");
        } else {
            WinnerApplication.getInstance().getParamConfig().putString("trade_login_show_security_info", "false");
        }
    }
}
