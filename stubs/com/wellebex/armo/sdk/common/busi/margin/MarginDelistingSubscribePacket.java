/*
 * Stand-in for the maker's trading SDK (armo): a margin account's signing of the
 * delisting-arrangement agreement, answered as the stock one (262).
 */
package com.wellebex.armo.sdk.common.busi.margin;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class MarginDelistingSubscribePacket extends TradePacket {

    public static final int FUNCTION_ID = 262;

    public MarginDelistingSubscribePacket() {
        super(FUNCTION_ID);
    }

    public void setSignAccounts(String value) {
        setInfoByParam("sign_accounts", value);
    }
}
