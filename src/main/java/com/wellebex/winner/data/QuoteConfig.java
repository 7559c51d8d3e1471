package com.wellebex.winner.data;

import com.wellebex.common.network.http.HttpTDCQuotePacket;
import com.wellebex.common.network.http.WebPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.Tool;

/**
 * The quote part of the app's configuration: the quote addresses, from the shipped defaults when
 * the parameters could not be downloaded.
 */
public class QuoteConfig {

    public void loadDefaults() {
        String[] urls = Tool.getDefaultValue(WinnerApplication.getAppContext(), "new_stock_calendar_quote_url").split(",");
        WebPacket.setQuoteUrl(urls.length < 2 ? "" : urls[0]);
        HttpTDCQuotePacket.setQuoteUrl(urls.length < 2 ? "" : urls[1]);
    }
}
