/*
 * Runs the trade login screen. onWellebexCreate reads the launch intent and parameter config,
 * builds the trade, counter and account type lists, wires the Login* helpers, and restores the
 * remembered trade type and account. login validates the form, then either asks for a verification
 * code or calls sendLogin, which builds a futures, margin or stock packet and sends it after
 * connectSite. Answers go to tradeHandler, whose helpers call back into createSession,
 * completeLogin and continueLogin; these run the corp risk HTTP check and, for futures, the 1532
 * request, before handleLoginEvent forwards and finishes. Most state sits in package-private
 * fields that the helper classes read and write directly.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsClientBillQuery;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsLoginPacket;
import com.wellebex.armo.sdk.common.busi.trade.margin.TradeMarginLoginPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.TradeStockLoginPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.TradeView.Future.FutureTradeView;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.application.hsactivity.trade.items.BottomDialog;
import com.wellebex.winner.application.hsactivity.trade.items.CaptchaView;
import com.wellebex.winner.application.hsactivity.trade.items.FutureTradeDialog;
import com.wellebex.winner.data.paramconfig.ParamConfig;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.model.TradeType;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.network.http.OkHttpUtils;
import com.wellebex.winner.tools.DBUtils;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;
import com.wellebex.winner.userinfo.ServerAddr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The trade login: trade type, account type, account, password (and captcha or verification
 * code where asked), the stock, margin or futures login at the trading site, then the corp
 * check, the futures bill and margin centre steps, and the forward to the page it was opened for
 * (the extra "next_activity_id"). Its listeners, callbacks and handlers are the Login* classes of
 * this package, created here.
 */
public class LoginActivity extends AbstractActivity {

    /** The unified account, offered when the parameter "trade_special_account" is set. */
    static TradeType.LoginInput specialAccountType = new TradeType.LoginInput("一户通账号", "一户通", "9", "9");
    /** Set when a futures first login is sent on to the password change. */
    static boolean from_future;

    /**
     * Both paths are appended to ServerAddr.server for the HTTP lookups.
     */
    static final String CORP_CHECK_PATH = "/CorpRiskController/selectCorpRisk";
    static final String INSTITUTION_TYPE_PATH = "/ClientController/queryInstitutionType";

    View contentView;
    TextView titleTv;
    Spinner accountTypeSpinner;
    Spinner inputTypeSpinner;
    Spinner branchSpinner;
    EditText accountEdit;
    EditText passwordEdit;
    EditText captchaEdit;
    TextView counterTypeText;
    TextView tradeTypeText;
    TextView accountTypeText;
    TextView inputTypeText;
    View inputTypeLabel;
    View inputTypeIcon;
    View savePasswordView;
    View keepLoginView;
    CheckBox rememberCheckBox;
    CheckBox riskTermCheckBox;
    CaptchaView captchaView;

    ProgressDialog pDialog;
    Dialog tipDialog;
    Dialog openAccountDialog;
    BottomDialog accountTypeDialog;
    BottomDialog tradeTypeDialog;
    BottomDialog counterTypeDialog;

    /**
     * tradeHandler receives the login and trade answers. uiHandler runs the account save.
     */
    Handler tradeHandler;
    Handler uiHandler;
    CompoundButton.OnCheckedChangeListener tipsCheckedListener;

    /**
     * accountList and accountCounterTypes run in parallel: entry i of the second is the
     * counterTypes index of saved account i, or -1.
     */
    final List<String> accountList = new ArrayList<>();
    final List<Integer> accountCounterTypes = new ArrayList<>();
    /**
     * counterTypes, counterTypeNames and tradeTypeNames are filled together, so one index picks
     * the same type in each. counterTypeKeys maps a type's name to its type code.
     */
    final List<TradeType> counterTypes = new ArrayList<>();
    final List<String> counterTypeNames = new ArrayList<>();
    final Map<String, String> counterTypeKeys = new HashMap<>();
    final List<String> tradeTypeNames = new ArrayList<>();
    final List<String> accountTypeNames = new ArrayList<>();
    /**
     * optionList and accountTypeNames share indexes, and both spinners use these positions, which
     * updateLoginForm and onOptionSelected keep in step.
     */
    final List<TradeType.LoginInput> optionList = new ArrayList<>();
    /**
     * Product ids gathered by showAuthProductTip, added to on every call.
     */
    final List<String> auth_ids = new ArrayList<>();

