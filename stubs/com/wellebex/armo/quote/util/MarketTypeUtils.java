/*
 * Stand-in for the maker's quote SDK (armo): the market of a code type is its high byte
 * (0x1100 Shanghai, 0x1200 Shenzhen).
 */
package com.wellebex.armo.quote.util;

public class MarketTypeUtils {

    public static int getMarket(int codeType) {
        return codeType & 0xFF00;
    }
}
