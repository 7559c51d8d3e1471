/*
 * Loads and saves the two nine-case menu lists as JSON arrays in the user settings, one key per
 * list. When the saved text is absent or blank, the matching array of the bundled asset, "my" or
 * "recommend", is read instead.
 */
package com.wellebex.winner.tools;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.NineCaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The nine-case menu: my items and the recommended items, kept in the user's settings. Until they
 * are saved, the default lists of assets/ninecase_menu.json stand.
 */
public class NineCaseHelper {

    private static final String MY_MENU = "ninecase_my_menu";
    private static final String RECOMMEND_MENU = "ninecase_recommend_menu";

    /**
     * Lazily created on first use; the helper keeps no state of its own, only the two setting
     * keys.
     */
    private static NineCaseHelper instance;

    public static synchronized NineCaseHelper getInstance() {
        if (instance == null) {
            instance = new NineCaseHelper();
        }
        return instance;
    }

    public List<NineCaseModel> getMyMenuList() {
        return load(MY_MENU, "my");
    }

    public List<NineCaseModel> getRecommendMenuList() {
        return load(RECOMMEND_MENU, "recommend");
    }

    public void saveMyMenuList(List<NineCaseModel> list) {
        save(MY_MENU, list);
    }

    public void saveRecommendMenuList(List<NineCaseModel> list) {
        save(RECOMMEND_MENU, list);
    }

    private List<NineCaseModel> load(String key, String defaultKey) {
        List<NineCaseModel> list = new ArrayList<>();
        try {
            String saved = WinnerApplication.getInstance().getUserSettings().getString(key);
            // Tool.isEmpty treats null and whitespace-only text as empty, but a saved "[]" is not
            // empty, so a menu the user cleared stays cleared.
            JSONArray array = Tool.isEmpty(saved) ? loadDefaults().getJSONArray(defaultKey) : new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                list.add(NineCaseModel.fromJson(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            HsLog.error("nine-case menu " + key, e);
        }
        return list;
    }

    private JSONObject loadDefaults() throws Exception {
        try (InputStream in = WinnerApplication.getAppContext().getAssets().open("ninecase_menu.json")) {
            byte[] bytes = new byte[in.available()];
            int n = in.read(bytes);
            return new JSONObject(new String(bytes, 0, n, "UTF-8"));
        }
    }

    private void save(String key, List<NineCaseModel> list) {
        JSONArray array = new JSONArray();
        try {
            for (NineCaseModel model : list) {
                array.put(model.toJson());
            }
        } catch (JSONException e) {
            HsLog.error("nine-case menu " + key, e);
            return;
        }
        WinnerApplication.getInstance().getUserSettings().putString(key, array.toString());
    }
}
