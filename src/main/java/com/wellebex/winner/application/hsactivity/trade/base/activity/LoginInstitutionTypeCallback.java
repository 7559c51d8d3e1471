/*
 * Receives the HTTP reply that carries c_institutiontype and stores it on the LoginActivity. Every
 * outcome except a reply with error_info posts a LoginInstitutionTypeResumeTask to the activity's
 * uiHandler, so the resume step runs on that handler's thread rather than the thread that calls
 * this callback. That task then loads accounts and either queries the client bill or completes the
 * login.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.tools.Tool;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class LoginInstitutionTypeCallback implements Callback {
    final LoginActivity activity;
    final INetworkEvent event;

    LoginInstitutionTypeCallback(LoginActivity loginActivity, INetworkEvent iNetworkEvent) {
        this.activity = loginActivity;
        this.event = iNetworkEvent;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A failed request keeps the previous institutionType and login still continues.
        this.activity.uiHandler.post(new LoginInstitutionTypeResumeTask(this));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            // The whole body is read as a string and parsed with fastjson; a null parse result
            // skips both the error check and the assignment, keeps the old institutionType and
            // still resumes login.
            JSONObject jSonObject = JSONObject.parseObject(response.body().string());
            if (jSonObject != null) {
                // A non-blank error_info removes and clears the current session and dismisses
                // pDialog. Login does not continue on this path.
                if (!Tool.isEmpty(jSonObject.getString("error_info"))) {
                    Tool.showToast(jSonObject.getString("error_info"));
                    Session session = WinnerApplication.getInstance().getTradeManager().getCurrentSession();
                    if (session != null) {
                        WinnerApplication.getInstance().getTradeManager().getSessions().remove(session);
                        WinnerApplication.getInstance().getTradeManager().setCurrentSession(null);
                    }
                    this.activity.pDialog.dismiss();
                    return;
                }
                // A reply without c_institutiontype sets institutionType to null.
                this.activity.institutionType = jSonObject.getString("c_institutiontype");
            }
            if ("0".equals(this.activity.institutionType) || "1".equals(this.activity.institutionType)
                    || !"3".equals(this.activity.institutionType)) {
            }
            this.activity.uiHandler.post(new LoginInstitutionTypeResumeTask(this));
        } else {
            // An unsuccessful status is taken as a failed request.
            this.activity.uiHandler.post(new LoginInstitutionTypeResumeTask(this));
        }
        response.close();
    }
}
