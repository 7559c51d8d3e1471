/*
 * Stand-in for the maker's trading SDK (armo): signs the delisting-arrangement agreement for the
 * accounts "exchangeType,stockAccount".
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class DelistingSubscribePacket extends TradePacket {

    public static final int FUNCTION_ID = 262;

    public DelistingSubscribePacket() {
        super(FUNCTION_ID);
    }

    public DelistingSubscribePacket(byte[] body) {
        super(body);
    }

    public void setSignAccounts(String value) {
        setInfoByParam("sign_accounts", value);
    }

    public String getReturnCode() {
        return getInfoByParam("return_code");
    }

    public String getResultCode() {
        return getInfoByParam("result_code");
    }

    public String getResultInfo() {
        return getInfoByParam("result_info");
    }
}
