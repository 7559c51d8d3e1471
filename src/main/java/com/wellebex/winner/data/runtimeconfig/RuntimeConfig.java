package com.wellebex.winner.data.runtimeconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Values the app learns while it runs (the user's mobile phone, the push client id, the product
 * open, ...), kept in memory.
 */
public class RuntimeConfig {

    private final Map<String, String> values = new HashMap<>();

    public String getValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public void setValue(String key, String value) {
        values.put(key, value);
    }

    public String getMobileTel() {
        return getValue("mobile_tel");
    }

    /** The mode the app runs in ("trade" when it was opened for trading), the trade config's start module. */
    public String getMode() {
        return getValue("mode");
    }
}
