/*
 * Starts the stand-in servers on loopback for the tests and the start of a screen: the trading
 * site and the HTTP server, each with the functions and routes of every part of the program.
 */
package com.wellebex.stubserver;

import java.io.IOException;

public class StubServers {

    public final SiteServer site = new SiteServer();
    public final HttpStubServer http = new HttpStubServer();
    public final ClientServiceRoutes clientService = new ClientServiceRoutes(http);
    public final TradeFunctions trade = new TradeFunctions(site);
    public final LoginFunctions login = new LoginFunctions();
    /** "127.0.0.1:port" of the site and "http://127.0.0.1:port" of the HTTP server, once started. */
    public String siteAddress;
    public String httpBaseUrl;
    public final LaunchServices launch = new LaunchServices(this);

    public StubServers start() throws IOException {
        siteAddress = site.start();
        httpBaseUrl = http.start();
        ReportRoutes.register(http);
        new BankFlowFunctions().register(site, http);
        login.register(site, http);
        return this;
    }

    public void stop() throws IOException {
        site.stop();
        http.stop();
    }
}
