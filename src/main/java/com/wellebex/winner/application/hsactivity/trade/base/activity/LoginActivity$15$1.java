package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.view.View;

/**
 * Sets skipCorpCheck, then resumes login with pendingEvent.
 */
class LoginActivity$15$1 implements View.OnClickListener {
    final LoginActivity$15 listener;

    LoginActivity$15$1(LoginActivity$15 outerListener) {
        this.listener = outerListener;
    }

    @Override
    public void onClick(View v) {
        this.listener.activity.skipCorpCheck = true;
        this.listener.activity.continueLogin(this.listener.activity.pendingEvent);
    }
}
