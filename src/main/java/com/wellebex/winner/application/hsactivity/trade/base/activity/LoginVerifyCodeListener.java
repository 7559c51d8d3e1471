/*
 * Handles the confirm of the verify-code dialog. It packs the typed code with the account,
 * password, the activity's verify serial and mobile, and the selected login input into a
 * TradeSpecialUserVerifyPacket. It sends the packet through RequestAPI, and replies go to the
 * activity's tradeHandler.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.wellebex.armo.sdk.common.busi.trade.stock.TradeSpecialUserVerifyPacket;
import com.wellebex.winner.network.RequestAPI;

class LoginVerifyCodeListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;
    final EditText text;

    LoginVerifyCodeListener(LoginActivity loginActivity, EditText editText) {
        this.activity = loginActivity;
        this.text = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String s = this.activity.accountEdit.getText().toString();
        // The code is kept on the activity as well as put in the packet.
        this.activity.verifyCode = this.text.getText().toString();
        int position = this.activity.inputTypeSpinner.getSelectedItemPosition();
        TradeSpecialUserVerifyPacket pac = new TradeSpecialUserVerifyPacket();
        pac.setVerifyCode(this.activity.verifyCode);
        pac.setVerifySerial(this.activity.verifySerial);
        pac.setVerifyMobile(this.activity.verifyMobile);
        pac.setAccount(s);
        pac.setPassword(this.activity.passwordEdit.getText().toString());
        // The spinner position must index currentTradeType's login inputs, and both fields come
        // from that same entry.
        pac.setInputContent(this.activity.currentTradeType.getLoginInputs().get(position).inputContent);
        pac.setContentType(this.activity.currentTradeType.getLoginInputs().get(position).contentType);
        RequestAPI.sendTradeRequest(pac, this.activity.tradeHandler);
        // The dialog closes and the progress dialog shows right after the send, before any reply
        // arrives.
        dialog.dismiss();
        this.activity.showProgressDialog();
    }
}
