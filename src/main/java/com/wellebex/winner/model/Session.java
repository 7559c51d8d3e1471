/*
 * Holds one logged-in account. The trade type and fund account are fixed at construction, while
 * user, client, login time and address fields are set afterwards. Free-form named values go into a
 * shared map that callers read and write through getParam, setParam or the map itself.
 */
package com.wellebex.winner.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One logged-in trading account: what the login answered and what the login flow learned after.
 */
public class Session {

    /** The account as saved with the login: its trade type's code. */
    public static class TradeAccount {
        /**
         * The code copied from the trade type's number when the account is built.
         */
        private final int typeCode;

        public TradeAccount(int typeCode) {
            this.typeCode = typeCode;
        }

        public int getTypeCode() {
            return typeCode;
        }
    }

    /**
     * Fixed for the session's life, as is the fund account.
     */
    private final TradeType tradeType;
    private final String fundAccount;
    private String userName;
    private String clientId;
    private String clientName;
    private String lastLoginTime;
    private String reservedInfo;
    private String networkAddress;
    private String macAddress;
    private String address;
    /**
     * One map per session, created empty.
     */
    private final Map<String, String> params = new HashMap<>();

    public Session(TradeType tradeType, String fundAccount) {
        this.tradeType = tradeType;
        this.fundAccount = fundAccount;
    }

    public TradeType getTradeType() {
        return tradeType;
    }

    public TradeAccount getTradeAccount() {
        // Builds a new object on every call from the trade type's current number.
        return new TradeAccount(tradeType.getType());
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setReservedInfo(String reservedInfo) {
        this.reservedInfo = reservedInfo;
    }

    public void setNetworkAddress(String networkAddress) {
        this.networkAddress = networkAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /** The session's named values (login answer fields, corp check, futures margin centre keys). */
    public Map<String, String> getExtraParams() {
        // Returns the live map, not a copy, so changes through it reach the session.
        return params;
    }

    public void setParam(String key, String value) {
        // A key set twice keeps only the last value.
        params.put(key, value);
    }

    public String getParam(String key) {
        // Returns null for a key never set.
        return params.get(key);
    }
}
