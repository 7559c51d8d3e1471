/*
 * Handles, on the UI thread, a login reply that came back with a non-zero return code or an error
 * number other than "0". The recovery depends on the function id: an authorization-product tip for
 * 200 or 28017 with error 716044, carrying on as logged in for 1532, or a reset of the login, the
 * connection and the input fields for 1521 and 1008. Every case then dismisses the progress
 * dialog. The error text is toasted for every id except 1532.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.TradeView.Future.FutureTradeBottomView;
import com.wellebex.winner.application.base.viewImpl.TradeView.Future.FutureTradeView;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.tools.Tool;

class LoginFailureTask implements Runnable {

    final LoginTradeHandler outer;
    final INetworkEvent event;

    LoginFailureTask(LoginTradeHandler handler, INetworkEvent event) {
        this.outer = handler;
        this.event = event;
    }

    public void run() {
        int functionId = event.getFunctionId();
        // Both function ids need error 716044; 200 or 28017 with any other error falls through to
        // the common tail and only shows the toast.
        if ((functionId == 200 || functionId == 28017)
                && event.getErrorNo().equals("716044")) {
            final String authProductType = new TradePacket(event.getMessageBody()).getFieldValue("auth_product_type");

            if (!Tool.isEmpty(authProductType)) {
                // auth_ids is cleared only when auth_product_type is non-empty. An empty value
                // leaves auth_ids untouched and skips showAuthProductTip.
                if (outer.activity.auth_ids.size() > 0) {
                    outer.activity.auth_ids.clear();
                }
                LoginActivity.showAuthProductTip(outer.activity, authProductType);
            }

        } else if (event.getFunctionId() == 1532) {
            // A failed 1532 is still treated as a login: the trade manager is marked logged in,
            // the future-trade statics are reset, and the event continues through handleLoginEvent
            // without a toast.
            WinnerApplication.getInstance().getTradeManager().setLoggedIn(true);
            FutureTradeBottomView.prestoreMsg = 0;
            FutureTradeView.hasFundAccount = true;
            outer.activity.handleLoginEvent(event);
        } else if (event.getFunctionId() == 1521 || event.getFunctionId() == 1008) {
            WinnerApplication.getInstance().getTradeManager().clearLogin();
            MacsNetManager.disconnect();
            outer.activity.captchaView.invalidate();
            outer.activity.passwordEdit.setText("");
            outer.activity.accountEdit.setText("");
        }
        outer.activity.pDialog.dismiss();
        if (event.getFunctionId() != 1532) {
            Toast.makeText(outer.activity, event.getErrorInfo(), Toast.LENGTH_SHORT).show();
        }
    }
}
