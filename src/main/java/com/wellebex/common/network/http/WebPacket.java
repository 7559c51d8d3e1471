package com.wellebex.common.network.http;

/**
 * Requests to the web quote server; its address comes from the parameters.
 */
public class WebPacket {

    private static String quoteUrl = "";

    public static void setQuoteUrl(String url) {
        quoteUrl = url;
    }
}
