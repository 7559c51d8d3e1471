package com.wellebex.winner.userinfo;

import com.wellebex.winner.application.base.WinnerApplication;

/**
 * The address of the app's HTTP server, from the parameter "server_address".
 */
public class ServerAddr {

    public static String server = "";

    public static void init() {
        server = WinnerApplication.getInstance().getParamConfig().getString("server_address");
    }
}
