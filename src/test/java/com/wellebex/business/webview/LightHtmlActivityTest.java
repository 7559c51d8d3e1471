/*
 * Drives LightHtmlActivity against the HTTP stub server that Hosts.start points the app at. One
 * test checks that the URL and title extras load into the web view and the header. The other
 * enables sharing in the parameter config, installs the WeChat package and clicks the header's
 * share entry. It then checks that the first board entry shares the page link. Fresh servers are
 * started before each test and stopped after it.
 */
package com.wellebex.business.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wellebex.stubserver.StubServers;
import com.wellebex.winner.Hosts;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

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

    /**
     * Builds the activity with the URL under key_url and the header title under
     * activity_title_key. It then drains the main looper so that work posted during setup runs
     * before any assertion.
     */
    private LightHtmlActivity open(String url) {
        Intent intent = new Intent().putExtra("key_url", url).putExtra("activity_title_key", "资讯详情");
        LightHtmlActivity activity = Robolectric.buildActivity(LightHtmlActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void thePageOfTheIntentLoadsUnderItsTitle() {
        String url = servers.httpBaseUrl + "/news/1.html";
        LightHtmlActivity activity = open(url);
        ArrayList<View> title = new ArrayList<>();
        activity.getHeaderView().findViewsWithText(title, "资讯详情", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
        // The URL is compared with the exact string put into the intent, so any change to the
        // address before loading fails this check.
        assertEquals(url, activity.getWebFragment().getWebView().getUrl());
    }

    @Test
    public void theShareEntrySharesThePageToAnInstalledApp() {
        // Sharing is switched on and a WeChat key is given in the parameter config before open
        // builds the activity.
        WinnerApplication.getInstance().getParamConfig().putString("isneed_infomation_share", "true");
        WinnerApplication.getInstance().getParamConfig().putString("wx_app_key", "wx-key");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = SHARE_MEDIA.WEIXIN.getPackageName();
        // Registers a package under WeChat's package name with the shadow package manager, so that
        // app counts as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        LightHtmlActivity activity = open(servers.httpBaseUrl + "/news/1.html");
        ArrayList<View> share = new ArrayList<>();
        activity.getHeaderView().findViewsWithText(share, "分享", View.FIND_VIEWS_WITH_TEXT);
        share.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click opens the share board as an AlertDialog, and clicking item 0 picks the first
        // platform on it.
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(board).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("微信分享成功了", ShadowToast.getTextOfLatestToast());
        // The shared text is split on newlines and its second line must be the page URL. A text of
        // "title\nurl" passes, while a text with no newline throws ArrayIndexOutOfBoundsException.
        assertEquals(servers.httpBaseUrl + "/news/1.html", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).split("\n")[1]);
    }
}
