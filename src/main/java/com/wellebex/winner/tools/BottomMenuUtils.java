/*
 * Turns the comma-separated "bottom_menu_function" config value into the list of bottom navigation
 * items, mapping each code to a predefined Menus entry. The singleton builds the list once, on the
 * first getInstance call, and an empty config leaves it null.
 */
package com.wellebex.winner.tools;

import com.wellebex.winner.application.activitycontrol.Menus;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.MenuItem;

import java.util.ArrayList;

public class BottomMenuUtils {

    /**
     * Static and shared by all callers; it stays null when the config value is empty.
     */
    private static ArrayList<MenuItem> menuItems;

    private static BottomMenuUtils bottomMenuUtils;

    /**
     * The first call constructs the instance and thereby parses the menu config; later calls reuse
     * it.
     */
    public static BottomMenuUtils getInstance() {

        if (bottomMenuUtils == null) {
            bottomMenuUtils = new BottomMenuUtils();
        }

        return bottomMenuUtils;
    }

    private BottomMenuUtils() {
        String bottom_menu = WinnerApplication.getInstance().getParamConfig().getString("bottom_menu_function");

        if (Tool.isTextEmpty((CharSequence) bottom_menu)) {
            return;
        }

        menuItems = new ArrayList<MenuItem>();
        // "1-4,1-21,2-30-1" yields MENU_1_4, MENU_1_21 and MENU_2_30, and an unknown code adds a
        // null entry.
        String[] split = bottom_menu.split(",");
        for (String m : split) {
            menuItems.add(parseMenuItem(m));
        }
    }

    public ArrayList<MenuItem> getMenuItems() {
        return menuItems;
    }

    private MenuItem parseMenuItem(String m) {
        if (m.equals("1-4")) {
            return Menus.MENU_1_4;
        } else if (m.equals("1-7")) {
            return Menus.MENU_1_7;
        } else if (m.equals("1-21-31")) {
            return Menus.MENU_1_21_31;
        } else if (m.equals("1-21")) {
            // Sets the title of the shared MENU_1_21 object each time the code is parsed,
            // according to the "asset_view" flag.
            if (WinnerApplication.getInstance().getParamConfig().getBoolean("asset_view")) {
                Menus.MENU_1_21.setTitle("我");
            } else {
                Menus.MENU_1_21.setTitle("交易");
            }
            return Menus.MENU_1_21;
        } else if (m.equals("1-18")) {
            return Menus.MENU_1_18;
        } else if (m.equals("2-50")) {
            return Menus.MENU_2_50;
        } else if (m.equals("1-52")) {
            return Menus.MENU_1_52;
        } else if (m.equals("2-20")) {
            return Menus.MENU_2_20;
        } else if (m.equals("2-22")) {
            return Menus.MENU_2_22;
        } else if (m.equals("1-22")) {
            return Menus.MENU_1_22;
        } else if (m.equals("2-30")) {
            return Menus.MENU_2_30;
        } else if (m.equals("2-30-1")) {
            return Menus.MENU_2_30;
        } else if (m.equals("1-38")) {
            return Menus.MENU_1_38;
        }
        return null;
    }

}
