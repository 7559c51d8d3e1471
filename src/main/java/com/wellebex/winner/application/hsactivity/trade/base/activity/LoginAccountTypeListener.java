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

    LoginAccountTypeListener(LoginActivity paramLoginActivity) {
        this.activity = paramLoginActivity;
    }

    public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        TableRow localTableRow = (TableRow) this.activity.findViewById(R.id.tradeTypeRow);
        TableRow localTableRow2 = (TableRow) this.activity.findViewById(R.id.stock_branchs);
        // The special type applies only when the selected label matches and specialTypeEnabled is
        // set. Visibility 8 is View.GONE, which hides both the trade-type row and the branch row.
        if ((LoginActivity.specialAccountType.label.equals(this.activity.accountTypeSpinner.getSelectedItem().toString())) && (this.activity.specialTypeEnabled)) {
            this.activity.specialTypeSelected = true;
            localTableRow.setVisibility(8);
            localTableRow2.setVisibility(8);
        } else {
            this.activity.specialTypeSelected = false;
            localTableRow.setVisibility(0);
            // Visibility 0 is View.VISIBLE. The branch row is shown again only when
            // isBranchRowHidden() returns false.
            if (!this.activity.isBranchRowHidden()) {
                localTableRow2.setVisibility(0);
            }
        }
        // Runs on both paths, after specialTypeSelected and the row visibility are updated.
        this.activity.updateLoginForm();
    }

    public void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
