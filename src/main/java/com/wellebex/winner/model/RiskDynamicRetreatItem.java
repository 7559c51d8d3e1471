/*
 * Holds a product's date, Sharpe ratio, Calmar ratio and profit for one section, all immutable.
 */
package com.wellebex.winner.model;

/**
 * A product's figures over one section: its date, Sharpe ratio, Calmar ratio and profit.
 */
public class RiskDynamicRetreatItem {

    private final String date;
    private final String sharpRate;
    private final String calmarRate;
    private final String profitRate;

    /**
     * Each value is kept as the string passed in, unparsed and unchecked.
     */
    public RiskDynamicRetreatItem(String date, String sharpRate, String calmarRate, String profitRate) {
        this.date = date;
        this.sharpRate = sharpRate;
        this.calmarRate = calmarRate;
        this.profitRate = profitRate;
    }

    public String getDate() {
        return date;
    }

    public String getSharpRate() {
        return sharpRate;
    }

    public String getCalmarRate() {
        return calmarRate;
    }

    public String getProfitRate() {
        return profitRate;
    }
}
