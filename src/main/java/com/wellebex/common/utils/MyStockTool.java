package com.wellebex.common.utils;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.usersettings.UserSettings;
import com.wellebex.winner.tools.Tool;

/**
 * The user's own stocks (user setting "my_stocks", codes comma separated).
 */
public class MyStockTool {

    /** Gives a user who has no own stocks the shipped default ones. */
    public static void copyDefaultStocks() {
        UserSettings settings = WinnerApplication.getInstance().getUserSettings();
        if (Tool.isEmpty(settings.getString("my_stocks"))) {
            settings.putString("my_stocks", Tool.getDefaultValue(WinnerApplication.getAppContext(), "default_stocks"));
        }
    }
}
