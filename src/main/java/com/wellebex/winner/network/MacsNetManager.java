package com.wellebex.winner.network;

import com.wellebex.armo.sdk.net.MacsClient;

/**
 * The connection to the trading site.
 */
public class MacsNetManager {

    private static final int CONNECT_TIMEOUT = 5000;

    /** Connects to the site "host:port"; the network type (1 tcp, 0 default) is the same socket here. */
    public static boolean connect(String site, int networkType) {
        return MacsClient.connect(site, CONNECT_TIMEOUT);
    }

    public static void disconnect() {
        MacsClient.disconnect();
    }

    public static boolean isConnected() {
        return MacsClient.isConnected();
    }
}
