/*
 * Sets itself up as a static singleton in onCreate and holds the app-wide configuration and
 * managers, which the rest of the code reaches through getInstance. The parameter config and the
 * user settings need a Context, so they are built in onCreate. The function rights are built after
 * them from the parameter config, and the other objects are built with the instance. Three flags
 * set by callbacks decide when the launch may move to the main page.
 */
package com.wellebex.winner.application.base;

import android.app.Application;
import android.content.Context;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.share.ShareGmuAction;
import com.wellebex.winner.data.functionrights.FunctionRights;
import com.wellebex.winner.data.paramconfig.ParamConfig;
import com.wellebex.winner.data.runtimeconfig.RuntimeConfig;
import com.wellebex.winner.data.QuoteConfig;
import com.wellebex.winner.data.TokenManager;
import com.wellebex.winner.data.TradeConfig;
import com.wellebex.winner.data.usersettings.UserSettings;
import com.wellebex.winner.trade.TradeManager;

/**
 * The app: holds its configuration (the parameters from the trading site and the user's settings).
 */
public class WinnerApplication extends Application {

    private static WinnerApplication instance;

    private ParamConfig paramConfig;
    private UserSettings userSettings;
    private final RuntimeConfig runtimeConfig = new RuntimeConfig();
    private FunctionRights functionRights;
    private final TradeManager tradeManager = new TradeManager();
    /**
     * Takes the runtimeConfig field above, which is already assigned because Java runs field
     * initializers in the order they are written.
     */
    private final TradeConfig tradeConfig = new TradeConfig(runtimeConfig);
    private final QuoteConfig quoteConfig = new QuoteConfig();
    private final TokenManager tokenManager = new TokenManager();
    private boolean paramsLoaded, quoteConnected, quoteLoggedIn;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the configs are built, so code they run can already use getInstance or
        // getAppContext.
        instance = this;
        paramConfig = new ParamConfig(this);
        userSettings = new UserSettings(this);
        GmuManager.getInstance().registerAction(ShareGmuAction.class);
        // Built last because it takes paramConfig, which must already be assigned.
        functionRights = new FunctionRights(paramConfig);
    }

    public static WinnerApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set the instance.
        return instance.getApplicationContext();
    }

    /** The parameters downloaded from the trading site (function 300), over the shipped defaults. */
    public ParamConfig getParamConfig() {
        return paramConfig;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public RuntimeConfig getRuntimeConfig() {
        return runtimeConfig;
    }

    public FunctionRights getFunctionRights() {
        return functionRights;
    }

    public TradeManager getTradeManager() {
        return tradeManager;
    }

    public TradeConfig getTradeConfig() {
        return tradeConfig;
    }

    public QuoteConfig getQuoteConfig() {
        return quoteConfig;
    }

    public TokenManager getTokenManager() {
        return tokenManager;
    }

    public void onParamsLoaded() {
        paramsLoaded = true;
    }

    public void onQuoteConnected() {
        quoteConnected = true;
    }

    public void onQuoteLoggedIn() {
        quoteLoggedIn = true;
    }

    /** The launch may open the main page once the parameters are loaded and the quote is logged in. */
    public boolean isReadyForMain() {
        // All three callbacks must have run, in any order. Nothing in this class clears them, so
        // once this is true it stays true.
        return paramsLoaded && quoteConnected && quoteLoggedIn;
    }
}
