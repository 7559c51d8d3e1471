/*
 * Stand-in for the maker's trading SDK (armo): a margin account's signing of the
 * delisting-arrangement agreement, answered as the stock one (262).
 */
package com.wellebex.armo.sdk.common.busi.margin;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.DelistingSubscribePacket;

public class MarginDelistingSubscribePacket extends TradePacket {

    public MarginDelistingSubscribePacket() {
        super(DelistingSubscribePacket.FUNCTION_ID);
    }

    public void setSignAccounts(String value) {
        setInfoByParam("sign_accounts", value);
    }
}
