/*
 * Stand-in for the maker's trading SDK (armo): the quote of one code (prices of the day, its
 * code type and name), asked of the site.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.TablePacket;

public class QuoteTrendPacket extends TablePacket {

    public static final int FUNCTION_ID = 1039;

    public QuoteTrendPacket() {
        super(FUNCTION_ID);
    }

    public QuoteTrendPacket(byte[] body) {
        super(body);
    }

    public void setCodeInfo(CodeInfo codeInfo) {
        setInfoByParam("stock_code", codeInfo.getCode());
        setInfoByParam("code_type", String.valueOf(codeInfo.getCodeType()));
    }

    public int getCodeType() {
        return Integer.parseInt(getInfoByParam("code_type"));
    }

    public String getStockName() {
        return getInfoByParam("stock_name");
    }

    public String getNewPrice() {
        return getInfoByParam("new_price");
    }

    public String getSellPrice() {
        return getInfoByParam("sell_price");
    }

    public String getPrevClosePrice() {
        return getInfoByParam("prev_close_price");
    }

    public String getUpPrice() {
        return getInfoByParam("up_price");
    }

    public String getDownPrice() {
        return getInfoByParam("down_price");
    }
}
