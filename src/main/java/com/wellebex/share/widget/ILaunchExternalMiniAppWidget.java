/*
 * Declares a widget that launches an external mini app by app id, path, env and optional JSON
 * params, and accepts a launch callback.
 */
package com.wellebex.share.widget;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public interface ILaunchExternalMiniAppWidget {
    boolean launchMiniApp(@NonNull String appId, String path, String env, @Nullable JSONObject params);
    void setLaunchCallback(ILaunchCallback launchCallback);
}
