/*
 * Sends the user from the futures trade dialog in the login to the trade password change screen.
 * It closes the dialog, marks the login as coming from futures, and points the login's target at
 * the password screen, page "1-21-2". The stock and the source screen of the old target are kept.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.content.Intent;
import android.view.View;

import com.wellebex.winner.application.hsactivity.trade.items.FutureTradeDialog;
import com.wellebex.winner.application.hsactivity.trade.stock.PasswordActivity;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.ForwardUtils;

class LoginChangePasswordListener implements View.OnClickListener {

    final LoginTradeHandler outer;

    LoginChangePasswordListener(LoginTradeHandler handler) {
        outer = handler;
    }

    public void onClick(View v) {
        FutureTradeDialog.getInstance().dismiss();
        LoginActivity.from_future = true;
        Stock stock = (Stock) outer.activity.targetIntent.getSerializableExtra("stock_key");
        // read before the intent is replaced
        String fromActivityId = outer.activity.targetIntent.getStringExtra("from_activity_id");
        // The new intent also replaces the login's targetIntent field, so any later read of that
        // field gets the password screen, not the screen first asked for.
        outer.activity.targetIntent = new Intent(outer.activity, PasswordActivity.class);
        outer.activity.targetIntent.putExtra("title", "密码修改");
        outer.activity.targetIntent.putExtra("show_types", "交易密码");
        outer.activity.targetIntent.putExtra("stock_key", stock);
        outer.activity.targetIntent.putExtra("from_activity_id", fromActivityId);
        ForwardUtils.forward(outer.activity, "1-21-2", outer.activity.targetIntent);
    }
}
