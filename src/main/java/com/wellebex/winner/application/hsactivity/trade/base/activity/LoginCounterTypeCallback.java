/*
 * Selection callback for the counter type dialog. It stores the chosen index on the activity and
 * clears the account field when no saved account has that counter type. It then updates the shown
 * type name and title, resets the password and captcha input, and finally asks the activity to
 * refresh.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import com.wellebex.winner.application.hsactivity.trade.items.BottomDialog;
import com.wellebex.winner.tools.Tool;

class LoginCounterTypeCallback implements BottomDialog.Dialogcallback {
    final LoginClickListener owner;

    LoginCounterTypeCallback(LoginClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onSelected(int i) {
        this.owner.activity.counterTypeIndex = i;
        // accountCounterTypes is read at the same index as accountList. A match ends the loop
        // early, and the account text is cleared only when the last entry has been checked without
        // a match. For types [0, 0] and i = 1, j reaches 1 with no match, so the field is cleared.
        // An empty list clears nothing.
        for (int j = 0; j < this.owner.activity.accountList.size() && this.owner.activity.accountList.size() != 0; j++) {
            if (this.owner.activity.accountCounterTypes.get(j).intValue() == i) {
                break;
            }
            if (this.owner.activity.accountCounterTypes.get(j).intValue() != i && j == this.owner.activity.accountList.size() - 1) {
                this.owner.activity.accountEdit.setText("");
            }
        }
        // The label and title change only when counterTypes is non-empty and the index is not -1;
        // the name lookup uses i directly.
        if (!(this.owner.activity.counterTypes.size() == 0 || this.owner.activity.counterTypeIndex == -1)) {
            if (this.owner.activity.counterTypeNames.size() != 0) {
                this.owner.activity.counterTypeText.setText(this.owner.activity.counterTypeNames.get(i));
                this.owner.activity.onTypeSelected(this.owner.activity.counterTypeNames.get(i));
            }
            // Index 0 and index 1 set the same title text, and any other index leaves the title as
            // it is.
            if (i == 1) {
                if (this.owner.activity.titleTv != null) {
                    this.owner.activity.titleTv.setText("交易登录");
                }
            } else if (i == 0 && this.owner.activity.titleTv != null) {
                this.owner.activity.titleTv.setText("交易登录");
            }
        }
        // The password is kept only for the tzyjqhysb app code, while the captcha input is cleared
        // for every app.
        if (!"tzyjqhysb".equals(Tool.getAppCode())) {
            this.owner.activity.passwordEdit.setText("");
        }
        this.owner.activity.captchaEdit.setText("");
        // refreshCounterType runs last, after the index and all the fields have been updated.
        this.owner.activity.refreshCounterType();
    }
}
