/*
 * Stand-in for the maker's trading SDK (armo): a packet sent to the trading counter.
 */
package com.wellebex.armo.sdk.common.busi.trade;

import com.wellebex.armo.sdk.common.busi.TablePacket;

public class TradePacket extends TablePacket {

    public TradePacket(int functionId) {
        super(functionId);
    }

    public TradePacket(byte[] body) {
        super(body);
    }
}
