/*
 * Runnable that resumes login by calling continueLogin on the callback's activity with its
 * pendingEvent, read when the task runs.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

class LoginCorpCheckResumeTask implements Runnable {
    final LoginCorpCheckCallback callback;

    LoginCorpCheckResumeTask(LoginCorpCheckCallback outerCallback) {
        this.callback = outerCallback;
    }

    @Override
    public void run() {
        this.callback.activity.continueLogin(this.callback.activity.pendingEvent);
    }
}
