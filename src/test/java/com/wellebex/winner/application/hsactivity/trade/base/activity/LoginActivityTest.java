/*
 * Checks LoginActivity against the servers from Hosts: each test builds it with next_activity_id
 * 1-4, types account and password, clicks login, then uses runUntil to poll until the activity
 * finishes or a toast or dialog appears. Success is checked through the trade manager's session
 * and through the next started activity, which must be HsMainActivity with page id 1-4. Other
 * tests cover an empty account, a corp risk check that fails or answers oddly, SMS codes for a
 * unified account, futures bill confirmation, the risk assess link and a failed institution type
 * query. Dialogs are read by collecting visible texts from their decor view and clicked by
 * matching touchable text.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.stubserver.HttpStubServer;
import com.wellebex.stubserver.StubServers;
import com.wellebex.winner.Hosts;
import com.wellebex.winner.R;
import com.wellebex.winner.application.activitycontrol.manage.UiManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.tools.AES128CBCNoPaddingCrptUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServers servers;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        servers = Hosts.start();
        Intent intent = new Intent().putExtra("next_activity_id", "1-4");
        activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Closes the connection before stopping the servers after each test.
        MacsNetManager.disconnect();
        servers.stop();
    }

    private void login(String account, String password) {
        ((EditText) activity.findViewById(R.id.account_edit)).setText(account);
        ((EditText) activity.findViewById(R.id.password_edit)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
    }

    /**
     * Up to 200 rounds of idling the looper and sleeping 25 ms, about five seconds of sleep, so
     * answers from other threads can arrive; the final assert fails the test on timeout.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Depth first: a TextView is included only if it is itself visible, but children of a hidden
     * group are still visited.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog gives null, so polls wait for one that is showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void assertForwardedToMainPage() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HsMainActivity.class.getName(), next.getComponent().getClassName());
        // The page id passed to the login is handed on to the main page.
        assertEquals("1-4", next.getStringExtra(UiManager.PAGE_ID));
    }

    @Test
    public void goodLoginMakesTheSessionAndForwards() throws Exception {
        login("10001", "111111");
        runUntil(activity::isFinishing);

        Session session = WinnerApplication.getInstance().getTradeManager().getCurrentSession();
        assertEquals("10001", session.getFundAccount());
        // Client id and corp risk level are the values the server holds for 10001.
        assertEquals("C10001", session.getClientId());
        assertEquals("3", session.getParam("corp_risk_level"));
        assertTrue(WinnerApplication.getInstance().getTradeManager().isLoggedIn());
        assertForwardedToMainPage();
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        login("10001", "222222");
        runUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(WinnerApplication.getInstance().getTradeManager().getCurrentSession());
        // A wrong password clears the password field, makes no session and keeps the activity
        // open.
        assertEquals("", ((EditText) activity.findViewById(R.id.password_edit)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyAccountIsNotSent() throws Exception {
        login("", "111111");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(activity.getString(R.string.longin_invalid_dialog_text)));
        // An event id of 0 shows no login request was sent.
        assertEquals(0, activity.loginEventId);
    }

    @Test
    public void failingCorpCheckIsShownThenTheLoginGoesOn() throws Exception {
        // For 10002 the corp check fails, and the login waits on the dialog until 确定 is clicked.
        login("10002", "111111");
        runUntil(() -> latestDialog() != null && texts(latestDialog().getWindow().getDecorView()).contains("风险测评信息查询失败"));
        assertFalse(activity.isFinishing());

        click(latestDialog(), "确定");
        runUntil(activity::isFinishing);
        assertEquals("10002", WinnerApplication.getInstance().getTradeManager().getCurrentSession().getFundAccount());
        assertForwardedToMainPage();
    }

    private static void click(Dialog dialog, String text) {
        for (View view : dialog.getWindow().getDecorView().getTouchables()) {
            // contentEquals compares the characters, so styled text still matches.
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Types the code into the verification dialog that the login asks with, and confirms it. */
    private void verify(String code) {
        Dialog dialog = latestDialog();
        ((EditText) dialog.getWindow().getDecorView().getFocusables(View.FOCUS_FORWARD).stream()
                .filter(v -> v instanceof EditText).findFirst().get()).setText(code);
        click(dialog, activity.getString(R.string.trade_dialog_confirm));
    }

    @Test
    public void unifiedAccountLoginTakesOnlyTheCodeTheSiteSent() throws Exception {
        WinnerApplication.getInstance().getParamConfig().putString("trade_login_verify", "true");
        WinnerApplication.getInstance().getParamConfig().putString("trade_special_account", "true");
        activity = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("next_activity_id", "1-4")).setup().get();
        Spinner inputs = activity.findViewById(R.id.input_type_spinner);
        // The last spinner entry is the special account type.
        inputs.setSelection(inputs.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.specialAccountType.name, inputs.getSelectedItem().toString());
        ((EditText) activity.findViewById(R.id.account_edit)).setText("10001");
        // Requests the SMS code; the server records it in sentCodes under the account.
        activity.findViewById(R.id.getCode).performClick();
        runUntil(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));

        login("10001", "111111");
        // Sends a code sure to differ from the one sent: 000001 if the sent code is 000000, else
        // 000000.
        verify("000000".equals(servers.login.sentCodes.get("10001")) ? "000001" : "000000");
        runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        login("10001", "111111");
        verify(servers.login.sentCodes.get("10001"));
        runUntil(activity::isFinishing);
        assertForwardedToMainPage();
    }

    @Test
    public void futuresLoginConfirmsTheBillThenGetsTheMarginCentreKeys() throws Exception {
        activity.findViewById(R.id.tradetypetext1).performClick();
        // Picks futures trading before logging in as 20001.
        click(latestDialog(), "期货交易");
        login("20001", "111111");
        runUntil(() -> latestDialog() != null && texts(latestDialog().getWindow().getDecorView()).contains("确认账单"));
        assertFalse(activity.isFinishing());

        click(latestDialog(), "确认账单");
        runUntil(activity::isFinishing);
        Session session = WinnerApplication.getInstance().getTradeManager().getCurrentSession();
        // Type 2 and company_id 0101 show the session got the futures type and the margin centre
        // keys.
        assertEquals(2, session.getTradeType().getType());
        assertEquals("0101", session.getExtraParams().get("company_id"));
        assertForwardedToMainPage();
    }

    @Test
    public void theRiskAssessLinkCarriesTheClientsOwnData() throws Exception {
        login("10001", "111111");
        runUntil(activity::isFinishing);

        // Client id and id number are each encrypted and then URL encoded once, the name is URL
        // encoded twice, and the link starts with a question mark.
        assertEquals("?client_id=" + URLEncoder.encode(AES128CBCNoPaddingCrptUtil.encrypt("C10001"), "UTF-8")
                + "&id_no=" + URLEncoder.encode(AES128CBCNoPaddingCrptUtil.encrypt("110101199001010011"), "UTF-8")
                + "&full_name=" + URLEncoder.encode(URLEncoder.encode("张一", "UTF-8"), "UTF-8"), activity.riskAssessUrl);
    }

    @Test
    public void aCorpCheckAnswerThatIsNotJsonLetsTheLoginGoOn() throws Exception {
        // Answers the corp check with HTML and status 200 instead of JSON.
        servers.http.route(LoginActivity.CORP_CHECK_PATH, request -> new HttpStubServer.Response(200, "text/html",
                "<html>busy</html>".getBytes(StandardCharsets.UTF_8)));
        login("10001", "111111");
        runUntil(activity::isFinishing);
        assertForwardedToMainPage();
    }

    @Test
    public void aCorpRecordLackingAFieldLetsTheLoginGoOn() throws Exception {
        // The data field is a JSON string holding one record with only id_no.
        servers.http.route(LoginActivity.CORP_CHECK_PATH, request -> HttpStubServer.Response.json(
                "{\"flag\":\"0\",\"count\":\"1\",\"data\":\"[{\\\"id_no\\\":\\\"110101199001010011\\\"}]\"}"));
        login("10001", "111111");
        runUntil(activity::isFinishing);
        assertForwardedToMainPage();
    }

    private void loginFuturesOnChannelYaqhhq() {
        // With channel yaqhhq the futures login makes the institution type query these two tests
        // make fail.
        WinnerApplication.getInstance().getParamConfig().putString("channel_id", "yaqhhq");
        activity.findViewById(R.id.tradetypetext1).performClick();
        click(latestDialog(), "期货交易");
        login("20001", "111111");
    }

    @Test
    public void aFailedInstitutionTypeQueryLetsTheFuturesLoginGoOn() throws Exception {
        // With HTTP stopped the query fails, yet the login still reaches the bill dialog.
        servers.http.stop();
        loginFuturesOnChannelYaqhhq();
        runUntil(() -> latestDialog() != null && texts(latestDialog().getWindow().getDecorView()).contains("确认账单"));
    }

    @Test
    public void anUnsuccessfulInstitutionTypeStatusLetsTheFuturesLoginGoOn() throws Exception {
        // A 503 answer also lets the login reach the bill dialog.
        servers.http.route(LoginActivity.INSTITUTION_TYPE_PATH, request -> new HttpStubServer.Response(503, "text/plain",
                "busy".getBytes(StandardCharsets.UTF_8)));
        loginFuturesOnChannelYaqhhq();
        runUntil(() -> latestDialog() != null && texts(latestDialog().getWindow().getDecorView()).contains("确认账单"));
    }
}
