/*
 * Stand-in for the maker's trading SDK (armo) MACS/T2 client: one TCP connection to the trading
 * site, one JSON line a request ({"event_id":n,"body":packet}) and one a reply. Each reply is
 * handed to the caller's Handler as a Message whose obj is the INetworkEvent.
 */
package com.wellebex.armo.sdk.net;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class MacsClient {

    /** Error numbers of a request that got no answer. */
    public static final String ERR_NOT_CONNECTED = "-10300";
    public static final String ERR_IO = "-10500";

    private static final AtomicInteger EVENT_IDS = new AtomicInteger();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static Socket socket;
    private static BufferedReader in;
    private static Writer out;

    /** Connects to "host:port"; false when nothing answers there. */
    public static synchronized boolean connect(String site, int timeoutMillis) {
        disconnect();
        try {
            int colon = site.lastIndexOf(':');
            Socket s = new Socket();
            s.connect(new InetSocketAddress(site.substring(0, colon), Integer.parseInt(site.substring(colon + 1))), timeoutMillis);
            socket = s;
            in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public static synchronized boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public static synchronized void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
    }

    /** Sends the packet; the answer goes to the handler with event id 0, as no one awaits it by id. */
    public static void send(TablePacket packet, Handler handler) {
        send(packet, handler, 0);
    }

    /** Sends the packet; the answer goes to the handler. Returns the request's event id, which the answer carries. */
    public static int sendAwaited(TablePacket packet, Handler handler) {
        return send(packet, handler, EVENT_IDS.incrementAndGet());
    }

    private static int send(final TablePacket packet, final Handler handler, final int eventId) {
        WORKER.execute(() -> {
            Event event = exchange(eventId, packet);
            if (handler != null) {
                handler.sendMessage(Message.obtain(handler, packet.getFunctionId(), event));
            }
        });
        return eventId;
    }

    private static synchronized Event exchange(int eventId, TablePacket packet) {
        if (!isConnected()) {
            return new Event(eventId, packet.getFunctionId(), -1, ERR_NOT_CONNECTED, "连接服务器失败", null);
        }
        try {
            JSONObject request = new JSONObject();
            request.put("event_id", eventId);
            request.put("body", new JSONObject(new String(packet.getMessageBody(), StandardCharsets.UTF_8)));
            out.write(request.toString() + "\n");
            out.flush();
            String line = in.readLine();
            if (line == null) {
                throw new IOException("closed by the server");
            }
            byte[] body = new JSONObject(line).getJSONObject("body").toString().getBytes(StandardCharsets.UTF_8);
            TablePacket answer = new TablePacket(body);
            return new Event(eventId, packet.getFunctionId(), 0, answer.getErrorNo(), answer.getErrorInfo(), body);
        } catch (Exception e) {
            disconnect();
            return new Event(eventId, packet.getFunctionId(), -1, ERR_IO, String.valueOf(e.getMessage()), null);
        }
    }

    static class Event implements INetworkEvent {
        private final int eventId, functionId, returnCode;
        private final String errorNo, errorInfo;
        private final byte[] body;

        Event(int eventId, int functionId, int returnCode, String errorNo, String errorInfo, byte[] body) {
            this.eventId = eventId;
            this.functionId = functionId;
            this.returnCode = returnCode;
            this.errorNo = errorNo;
            this.errorInfo = errorInfo;
            this.body = body;
        }

        @Override public int getReturnCode() { return returnCode; }
        @Override public String getErrorNo() { return errorNo; }
        @Override public String getErrorInfo() { return errorInfo; }
        @Override public int getFunctionId() { return functionId; }
        @Override public int getEventId() { return eventId; }
        @Override public byte[] getMessageBody() { return body; }
    }
}
