/*
 * Applies the user's pick from the trade-type bottom dialog to the login activity, which it
 * reaches through the owning click listener. The chosen name is shown and reported on every pick,
 * but the login input row is reworked only when the index changes. An index past the trade
 * manager's list of trade types turns simple login off and hides the input-type widgets.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.view.View;
import android.widget.TableRow;

import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.items.BottomDialog;
import com.wellebex.winner.model.TradeType;

class LoginTradeTypeCallback implements BottomDialog.Dialogcallback {
    final LoginClickListener owner;

    LoginTradeTypeCallback(LoginClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onSelected(int i) {
        // This runs even when the same index is picked again, so onTypeSelected also sees repeated
        // picks.
        this.owner.activity.tradeTypeText.setText((CharSequence) this.owner.activity.tradeTypeNames.get(i));
        this.owner.activity.onTypeSelected((String) this.owner.activity.tradeTypeNames.get(i));
        if (this.owner.activity.tradeTypeIndex != i) {
            this.owner.activity.tradeTypeIndex = i;
            TableRow inputTypeRow = (TableRow) this.owner.activity.findViewById(R.id.inputtyperow);
            // An index at or past the trade-type count (for example 3 with three types) has no
            // TradeType, so currentTradeType keeps its old value.
            if (i >= WinnerApplication.getInstance().getTradeManager().getTradeTypes().size()) {
                this.owner.activity.simpleLogin = false;
                inputTypeRow.setVisibility(View.GONE);
                this.owner.activity.inputTypeIcon.setVisibility(View.GONE);
                this.owner.activity.inputTypeLabel.setVisibility(View.GONE);
                this.owner.activity.inputTypeText.setVisibility(View.GONE);
                return;
            }
            this.owner.activity.inputTypeIcon.setVisibility(View.VISIBLE);
            this.owner.activity.inputTypeLabel.setVisibility(View.VISIBLE);
            this.owner.activity.inputTypeText.setVisibility(View.VISIBLE);
            // This is set before refreshLoginInputs so the refresh reads the newly chosen type.
            this.owner.activity.currentTradeType = (TradeType) WinnerApplication.getInstance().getTradeManager().getTradeTypes().get(i);
            this.owner.activity.refreshLoginInputs();
            inputTypeRow.setVisibility(View.VISIBLE);
        }
    }
}
