/*
 * Stand-in for the maker's trading SDK (armo): the futures login (function 28017): account and
 * password in; client id and name, the bill confirm flag and the first-login flag out.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class FutsLoginPacket extends TradePacket {

    public static final int FUNCTION_ID = 28017;

    public FutsLoginPacket() {
        super(FUNCTION_ID);
    }

    public FutsLoginPacket(byte[] body) {
        super(body);
    }

    public void setAccount(String account) {
        setInfoByParam("fund_account", account);
    }

    public void setPassword(String password) {
        setInfoByParam("password", password);
    }

    public String getClientId() {
        return getInfoByParam("client_id");
    }

    public String getClientName() {
        return getInfoByParam("client_name");
    }

    public String getBillConfirmFlag() {
        return getInfoByParam("bill_confirm_flag");
    }
}
