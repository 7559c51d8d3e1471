package com.wellebex.winner.application.hsactivity.trade.base.activity;

/**
 * Posted to uiHandler so login resumes with the stored pendingEvent on the handler's thread.
 */
class LoginActivity$13$1 implements Runnable {
    final LoginActivity$13 callback;

    LoginActivity$13$1(LoginActivity$13 outerCallback) {
        this.callback = outerCallback;
    }

    @Override
    public void run() {
        this.callback.activity.continueLogin(this.callback.activity.pendingEvent);
    }
}
