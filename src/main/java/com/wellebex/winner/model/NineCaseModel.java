/*
 * Represents one entry of the nine-case menu, immutable once built. It converts to and from JSON
 * under the keys menu_name, forward_page and group. Identity, item id and hash use only the
 * forward page and menu name.
 */
package com.wellebex.winner.model;

import com.wellebex.winner.application.hsactivity.ninecase.BaseRecyclerItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An entry of the nine-case menu: its name, the page it opens and the recommended section (group)
 * it belongs to.
 */
public class NineCaseModel implements BaseRecyclerItem {

    private final String menuName;
    private final String forwardPage;
    private final int group;

    public NineCaseModel(String menuName, String forwardPage, int group) {
        this.menuName = menuName;
        this.forwardPage = forwardPage;
        this.group = group;
    }

    public static NineCaseModel fromJson(JSONObject json) {
        // Missing keys give "" for the strings and 0 for the group.
        return new NineCaseModel(json.optString("menu_name"), json.optString("forward_page"), json.optInt("group"));
    }

    public JSONObject toJson() throws JSONException {
        // Writes the same keys fromJson reads, so an entry survives the round trip.
        return new JSONObject().put("menu_name", menuName).put("forward_page", forwardPage).put("group", group);
    }

    public String getMenuName() {
        return menuName;
    }

    public String getForwardPage() {
        return forwardPage;
    }

    public int getGroup() {
        return group;
    }

    @Override
    public int getViewType() {
        // Every entry uses view type 0.
        return 0;
    }

    @Override
    public long getItemId() {
        // Hashes "page|name"; for example, page "a" and name "b" hash the string "a|b". The group
        // plays no part.
        return (forwardPage + "|" + menuName).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Two entries with the same page and name are equal even if their groups differ.
        return o instanceof NineCaseModel && ((NineCaseModel) o).forwardPage.equals(forwardPage)
                && ((NineCaseModel) o).menuName.equals(menuName);
    }

    @Override
    public int hashCode() {
        // Uses the same hash as the item id, so it agrees with equals.
        return (int) getItemId();
    }
}
