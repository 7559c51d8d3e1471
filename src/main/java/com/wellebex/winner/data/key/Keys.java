package com.wellebex.winner.data.key;

/**
 * Keys and fixed values shared by the screens.
 */
public class Keys {

    /** The entrust prop of a plain limit order. */
    public static final String DEFAULT_ENTRUST_PROP = "0";

    /** The price mode once the price has been typed in, not taken from the quote. */
    public static final String MANUAL_PRICE_MODE = "1";

    /** Whether the launch screen is in the foreground. */
    public static boolean splashForeground = false;
}
