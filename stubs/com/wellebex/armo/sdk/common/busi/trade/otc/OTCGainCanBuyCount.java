/*
 * Stand-in for the maker's trading SDK (armo): the amount of an OTC product that can be bought.
 */
package com.wellebex.armo.sdk.common.busi.trade.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class OTCGainCanBuyCount extends TradePacket {

    public OTCGainCanBuyCount(byte[] body) {
        super(body);
    }

    public String getCanBuyAmount() {
        return getInfoByParam("can_buy_amount");
    }
}
