/*
 * Stand-in for the maker's trading SDK (armo): the margin login, the stock login's function 1008
 * for trade type 3.
 */
package com.wellebex.armo.sdk.common.busi.trade.margin;

import com.wellebex.armo.sdk.common.busi.trade.stock.TradeStockLoginPacket;

public class TradeMarginLoginPacket extends TradeStockLoginPacket {

    public TradeMarginLoginPacket() {
        setTradeType(3);
    }

    public TradeMarginLoginPacket(byte[] body) {
        super(body);
    }
}
