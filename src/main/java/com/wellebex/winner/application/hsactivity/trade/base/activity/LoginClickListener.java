/*
 * Single click handler for the login screen, choosing its action by the clicked view's id. Most
 * branches act directly on LoginActivity's fields and dialogs. Selection dialogs get a fresh
 * callback each time they open. The code request sends a TradeUserMobileNoQuery whose reply goes
 * to the activity's tradeHandler. Ids that are not listed are ignored.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.view.View;

import com.wellebex.armo.sdk.common.busi.trade.stock.TradeUserMobileNoQuery;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.items.FutureTradeDialog;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_typetext1:
                // A new callback is set before each show, so the selection is routed back through
                // this listener to the activity.
                this.activity.accountTypeDialog.setCallback(new LoginAccountTypeCallback(this));
                this.activity.accountTypeDialog.show();
                return;
            case R.id.tradetypetext1:
                this.activity.tradeTypeDialog.setCallback(new LoginTradeTypeCallback(this));
                this.activity.tradeTypeDialog.show();
                return;
            // All three inputs are cleared, but the captcha image itself is not redrawn.
            case R.id.text_button:
                this.activity.accountEdit.setText("");
                this.activity.passwordEdit.setText("");
                this.activity.captchaEdit.setText("");
                return;
            // captcha_reload and captcha_view both just invalidate captchaView, so tapping either
            // one redraws the captcha.
            case R.id.captcha_reload:
                this.activity.captchaView.invalidate();
                return;
            case R.id.getCode:
                String accountStr = this.activity.accountEdit.getText().toString();
                // position indexes getLoginInputs() directly, so the spinner entries must line up
                // with that list.
                int position = this.activity.inputTypeSpinner.getSelectedItemPosition();
                // The risk-term check runs first and applies only when riskTermText is non-empty;
                // with no term text, an unchecked box does not block the request.
                if (!Tool.isEmpty(this.activity.riskTermText) && !this.activity.riskTermCheckBox.isChecked()) {
                    FutureTradeDialog.getInstance().init(this.activity, FutureTradeDialog.TYPE_NOTICE, this.activity.getResources().getString(R.string.trade_risk_term_check));
                    FutureTradeDialog.getInstance().show();
                    return;
                }
                // Only an empty account is rejected; an account made only of spaces has a non-zero
                // length and passes.
                if (accountStr.length() == 0) {
                    FutureTradeDialog.getInstance().init(this.activity, FutureTradeDialog.TYPE_NOTICE, this.activity.getResources().getString(R.string.longin_invalid_dialog_text));
                    FutureTradeDialog.getInstance().show();
                    return;
                }
                // pDialog is shown before the request is sent and is not dismissed here.
                this.activity.pDialog.show();
                TradeUserMobileNoQuery pac = new TradeUserMobileNoQuery();
                pac.setInputContent(this.activity.currentTradeType.getLoginInputs().get(position).inputContent);
                pac.setContentType(this.activity.currentTradeType.getLoginInputs().get(position).contentType);
                pac.setAccount(accountStr);
                // The reply is delivered to tradeHandler rather than handled in this method.
                RequestAPI.sendTradeRequest(pac, this.activity.tradeHandler);
                return;
            case R.id.captcha_view:
                this.activity.captchaView.invalidate();
                return;
            case R.id.save_password:
                // The view's selected state is flipped, and a toast names the new state.
                if (this.activity.savePasswordView.isSelected()) {
                    this.activity.savePasswordView.setSelected(false);
                    Tool.showToast("不保存密码");
                    return;
                }
                this.activity.savePasswordView.setSelected(true);
                Tool.showToast("保存密码");
                return;
            case R.id.countertypetext1:
                this.activity.counterTypeDialog.setCallback(new LoginCounterTypeCallback(this));
                this.activity.counterTypeDialog.show();
                return;
            case R.id.login_btn:
                // Login is delegated entirely to LoginActivity.login(); this branch does no
                // validation of its own.
                this.activity.login();
                return;
            case R.id.cancel_btn:
                this.activity.finish();
                return;
            case R.id.new_account:
                // The new-account action depends on the app code: two app codes have their own
                // routes, and every other app code forwards to page 2-16.
                if ("tzyjwkqh".equals(Tool.getAppCode())) {
                    this.activity.openAccount();
                    return;
                } else if ("tzyjgtjaqh".equals(Tool.getAppCode())) {
                    // This route forwards from the application context rather than from the
                    // activity.
                    ForwardUtils.forward(WinnerApplication.getAppContext(), "gtja_open_account");
                    return;
                } else {
                    ForwardUtils.forward(this.activity, "2-16");
                    return;
                }
            default:
                return;
        }
    }
}
