package com.wellebex.winner.skin_module.constant;

/**
 * Where the app keeps its skin choice.
 */
public class SkinConfig {

    /** The preferences file of the skin, or of the night skin's own settings. */
    public static String getPreferenceName(boolean night) {
        return night ? "skin_config_night" : "skin_config";
    }
}
