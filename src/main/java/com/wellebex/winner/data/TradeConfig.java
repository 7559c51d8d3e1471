package com.wellebex.winner.data;

/**
 * The trade part of the app's configuration: the module the app starts in (set when another app
 * calls the trade scheme).
 */
public class TradeConfig {

    private String startModule;

    public void setStartModule(String startModule) {
        this.startModule = startModule;
    }

    public void reset() {
        startModule = null;
    }
}
