package com.wellebex.business.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.wellebex.stubserver.StubServers;
import com.wellebex.winner.Hosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LightHtmlActivityTest {

    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Hosts.start();
    }

    @After
    public void tearDown() throws Exception {
        servers.stop();
    }

    @Test
    public void thePageOfTheIntentLoadsUnderItsTitle() {
        String url = servers.httpBaseUrl + "/news/1.html";
        Intent intent = new Intent().putExtra("key_url", url).putExtra("activity_title_key", "资讯详情");
        LightHtmlActivity activity = Robolectric.buildActivity(LightHtmlActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("资讯详情", activity.getHeaderView().getTitle().toString());
        assertEquals(url, activity.getWebFragment().getWebView().getUrl());
    }
}
