/*
 * Checks BuyEntrustActivity, the buy order screen, against the trade site after logging in as
 * 10001. The order helper types a code, waits for the enable amount, sets the amount and submits;
 * confirm checks the latest dialog's title and clicks its positive button. Risk warning and
 * delisting stocks go through a notice dialog and a signing dialog before any order, and
 * ParamConfig keys turn these flows on. Results are read at the site (orders, signed lists) and on
 * screen (dialogs, toasts and the cleared code field).
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.stubserver.StubServers;
import com.wellebex.stubserver.TradeFunctions;
import com.wellebex.winner.Hosts;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.paramconfig.ParamConfig;
import com.wellebex.winner.tools.TradeAccountUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyEntrustActivityTest {

    private StubServers servers;
    private BuyEntrustActivity activity;

    @Before
    public void setUp() throws Exception {
        servers = Hosts.start();
        Hosts.login(servers, "10001", "111111", 1);
        // Built after login so the activity starts with a session.
        activity = Robolectric.buildActivity(BuyEntrustActivity.class, new Intent()).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        servers.stop();
    }

    /** Types the code, waits for the quote and the enable amount, types the amount and orders. */
    private void order(String code, String amount) throws Exception {
        ((EditText) activity.findViewById(R.id.trade_entrust_code)).setText(code);
        TextView enable = (TextView) activity.findViewById(R.id.trade_entrust_enable);
        Hosts.await(() -> enable.getText().length() > 0);
        submit(amount);
    }

    private void submit(String amount) throws Exception {
        ((EditText) activity.findViewById(R.id.trade_entrust_amount)).setText(amount);
        activity.findViewById(R.id.trade_entrust_submit).performClick();
        Hosts.await(() -> true);
    }

    private AlertDialog dialog(String title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A dialog with another title fails here instead of having its button clicked.
        assertEquals(title, org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private void confirm(String title) throws Exception {
        dialog(title).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Hosts.await(() -> true);
    }

    private ParamConfig params() {
        ParamConfig params = WinnerApplication.getInstance().getParamConfig();
        // Sets function_rights to 1-27 on each call; tests call params() before putting their own
        // keys.
        params.putString("function_rights", "1-27");
        return params;
    }

    @Test
    public void aBuyOrderOfANormalStockIsStoredAtTheSite() throws Exception {
        order("600100", "200");
        Hosts.await(() -> servers.trade.orders.size() == 1);
        TradeFunctions.Order order = servers.trade.orders.get(0);
        // The five fields are joined so one assertion shows them all; A100001 is the exchange 1
        // account of 10001.
        assertEquals("A100001 600100 1 10.00 200", order.stockAccount + " " + order.stockCode + " "
                + order.entrustBs + " " + order.entrustPrice + " " + order.entrustAmount);
        Hosts.await(() -> ShadowDialog.getLatestDialog() != null);
        dialog("委托成功");
        // The code field is emptied after a successful order.
        assertEquals("", ((EditText) activity.findViewById(R.id.trade_entrust_code)).getText().toString());
    }

    @Test
    public void aDelistingStockIsBoughtAfterItsAgreementIsSigned() throws Exception {
        // These two keys let 600300 take the delisting path, which asks for a notice and then a
        // signature.
        params().putString("trade_enable_delist", "true");
        params().putString("special_block_sh_z", "退市整理期股票交易风险揭示书");
        order("600300", "100");
        confirm("退市股票通知");
        confirm("风险协议签署");
        Hosts.await(() -> servers.trade.orders.size() == 1);
        // Signatures are kept as exchange and account joined by a comma.
        assertTrue(servers.trade.accounts.get("10001").delistSigned.contains("1,A100001"));
        assertEquals("600300", servers.trade.orders.get(0).stockCode);
    }

    @Test
    public void aRiskWarningStockIsBoughtAfterItsAgreementIsSigned() throws Exception {
        params().putString("special_block_sh_s", "风险警示股票交易风险揭示书");
        order("600200", "100");
        confirm("风险警示股票通知");
        confirm("风险警示协议签署");
        Hosts.await(() -> servers.trade.orders.size() == 1);
        assertTrue(servers.trade.accounts.get("10001").riskSigned.contains("1,A100001"));
        assertEquals("600200", servers.trade.orders.get(0).stockCode);
    }

    @Test
    public void aRefusedRiskSignatureSendsNoOrder() throws Exception {
        params().putString("special_block_sh_s", "风险警示股票交易风险揭示书");
        ((EditText) activity.findViewById(R.id.trade_entrust_code)).setText("600200");
        Hosts.await(() -> ((TextView) activity.findViewById(R.id.trade_entrust_enable)).getText().length() > 0);
        // the Shanghai account changed at the counter after the app loaded it
        servers.trade.accounts.get("10001").stockAccounts.put("1", "A100009");
        submit("100");
        confirm("风险警示股票通知");
        confirm("风险警示协议签署");
        // the signing ends with the accounts read again, after any order it sent was answered
        Hosts.await(() -> TradeAccountUtils.getAccounts("1").contains("A100009"));
        assertEquals("股东账号不符", ShadowToast.getTextOfLatestToast());
        // The refusal shows a single toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(servers.trade.accounts.get("10001").riskSigned.isEmpty());
        assertEquals("", ((EditText) activity.findViewById(R.id.trade_entrust_code)).getText().toString());
    }

    @Test
    public void aMarginAccountSeesTheRefusalOfItsEnableAmount() throws Exception {
        // Logs in again as 30001 with type 3 and builds a new activity so it reads that session.
        Hosts.login(servers, "30001", "111111", 3);
        activity = Robolectric.buildActivity(BuyEntrustActivity.class, new Intent()).setup().get();
        // With no exchange 1 account, the enable amount query for 600100 is refused.
        servers.trade.accounts.get("30001").stockAccounts.remove("1");
        ((EditText) activity.findViewById(R.id.trade_entrust_code)).setText("600100");
        Hosts.await(() -> "股东账号不符".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) activity.findViewById(R.id.trade_entrust_enable)).getText().toString());
    }

    @Test
    public void tradeForbiddenSignRefusesTheOrder() throws Exception {
        // With this key set, the notice is followed by a 协议签署提示 dialog holding the key's text
        // instead of the signing dialog.
        params().putString("trade_forbidden_sign", "您的账户暂不能签署风险警示协议");
        order("600200", "100");
        confirm("风险警示股票通知");
        AlertDialog refusal = dialog("协议签署提示");
        assertEquals("您的账户暂不能签署风险警示协议", org.robolectric.Shadows.shadowOf(refusal).getMessage().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.trade_entrust_code)).getText().toString());
        assertTrue(servers.trade.orders.isEmpty());
    }

    @Test
    public void aRiskSignatureFailingWithAnErrorNumberIsNotTakenAsSigned() throws Exception {
        params().putString("special_block_sh_s", "风险警示股票交易风险揭示书");
        // Function 264 now answers with error -61; the assertions expect this answer at the
        // signing step.
        servers.site.register(264, (request, connection) -> {
            TablePacket answer = new TablePacket(request.getFunctionId());
            answer.setError("-61", "签署服务暂停");
            return answer;
        });
        order("600200", "100");
        confirm("风险警示股票通知");
        confirm("风险警示协议签署");
        Hosts.await(() -> "签署服务暂停".equals(ShadowToast.getTextOfLatestToast()));
        // The error answer leaves the local record of risk signatures without A100001.
        assertFalse(TradeAccountUtils.isRiskWarningSigned("1", "A100001"));
        assertEquals("", ((EditText) activity.findViewById(R.id.trade_entrust_code)).getText().toString());
        assertTrue(servers.trade.orders.isEmpty());
    }

    @Test
    public void aQuoteWithoutLimitPricesStillFillsThePrice() throws Exception {
        // The empty and null arguments still leave 10.00 as the price.
        activity.applyValidPrice("4353", "10.00", "", null, "10.50");
        assertEquals("10.00", activity.entrustView.getPrice());
    }
}
