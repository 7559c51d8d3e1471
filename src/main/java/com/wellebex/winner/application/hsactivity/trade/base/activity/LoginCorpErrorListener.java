/*
 * Click handler that lets login go on after an error, reached through a LoginRiskHandler.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.view.View;

/**
 * Sets skipCorpCheck, then resumes login with pendingEvent.
 */
class LoginCorpErrorListener implements View.OnClickListener {
    final LoginRiskHandler listener;

    LoginCorpErrorListener(LoginRiskHandler outerListener) {
        this.listener = outerListener;
    }

    @Override
    public void onClick(View v) {
        // The flag is set first, so it is already true when continueLogin runs with pendingEvent.
        this.listener.activity.skipCorpCheck = true;
        this.listener.activity.continueLogin(this.listener.activity.pendingEvent);
    }
}
