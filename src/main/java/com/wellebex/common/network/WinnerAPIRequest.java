package com.wellebex.common.network;

import com.wellebex.winner.userinfo.ServerAddr;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Requests to the app's server (ServerAddr.server).
 */
public class WinnerAPIRequest {

    public static final OkHttpClient CLIENT = new OkHttpClient();

    /** Asks for the server config; the answer goes to the callback. */
    public static void request(Callback callback) {
        CLIENT.newCall(new Request.Builder().url(ServerAddr.server + "/server/config").build()).enqueue(callback);
    }
}
