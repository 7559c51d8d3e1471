package com.wellebex.winner.data.usersettings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings (current site, login choices, ...), kept in the app's storage.
 */
public class UserSettings {

    private final SharedPreferences store;

    public UserSettings(Context context) {
        store = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return store.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return "true".equalsIgnoreCase(getString(key));
    }

    public void putString(String key, String value) {
        store.edit().putString(key, value).apply();
    }

    /** Clears what a new version of the app asks again: the time the permissions were refused. */
    public void resetVersionData() {
        store.edit().remove("splash_last_permissions_refuse_time").apply();
    }

    /** Clears what the last login left: the registration and the head image. */
    public void resetUserData() {
        store.edit().remove("is_registed").remove("user_head_image").apply();
    }

    public void save() {
        store.edit().commit();
    }
}
