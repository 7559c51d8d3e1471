/*
 * Stand-in for the maker's trading SDK (armo): sends the verification code to the account's mobile
 * phone (function 65040).
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class TradeUserMobileNoQuery extends TradePacket {

    public static final int FUNCTION_ID = 65040;

    public TradeUserMobileNoQuery() {
        super(FUNCTION_ID);
    }

    public void setAccount(String account) {
        setInfoByParam("account_content", account);
    }

    public void setInputContent(String inputContent) {
        setInfoByParam("input_content", inputContent);
    }

    public void setContentType(String contentType) {
        setInfoByParam("content_type", contentType);
    }
}
