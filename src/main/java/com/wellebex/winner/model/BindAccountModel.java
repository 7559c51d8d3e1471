/*
 * Carries a bound account's fields, each filled through its own setter. Nothing here checks or
 * combines the values, so any field not set stays null.
 */
package com.wellebex.winner.model;

/**
 * An account bound to the app's client: its fund account, type, holder and desks.
 */
public class BindAccountModel {

    private String appClientId;
    private String fundAccount;
    private String appType;
    private String clientName;
    private String idKind;
    private String idNo;
    private String countType;
    private String tradingDesks;

    public void setAppClientId(String appClientId) {
        this.appClientId = appClientId;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setIdKind(String idKind) {
        this.idKind = idKind;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setCountType(String countType) {
        this.countType = countType;
    }

    /**
     * The desks are kept as one string, exactly as given.
     */
    public void setTradingDesks(String tradingDesks) {
        this.tradingDesks = tradingDesks;
    }
}
