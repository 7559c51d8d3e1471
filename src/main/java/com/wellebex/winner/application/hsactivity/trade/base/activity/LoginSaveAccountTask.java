package com.wellebex.winner.application.hsactivity.trade.base.activity;

import com.wellebex.winner.model.Session;
import com.wellebex.winner.tools.DBUtils;
import com.wellebex.winner.tools.TradeAccountUtils;

/**
 * 保存交易账户
 */
class LoginSaveAccountTask implements Runnable {

    final LoginActivity activity;
    final Session session;
    final boolean remember;
    final DBUtils dbUtils;

    LoginSaveAccountTask(LoginActivity activity, Session session, boolean remember, DBUtils dbUtils) {
        this.activity = activity;
        this.session = session;
        this.remember = remember;
        this.dbUtils = dbUtils;
    }

    public void run() {
        int i = session.getTradeAccount().getTypeCode();
        // The record is comma-joined: account text, type code, selected spinner item, trade_server
        // property, remember flag. For example, account 1001 with type code 1 gives
        // "1001,1,<item>,<server>,true".
        String str = new StringBuilder(activity.accountEdit.getText().toString()).append(",").append(i).append(",").append(activity.accountTypeSpinner.getAdapter().getItem(activity.accountTypeSpinner.getSelectedItemPosition())).append(",").append(session.getExtraParams().get("trade_server")).append(",").append(remember).toString();
        // remember is written both as the last field and as a separate argument.
        TradeAccountUtils.saveTradeAccount(dbUtils, str, remember);
    }

}
