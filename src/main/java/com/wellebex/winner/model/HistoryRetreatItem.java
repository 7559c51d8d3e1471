package com.wellebex.winner.model;

/**
 * A product's retreat (drawdown from its high) on one day.
 */
public class HistoryRetreatItem {

    private final String date;
    private final String retreat;

    public HistoryRetreatItem(String date, String retreat) {
        this.date = date;
        this.retreat = retreat;
    }

    public String getDate() {
        return date;
    }

    public String getRetreat() {
        return retreat;
    }
}
