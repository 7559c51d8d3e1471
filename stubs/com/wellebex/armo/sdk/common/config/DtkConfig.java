/*
 * Stand-in for the maker's trading SDK (armo): its configuration, the device id that the client
 * identifies itself by.
 */
package com.wellebex.armo.sdk.common.config;

public class DtkConfig {

    private static final DtkConfig instance = new DtkConfig();
    private String deviceId;

    public static DtkConfig getInstance() {
        return instance;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
