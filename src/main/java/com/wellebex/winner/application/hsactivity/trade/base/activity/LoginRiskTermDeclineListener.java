/*
 * Decline-button listener: closes the FutureTradeDialog singleton, then unticks riskTermCheckBox.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.view.View;

import com.wellebex.winner.application.hsactivity.trade.items.FutureTradeDialog;

class LoginRiskTermDeclineListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginRiskTermDeclineListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        FutureTradeDialog.getInstance().dismiss();
        // Unticking runs even when the box is already clear.
        this.activity.riskTermCheckBox.setChecked(false);
    }
}
