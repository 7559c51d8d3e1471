/*
 * Stand-in for the trading site: a small server on loopback TCP that speaks the stand-in SDK's
 * packets (one JSON line a request, one a reply, see armo.sdk.net.MacsClient) and answers each
 * function id from its own data. Each part of the program's work registers its functions here.
 */
package com.wellebex.stubserver;

import com.wellebex.armo.sdk.common.busi.TablePacket;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SiteServer {

    /** Answers one request; the connection carries who is logged in on it. */
    public interface Function {
        TablePacket answer(TablePacket request, Connection connection) throws Exception;
    }

    /** One client's connection, the address it comes from, and its login. */
    public static class Connection {
        public final InetAddress remote;
        public String account;

        Connection(InetAddress remote) {
            this.remote = remote;
        }
    }

    private final Map<Integer, Function> functions = new ConcurrentHashMap<>();
    private ServerSocket serverSocket;

    public void register(int functionId, Function function) {
        functions.put(functionId, function);
    }

    /** Starts on a free loopback port; returns the site address "127.0.0.1:port". */
    public String start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    Thread t = new Thread(() -> serve(socket), "site-connection");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "site-acceptor");
        acceptor.setDaemon(true);
        acceptor.start();
        return getAddress();
    }

    public String getAddress() {
        return serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void serve(Socket socket) {
        Connection connection = new Connection(socket.getInetAddress());
        try (Socket s = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
             Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8)) {
            String line;
            while ((line = in.readLine()) != null) {
                JSONObject request = new JSONObject(line);
                TablePacket packet = new TablePacket(request.getJSONObject("body").toString().getBytes(StandardCharsets.UTF_8));
                TablePacket answer = answer(packet, connection);
                answer.setFunctionId(packet.getFunctionId());
                JSONObject reply = new JSONObject();
                reply.put("event_id", request.getInt("event_id"));
                reply.put("body", new JSONObject(new String(answer.getMessageBody(), StandardCharsets.UTF_8)));
                out.write(reply.toString() + "\n");
                out.flush();
            }
        } catch (Exception ignored) {
            // the client went away
        }
    }

    private TablePacket answer(TablePacket request, Connection connection) {
        Function function = functions.get(request.getFunctionId());
        TablePacket answer = new TablePacket(request.getFunctionId());
        if (function == null) {
            answer.setError("-1", "功能号" + request.getFunctionId() + "不存在");
            return answer;
        }
        try {
            return function.answer(request, connection);
        } catch (Exception e) {
            answer.setError("-1", String.valueOf(e.getMessage()));
            return answer;
        }
    }
}
