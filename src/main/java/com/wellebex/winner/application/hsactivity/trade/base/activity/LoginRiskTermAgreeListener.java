/*
 * Agree-button listener for the risk-term dialog: ticks riskTermCheckBox, then closes the
 * FutureTradeDialog singleton.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.view.View;

import com.wellebex.winner.application.hsactivity.trade.items.FutureTradeDialog;

class LoginRiskTermAgreeListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginRiskTermAgreeListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        // The box is ticked even if it is already checked.
        this.activity.riskTermCheckBox.setChecked(true);
        FutureTradeDialog.getInstance().dismiss();
    }
}
