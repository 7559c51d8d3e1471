package com.wellebex.winner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.stubserver.StubServers;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.productstore.LicaiProductDetailActivity;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.model.TradeType;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.network.http.OkHttpClientManager;
import com.wellebex.winner.tools.TradeAccountUtils;
import com.wellebex.winner.userinfo.ServerAddr;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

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

    /**
     * Leaves a stand-in account logged in as the trade login leaves it: connected to the site,
     * logged in there (function 1008), its session current and its stock accounts loaded.
     */
    public static void login(StubServers servers, String account, String password, int tradeType) throws Exception {
        MacsNetManager.connect(servers.siteAddress, 1);
        TablePacket packet = new TablePacket(1008);
        packet.setInfoByParam("trade_type", String.valueOf(tradeType));
        packet.setInfoByParam("account_content", account);
        packet.setInfoByParam("password", password);
        AtomicReference<INetworkEvent> answer = new AtomicReference<>();
        RequestAPI.sendTradeRequest(packet, new Handler(Looper.getMainLooper(), msg -> {
            answer.set((INetworkEvent) msg.obj);
            return true;
        }));
        await(() -> answer.get() != null);
        assertTrue(answer.get().getErrorInfo(), "0".equals(answer.get().getErrorNo()));
        for (TradeType type : WinnerApplication.getInstance().getTradeManager().getTradeTypes()) {
            if (type.getType() == tradeType) {
                WinnerApplication.getInstance().getTradeManager().addSession(new Session(type, account), true);
            }
        }
        WinnerApplication.getInstance().getTradeManager().setLoggedIn(true);
        AtomicBoolean loaded = new AtomicBoolean();
        TradeAccountUtils.loadAccounts(() -> loaded.set(true));
        await(loaded::get);
    }

    /** Runs the main looper until the condition holds (at most about five seconds). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
