package com.wellebex.winner.network;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.net.MacsClient;

/**
 * Requests to the trading site; each answer reaches the handler as an INetworkEvent in Message.obj.
 */
public class RequestAPI {

    /** Sends a trade packet; returns its event id. */
    public static int sendTradeRequest(TablePacket packet, Handler handler) {
        return MacsClient.send(packet, handler);
    }
}
