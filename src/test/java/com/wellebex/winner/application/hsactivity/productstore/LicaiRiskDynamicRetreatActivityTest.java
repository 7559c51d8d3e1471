/*
 * Checks LicaiRiskDynamicRetreatActivity against servers started by Hosts: the activity loads its
 * data when built, and the tests read the list adapter, the chart and the date label. They also
 * feed a hand-made message to the activity's handler and click the explain icon with the HTTP
 * server up and then stopped. Hosts.idle runs pending work after each step.
 */
package com.wellebex.winner.application.hsactivity.productstore;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.wellebex.stubserver.StubServers;
import com.wellebex.winner.Hosts;
import com.wellebex.winner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LicaiRiskDynamicRetreatActivityTest {

    private StubServers servers;
    private LicaiRiskDynamicRetreatActivity activity;

    @Before
    public void setUp() throws Exception {
        // Servers start before the activity is built so its first requests are answered; tearDown
        // stops them after each test.
        servers = Hosts.start();
        activity = Robolectric.buildActivity(LicaiRiskDynamicRetreatActivity.class).setup().get();
        Hosts.idle();
    }

    @After
    public void tearDown() throws Exception {
        servers.stop();
    }

    @Test
    public void retreatDataFillsTheListAndTheChart() {
        assertEquals(3, activity.adapter.getCount());
        assertEquals("近一月", activity.riskItems.get(1).getDate());
        assertEquals("4.70%", activity.riskItems.get(2).getProfitRate());

        LineChart chart = (LineChart) activity.findViewById(R.id.chart1);
        // The point count and limit line label come from the server's answer that the activity
        // loaded on start.
        assertEquals(22, chart.getData().getDataSetByIndex(0).getValues().size());
        assertEquals("历史最大回撤率4.41%", chart.getAxisLeft().limitLines.get(0).label);
        assertEquals("数据截止:2026.12.01", ((TextView) activity.findViewById(R.id.data_last_date)).getText().toString());
    }

    @Test
    public void aSectionLackingAKeyLeavesTheListShowingTheItemsBeforeIt() throws Exception {
        // Message 1 carries JSON text; the second object has no calmar_rate, so only the first
        // item, 近一周, stays in riskItems and in the list view.
        activity.handler.obtainMessage(1, "[{'d_date':'近一周','sharp_rate':'1.2','calmar_rate':'3.4','profit_rate':'0.0120'},"
                + "{'d_date':'近一月','sharp_rate':'0.8','profit_rate':'0.0300'}]").sendToTarget();
        Hosts.idle();
        assertEquals(1, activity.riskItems.size());
        assertEquals(1, activity.productListView.getCount());
    }

    @Test
    public void explainShowsInADialogAndAFailedOneInAToast() throws Exception {
        activity.findViewById(R.id.image_tips2).performClick();
        Hosts.idle();
        assertEquals("最大回撤", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());

        // Only the HTTP server stops, so the second explain request fails and ends in the 请求失败
        // toast.
        servers.http.stop();
        activity.findViewById(R.id.image_tips2).performClick();
        Hosts.idle();
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
    }
}
