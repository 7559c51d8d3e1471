/*
 * On each account edit, it looks the typed account up among the saved accounts to pick the counter
 * type. It then reads the stored password under the counter type code plus account, sets the
 * save-password toggle from it, and prefills the password when one is stored.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.wellebex.winner.tools.DBUtils;

class LoginAccountWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginAccountWatcher(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When an account is saved more than once, the last match wins. The index stored can be -1
        // when the saved type code matches no current counter type.
        for (int i = 0; i < this.activity.accountList.size() && this.activity.accountList.size() != 0; i++) {
            if (this.activity.accountList.get(i).equals(s.toString()) && this.activity.counterTypeNames.size() != 0) {
                this.activity.counterTypeIndex = this.activity.accountCounterTypes.get(i).intValue();
            }
        }
        DBUtils dbUtils = DBUtils.getInstance(this.activity.getApplicationContext());
        // The key is the counter type code, found by its display text, followed by the account:
        // code "1" and account "123" give "1123". A display text not in the map gives "null123".
        String key = this.activity.counterTypeKeys.get(this.activity.counterTypeText.getText().toString()) + s.toString();
        System.out.println("===========" + key);
        // With no stored entry the toggle is on. An empty stored password (what saveRemember
        // writes when not saving) turns it off. Any other value turns it on and fills the password
        // field.
        if (dbUtils.getPassword(key) == null) {
            this.activity.savePasswordView.setSelected(true);
        } else if ("".equals(dbUtils.getPassword(key))) {
            this.activity.savePasswordView.setSelected(false);
        } else {
            this.activity.savePasswordView.setSelected(true);
            this.activity.passwordEdit.setText(dbUtils.getPassword(key));
        }
    }
}
