package com.wellebex.business.center.dialog.utils;

import com.wellebex.winner.application.base.WinnerApplication;

/**
 * The popups that the server controls ("center_control_popup" parameter): each launch shows them afresh.
 */
public class CenterControlPopupAboutHelper {

    public static void refresh() {
        WinnerApplication.getInstance().getUserSettings().putString("center_control_popup_shown", "");
    }
}
