/*
 * Routes each network reply of the trade login flow, delivered as a Message's obj, and picks the
 * next step from its function id. Failed replies go to LoginFailureTask on the UI thread.
 * Successful ones update the LoginActivity's fields and the current session through the trade
 * manager. They then either show a dialog (first-login password change, client bill, safety info,
 * alert text) whose listener classes resume the flow, or call continueLogin, completeLogin,
 * queryClientBill or queryInstitutionType directly. The loginCompleted and needBillConfirm flags
 * set here decide which later replies are still handled.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsClientBillQuery;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsLoginPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.activitycontrol.manage.UiManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.TradeView.Future.FutureTradeBottomView;
import com.wellebex.winner.application.base.viewImpl.TradeView.Future.FutureTradeView;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.MyStockDetail53Activity;
import com.wellebex.winner.application.hsactivity.trade.hsmdb.DrawLineTradeUtils;
import com.wellebex.winner.application.hsactivity.trade.items.FutureTradeDialog;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.model.TradeType;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.DBUtils;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;

/**
 * Every branch reads and writes the widgets, flags and packets of this LoginActivity; the listener
 * and task classes get this handler and reach the activity through its field.
 */
class LoginTradeHandler extends Handler {
    final LoginActivity activity;

    LoginTradeHandler(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    /**
     * msg.obj must be an INetworkEvent. The progress dialog is dismissed and the content view
     * redrawn before any branching, so every reply, success or failure, ends the waiting state.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        INetworkEvent networkEvent = (INetworkEvent) msg.obj;
        this.activity.dismissProgressDialog();
        this.activity.contentView.invalidate();
        // Success needs both return code 0 and the error number string "0"; for example, return
        // code 0 with error "716044" still goes to LoginFailureTask.
        if (networkEvent.getReturnCode() == 0 && "0".equals(networkEvent.getErrorNo())) {
            // A 1532 reply is handled before the event-id and loginCompleted checks, so it is used
            // even for another request or after login completed. company_id, cfmmc_key_no and
            // cfmmc_key go into both the activity and the current session's extra params, so a
            // current session must already exist.
            if (networkEvent.getFunctionId() == 1532) {
                TablePacket regPack = new TablePacket(networkEvent.getMessageBody());
                this.activity.companyId = regPack.getString("company_id");
                this.activity.cfmmcKeyNo = regPack.getString("cfmmc_key_no");
                this.activity.cfmmcKey = regPack.getString("cfmmc_key");
                Session fSession = WinnerApplication.getInstance().getTradeManager().getCurrentSession();
                fSession.getExtraParams().put("company_id", this.activity.companyId);
                fSession.getExtraParams().put("cfmmc_key_no", this.activity.cfmmcKeyNo);
                fSession.getExtraParams().put("cfmmc_key", this.activity.cfmmcKey);
                WinnerApplication.getInstance().getTradeManager().setLoggedIn(true);
                FutureTradeBottomView.currentTab = 0;
                FutureTradeView.needRefresh = true;
                this.activity.continueLogin(networkEvent);
                return;
            } else if ((networkEvent.getEventId() == this.activity.loginEventId || networkEvent.getEventId() == 0)
                    && !this.activity.isFinishing() && !this.activity.loginCompleted) {
                // 20056 goes to handleVerifyResult only while needVerify is set; otherwise it
                // takes the generic path below.
                if (this.activity.needVerify && networkEvent.getFunctionId() == 20056) {
                    this.activity.handleVerifyResult(networkEvent);
                } else {
                    // A 710030 reply sets the session's client id and then continues through the
                    // generic branch: it builds and adds a session, matches none of the later ids,
                    // and returns at the final else.
                    if (networkEvent.getFunctionId() == 710030) {
                        TablePacket mobilePhonePacket = new TablePacket(networkEvent.getMessageBody());
                        WinnerApplication.getInstance().getTradeManager().getCurrentSession()
                                .setClientId(mobilePhonePacket.getString("client_id"));
                    }
                    // 65040 only toasts that the SMS was sent and 28009 goes to handleAuthResult;
                    // neither creates a session.
                    if (networkEvent.getFunctionId() == 65040) {
                        Tool.showToast("短信已发送");
                    } else if (networkEvent.getFunctionId() == 28009) {
                        this.activity.handleAuthResult(networkEvent);
                    } else {
                        // The raw reply is kept so alert_info can be read at the end of the flow.
                        TablePacket loginTable = new TablePacket(networkEvent.getMessageBody());
                        // createSession may return null; the session is then not registered, and
                        // the later save-and-forward block is skipped because it needs a non-null
                        // session.
                        Session session = this.activity.createSession(networkEvent);
                        if (session != null) {
                            WinnerApplication.getInstance().getTradeManager().addSession(session, true);
                        }
                        if (networkEvent.getFunctionId() == 28363) {
                            this.activity.handleAccountTypeResult(networkEvent);
                            return;
                        }
                        // Parsed from every reply that reaches this point, whatever the trade
                        // type.
                        this.activity.futsLoginPacket = new FutsLoginPacket(networkEvent.getMessageBody());
                        // On this path the method returns without setting loginCompleted, so a
                        // later login reply is still accepted by the check above.
                        if (2 == this.activity.currentTradeType.getType() && networkEvent.getFunctionId() == 28017) {
                            WinnerApplication.getInstance().getTradeManager()
                                    .setClientName(this.activity.futsLoginPacket.getClientName());
                            // first CTP login: the password has to be changed before trading
                            if (this.activity.futsLoginPacket.getString("initpasswd_flag").equals(this.activity.initPasswordFlag)) {
                                DBUtils dbutil = DBUtils.getInstance(WinnerApplication.getAppContext());
                                this.activity.saveAccount(dbutil, this.activity.rememberCheckBox.isChecked(), session);
                                this.activity.saveRemember(this.activity.rememberCheckBox.isChecked());
                                this.activity.saveSessionState(this.activity.keepLoginView.isSelected(), session);
                                // The five writes share one transaction under the DBUtils
                                // instance's lock. Keys get the tradeTypeIndex suffix: with index
                                // 2 they are remember2, account2, acctype2 and branchno2, and
                                // tradetype stores "2". The spinners' positions are stored, not
                                // their items.
                                synchronized (dbutil) {
                                    dbutil.getDatabase().beginTransaction();
                                    dbutil.putValue("remember" + this.activity.tradeTypeIndex, "" + this.activity.rememberCheckBox.isChecked(), null);
                                    dbutil.putValue("account" + this.activity.tradeTypeIndex, this.activity.accountEdit.getText().toString(), null);
                                    dbutil.putValue("acctype" + this.activity.tradeTypeIndex, String.valueOf(this.activity.accountTypeSpinner.getSelectedItemPosition()), null);
                                    dbutil.putValue("branchno" + this.activity.tradeTypeIndex, String.valueOf(this.activity.branchSpinner.getSelectedItemPosition()), null);
                                    dbutil.putValue("tradetype", String.valueOf(this.activity.tradeTypeIndex), null);
                                    dbutil.getDatabase().setTransactionSuccessful();
                                    dbutil.getDatabase().endTransaction();
                                }
                                // The shared FutureTradeDialog instance is set up again here, with
                                // separate confirm and cancel listeners that both hold this
                                // handler.
                                FutureTradeDialog.getInstance().setup(this.activity, FutureTradeDialog.TYPE_CONFIRM, "CTP:首次登录必须修改密码,请修改密码后重新登录");
                                FutureTradeDialog.getInstance().getConfirmButton().setOnClickListener(new LoginChangePasswordListener(this));
                                FutureTradeDialog.getInstance().getCancelButton().setOnClickListener(new LoginCancelPasswordListener(this));
                                FutureTradeDialog.getInstance().show();
                                return;
                            }
                        }
                        // Reached for type 2 with 28017 only when the password flag did not match.
                        // loginCompleted becomes true, so later successful replies other than 1532
                        // are ignored. needBillConfirm is true for any bill confirm flag other
                        // than "0", including a missing one; for example, flag "1" leads to
                        // queryClientBill further down outside the yaqhhq channel.
                        if (2 == this.activity.currentTradeType.getType() && networkEvent.getFunctionId() == 28017) {
                            this.activity.futsLoginPacket = new FutsLoginPacket(networkEvent.getMessageBody());
                            WinnerApplication.getInstance().getTradeManager().setClientId(this.activity.futsLoginPacket.getClientId());
                            this.activity.loginCompleted = true;
                            this.activity.needBillConfirm = !"0".equals(this.activity.futsLoginPacket.getBillConfirmFlag());
                        } else if (networkEvent.getFunctionId() == 1521) {
                            // show the client bill and let the user confirm it
                            FutsClientBillQuery clientBillQuery = new FutsClientBillQuery(networkEvent.getMessageBody());
                            StringBuilder stringBuilder = new StringBuilder();
                            // Each bill record is turned into text with toString and ended with a
                            // newline.
                            while (clientBillQuery.next()) {
                                stringBuilder.append(clientBillQuery.getRecord().toString() + '\n');
                            }
                            WebView billView = new WebView(this.activity);
                            billView.setHorizontalScrollBarEnabled(true);
                            billView.setHorizontalScrollbarOverlay(true);
                            TextView titleView = new TextView(this.activity);
                            titleView.setText("账单信息");
                            titleView.setTextSize(23);
                            titleView.setTextColor(this.activity.getResources().getColor(R.color.black));
                            titleView.setGravity(Gravity.CENTER);
                            WebSettings webSettings = billView.getSettings();
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setDomStorageEnabled(true);
                            webSettings.setAllowFileAccess(true);
                            webSettings.setAppCacheEnabled(true);
                            webSettings.setLoadWithOverviewMode(true);
                            webSettings.setDisplayZoomControls(false);
                            webSettings.setSupportZoom(true);
                            webSettings.setUseWideViewPort(true);
                            webSettings.setBuiltInZoomControls(true);
                            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                            // The text is HTML-escaped and wrapped in a white-space:pre div, so
                            // the bill's line breaks and column spacing survive in the WebView.
                            billView.loadDataWithBaseURL(null,
                                    new StringBuffer().append("<html><head><meta http-equiv=\"Content-Type\" ").append("content=\"text/html;charset=utf-8\"></head><body><div style=\"white-space:pre\">").append(TextUtils.htmlEncode(stringBuilder.toString())).append("</div></body></html>").toString(),
                                    "text/html", "utf-8", null);
                            // The dialog cannot be cancelled, so the flow goes on only through
                            // LoginBillDeclineListener or LoginBillConfirmListener.
                            AlertDialog billDialog = new AlertDialog.Builder(this.activity)
                                    .setTitle("账单信息").setCustomTitle(titleView).setCancelable(false)
                                    .setView(billView)
                                    .setNegativeButton("暂不确认", new LoginBillDeclineListener(this))
                                    .setPositiveButton("确认账单", new LoginBillConfirmListener(this))
                                    .create();
                            billDialog.show();
                            // getButton only returns the buttons after show(), so the colours
                            // must be set after it.
                            billDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(this.activity.getResources().getColor(R.color._4888e6));
                            billDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(this.activity.getResources().getColor(R.color._4888e6));
                        } else if (networkEvent.getFunctionId() == 1008) {
                            this.activity.completeLogin(networkEvent);
                        } else {
                            // Any function id not handled above, such as 710030, returns here
                            // after its session was already added, without saving the account.
                            return;
                        }
                        // The block is skipped when a bill confirmation is pending and this is the
                        // bill reply 1521, whose dialog listeners take over. With needBillConfirm
                        // false, the event id must again be the login request's or 0. The session
                        // must be non-null in every case. For example, 1521 with needBillConfirm
                        // true skips the block, while 28017 with needBillConfirm true enters it.
                        if ((!this.activity.needBillConfirm || networkEvent.getFunctionId() != 1521)
                                && (this.activity.needBillConfirm || networkEvent.getEventId() == this.activity.loginEventId
                                        || networkEvent.getEventId() == 0)
                                && session != null) {
                            WinnerApplication.getInstance().getTradeManager().addSession(session, true);
                            // For the yaqhhq channel no accounts are loaded here. A 28017 reply
                            // goes to queryInstitutionType instead, whose resume task loads the
                            // accounts and then chooses queryClientBill or completeLogin as the
                            // branches below do.
                            if (!"yaqhhq".equals(Tool.getChannelId())) {
                                TradeAccountUtils.loadAccounts((TradeAccountUtils.ICompletedNotification) null);
                            }
                            if ("yaqhhq".equals(Tool.getChannelId()) && networkEvent.getFunctionId() == 28017) {
                                this.activity.queryInstitutionType(
                                        WinnerApplication.getInstance().getTradeManager().getCurrentSession().getUserName(), networkEvent);
                            } else if (this.activity.needBillConfirm && networkEvent.getFunctionId() == 28017) {
                                this.activity.queryClientBill();
                            } else {
                                this.activity.completeLogin(networkEvent);
                            }
                            // Line-drawing trade support is initialised only when drawline_url is
                            // configured.
                            if (!Tool.isEmpty(WinnerApplication.getInstance().getParamConfig().getString("drawline_url"))) {
                                DrawLineTradeUtils.init();
                            }
                            // Saves the same values as the first-login path, except that
                            // saveRemember runs after the transaction instead of before
                            // saveSessionState.
                            DBUtils dbutil2 = DBUtils.getInstance(this.activity.getApplicationContext());
                            this.activity.saveAccount(dbutil2, this.activity.rememberCheckBox.isChecked(), session);
                            this.activity.saveSessionState(this.activity.keepLoginView.isSelected(), session);
                            synchronized (dbutil2) {
                                dbutil2.getDatabase().beginTransaction();
                                dbutil2.putValue("remember" + this.activity.tradeTypeIndex, "" + this.activity.rememberCheckBox.isChecked(), null);
                                dbutil2.putValue("account" + this.activity.tradeTypeIndex, this.activity.accountEdit.getText().toString(), null);
                                dbutil2.putValue("acctype" + this.activity.tradeTypeIndex, String.valueOf(this.activity.accountTypeSpinner.getSelectedItemPosition()), null);
                                dbutil2.putValue("branchno" + this.activity.tradeTypeIndex, String.valueOf(this.activity.branchSpinner.getSelectedItemPosition()), null);
                                dbutil2.putValue("tradetype", String.valueOf(this.activity.tradeTypeIndex), null);
                                dbutil2.getDatabase().setTransactionSuccessful();
                                dbutil2.getDatabase().endTransaction();
                            }
                            this.activity.saveRemember(this.activity.rememberCheckBox.isChecked());
                            RequestAPI.recordLogin(session.getFundAccount(), "2", true);
                            // The forward intent carries web_url from the launching intent and
                            // forwardTitle if set. The first openPage flag that is set, checked in
                            // the order 124, 125, 193, 134, 133, picks the page; with none set
                            // nothing opens.
                            if (this.activity.forwardAfterLogin) {
                                Intent activityIntent = new Intent();
                                String webUrl = this.activity.getIntent().getStringExtra("web_url");
                                if (webUrl != null) {
                                    activityIntent.putExtra("web_url", webUrl);
                                }
                                if (this.activity.forwardTitle != null) {
                                    activityIntent.putExtra("title", this.activity.forwardTitle);
                                }
                                if (!this.activity.isFinishing()) {
                                    if (this.activity.openPage124) {
                                        ForwardUtils.forward(this.activity, "1-24", activityIntent);
                                    } else if (this.activity.openPage125) {
                                        ForwardUtils.forward(this.activity, "1-25", activityIntent);
                                    } else if (this.activity.openPage193) {
                                        ForwardUtils.forward(this.activity, "1-93", activityIntent);
                                    } else if (this.activity.openPage134) {
                                        ForwardUtils.forward(this.activity, "1-34", activityIntent);
                                    } else if (this.activity.openPage133) {
                                        ForwardUtils.forward(this.activity, "1-33", activityIntent);
                                    }
                                }
                            } else {
                                WinnerApplication.getInstance().getRuntimeConfig();
                                String alertInfo = loginTable.getString("alert_info");
                                boolean unifiedIsShowSecurityInformation = WinnerApplication.getInstance().getParamConfig().getBoolean("trade_login_show_security_info");
                                // The safety dialog is built only with right 1-21-20 and
                                // trade_login_show_security_info false; otherwise alert_info or
                                // the title check below decides the next step.
                                if (this.activity.getWinnerApplication().getFunctionRights().hasRight("1-21-20") && !unifiedIsShowSecurityInformation) {
                                    AlertDialog.Builder safetyInfoDialog = new AlertDialog.Builder(this.activity);
                                    View layout = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.safety_info, null);
                                    ((CheckBox) layout.findViewById(R.id.tips_show)).setOnCheckedChangeListener(this.activity.tipsCheckedListener);
                                    TextView reservedInfoView = (TextView) layout.findViewById(R.id.reserved_info);
                                    TextView lastLoginTimeView = (TextView) layout.findViewById(R.id.last_login_time);
                                    TextView networkAddressView = (TextView) layout.findViewById(R.id.network_addr);
                                    TextView macAddressView = (TextView) layout.findViewById(R.id.mac_addr);
                                    TextView addressView = (TextView) layout.findViewById(R.id.addr);
                                    TextView securityInformationTips = (TextView) layout.findViewById(R.id.safety_info_tips);
                                    LinearLayout regionRow = (LinearLayout) layout.findViewById(R.id.regon_row);
                                    String servicesTel = this.activity.getWinnerApplication().getParamConfig().getString("sercices_telephone");
                                    securityInformationTips.setText(String.format(this.activity.getText(R.string.safety_info_tips).toString(), servicesTel));
                                    String securityNote = null;
                                    String lastLoginTime = null;
                                    String networkAddress = null;
                                    String macAddress = null;
                                    String address = null;
                                    // Types 1 and 4 read the stock login packet and type 3 the
                                    // margin packet, and a missing network address falls back to
                                    // defaultNetworkAddress. Any other type leaves all five values
                                    // null, and those nulls are still stored on the session and
                                    // the views.
                                    if (1 == this.activity.currentTradeType.getType() || 4 == this.activity.currentTradeType.getType()) {
                                        securityNote = this.activity.stockLoginPacket.getReservedInfo();
                                        lastLoginTime = session.getLastLoginTime();
                                        networkAddress = this.activity.stockLoginPacket.getNetworkAddress() != null ? this.activity.stockLoginPacket.getNetworkAddress() : this.activity.defaultNetworkAddress;
                                        macAddress = this.activity.stockLoginPacket.getMacAddress();
                                        address = this.activity.stockLoginPacket.getAddress();
                                    } else if (3 == this.activity.currentTradeType.getType()) {
                                        securityNote = this.activity.marginLoginPacket.getReservedInfo();
                                        lastLoginTime = session.getLastLoginTime();
                                        networkAddress = this.activity.marginLoginPacket.getNetworkAddress() != null ? this.activity.marginLoginPacket.getNetworkAddress() : this.activity.defaultNetworkAddress;
                                        macAddress = this.activity.marginLoginPacket.getMacAddress();
                                        address = this.activity.marginLoginPacket.getAddress();
                                    }
                                    session.setReservedInfo(securityNote);
                                    session.setNetworkAddress(networkAddress);
                                    session.setMacAddress(macAddress);
                                    session.setAddress(address);
                                    reservedInfoView.setText(securityNote);
                                    lastLoginTimeView.setText(lastLoginTime);
                                    networkAddressView.setText(networkAddress);
                                    macAddressView.setText(macAddress);
                                    addressView.setText(address);
                                    safetyInfoDialog.setTitle("安全信息");
                                    safetyInfoDialog.setView(layout);
                                    // Its only button goes through LoginSafetyInfoListener, which
                                    // hands this event to handleLoginEvent.
                                    AlertDialog safetyDialog = safetyInfoDialog.setCancelable(false)
                                            .setPositiveButton("确定", new LoginSafetyInfoListener(this, networkEvent))
                                            .create();
                                    boolean isIsmiss = WinnerApplication.getInstance().getParamConfig().getBoolean("unified_ismiss_value");
                                    boolean isSecurityInfoMargin = WinnerApplication.getInstance().getParamConfig().getBoolean("is_need_safety_info_margin");
                                    if (isIsmiss) {
                                        regionRow.setVisibility(View.GONE);
                                    } else {
                                        regionRow.setVisibility(View.VISIBLE);
                                    }
                                    TradeType tradeType = session.getTradeType();
                                    // The names "普通交易" and "个股期权" show the safety dialog. "融资融券"
                                    // also shows it unless unified_ismiss_value and
                                    // is_need_safety_info_margin are both set. In that case a
                                    // non-empty alert_info becomes a confirm dialog resumed by
                                    // LoginMarginAlertListener, or else continueLogin runs at
                                    // once, and the method returns. Any other name shows no safety
                                    // dialog but still reaches the notice below.
                                    if (!"普通交易".equals(tradeType.getName()) && !"个股期权".equals(tradeType.getName())) {
                                        if ("融资融券".equals(tradeType.getName())) {
                                            if (isIsmiss && isSecurityInfoMargin) {
                                                if (!Tool.isEmpty(alertInfo)) {
                                                    FutureTradeDialog.getInstance().setup(this.activity, FutureTradeDialog.TYPE_CONFIRM, alertInfo);
                                                    FutureTradeDialog.getInstance().getConfirmButton().setOnClickListener(new LoginMarginAlertListener(this, networkEvent));
                                                    FutureTradeDialog.getInstance().show();
                                                    return;
                                                }
                                                this.activity.continueLogin(networkEvent);
                                                return;
                                            }
                                            safetyDialog.show();
                                        }
                                    } else {
                                        safetyDialog.show();
                                    }
                                    // The notice is shown over the safety dialog, and no click
                                    // listener is set on it here.
                                    if (!Tool.isEmpty(alertInfo)) {
                                        FutureTradeDialog.getInstance().setup(this.activity, FutureTradeDialog.TYPE_NOTICE, alertInfo);
                                        FutureTradeDialog.getInstance().show();
                                    }
                                } else if (!Tool.isEmpty(alertInfo)) {
                                    FutureTradeDialog.getInstance().setup(this.activity, FutureTradeDialog.TYPE_CONFIRM, alertInfo);
                                    FutureTradeDialog.getInstance().getConfirmButton().setOnClickListener(new LoginAlertListener(this, networkEvent));
                                    FutureTradeDialog.getInstance().show();
                                } else if (!this.activity.needBillConfirm || networkEvent.getFunctionId() != 28017) {
                                    String title = this.activity.sourceIntent.getStringExtra("title");
                                    if (!Tool.isEmpty(title) && !title.startsWith("条件单") && !title.startsWith("银")
                                            && !MyStockDetail53Activity.tradeFromDetail && !MyStockDetail53Activity.marginFromDetail) {
                                        WinnerApplication.getInstance().getTradeManager().setLoggedIn(true);
                                        FutureTradeBottomView.currentTab = 0;
                                        UiManager.getInstance().startPage("trade", null);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Every unsuccessful reply is handed to LoginFailureTask through runOnUiThread.
            this.activity.runOnUiThread(new LoginFailureTask(this, networkEvent));
        }
    }
}
