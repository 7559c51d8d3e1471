package com.wellebex.winner.application.hsactivity.trade.hsmdb;

import com.wellebex.winner.application.base.WinnerApplication;

/**
 * Line-drawn (conditional) trading: its server, from the parameter "drawline_url", taken at login.
 */
public class DrawLineTradeUtils {

    private static String url;

    public static void init() {
        url = WinnerApplication.getInstance().getParamConfig().getString("drawline_url");
    }
}
