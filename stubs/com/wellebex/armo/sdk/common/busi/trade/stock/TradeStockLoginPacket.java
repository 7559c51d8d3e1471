/*
 * Stand-in for the maker's trading SDK (armo): the stock (and stock option) login (function 1008,
 * trade type 1 or 4): account and password in; the client and the security information of the last
 * login out.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class TradeStockLoginPacket extends TradePacket {

    public static final int FUNCTION_ID = 1008;

    public TradeStockLoginPacket() {
        super(FUNCTION_ID);
        setInfoByParam("trade_type", "1");
    }

    public TradeStockLoginPacket(byte[] body) {
        super(body);
    }

    public void setTradeType(int tradeType) {
        setInfoByParam("trade_type", String.valueOf(tradeType));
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

    public String getReservedInfo() {
        return getInfoByParam("reserved_info");
    }

    public String getNetworkAddress() {
        return getInfoByParam("network_address");
    }

    public String getMacAddress() {
        return getInfoByParam("mac_address");
    }

    public String getAddress() {
        return getInfoByParam("address");
    }
}
