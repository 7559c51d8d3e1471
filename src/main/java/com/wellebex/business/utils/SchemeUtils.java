package com.wellebex.business.utils;

/**
 * What a call into the app by its URL scheme asked for, kept for the pages that act on it.
 */
public class SchemeUtils {

    private static final SchemeUtils instance = new SchemeUtils();
    private boolean fromScheme;
    private String funId, stockCode, stockName, contractId, tradeAccount, password;

    public static SchemeUtils getInstance() {
        return instance;
    }

    public void setFromScheme(boolean fromScheme) {
        this.fromScheme = fromScheme;
    }

    public void setFunId(String funId) {
        this.funId = funId;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setTradeAccount(String tradeAccount) {
        this.tradeAccount = tradeAccount;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
