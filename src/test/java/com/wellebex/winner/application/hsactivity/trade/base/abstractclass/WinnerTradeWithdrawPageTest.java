/*
 * Checks the withdraw page against the trade server, with orders put straight into
 * servers.trade.orders. Each test logs in as fund account 10001, stores orders, opens the page by
 * page id 1-21-4-5 through UiManager, and waits with Hosts.await until the list shows the expected
 * rows. A withdrawal clicks the first button of a row and confirms the dialog, after which the
 * server's order changes status and the list drops it.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.stubserver.StubServers;
import com.wellebex.stubserver.TradeFunctions;
import com.wellebex.winner.Hosts;
import com.wellebex.winner.R;
import com.wellebex.winner.application.activitycontrol.manage.UiManager;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WinnerTradeWithdrawPageTest {

    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Hosts.start();
        Hosts.login(servers, "10001", "111111", 1);
    }

    @After
    public void tearDown() throws Exception {
        servers.stop();
    }

    /**
     * Fields other than entrust number, fund account and status are the same for every order; the
     * returned object is the one in the server's list, so a test can watch its status change.
     */
    private TradeFunctions.Order store(String entrustNo, String fundAccount, String status) {
        TradeFunctions.Order order = new TradeFunctions.Order();
        order.entrustNo = entrustNo;
        order.fundAccount = fundAccount;
        order.exchangeType = "1";
        order.stockAccount = "A100001";
        order.stockCode = "600100";
        order.entrustBs = "1";
        order.entrustPrice = "10.00";
        order.entrustAmount = "100";
        order.status = status;
        servers.trade.orders.add(order);
        return order;
    }

    private ListView open() {
        // The page id is turned into an intent by UiManager, and the list is found in the activity
        // built from it.
        Intent intent = UiManager.getInstance().createIntent(WinnerApplication.getAppContext(), "1-21-4-5", null);
        return (ListView) Robolectric.buildActivity(WinnerTradeWithdrawPage.class, intent).setup().get()
                .findViewById(R.id.trade_option_list);
    }

    @Test
    public void oneOfTwoOrdersIsWithdrawn() throws Exception {
        // Both orders have status 2 under account 10001, so the list expects both.
        TradeFunctions.Order first = store("1", "10001", "2");
        store("2", "10001", "2");
        ListView list = open();
        Hosts.await(() -> list.getAdapter().getCount() == 2);
        // Builds the row view through the adapter, which also builds the buttons the click below
        // uses.
        View row = list.getAdapter().getView(0, null, list);
        ((android.view.ViewGroup) row.findViewById(R.id.trade_option_buttons)).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits both for the server to mark the withdrawn order 6 and for the list to refresh to
        // one row.
        Hosts.await(() -> "6".equals(first.status) && list.getAdapter().getCount() == 1);
        TextView remaining = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.trade_option_text);
        // The remaining row is order 2, so the withdrawn one was the first row.
        assertEquals(true, remaining.getText().toString().endsWith("委托号 2"));
    }

    @Test
    public void withNoWithdrawableOrderTheListIsEmpty() throws Exception {
        // One order has status 6, as a withdrawn order gets in the test above, and the other
        // belongs to account 10002; neither is listed.
        store("1", "10001", "6");
        store("2", "10002", "2");
        ListView list = open();
        // An empty list gives no change to wait for, so the test polls 25 times with 20 ms sleeps
        // to let the query come back.
        for (int i = 0; i < 25; i++) {
            Hosts.await(() -> true);
            Thread.sleep(20);
        }
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
    }
}
