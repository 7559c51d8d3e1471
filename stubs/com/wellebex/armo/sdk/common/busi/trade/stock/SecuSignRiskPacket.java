/*
 * Stand-in for the maker's trading SDK (armo): signs the risk-warning agreement for the accounts
 * "exchangeType,stockAccount".
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SecuSignRiskPacket extends TradePacket {

    public static final int FUNCTION_ID = 264;

    public SecuSignRiskPacket() {
        super(FUNCTION_ID);
    }

    public SecuSignRiskPacket(byte[] body) {
        super(body);
    }

    public void setSignAccounts(String value) {
        setInfoByParam("sign_accounts", value);
    }

    public String getResultCode() {
        return getInfoByParam("result_code");
    }

    public String getResultInfo() {
        return getInfoByParam("result_info");
    }
}
