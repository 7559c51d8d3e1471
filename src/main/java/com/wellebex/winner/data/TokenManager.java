package com.wellebex.winner.data;

import android.preference.PreferenceManager;

import com.wellebex.winner.application.base.WinnerApplication;

/**
 * The quote server's access token, as the server config last gave it.
 */
public class TokenManager {

    private String quoteAccessToken;

    public void refresh() {
        quoteAccessToken = PreferenceManager.getDefaultSharedPreferences(WinnerApplication.getAppContext())
                .getString("quote_access_token", null);
    }
}
