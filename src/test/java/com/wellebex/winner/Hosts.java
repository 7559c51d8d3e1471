package com.wellebex.winner;

import com.wellebex.stubserver.StubServers;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.userinfo.ServerAddr;

/**
 * The host's part of a start: the stand-in servers on loopback, and the program's settings
 * pointed at them.
 */
public class Hosts {

    public static StubServers start() throws Exception {
        StubServers servers = new StubServers().start();
        WinnerApplication app = WinnerApplication.getInstance();
        app.getUserSettings().putString("site_current", servers.siteAddress);
        app.getParamConfig().putString("server_address", servers.httpBaseUrl);
        ServerAddr.init();
        return servers;
    }
}
