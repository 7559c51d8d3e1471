package com.wellebex.common.network;

import com.wellebex.common.event.EventAction;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.userinfo.ServerAddr;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The H5 quote service's session: it connects with the access info that the app's server gives,
 * logs in with its token, and posts "h5_quote_connect_statue" and "h5_quote_login_statue".
 */
public class H5DataCenter {

    private static H5DataCenter instance;
    private final WinnerApplication application = WinnerApplication.getInstance();
    private volatile JSONObject accessInfo;

    /** The session of the running application. */
    public static synchronized H5DataCenter getInstance() {
        if (instance == null || instance.application != WinnerApplication.getInstance()) {
            instance = new H5DataCenter();
        }
        return instance;
    }

    /** The access info of the logged-in quote session, or null. */
    public JSONObject getAccessInfo() {
        return accessInfo;
    }

    /** Connects and logs in (on the caller's thread); returns the access info, or null on failure. */
    public JSONObject connect(String deviceId) {
        try {
            JSONObject info = post("/h5quote/access_info", new FormBody.Builder().add("device_id", deviceId).build());
            EventBus.getDefault().post(new EventAction("h5_quote_connect_statue"));
            post("/h5quote/login", new FormBody.Builder().add("access_token", info.getString("access_token")).build());
            accessInfo = info;
            EventBus.getDefault().post(new EventAction("h5_quote_login_statue"));
            return info;
        } catch (Exception e) {
            HsLog.error("h5 quote", e);
            return null;
        }
    }

    private static JSONObject post(String path, FormBody body) throws Exception {
        Request request = new Request.Builder().url(ServerAddr.server + path).post(body).build();
        try (Response response = WinnerAPIRequest.CLIENT.newCall(request).execute()) {
            JSONObject answer = new JSONObject(response.body().string());
            if (!response.isSuccessful() || !"0".equals(answer.optString("error_no", "0"))) {
                throw new IllegalStateException(path + ": " + answer.optString("error_info", "" + response.code()));
            }
            return answer;
        }
    }
}