    TradeType currentTradeType;
    int counterTypeIndex;
    /**
     * Stays -1 until onWellebexCreate calls selectTradeType.
     */
    int tradeTypeIndex = -1;
    /**
     * Id of the last request sent through sendLoginRequest.
     */
    int loginEventId;

    boolean specialTypeEnabled;
    boolean specialTypeSelected;
    boolean simpleLogin;
    boolean needVerify;
    boolean loginCompleted;
    boolean needBillConfirm;
    boolean skipCorpCheck;
    boolean riskAssessReady;
    boolean isOpenAccount;
    boolean forwardAfterLogin;
    boolean openPage124;
    boolean openPage125;
    boolean openPage193;
    boolean openPage134;
    boolean openPage133;

    Intent sourceIntent;
    Intent targetIntent;
    String forwardTitle;
    String institutionType;
    String riskTermText;
    String initPasswordFlag = "1";
    String defaultNetworkAddress = "";
    String companyId;
    String cfmmcKeyNo;
    String cfmmcKey;
    String corpRiskLevel;
    String riskValidFlag;
    String riskAssessUrl;
    String verifyCode;
    String verifySerial;
    String verifyMobile;

    FutsLoginPacket futsLoginPacket;
    TradeStockLoginPacket stockLoginPacket;
    TradeMarginLoginPacket marginLoginPacket;
    /**
     * pendingEvent lets completeLogin handle each answer object once. pendingLoginResult is what
     * continueLogin() resumes with after the bill confirm.
     */
    INetworkEvent pendingEvent;
    INetworkEvent pendingLoginResult;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.trade_login_activity);
        sourceIntent = getIntent();
        // A copy of the launch intent, so its extras reach the forwarded page.
        targetIntent = new Intent(sourceIntent);
        forwardTitle = sourceIntent.getStringExtra("title");
        String next = sourceIntent.getStringExtra("next_activity_id");
        // Only these five next-page ids set forwardAfterLogin, which makes continueToTrade skip
        // its own forward.
        openPage124 = "1-24".equals(next);
        openPage125 = "1-25".equals(next);
        openPage193 = "1-93".equals(next);
        openPage134 = "1-34".equals(next);
        openPage133 = "1-33".equals(next);
        forwardAfterLogin = openPage124 || openPage125 || openPage193 || openPage134 || openPage133;

        ParamConfig config = WinnerApplication.getInstance().getParamConfig();
        specialTypeEnabled = config.getBoolean("trade_special_account");
        needVerify = config.getBoolean("trade_login_verify");
        riskTermText = config.getString("trade_risk_term");

        contentView = findViewById(R.id.trade_login_content);
        titleTv = (TextView) findViewById(R.id.title_tv);
        accountTypeSpinner = (Spinner) findViewById(R.id.account_type_spinner);
        inputTypeSpinner = (Spinner) findViewById(R.id.input_type_spinner);
        branchSpinner = (Spinner) findViewById(R.id.branch_spinner);
        accountEdit = (EditText) findViewById(R.id.account_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        captchaEdit = (EditText) findViewById(R.id.captcha_edit);
        counterTypeText = (TextView) findViewById(R.id.countertypetext1);
        tradeTypeText = (TextView) findViewById(R.id.tradetypetext1);
        accountTypeText = (TextView) findViewById(R.id.account_typetext1);
        inputTypeText = (TextView) findViewById(R.id.input_type_text);
        inputTypeLabel = findViewById(R.id.input_type_label);
        inputTypeIcon = findViewById(R.id.input_type_icon);
        savePasswordView = findViewById(R.id.save_password);
        keepLoginView = findViewById(R.id.keep_login);
        rememberCheckBox = (CheckBox) findViewById(R.id.remember_account);
        riskTermCheckBox = (CheckBox) findViewById(R.id.risk_term_check);
        captchaView = (CaptchaView) findViewById(R.id.captcha_view);
        // This row's visibility is what login later tests to decide whether the captcha is
        // compared.
        findViewById(R.id.captcha_row).setVisibility(config.getBoolean("trade_login_captcha") ? View.VISIBLE : View.GONE);
        findViewById(R.id.getCode).setVisibility(needVerify ? View.VISIBLE : View.GONE);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.trade_logging_in));
        pDialog.setCancelable(false);
        tradeHandler = new LoginTradeHandler(this);
        uiHandler = new LoginRiskHandler(this);
        tipsCheckedListener = new LoginSafetyTipsListener(this);

        // Each trade type lands at the same index in the trade and counter lists. Its type code,
        // keyed by name, prefixes the stored-password keys.
        for (TradeType type : WinnerApplication.getInstance().getTradeManager().getTradeTypes()) {
            tradeTypeNames.add(type.getName());
            counterTypes.add(type);
            counterTypeNames.add(type.getName());
            counterTypeKeys.put(type.getName(), String.valueOf(type.getType()));
        }
        // accountTypeNames is still empty here. refreshLoginInputs later clears and refills that
        // same list.
        accountTypeDialog = new BottomDialog(this, accountTypeNames);
        tradeTypeDialog = new BottomDialog(this, tradeTypeNames);
        counterTypeDialog = new BottomDialog(this, counterTypeNames);
        String branches = config.getString("trade_branches");
        // A missing or empty trade_branches gives an empty adapter, which isBranchRowHidden treats
        // as hidden.
        branchSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                Tool.isEmpty(branches) ? new ArrayList<String>() : Arrays.asList(branches.split(","))));
        findViewById(R.id.stock_branchs).setVisibility(isBranchRowHidden() ? View.GONE : View.VISIBLE);

        LoginClickListener clicks = new LoginClickListener(this);
        // One LoginClickListener instance serves every listed view.
        for (int id : new int[]{R.id.account_typetext1, R.id.tradetypetext1, R.id.text_button, R.id.captcha_reload,
                R.id.getCode, R.id.captcha_view, R.id.save_password, R.id.countertypetext1, R.id.login_btn,
                R.id.cancel_btn, R.id.new_account}) {
            findViewById(id).setOnClickListener(clicks);
        }
        keepLoginView.setOnClickListener(v -> v.setSelected(!v.isSelected()));
        accountTypeSpinner.setOnItemSelectedListener(new LoginAccountTypeListener(this));
        inputTypeSpinner.setOnItemSelectedListener(new LoginInputTypeListener(this));
        accountEdit.addTextChangedListener(new LoginAccountWatcher(this));
        setUpRiskTerm();
        setUpBindTip();
        // Connects early with nothing to run afterwards, so the site may already be connected when
        // sendLogin calls connectSite again.
        connectSite(() -> { });

        DBUtils db = DBUtils.getInstance(this);
        // A missing or out-of-range saved index falls back to the first trade type. With no trade
        // types at all, selectTradeType throws.
        int index = parseIndex(db.getValue("tradetype"), counterTypes.size());
        selectTradeType(index);
        // Each saved entry gives the account at [0] and its type code at [1].
        for (String[] account : TradeAccountUtils.getSavedAccounts(db)) {
            accountList.add(account[0]);
            accountCounterTypes.add(indexOfType(account[1]));
        }
        // Remember flags, accounts and account types are stored per trade type index: "remember1",
        // "account1" and "acctype1" for index 1.
        rememberCheckBox.setChecked(Boolean.parseBoolean(db.getValue("remember" + index)));
        if (rememberCheckBox.isChecked()) {
            // Setting the account text fires LoginAccountWatcher, which may prefill the saved
            // password.
            accountEdit.setText(db.getValue("account" + index));
            accountTypeSpinner.setSelection(parseIndex(db.getValue("acctype" + index), accountTypeNames.size()));
        }
    }

    /**
     * Returns a valid index or 0: ("2", 3) gives 2, while ("5", 3), ("-1", 3), "x" and null give
     * 0, since parseInt throws NumberFormatException on null.
     */
    private static int parseIndex(String value, int size) {
        try {
            int i = Integer.parseInt(value);
            return i >= 0 && i < size ? i : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A linear search that returns -1 when no counter type has the code. That -1 is kept in
     * accountCounterTypes as it is.
     */
    private int indexOfType(String typeCode) {
        for (int i = 0; i < counterTypes.size(); i++) {
            if (String.valueOf(counterTypes.get(i).getType()).equals(typeCode)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only the appended link text carries the span, so taps on the lead-in text do nothing.
     */
    private void setUpRiskTerm() {
        SpannableStringBuilder text = new SpannableStringBuilder(getString(R.string.trade_risk_term_read));
        int start = text.length();
        text.append(getString(R.string.trade_risk_term_link));
        text.setSpan(new LoginRiskTermSpan(this), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView term = (TextView) findViewById(R.id.risk_term_text);
        term.setText(text);
        // Without LinkMovementMethod the clickable span would not receive taps.
        term.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** The tip shown after a login from the futures trade view while no account is bound. */
    private void setUpBindTip() {
        SpannableStringBuilder text = new SpannableStringBuilder(getString(R.string.trade_bind_tip));
        int start = text.length();
        text.append(getString(R.string.trade_bind_link));
        text.setSpan(new LoginBindAccountSpan(this), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tip = new TextView(this);
        tip.setText(text);
        tip.setMovementMethod(LinkMovementMethod.getInstance());
        Button close = new Button(this);
        close.setText(R.string.trade_close);
        close.setOnClickListener(new LoginTipCloseListener(this));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(tip);
        layout.addView(close);
        // Built once here and shown later by handleLoginEvent.
        tipDialog = new Dialog(this);
        tipDialog.setContentView(layout);
    }

    /**
     * Keeps the counter type in step through onTypeSelected and rebuilds the login inputs. An
     * index outside counterTypes throws.
     */
    private void selectTradeType(int index) {
        tradeTypeIndex = index;
        currentTradeType = counterTypes.get(index);
        tradeTypeText.setText(currentTradeType.getName());
        onTypeSelected(currentTradeType.getName());
        refreshLoginInputs();
    }

    WinnerApplication getWinnerApplication() {
        return WinnerApplication.getInstance();
    }

    boolean isBranchRowHidden() {
        // The row is hidden when there is no adapter or the adapter has no entries.
        return branchSpinner.getAdapter() == null || branchSpinner.getAdapter().getCount() == 0;
    }

    /** The current trade type's login inputs, the unified account among them where offered, in both lists. */
    void refreshLoginInputs() {
        List<TradeType.LoginInput> inputs = currentTradeType.getLoginInputs();
        // The contains check stops the unified account from being added to this list a second time
        // on repeated calls.
        if (specialTypeEnabled && !inputs.contains(specialAccountType)) {
            inputs.add(specialAccountType);
        }
        optionList.clear();
        optionList.addAll(inputs);
        accountTypeNames.clear();
        for (TradeType.LoginInput input : optionList) {
            accountTypeNames.add(input.label);
        }
        // Each adapter gets a new ArrayList copy, so the next clear of accountTypeNames or
        // optionList does not empty a spinner still on screen.
        accountTypeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new ArrayList<>(accountTypeNames)));
        inputTypeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new ArrayList<>(optionList)));
        // Throws when the trade type has no login inputs and the unified account is not offered.
        accountTypeText.setText(accountTypeNames.get(0));
        inputTypeText.setText(optionList.get(0).name);
    }

    /** A trade type was picked by name: the counter type follows it. */
    void onTypeSelected(String name) {
        // An unknown name leaves the counter type unchanged.
        int i = counterTypeNames.indexOf(name);
        if (i >= 0) {
            counterTypeIndex = i;
            counterTypeText.setText(name);
        }
    }

    /** A counter type was picked: the trade type follows it. */
    void refreshCounterType() {
        // Comparing with tradeTypeIndex stops selectTradeType from rebuilding the spinners for the
        // type already shown. A negative index is ignored.
        if (counterTypeIndex >= 0 && counterTypeIndex != tradeTypeIndex) {
            selectTradeType(counterTypeIndex);
        }
    }

    /** The account type spinner moved: the login input follows it. */
    void updateLoginForm() {
        int position = accountTypeSpinner.getSelectedItemPosition();
        accountTypeText.setText(accountTypeNames.get(position));
        // The spinner moves only when the positions differ, so the two spinners' listeners settle
        // instead of echoing back and forth.
        if (inputTypeSpinner.getSelectedItemPosition() != position) {
            inputTypeSpinner.setSelection(position);
        }
    }

    /** The login input spinner moved: the account type follows it. */
    void onOptionSelected(int position) {
        // The account field's hint names the chosen input.
        inputTypeText.setText(optionList.get(position).name);
        accountEdit.setHint(optionList.get(position).name);
        if (accountTypeSpinner.getSelectedItemPosition() != position) {
            accountTypeSpinner.setSelection(position);
        }
    }

    void showProgressDialog() {
        pDialog.show();
    }

    void dismissProgressDialog() {
        pDialog.dismiss();
    }

    private void notice(int text) {
        FutureTradeDialog.getInstance().init(this, FutureTradeDialog.TYPE_NOTICE, getString(text));
        FutureTradeDialog.getInstance().show();
    }

    void login() {
        // Checks run in this order, and the first failure shows a single notice: the risk term
        // (only when one is configured), the account, the password, the captcha (only when its row
        // is shown), then verification.
        if (!Tool.isEmpty(riskTermText) && !riskTermCheckBox.isChecked()) {
            notice(R.string.trade_risk_term_check);
        } else if (accountEdit.getText().toString().trim().length() == 0) {
            notice(R.string.longin_invalid_dialog_text);
        } else if (passwordEdit.getText().length() == 0) {
            notice(R.string.trade_password_empty);
        } else if (findViewById(R.id.captcha_row).getVisibility() == View.VISIBLE
                && !captchaView.getCode().equals(captchaEdit.getText().toString())) {
            notice(R.string.trade_captcha_wrong);
            captchaView.invalidate();
        } else if (needVerify) {
            // LoginVerifyCodeListener gets this field to read the code on confirm. Cancel drops
            // the attempt.
            EditText code = new EditText(this);
            new AlertDialog.Builder(this).setTitle(R.string.trade_verify_title).setView(code)
                    .setPositiveButton(R.string.trade_dialog_confirm, new LoginVerifyCodeListener(this, code))
                    .setNegativeButton(R.string.trade_dialog_cancel, null).show();
        } else {
            sendLogin();
        }
    }

    /** Sends the login packet of the current trade type, connecting to the site first if need be. */
    void sendLogin() {
        // The account is trimmed, but the password is sent as typed.
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // Math.max turns the -1 an unselected spinner reports into the first input.
        TradeType.LoginInput input = optionList.get(Math.max(0, inputTypeSpinner.getSelectedItemPosition()));
        final TablePacket packet;
        // Type 2 sends a futures packet with only the account and password. Type 3 builds a margin
        // packet and any other type a stock packet; both go through the TradeStockLoginPacket
        // setters and also carry the input's content and content type.
        if (currentTradeType.getType() == 2) {
            FutsLoginPacket futs = new FutsLoginPacket();
            futs.setAccount(account);
            futs.setPassword(password);
            packet = futs;
        } else {
            TradeStockLoginPacket stock = currentTradeType.getType() == 3 ? new TradeMarginLoginPacket() : new TradeStockLoginPacket();
            stock.setTradeType(currentTradeType.getType());
            stock.setAccount(account);
            stock.setPassword(password);
            stock.setInputContent(input.inputContent);
            stock.setContentType(input.contentType);
            packet = stock;
        }
        // branch_no is added only when branches are configured, and then for every packet kind.
        if (!isBranchRowHidden()) {
            packet.setInfoByParam("branch_no", String.valueOf(branchSpinner.getSelectedItem()));
        }
        // Per-attempt state is reset before sending, so completeLogin's duplicate guard, the corp
        // check and the futures 1532 step all start over for this attempt.
        loginCompleted = false;
        pendingEvent = null;
        companyId = null;
        skipCorpCheck = false;
        showProgressDialog();
        // The request is sent on the UI thread once connectSite has run, and its id is kept in
        // loginEventId.
        connectSite(() -> loginEventId = RequestAPI.sendLoginRequest(packet, tradeHandler));
    }

    /** Connects to the trading site unless connected (a failed login disconnects), then runs then on the UI thread. */
    private void connectSite(Runnable then) {
        // The site is read on the calling thread before the worker starts.
        final String site = WinnerApplication.getInstance().getUserSettings().getString("site_current");
        // Connecting runs off the UI thread. then is posted once connect returns, whatever it
        // returned.
        new Thread(() -> {
            if (!MacsNetManager.isConnected()) {
                MacsNetManager.connect(site, 1);
            }
            runOnUiThread(then);
        }).start();
    }

    /** A session for a login answer of the current trade type; null for any other answer. */
    Session createSession(INetworkEvent event) {
        // Only an answer from the current type's login function makes a session, so a futures type
        // ignores a stock login answer.
        int loginFunction = currentTradeType.getType() == 2 ? FutsLoginPacket.FUNCTION_ID : TradeStockLoginPacket.FUNCTION_ID;
        if (event.getFunctionId() != loginFunction) {
            return null;
        }
        TablePacket answer = new TablePacket(event.getMessageBody());
        Session session = new Session(currentTradeType, answer.getString("fund_account"));
        session.setUserName(answer.getString("user_name"));
        session.setClientId(answer.getString("client_id"));
        session.setClientName(answer.getString("client_name"));
        session.setLastLoginTime(answer.getString("last_login_time"));
        session.setParam("trade_server", WinnerApplication.getInstance().getUserSettings().getString("site_current"));
        // Type 3 keeps the answer as a margin login packet and other non-futures types as a stock
        // login packet. Futures keeps neither.
        if (currentTradeType.getType() == 3) {
            marginLoginPacket = new TradeMarginLoginPacket(event.getMessageBody());
        } else if (currentTradeType.getType() != 2) {
            stockLoginPacket = new TradeStockLoginPacket(event.getMessageBody());
        }
        // Kept so that continueLogin() can resume from this answer after the bill confirm.
        pendingLoginResult = event;
        return session;
    }

    /** The special user's verification passed: the login goes on. */
    void handleVerifyResult(INetworkEvent event) {
        // Cleared first, so a later login() does not ask for a code again. sendLogin is called
        // directly and does not repeat the form checks.
        needVerify = false;
        sendLogin();
    }

    void handleAuthResult(INetworkEvent event) {
        completeLogin(event);
    }

    void handleAccountTypeResult(INetworkEvent event) {
        completeLogin(event);
    }

    /** Shows the products the account may not trade; confirming goes back to the main page. */
    static void showAuthProductTip(LoginActivity activity, String authProductType) {
        // The comma-separated list is split into ids: "A,B" adds two.
        activity.auth_ids.addAll(Arrays.asList(authProductType.split(",")));
        FutureTradeDialog.getInstance().init(activity, FutureTradeDialog.TYPE_NOTICE,
                activity.getString(R.string.trade_auth_product_tip, authProductType));
        FutureTradeDialog.getInstance().getConfirmButton().setOnClickListener(new LoginAuthTipListener(activity));
        FutureTradeDialog.getInstance().show();
    }

    void saveAccount(DBUtils dbUtils, boolean remember, Session session) {
        // The save runs later on uiHandler, not inside this call.
        uiHandler.post(new LoginSaveAccountTask(this, session, remember, dbUtils));
    }

    /** Keeps the password under the counter type and account when it and the account are to be remembered. */
    void saveRemember(boolean remember) {
        // Uses the same key form that LoginAccountWatcher reads. An empty string is stored when
        // not saving, which the watcher then shows as the toggle off.
        String key = counterTypeKeys.get(counterTypeText.getText().toString()) + accountEdit.getText().toString();
        DBUtils.getInstance(this).savePassword(key, remember && savePasswordView.isSelected() ? passwordEdit.getText().toString() : "");
    }

    void saveSessionState(boolean keepLogin, Session session) {
        session.setParam("keep_login", String.valueOf(keepLogin));
    }

    void queryClientBill() {
        // loginCompleted is reset because the bill query goes through sendLoginRequest and
        // tradeHandler like a login.
        loginCompleted = false;
        showProgressDialog();
        loginEventId = RequestAPI.sendLoginRequest(new FutsClientBillQuery(), tradeHandler);
    }

    void queryInstitutionType(String userName, INetworkEvent event) {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", userName);
        // The login answer travels with the callback, to be used once the type arrives.
        OkHttpUtils.request(ServerAddr.server + INSTITUTION_TYPE_PATH, params, new LoginInstitutionTypeCallback(this, event));
    }

    /** The login is answered: checks the client's corp risk over HTTP, then goes on (once an answer). */
    void completeLogin(INetworkEvent event) {
        // An identity check: the same event object arriving again returns at once. sendLogin
        // clears pendingEvent for each attempt.
        if (event == pendingEvent) {
            return;
        }
        pendingEvent = event;
        pendingLoginResult = event;
        loginCompleted = true;
        // The trade manager is marked logged in before the corp check answers.
        WinnerApplication.getInstance().getTradeManager().setLoggedIn(true);
        if (skipCorpCheck) {
            continueLogin(event);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The trade manager must already have a current session here, or this throws. A null
        // client id is sent as "null".
        params.put("client_id", String.valueOf(WinnerApplication.getInstance().getTradeManager().getCurrentSession().getClientId()));
        OkHttpUtils.request(ServerAddr.server + CORP_CHECK_PATH, params, new LoginCorpCheckCallback(this));
    }

    void handleLoginResult(INetworkEvent event) {
        continueLogin(event);
    }

    /** The bill is confirmed: the futures login completes. */
    void continueLogin() {
        needBillConfirm = false;
        // This goes through only when createSession or sendLogin has changed pendingLoginResult or
        // pendingEvent since the last completeLogin; otherwise the two are the same object and
        // completeLogin returns early.
        completeLogin(pendingLoginResult);
    }

    /** After the corp check: a futures login still asks for its margin centre keys (1532), then ends. */
    void continueLogin(INetworkEvent event) {
        // Posted to the UI thread so it can be called from any thread, such as an HTTP callback.
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            // A futures login without a companyId sends 1532 and stops. A later call with the 1532
            // answer, or after companyId is set, goes on to handleLoginEvent.
            if (currentTradeType.getType() == 2 && companyId == null && event.getFunctionId() != 1532) {
                RequestAPI.sendTradeRequest(new TradePacket(1532), tradeHandler);
                return;
            }
            handleLoginEvent(event);
        });
    }

    void handleLoginEvent(INetworkEvent event) {
        if (isFinishing()) {
            return;
        }
        // When a futures trade login is pending and no account is bound, it stops on the bind tip
        // instead of leaving the screen.
        if (FutureTradeView.pendingTradeLogin && !Tool.isAccountBound()) {
            tipDialog.show();
            return;
        }
        continueToTrade();
    }

    /** Goes to the page the login was opened for, unless the answer's handler went already. */
    void continueToTrade() {
        String next = sourceIntent.getStringExtra("next_activity_id");
        // When forwardAfterLogin is set (next page 1-24, 1-25, 1-93, 1-34 or 1-33), nothing is
        // forwarded here. Any other non-empty next id forwards with the copied intent. The screen
        // finishes either way.
        if (!forwardAfterLogin && !Tool.isEmpty(next)) {
            ForwardUtils.forward(this, next, targetIntent);
        }
        finish();
    }

    void showRiskTerm(View widget) {
        // The shared FutureTradeDialog is set up as a confirm, and its buttons are bound again on
        // each call.
        FutureTradeDialog.getInstance().setup(this, FutureTradeDialog.TYPE_CONFIRM, riskTermText);
        FutureTradeDialog.getInstance().getConfirmButton().setOnClickListener(new LoginRiskTermAgreeListener(this));
        FutureTradeDialog.getInstance().getCancelButton().setOnClickListener(new LoginRiskTermDeclineListener(this));
        FutureTradeDialog.getInstance().show();
    }

    void openAccount() {
        // The same bundle and intent go to both buttons' listeners.
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        Button hasAccount = new Button(this);
        hasAccount.setText(R.string.trade_has_account);
        hasAccount.setOnClickListener(new LoginHasAccountListener(this, bundle, intent));
        Button newAccount = new Button(this);
        newAccount.setText(R.string.trade_open_new_account);
        newAccount.setOnClickListener(new LoginNewAccountListener(this, bundle, intent));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(hasAccount);
        layout.addView(newAccount);
        // Each call builds a new dialog, and openAccountDialog then refers to the newest one.
        openAccountDialog = new Dialog(this);
        openAccountDialog.setContentView(layout);
        openAccountDialog.show();
    }
}
