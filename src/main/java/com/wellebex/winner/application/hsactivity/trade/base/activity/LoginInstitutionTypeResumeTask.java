/*
 * Resumes login on the uiHandler thread after the institution-type lookup: loads the trade
 * accounts with no completion notification, then calls queryClientBill if needBillConfirm is set,
 * else completeLogin with the stored event.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import com.wellebex.winner.tools.TradeAccountUtils;

class LoginInstitutionTypeResumeTask implements Runnable {
    final LoginInstitutionTypeCallback callback;

    LoginInstitutionTypeResumeTask(LoginInstitutionTypeCallback outerCallback) {
        this.callback = outerCallback;
    }

    @Override
    public void run() {
        TradeAccountUtils.loadAccounts((TradeAccountUtils.ICompletedNotification) null);
        if (this.callback.activity.needBillConfirm) {
            this.callback.activity.queryClientBill();
        } else {
            this.callback.activity.completeLogin(this.callback.event);
        }
    }
}
