package com.wellebex.winner.application.hsactivity.trade.base.hsinterface;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeOptionAdapter;

/**
 * The trade work of a withdraw page, by kind of account: the page table names the class, which
 * has a public constructor taking the page (AbstractTradePage).
 */
public interface ITradeWithdraw {

    /** The query of the withdrawable orders. */
    TablePacket getQueryPacket();

    /** The list's adapter, or null for the page's default. */
    TradeOptionAdapter getAdapter();

    /** The confirm question, or null for the page's default. */
    String getConfirmMessage();

    /** Withdraws the order of a row of the last query's answer. */
    void withdraw(int row);

    /** The function id of the withdraw. */
    int getFunctionId();

    /** Sees every answer that reaches the page. */
    void onNetworkEvent(INetworkEvent event);
}
