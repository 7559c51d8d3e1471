package com.wellebex.common.network.http;

/**
 * Requests to the TDC quote server over HTTP; its address comes from the parameters.
 */
public class HttpTDCQuotePacket {

    private static String quoteUrl = "";

    public static void setQuoteUrl(String url) {
        quoteUrl = url;
    }
}
