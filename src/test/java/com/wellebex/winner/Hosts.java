package com.wellebex.winner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wellebex.stubserver.StubServers;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.productstore.LicaiProductDetailActivity;
import com.wellebex.winner.network.http.OkHttpClientManager;
import com.wellebex.winner.userinfo.ServerAddr;

/**
 * The host's part of a start: the stand-in servers on loopback, and the program's settings
 * pointed at them.
 */
public class Hosts {

    public static StubServers start() throws Exception {
        StubServers servers = new StubServers().start();
        WinnerApplication app = WinnerApplication.getInstance();
        app.getUserSettings().putString("site_current", servers.siteAddress);
        app.getParamConfig().putString("server_address", servers.httpBaseUrl);
        ServerAddr.init();
        app.getParamConfig().putString("yalc_crm_http_address", servers.httpBaseUrl);
        // what the push service, the login and the product page set
        app.getRuntimeConfig().setValue("client_id2", "push-0001");
        app.getRuntimeConfig().setValue("mobile_tel", "13900000000");
        app.getRuntimeConfig().setValue("product_fund_code", "000001");
        LicaiProductDetailActivity.productName = "稳健增利1号";
        return servers;
    }

    /** Runs the main looper until no HTTP call is running and nothing is left on it. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (OkHttpClientManager.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
