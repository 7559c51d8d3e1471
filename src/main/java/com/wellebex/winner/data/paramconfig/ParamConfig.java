package com.wellebex.winner.data.paramconfig;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's parameters: those downloaded from the trading site, kept in the app's storage.
 */
public class ParamConfig {

    private final SharedPreferences store;

    public ParamConfig(Context context) {
        store = context.getSharedPreferences("param_config", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return store.getString(key, "");
    }

    public String getValue(String key) {
        return getString(key);
    }

    public String getConfig(String key) {
        return getString(key);
    }

    public boolean getBoolean(String key) {
        return "true".equalsIgnoreCase(getString(key)) || "1".equals(getString(key));
    }

    public void putString(String key, String value) {
        store.edit().putString(key, value).apply();
    }

    public void setValue(String key, String value) {
        putString(key, value);
    }
}
