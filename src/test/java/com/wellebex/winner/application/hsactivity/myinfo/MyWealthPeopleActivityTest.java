/*
 * Tests the two-step flow of MyWealthPeopleActivity against the stub client service. The first
 * click checks the typed value and shows the found commissioner's name and code, and the button
 * becomes a save button. The next click saves the checked code under the user's mobile number and
 * finishes the screen. Blank input, an unknown code and an empty mobile number must each leave
 * status at 0 with no result shown.
 */
package com.wellebex.winner.application.hsactivity.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.wellebex.stubserver.StubServers;
import com.wellebex.winner.Hosts;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyWealthPeopleActivityTest {

    private StubServers servers;
    private MyWealthPeopleActivity activity;

    @Before
    public void setUp() throws Exception {
        servers = Hosts.start();
        activity = Robolectric.buildActivity(MyWealthPeopleActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        servers.stop();
    }

    /**
     * Types the value, clicks the button and waits until any HTTP call it started has finished.
     */
    private void check(String value) throws InterruptedException {
        activity.idEdit.setText(value);
        activity.checkButton.performClick();
        Hosts.idle();
    }

    @Test
    public void checkedCommissionerIsShownThenSaved() throws Exception {
        check("13800000002");
        assertEquals("李强", activity.nameView.getText().toString());
        assertEquals("工号:A1002", activity.idView.getText().toString());
        assertEquals("保存", activity.checkButton.getText().toString());

        activity.checkButton.performClick();
        Hosts.idle();
        // The code A1002, found for 13800000002, is saved under "13900000000", the mobile_tel set
        // by Hosts.start.
        assertEquals("A1002", servers.clientService.savedCommissioners.get("13900000000"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCheckedCommissionerIsSavedAfterTheFieldIsEdited() throws Exception {
        check("A1001");
        // After a successful check, editing the field does not change what is saved: the click
        // still saves A1001.
        activity.idEdit.setText("13800000002");
        activity.checkButton.performClick();
        Hosts.idle();
        assertEquals("A1001", servers.clientService.savedCommissioners.get("13900000000"));
    }

    @Test
    public void emptyFieldAsksForInputAndSendsNothing() throws Exception {
        check("  ");
        assertEquals("请输入手机号或工号代码", ShadowToast.getTextOfLatestToast());
        // Two spaces count as empty input, and status stays 0.
        assertEquals(0, activity.status);
    }

    @Test
    public void failedChecksKeepTheScreenChecking() throws Exception {
        check("Z9999");
        assertEquals("未找到该财富专员", ShadowToast.getTextOfLatestToast());

        // With mobile_tel emptied, checking a known code must show no new toast: the count of 1 is
        // the earlier not-found toast.
        WinnerApplication.getInstance().getRuntimeConfig().setValue("mobile_tel", "");
        check("A1001");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, activity.status);
        assertEquals(View.GONE, activity.serviceLayout.getVisibility());
    }
}
