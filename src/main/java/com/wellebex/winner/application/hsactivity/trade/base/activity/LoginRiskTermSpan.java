/*
 * Clickable span for the risk-term link text; it either opens a page or shows the activity's
 * risk-term text, and is drawn in colour _4888e6.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.wellebex.winner.R;
import com.wellebex.winner.tools.ForwardUtils;

class LoginRiskTermSpan extends ClickableSpan {
    final LoginActivity activity;

    LoginRiskTermSpan(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View widget) {
        // A null or empty riskTermText opens page 2-7-3 with no intent; any other text goes to
        // showRiskTerm with the clicked view.
        if (this.activity.riskTermText == null || "".equals(this.activity.riskTermText)) {
            ForwardUtils.forward(this.activity, "2-7-3", null);
        } else {
            this.activity.showRiskTerm(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the default link styling first, and only the colour is overridden after
        // it.
        super.updateDrawState(ds);
        ds.setColor(this.activity.getResources().getColor(R.color._4888e6));
    }
}
