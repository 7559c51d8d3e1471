package com.wellebex.winner.application.base.viewImpl.TradeView.Future;

/**
 * The futures trade view's state shared with the login: a login started from it, a reload due,
 * a fund account logged in.
 */
public class FutureTradeView {

    public static boolean pendingTradeLogin;
    public static boolean needRefresh;
    public static boolean hasFundAccount;
}
