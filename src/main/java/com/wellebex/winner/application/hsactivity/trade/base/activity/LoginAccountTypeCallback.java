/*
 * Reacts to a pick in LoginActivity's account type bottom dialog. It shows the picked name, and
 * decides between a simple login with the trade type and branch rows hidden, or a normal login
 * with them shown. The choice depends on whether the input type spinner's selected item reads as
 * the unified account's name while that account is offered.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.view.View;
import android.widget.TableRow;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.items.BottomDialog;

class LoginAccountTypeCallback implements BottomDialog.Dialogcallback {
    final LoginClickListener owner;

    LoginAccountTypeCallback(LoginClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onSelected(int i) {
        // i indexes accountTypeNames, the list the account type dialog is built over.
        this.owner.activity.accountTypeText.setText(this.owner.activity.accountTypeNames.get(i));
        TableRow tradeTypeRow = (TableRow) this.owner.activity.findViewById(R.id.tradeTypeRow);
        TableRow stockBranchRow = (TableRow) this.owner.activity.findViewById(R.id.stock_branchs);
        if (LoginActivity.specialAccountType.name.equals(this.owner.activity.inputTypeSpinner.getSelectedItem().toString()) && this.owner.activity.specialTypeEnabled) {
            this.owner.activity.simpleLogin = true;
            tradeTypeRow.setVisibility(View.GONE);
            stockBranchRow.setVisibility(View.GONE);
            return;
        }
        this.owner.activity.simpleLogin = false;
        tradeTypeRow.setVisibility(View.VISIBLE);
        // The branch row comes back only when branches are configured.
        if (!this.owner.activity.isBranchRowHidden()) {
            stockBranchRow.setVisibility(View.VISIBLE);
        }
    }
}
