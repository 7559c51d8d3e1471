/*
 * Stand-in for the maker's trading SDK (armo): whether the machine has a network interface up.
 */
package com.wellebex.armo.sdk.common.util;

import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        try {
            for (Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces(); e != null && e.hasMoreElements(); ) {
                if (e.nextElement().isUp()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
