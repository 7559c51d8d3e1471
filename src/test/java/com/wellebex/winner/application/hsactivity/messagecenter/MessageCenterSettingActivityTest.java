/*
 * Tests the push-message switches of MessageCenterSettingActivity against the stub client service.
 * The settings query must fill named rows and switch states. A click must save the new state on
 * the server and a reload must show it, and toggling twice must end switched on. A fifth row can
 * be filled from added data. An empty client id must leave nothing loaded, and a failed save must
 * put the switch back.
 */
package com.wellebex.winner.application.hsactivity.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.wellebex.stubserver.StubServers;
import com.wellebex.winner.Hosts;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterSettingActivityTest {

    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Hosts.start();
    }

    @After
    public void tearDown() throws Exception {
        servers.stop();
    }

    /**
     * Hosts.idle drains the looper until no OkHttp call is running, so the settings query has
     * answered before the activity is used.
     */
    private static MessageCenterSettingActivity open() throws InterruptedException {
        MessageCenterSettingActivity activity = Robolectric.buildActivity(MessageCenterSettingActivity.class).setup().get();
        Hosts.idle();
        return activity;
    }

    @Test
    public void switchTurnedOffIsStoredAndShownAfterReload() throws Exception {
        MessageCenterSettingActivity activity = open();
        assertEquals("交易提醒", ((TextView) activity.findViewById(R.id.switchview_one_name)).getText().toString());
        assertEquals("成交回报", ((TextView) activity.findViewById(R.id.switchview_1_0_1)).getText().toString());
        // After the first load, the fifth row of section one must be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_1_5).getVisibility());
        assertTrue(activity.section1OrderSwitch1.isSelected());

        activity.section1OrderSwitch1.performClick();
        Hosts.idle();

        // The server's stored settings are keyed first by "push-0001", the client_id2 set by
        // Hosts.start, and then by "1|1" for this first switch of section one. The value "0" means
        // switched off.
        assertEquals("0", servers.clientService.messageSettings.get("push-0001").get("1|1").getString("is_order"));
        MessageCenterSettingActivity reopened = open();
        // Only the clicked switch changes: the push switch of the same row and section two's order
        // switch stay selected.
        assertFalse(reopened.section1OrderSwitch1.isSelected());
        assertTrue(reopened.section1PushSwitch1.isSelected());
        assertTrue(reopened.section2OrderSwitch1.isSelected());
    }

    @Test
    public void aThirdRowSwitchTurnedOffCanBeTurnedOnAgain() throws Exception {
        MessageCenterSettingActivity activity = open();
        // Two clicks with the save finishing in between. Afterwards the server holds "1" under
        // "1|3" and the switch is selected again.
        activity.section1OrderSwitch3.performClick();
        Hosts.idle();
        activity.section1OrderSwitch3.performClick();
        Hosts.idle();

        assertEquals("1", servers.clientService.messageSettings.get("push-0001").get("1|3").getString("is_order"));
        assertTrue(activity.section1OrderSwitch3.isSelected());
    }

    @Test
    public void aTitleWithFiveRowsFillsTheFifthRow() throws Exception {
        MessageCenterSettingActivity activity = open();
        MessageCerterSetttingData fifth = new MessageCerterSetttingData();
        fifth.setMsg_sub_type("5");
        fifth.setMsg_type_name("融资融券");
        // The item is added to the loaded list and the states are redrawn without a server call.
        // The fifth row must take its name from the item and show its switch selected.
        activity.sectionOneItems.add(fifth);
        activity.refreshSwitchStates();

        assertEquals("融资融券", ((TextView) activity.findViewById(R.id.switchview_1_0_5)).getText().toString());
        assertTrue(activity.section1OrderSwitch5.isSelected());
    }

    @Test
    public void failedSettingsQueryLoadsNothing() throws Exception {
        // An empty client id must make the settings query fail, leaving the list empty and section
        // one's container hidden.
        WinnerApplication.getInstance().getRuntimeConfig().setValue("client_id2", "");
        MessageCenterSettingActivity activity = open();
        assertTrue(activity.sectionOneItems.isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.switchview_items_one).getVisibility());
    }

    @Test
    public void failedSaveShowsTheStoredPositionAgain() throws Exception {
        MessageCenterSettingActivity activity = open();
        // Only the HTTP stub is stopped, so the save fails. Row two's push switch was selected
        // before the click and must be selected again afterwards.
        servers.http.stop();
        activity.section1PushSwitch2.performClick();
        Hosts.idle();
        assertTrue(activity.section1PushSwitch2.isSelected());
    }
}
