/*
 * Asks for the personal information agreement before the home screen goes on. When the setting
 * shows it was already agreed, onAgree runs at once; otherwise a dialog waits for the user's
 * choice.
 */
package com.wellebex.main.baseView.home;

import android.app.Activity;
import android.app.AlertDialog;

import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.usersettings.UserSettings;

/**
 * The dialogs of the home screens: the personal information agreement, asked until it is agreed.
 */
public class HomeDialogManager {

    public interface AgreeAgreementCallback {
        void onAgree();

        void onDisagree();
    }

    private static final String AGREED = "is_confirm_individual_privacy";

    public static void showAgreementDialog(Activity activity, final AgreeAgreementCallback callback) {
        final UserSettings settings = WinnerApplication.getInstance().getUserSettings();
        // Already agreed: no dialog is shown, and onAgree runs synchronously inside this call.
        if (settings.getBoolean(AGREED)) {
            callback.onAgree();
            return;
        }
        // Because the dialog cannot be cancelled, back and outside touches do not dismiss it; only
        // one of the two buttons ends it.
        new AlertDialog.Builder(activity).setTitle(R.string.agreement_title).setMessage(R.string.agreement_message)
                .setCancelable(false)
                .setPositiveButton(R.string.agreement_agree, (dialog, which) -> {
                    // The agreement is stored before onAgree runs. Disagreeing stores nothing, so
                    // the next call shows the dialog again.
                    settings.putString(AGREED, "true");
                    callback.onAgree();
                })
                .setNegativeButton(R.string.agreement_disagree, (dialog, which) -> callback.onDisagree())
                .show();
    }
}
