/*
 * Runs the "share" action through GmuManager with JSON parameters on a plain activity. With WeChat
 * installed, picking the first board entry must start an intent to that package carrying the title
 * as subject and the link at the end of the text. When the image URL answers 404, no share board
 * may appear.
 */
package com.wellebex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.stubserver.HttpStubServer;
import com.wellebex.stubserver.StubServers;
import com.wellebex.winner.Hosts;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShareGmuActionTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own freshly
     * set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void shareCalledByNameReachesThePlatformWithTitleAndLink() throws Exception {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Makes WeChat's package name visible to the shadow package manager as an installed app.
        shadowOf(activity.getPackageManager()).installPackage(weixin);
        JSONObject params = new JSONObject().put("title", "Weekly report").put("content", "Read it")
                .put("url", "https://example.com/report");

        // The action is looked up by the name "share", and the assertion requires a true result.
        assertTrue(GmuManager.getInstance().executeAction(activity, "share", params));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(board).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("Weekly report", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the end of EXTRA_TEXT is fixed, so the link must come last, after whatever text
        // comes before it.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://example.com/report"));
    }

    @Test
    public void noShareWhenTheNetworkImageCannotBeDownloaded() throws Exception {
        StubServers servers = Hosts.start();
        CountDownLatch asked = new CountDownLatch(1);
        // The route counts down the latch on the first request and answers 404 with an empty body,
        // so the test knows the download was tried and failed.
        servers.http.route("/img/share.png", request -> {
            asked.countDown();
            return new HttpStubServer.Response(404, "text/plain", new byte[0]);
        });
        JSONObject params = new JSONObject().put("title", "Weekly report")
                .put("url", "https://example.com/report").put("image", servers.httpBaseUrl + "/img/share.png");

        GmuManager.getInstance().executeAction(activity, "share", params);
        // Waits up to five seconds for the request, then 300 ms more and a looper drain, so the
        // failure handling has run before the check.
        assertTrue(asked.await(5, TimeUnit.SECONDS));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // No board means the share stopped at the failed image download.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        servers.stop();
    }
}
