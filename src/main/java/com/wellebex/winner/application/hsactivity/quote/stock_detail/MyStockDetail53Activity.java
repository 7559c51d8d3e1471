package com.wellebex.winner.application.hsactivity.quote.stock_detail;

/**
 * The stock detail screen's state shared with the login: a trade or a margin trade started from
 * the detail.
 */
public class MyStockDetail53Activity {

    public static boolean tradeFromDetail;
    public static boolean marginFromDetail;
}
