/*
 * Stand-in for the maker's trading SDK (armo): the enable amount of a margin account's buy or
 * sell at a price, answered with the stock's plate, delist date and warning.
 */
package com.wellebex.armo.sdk.common.busi.margin;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class MarginEnabledAmountQuery extends TradePacket {

    public static final int FUNCTION_ID = 301;

    public MarginEnabledAmountQuery() {
        super(FUNCTION_ID);
    }

    public MarginEnabledAmountQuery(byte[] body) {
        super(body);
    }

    public void setStockAccount(String value) {
        setInfoByParam("stock_account", value);
    }

    public void setExchangeType(String value) {
        setInfoByParam("exchange_type", value);
    }

    public void setStockCode(String value) {
        setInfoByParam("stock_code", value);
    }

    public void setEntrustPrice(String value) {
        setInfoByParam("entrust_price", value);
    }

    public void setEntrustProp(String value) {
        setInfoByParam("entrust_prop", value);
    }

    public void setEntrustBs(String value) {
        setInfoByParam("entrust_bs", value);
    }

    public String getEnableAmount() {
        return getInfoByParam("enable_amount");
    }

    public String getResultNo() {
        return getInfoByParam("result_no");
    }
}
