package com.wellebex.winner.application.base.viewImpl.TradeView.Future;

/**
 * The futures trade view's bottom tabs' state shared with the login: the tab shown and the
 * pending margin message.
 */
public class FutureTradeBottomView {

    public static int currentTab;
    public static int prestoreMsg;
}
