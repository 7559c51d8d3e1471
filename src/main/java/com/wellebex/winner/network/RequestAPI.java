package com.wellebex.winner.network;

import android.content.Context;
import android.os.Handler;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.armo.sdk.net.MacsClient;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.Session;
import com.wellebex.common.network.H5DataCenter;
import com.wellebex.common.utils.PhoneStateHelper;

/**
 * Requests to the trading site; each answer reaches the handler as an INetworkEvent in Message.obj.
 */
public class RequestAPI {

    /** Sends a trade packet; its answer carries event id 0. */
    public static void sendTradeRequest(TablePacket packet, Handler handler) {
        MacsClient.send(packet, handler);
    }

    /** Sends a packet of the trade login, whose answer is awaited by the returned event id. */
    public static int sendLoginRequest(TablePacket packet, Handler handler) {
        return MacsClient.sendAwaited(packet, handler);
    }

    /** Sends a stock trade packet (queries and orders of a stock account). */
    public static void sendStockRequest(TablePacket packet, Handler handler) {
        MacsClient.send(packet, handler);
    }

    /** Names the signing fund account, the current session's, in an agreement-signing packet. */
    public static void initSignPacket(TablePacket packet) {
        Session session = WinnerApplication.getInstance().getTradeManager().getCurrentSession();
        if (session != null) {
            packet.setInfoByParam("fund_account", session.getFundAccount());
        }
    }

    /** Asks for the quote of a code; the answer is a QuoteTrendPacket. */
    public static void requestQuoteTrend(CodeInfo codeInfo, Handler handler) {
        QuoteTrendPacket packet = new QuoteTrendPacket();
        packet.setCodeInfo(codeInfo);
        MacsClient.send(packet, handler);
    }

    /** Connects and logs in to the H5 quote service in the background; its access info goes to the handler. */
    public static void request(final Context context, final Handler handler) {
        new Thread(() -> handler.sendMessage(handler.obtainMessage(0,
                H5DataCenter.getInstance().connect(PhoneStateHelper.getDeviceId(context))))).start();
    }

    /** Keeps the last trade login (account, login kind, success) in the user's settings. */
    public static void recordLogin(String account, String kind, boolean success) {
        WinnerApplication.getInstance().getUserSettings().putString("last_trade_login", account + "," + kind + "," + success);
    }
}
