/*
 * Spinner selection listener: every selection clears the captcha field, then passes the new
 * position to the activity's onOptionSelected.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.view.View;
import android.widget.AdapterView;

class LoginInputTypeListener implements AdapterView.OnItemSelectedListener {
    final LoginActivity activity;

    LoginInputTypeListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.captchaEdit.setText("");
        // A null or empty optionList skips onOptionSelected, but the captcha is still cleared.
        if (this.activity.optionList != null && this.activity.optionList.size() != 0) {
            this.activity.onOptionSelected(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
