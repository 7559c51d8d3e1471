/*
 * Handles the answer to the corp check request made during trade login. A failed call, or an
 * answer that cannot be read, goes on with the login's pending event. A readable answer goes to
 * the login's uiHandler as a message whose what names the case. An HTTP error status marks the
 * check as skipped and posts a task to resume the login.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.os.Message;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.Tool;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCorpCheckCallback implements Callback {
    final LoginActivity activity;

    LoginCorpCheckCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Tool.showToast("网络请求失败！");
        this.activity.continueLogin(this.activity.pendingEvent);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            String responseStr = response.body().string();
            try {
                Message msg = new Message();
                JSONObject result = new JSONObject(responseStr);
                // flag and count are compared as strings, so a numeric JSON 0 does not match "0".
                // A missing key or a body that is not JSON throws JSONException, and login goes on
                // as after a failed request.
                if (result.get("flag").equals("0")) {
                    if (result.get("count").equals("0")) {
                        // With flag "0" and count "0", the session's corp_valid_flag and
                        // corp_risk_level and the login's corpRiskLevel are all set to "-1" before
                        // what=1 carries the data.
                        WinnerApplication.getInstance().getTradeManager().getCurrentSession().setParam("corp_valid_flag", "-1");
                        WinnerApplication.getInstance().getTradeManager().getCurrentSession().setParam("corp_risk_level", "-1");
                        this.activity.corpRiskLevel = "-1";
                        msg.obj = result.get("data");
                        msg.what = 1;
                        this.activity.uiHandler.sendMessage(msg);
                        return;
                    }
                    msg.obj = result.get("data");
                    msg.what = 2;
                    this.activity.uiHandler.sendMessage(msg);
                    return;
                }
                // Any flag other than "0", such as "1", sends error_info with what=0.
                msg.obj = result.get("error_info");
                msg.what = 0;
                this.activity.uiHandler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
                this.activity.continueLogin(this.activity.pendingEvent);
            }
        } else {
            // The body is not read on this path, so the response is closed here. Then the check is
            // marked as skipped and the resume task is posted to uiHandler.
            response.close();
            this.activity.skipCorpCheck = true;
            this.activity.uiHandler.post(new LoginCorpCheckResumeTask(this));
        }
    }
}
