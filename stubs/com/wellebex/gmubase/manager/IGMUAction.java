/*
 * Stand-in for the maker's hybrid framework (gmubase), which the app only calls: an action that
 * the framework runs by its name (the class's static getModuleName()).
 */
package com.wellebex.gmubase.manager;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

public interface IGMUAction {

    /** The bundle carries the GmuConfig of the call under GmuManager.BUNDLE_KEY_GMU_CONFIG. */
    void execute(Context context, JSONObject jsonObject, Bundle bundle);
}
