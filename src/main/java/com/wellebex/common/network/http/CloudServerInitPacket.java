/*
 * Posts this device's id to the server's cloud token path on OkHttp's background queue, and hands
 * the token to the listener when the answer carries one. The listener is read only when the
 * response arrives, so it can be set before or after send as long as that comes first.
 */
package com.wellebex.common.network.http;

import com.wellebex.common.network.WinnerAPIRequest;
import com.wellebex.common.utils.PhoneStateHelper;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.userinfo.ServerAddr;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the cloud server for this device's access token.
 */
public class CloudServerInitPacket {

    public interface CloudServerListener {
        void onTokenReceived(String token);
    }

    private CloudServerListener listener;

    public void setListener(CloudServerListener listener) {
        this.listener = listener;
    }

    public void send() {
        FormBody body = new FormBody.Builder()
                .add("device_id", PhoneStateHelper.getDeviceId(WinnerApplication.getAppContext())).build();
        // enqueue does not wait; both callbacks run on an OkHttp worker thread, so a listener that
        // touches views must move to the main thread itself.
        WinnerAPIRequest.CLIENT.newCall(new Request.Builder().url(ServerAddr.server + "/cloud/token").post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged, and the listener hears nothing.
                HsLog.error("cloud token", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // optString gives an empty string when access_token is absent, and a body that
                    // is not JSON throws and is logged below.
                    String token = new JSONObject(response.body().string()).optString("access_token");
                    // The token is passed on only for a 2xx answer with a listener set and a
                    // non-empty token.
                    if (response.isSuccessful() && listener != null && token.length() > 0) {
                        listener.onTokenReceived(token);
                    }
                } catch (Exception e) {
                    HsLog.error("cloud token", e);
                } finally {
                    // Closing in finally releases the response on every path, including a parse
                    // failure.
                    response.close();
                }
            }
        });
    }
}
