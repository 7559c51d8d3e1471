/*
 * Stand-in for the maker's trading SDK (armo): a margin account's signing of the risk-warning
 * agreement, answered as the stock one (264).
 */
package com.wellebex.armo.sdk.common.busi.margin;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.SecuSignRiskPacket;

public class MarginRiskSignPacket extends TradePacket {

    public MarginRiskSignPacket() {
        super(SecuSignRiskPacket.FUNCTION_ID);
    }

    public void setSignAccounts(String value) {
        setInfoByParam("sign_accounts", value);
    }
}
