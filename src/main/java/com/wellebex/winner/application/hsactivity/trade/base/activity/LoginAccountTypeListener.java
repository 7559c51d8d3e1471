/*
 * Handles account type spinner selections for LoginActivity. It sets specialTypeSelected and the
 * visibility of the trade type and branch rows from whether the unified account's label is chosen
 * and offered, then brings the input type spinner into step.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TableRow;

import com.wellebex.winner.R;

/**
 * 选择交易账户类型
 */
class LoginAccountTypeListener implements AdapterView.OnItemSelectedListener {
    final LoginActivity activity;

    LoginAccountTypeListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        TableRow tradeTypeRow = (TableRow) this.activity.findViewById(R.id.tradeTypeRow);
        TableRow stockBranchRow = (TableRow) this.activity.findViewById(R.id.stock_branchs);
        // Matches on the label, which is the text the account type spinner's adapter is built
        // from, and also needs the trade_special_account switch.
        if ((LoginActivity.specialAccountType.label.equals(this.activity.accountTypeSpinner.getSelectedItem().toString())) && (this.activity.specialTypeEnabled)) {
            this.activity.specialTypeSelected = true;
            tradeTypeRow.setVisibility(View.GONE);
            stockBranchRow.setVisibility(View.GONE);
        } else {
            this.activity.specialTypeSelected = false;
            tradeTypeRow.setVisibility(View.VISIBLE);
            // The branch row shows only when branches are configured.
            if (!this.activity.isBranchRowHidden()) {
                stockBranchRow.setVisibility(View.VISIBLE);
            }
        }
        // Runs on both paths, after specialTypeSelected and the row visibility are updated.
        this.activity.updateLoginForm();
    }

    /**
     * An empty selection leaves the form as it is.
     */
    public void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
