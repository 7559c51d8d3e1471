/*
 * Click handler that clears LoginActivity.isOpenAccount, stores that flag under "openaccount" in
 * the shared bundle and intent, opens page 2-16 with the intent, then closes openAccountDialog.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

class LoginHasAccountListener implements View.OnClickListener {
    final LoginActivity activity;
    final Bundle bundle;
    final Intent intent;

    LoginHasAccountListener(LoginActivity loginActivity, Bundle bundle, Intent intent) {
        this.activity = loginActivity;
        this.bundle = bundle;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        this.activity.isOpenAccount = false;
        // The flag goes into the bundle before putExtras, so the forwarded intent carries
        // openaccount=false.
        this.bundle.putBoolean("openaccount", this.activity.isOpenAccount);
        this.intent.putExtras(this.bundle);
        // Runtime mode "trade" reads the third-party open-account URL and any other mode reads the
        // normal one; the value only picks the branch below.
        CharSequence url = WinnerApplication.getInstance().getRuntimeConfig().getMode().equals("trade")
                ? WinnerApplication.getInstance().getParamConfig().getString("trade_open_account_url_third")
                : WinnerApplication.getInstance().getParamConfig().getString("trade_open_account_url_normal");
        // Whether or not url is empty, page 2-16 opens with the same intent.
        if (Tool.isEmpty(url)) {
            ForwardUtils.forward(this.activity, "2-16", this.intent);
        } else {
            ForwardUtils.forward(this.activity, "2-16", this.intent);
        }
        // openAccountDialog must already exist on the activity when the click arrives.
        this.activity.openAccountDialog.dismiss();
    }
}
