/*
 * Exercises FuturesBankHistoryFlowActivity with a session logged in against the stub site. A date
 * range holding two transfers must fill the list, and an empty range must show the no-data view. A
 * start date after the end date must be refused with a toast while the old rows are kept. The
 * header's common-questions entry must open HtmlActivity at the configured URL. Each test starts
 * from the empty state reached at the end of setup.
 */
package com.wellebex.trade.bank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wellebex.business.webview.HtmlActivity;
import com.wellebex.stubserver.StubServers;
import com.wellebex.trade.R;
import com.wellebex.winner.Hosts;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.trade.TradeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FuturesBankHistoryFlowActivityTest {

    private StubServers servers;
    private FuturesBankHistoryFlowActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        servers = Hosts.start();
        // The trade connection to the site address from Hosts.start is opened before the activity
        // is built, so its queries can reach the stub site.
        MacsNetManager.connect(servers.siteAddress, 1);
        TradeManager trade = WinnerApplication.getInstance().getTradeManager();
        // The third trade type with account 20001 becomes the current session, and the manager is
        // marked logged in before the screen is created.
        trade.addSession(new Session(trade.getTradeTypes().get(2), "20001"), true);
        trade.setLoggedIn(true);
        activity = Robolectric.buildActivity(FuturesBankHistoryFlowActivity.class).setup().get();
        list = activity.findViewById(R.id.flow_list_view);
        // Setup waits until the no-data view is visible, so every test starts from an empty list.
        waitFor(() -> activity.findViewById(R.id.ll_has_no_data).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() throws Exception {
        MacsNetManager.disconnect();
        servers.stop();
    }

    /**
     * Writes the dates straight into the start and end fields and clicks query, without going
     * through any date picker.
     */
    private void query(String start, String end) throws Exception {
        ((TextView) activity.findViewById(R.id.start_date_tv)).setText(start);
        ((TextView) activity.findViewById(R.id.end_date_tv)).setText(end);
        activity.findViewById(R.id.query_tv).performClick();
    }

    /**
     * Polls up to 100 rounds of 30 ms, about three seconds. It does not fail on timeout, so the
     * assertions after each call are what catch a condition that never held.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aRangeWithTwoTransfersListsThemAndAnEmptyRangeShowsTheEmptyView() throws Exception {
        query("2020-12-01", "2020-12-10");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_has_no_data).getVisibility());

        query("2020-11-01", "2020-11-30");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_has_no_data).getVisibility());
    }

    @Test
    public void theHeadersCommonQuestionsOpenTheConfiguredPage() {
        // The URL is set after setup, and the started intent must still carry it, so the click
        // reads the value at click time.
        WinnerApplication.getInstance().getParamConfig().putString("common_question_url", servers.httpBaseUrl + "/faq.html");
        ArrayList<View> found = new ArrayList<>();
        activity.getHeaderView().findViewsWithText(found, "常见问题", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Robolectric records started intents instead of launching them. The next one must target
        // HtmlActivity and carry the URL under key_url.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(servers.httpBaseUrl + "/faq.html", next.getStringExtra("key_url"));
    }

    @Test
    public void aStartAfterTheEndIsRefused() throws Exception {
        query("2020-12-01", "2020-12-10");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // With the dates reversed, the wait for a count other than 2 runs out after about three
        // seconds because the list must not change. The toast and the unchanged count are checked
        // after that.
        query("2020-12-10", "2020-12-01");
        waitFor(() -> list.getAdapter().getItemCount() != 2);
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
