package com.wellebex.winner.data;

import com.wellebex.winner.data.runtimeconfig.RuntimeConfig;

/**
 * The trade part of the app's configuration: the module the app starts in (set when another app
 * calls the trade scheme), kept as the runtime config's mode.
 */
public class TradeConfig {

    private final RuntimeConfig runtimeConfig;

    public TradeConfig(RuntimeConfig runtimeConfig) {
        this.runtimeConfig = runtimeConfig;
    }

    public void setStartModule(String startModule) {
        runtimeConfig.setValue("mode", startModule);
    }

    public void reset() {
        runtimeConfig.setValue("mode", null);
    }
}
