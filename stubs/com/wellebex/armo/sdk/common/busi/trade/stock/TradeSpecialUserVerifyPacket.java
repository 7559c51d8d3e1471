/*
 * Stand-in for the maker's trading SDK (armo): the special user's verification (function 20056): the
 * account, password and the code sent to the user's mobile phone.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class TradeSpecialUserVerifyPacket extends TradePacket {

    public static final int FUNCTION_ID = 20056;

    public TradeSpecialUserVerifyPacket() {
        super(FUNCTION_ID);
    }

    public void setVerifyCode(String code) {
        setInfoByParam("verify_code", code);
    }

    public void setVerifySerial(String serial) {
        setInfoByParam("verify_serial", serial);
    }

    public void setVerifyMobile(String mobile) {
        setInfoByParam("mobile_tel", mobile);
    }

    public void setAccount(String account) {
        setInfoByParam("account_content", account);
    }

    public void setPassword(String password) {
        setInfoByParam("password", password);
    }

    public void setInputContent(String inputContent) {
        setInfoByParam("input_content", inputContent);
    }

    public void setContentType(String contentType) {
        setInfoByParam("content_type", contentType);
    }
}
