/*
 * Stores the chosen skin suffix under key_plugin_suffix in the day-skin preferences file named by
 * SkinConfig; the night skin's own settings file is never written here.
 */
package com.wellebex.winner.skin_module;

import android.content.Context;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.skin_module.constant.SkinConfig;

/**
 * The app's skins: the one chosen is kept by its suffix ("night", ...).
 */
public class SkinManager {

    private static final SkinManager instance = new SkinManager();

    public static SkinManager getInstance() {
        return instance;
    }

    /**
     * apply() commits in memory at once and writes to disk in the background, so a read right
     * after sees the new suffix.
     */
    public void loadSkin(String suffix) {
        WinnerApplication.getAppContext().getSharedPreferences(SkinConfig.getPreferenceName(false), Context.MODE_PRIVATE)
                .edit().putString("key_plugin_suffix", suffix).apply();
    }
}
