/*
 * Clickable text span on the login screen. When Tool reports a bound account, a tap goes straight
 * on to trading; otherwise it opens MyBindAccountActivity with the stock and institution type. It
 * also restyles its own text.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.wellebex.winner.R;
import com.wellebex.winner.application.base.viewImpl.TradeView.Future.FutureTradeView;
import com.wellebex.winner.application.hsactivity.myinfo.MyBindAccountActivity;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

class LoginBindAccountSpan extends ClickableSpan {
    final LoginActivity activity;

    LoginBindAccountSpan(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View widget) {
        // With a bound account, the bind screen is skipped and the method returns right after
        // continueToTrade.
        if (Tool.isAccountBound()) {
            this.activity.continueToTrade();
            return;
        }
        // stock_key is read from sourceIntent, not targetIntent, and is put on the new intent
        // unchanged; if the extra is missing, null is forwarded.
        Stock stock = (Stock) this.activity.sourceIntent.getSerializableExtra("stock_key");
        Intent intent = new Intent(this.activity, MyBindAccountActivity.class);
        intent.putExtra("c_institutiontype", this.activity.institutionType);
        intent.putExtra("stock_key", stock);
        intent.putExtra("direction", "market");
        // The static pendingTradeLogin flag is cleared before the bind screen starts.
        FutureTradeView.pendingTradeLogin = false;
        this.activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // After super applies the default link styling, the colour is replaced with the _ff6c54
        // resource and the underline is removed.
        ds.setColor(this.activity.getResources().getColor(R.color._ff6c54));
        ds.setUnderlineText(false);
    }
}
