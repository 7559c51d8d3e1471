/*
 * Handles the risk-assessment steps of login, switched on msg.what. Case 0 shows a notice dialog.
 * Cases 1 and 2 parse a JSON reply from msg.obj, copy identity and risk fields into the current
 * session's params and build riskAssessUrl from a configured base address. Case 3 builds the same
 * kind of URL from params already on the session. The assessment cases end by passing
 * pendingLoginResult back to handleLoginResult, except where case 2 finds risk_valid_flag "1" and
 * sends message 3 to uiHandler instead.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.os.Handler;
import android.os.Message;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.items.FutureTradeDialog;
import com.wellebex.winner.data.paramconfig.ParamConfig;
import com.wellebex.winner.tools.AES128CBCNoPaddingCrptUtil;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cases 0 to 2 cast msg.obj to String; case 3 does not read msg.obj.
 */
class LoginRiskHandler extends Handler {
    final LoginActivity activity;

    LoginRiskHandler(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        StringBuffer url;
        String jsonStr;
        String address;
        switch (msg.what) {
            case 0:
                // msg.obj is the notice text, and the confirm button gets a LoginCorpErrorListener
                // built on this handler.
                FutureTradeDialog.getInstance().init(this.activity, FutureTradeDialog.TYPE_NOTICE, (String) msg.obj);
                FutureTradeDialog.getInstance().show();
                FutureTradeDialog.getInstance().getConfirmButton().setOnClickListener(new LoginCorpErrorListener(this));
                return;
            case 1:
                jsonStr = (String) msg.obj;
                JSONObject json;
                try {
                    // the response is wrapped in one extra character on each side
                    json = new JSONObject(jsonStr.substring(1, jsonStr.length() - 1));
                    // risk_client_name holds the reply's client_name; case 3 later reads id_no and
                    // risk_client_name back from the session.
                    WinnerApplication.getInstance().getTradeManager().getCurrentSession().setParam("id_kind", json.getString("id_kind"));
                    WinnerApplication.getInstance().getTradeManager().getCurrentSession().setParam("id_no", json.getString("id_no"));
                    WinnerApplication.getInstance().getTradeManager().getCurrentSession().setParam("corp_risk_level", json.getString("corp_risk_level"));
                    WinnerApplication.getInstance().getTradeManager().getCurrentSession().setParam("invest_advice", json.getString("invest_advice"));
                    WinnerApplication.getInstance().getTradeManager().getCurrentSession().setParam("risk_client_name", json.getString("client_name"));
                    address = WinnerApplication.getInstance().getParamConfig().getString(ParamConfig.RISK_ASSESS_URL);
                    // The URL has the form base?client_id=...&id_no=...&full_name=...; client_id
                    // and id_no are passed through AES128CBCNoPaddingCrptUtil.encrypt, then UTF-8
                    // URL encoding.
                    url = new StringBuffer(address);
                    url.append("?client_id=");
                    try {
                        url.append(URLEncoder.encode(AES128CBCNoPaddingCrptUtil.encrypt(WinnerApplication.getInstance().getTradeManager().getCurrentSession().getClientId()), "UTF-8"));
                        url.append("&id_no=");
                        url.append(URLEncoder.encode(AES128CBCNoPaddingCrptUtil.encrypt(json.getString("id_no")), "UTF-8")).append("&full_name=");
                        // The name is URL-encoded twice: "a b" becomes "a+b", then "a%2Bb".
                        url.append(URLEncoder.encode(URLEncoder.encode(json.getString("client_name"), "UTF-8"), "UTF-8"));
                    } catch (Exception e) {
                        // If encryption or encoding throws, url keeps the parts appended before
                        // the failure and is still stored below.
                        e.printStackTrace();
                    }
                    this.activity.riskAssessUrl = url.toString();
                } catch (JSONException e) {
                    // After a JSON error riskAssessUrl keeps its previous value, but the flag is
                    // still set and login still resumes below.
                    e.printStackTrace();
                }
                // Set before the replay, so riskAssessReady is already true when handleLoginResult
                // runs.
                this.activity.riskAssessReady = true;
                this.activity.handleLoginResult(this.activity.pendingLoginResult);
                return;
            case 2:
                jsonStr = (String) msg.obj;
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(jsonStr.substring(1, jsonStr.length() - 1));
                    WinnerApplication.getInstance().getTradeManager().getCurrentSession().setParam("id_kind", jsonObject.getString("id_kind"));
                    WinnerApplication.getInstance().getTradeManager().getCurrentSession().setParam("id_no", jsonObject.getString("id_no"));
                    WinnerApplication.getInstance().getTradeManager().getCurrentSession().setParam("corp_risk_level", jsonObject.getString("corp_risk_level"));
                    // Case 2 also stores the reply's risk_valid_flag as corp_valid_flag.
                    WinnerApplication.getInstance().getTradeManager().getCurrentSession().setParam("corp_valid_flag", jsonObject.getString("risk_valid_flag"));
                    WinnerApplication.getInstance().getTradeManager().getCurrentSession().setParam("invest_advice", jsonObject.getString("invest_advice"));
                    WinnerApplication.getInstance().getTradeManager().getCurrentSession().setParam("risk_client_name", jsonObject.getString("client_name"));
                    // Case 2 takes its base address from the futures risk-assessment setting.
                    address = WinnerApplication.getInstance().getParamConfig().getString(ParamConfig.FUTURES_RISK_ASSESS_URL);
                    // With flag "1", riskValidFlag becomes "1" and message 3 goes to uiHandler;
                    // riskAssessUrl and riskAssessReady are not touched here and
                    // pendingLoginResult is not replayed in this case.
                    if (jsonObject.getString("risk_valid_flag").equals("1")) {
                        this.activity.riskValidFlag = "1";
                        this.activity.uiHandler.sendEmptyMessage(3);
                        return;
                    }
                    // Any other flag value stores "-1" and builds the futures URL, which ends with
                    // "&resource=qh".
                    this.activity.riskValidFlag = "-1";
                    url = new StringBuffer(address);
                    url.append("?client_id=");
                    try {
                        url.append(URLEncoder.encode(AES128CBCNoPaddingCrptUtil.encrypt(WinnerApplication.getInstance().getTradeManager().getCurrentSession().getClientId()), "UTF-8"));
                        url.append("&id_no=");
                        url.append(URLEncoder.encode(AES128CBCNoPaddingCrptUtil.encrypt(jsonObject.getString("id_no")), "UTF-8")).append("&full_name=");
                        url.append(URLEncoder.encode(URLEncoder.encode(jsonObject.getString("client_name"), "UTF-8"), "UTF-8"));
                        url.append("&resource=qh");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.activity.riskAssessUrl = url.toString();
                    this.activity.riskAssessReady = true;
                    this.activity.handleLoginResult(this.activity.pendingLoginResult);
                    return;
                } catch (JSONException e2) {
                    // A JSON error, including a missing key because org.json getString throws for
                    // it, replays pendingLoginResult without changing riskAssessUrl or
                    // riskAssessReady.
                    e2.printStackTrace();
                    this.activity.handleLoginResult(this.activity.pendingLoginResult);
                    return;
                }
            case 3:
                // Case 3 uses RISK_ASSESS_URL with no "&resource=qh", and needs id_no and
                // risk_client_name already on the session, as cases 1 and 2 store them.
                address = WinnerApplication.getInstance().getParamConfig().getString(ParamConfig.RISK_ASSESS_URL);
                url = new StringBuffer(address);
                url.append("?client_id=");
                try {
                    url.append(URLEncoder.encode(AES128CBCNoPaddingCrptUtil.encrypt(WinnerApplication.getInstance().getTradeManager().getCurrentSession().getClientId()), "UTF-8"));
                    url.append("&id_no=");
                    url.append(URLEncoder.encode(AES128CBCNoPaddingCrptUtil.encrypt(WinnerApplication.getInstance().getTradeManager().getCurrentSession().getParam("id_no")), "UTF-8")).append("&full_name=");
                    url.append(URLEncoder.encode(URLEncoder.encode(WinnerApplication.getInstance().getTradeManager().getCurrentSession().getParam("risk_client_name"), "UTF-8"), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.activity.riskAssessUrl = url.toString();
                this.activity.riskAssessReady = true;
                this.activity.handleLoginResult(this.activity.pendingLoginResult);
                return;
            // Any other what value is ignored.
            default:
                return;
        }
    }
}
