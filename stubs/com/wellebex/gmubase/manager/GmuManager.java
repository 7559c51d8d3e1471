/*
 * Stand-in for the maker's hybrid framework (gmubase), which the app only calls: its GMU manager.
 * It loads GMU package configs from the app's assets (gmu/<name>.json), keeps the actions that the
 * app registers under their names (the class's static getModuleName()) and runs an action called
 * by name.
 */
package com.wellebex.gmubase.manager;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class GmuManager {

    public static final String BUNDLE_KEY_GMU_CONFIG = "bundle_key_gmu_config";

    public interface InitFinishback {
        void initResult(boolean initSuccess);
    }

    private static GmuManager instance;
    private final Map<String, Class<? extends IGMUAction>> actions = new HashMap<>();

    public static synchronized GmuManager getInstance() {
        if (instance == null) {
            instance = new GmuManager();
        }
        return instance;
    }

    public void init(InitFinishback callback) {
        if (callback != null) {
            callback.initResult(HybridCore.getContext() != null);
        }
    }

    /** Registers an action under the name its class gives by its static getModuleName(). */
    public void registerAction(Class<? extends IGMUAction> action) {
        try {
            actions.put((String) action.getMethod("getModuleName").invoke(null), action);
        } catch (Exception e) {
            throw new IllegalArgumentException("no getModuleName in " + action, e);
        }
    }

    /** Runs the action registered under the name with the call's params; false when none is. */
    public boolean executeAction(Context context, String name, JSONObject params) {
        Class<? extends IGMUAction> action = actions.get(name);
        if (action == null) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_KEY_GMU_CONFIG, new GmuConfig(params));
        try {
            action.newInstance().execute(context, params, bundle);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** The config of the GMU package of that name, or null when the app ships none. */
    public GmuConfig loadGmuConfig(String name) {
        Context context = HybridCore.getContext();
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open("gmu/" + name + ".json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new GmuConfig(new JSONObject(out.toString("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }
}
