/*
 * Stand-in for the servers that the app's launch talks to: the trading site's parameter download
 * (function 300) from its own parameter data (versions, addresses), and on the HTTP server the
 * server config, the cloud token, the H5 quote's access and login, and the app packages it offers
 * for download (published into `packages` by name).
 */
package com.wellebex.stubserver;

import com.wellebex.armo.sdk.common.busi.TablePacket;

import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LaunchServices {

    /** The site's parameters; "server_address", "c_update_url" and "site_cm" follow the servers' addresses. */
    public final Map<String, String> params = new ConcurrentHashMap<>();
    /** The app packages on offer under /apk/<name>. */
    public final Map<String, byte[]> packages = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final StubServers servers;

    public LaunchServices(StubServers servers) {
        this.servers = servers;
        params.put("c_update_sug_ver", "6.1.9.7");
        params.put("c_update_force_ver", "6.1.9.7");
        params.put("c_update_str", "新版本已发布，请升级。");
        params.put("need_site_area_division", "false");
        params.put("trade_schema_name", "winnertrade");
        servers.site.register(300, (request, connection) -> answerParams());
        servers.http.route("/server/config", r -> HttpStubServer.Response.json(
                new JSONObject().put("data", new JSONObject().put("access_token", issueToken())).toString()));
        servers.http.route("/cloud/token", r -> HttpStubServer.Response.json(
                new JSONObject().put("access_token", issueToken()).toString()));
        servers.http.route("/h5quote/access_info", r -> HttpStubServer.Response.json(new JSONObject()
                .put("error_no", "0").put("device_id", r.params.get("device_id")).put("access_token", issueToken()).toString()));
        servers.http.route("/h5quote/login", r -> HttpStubServer.Response.json(tokens.contains(r.params.get("access_token"))
                ? "{\"error_no\":\"0\"}" : "{\"error_no\":\"-1\",\"error_info\":\"令牌无效\"}"));
        servers.http.route("/apk/", r -> {
            byte[] apk = packages.get(r.path.substring("/apk/".length()));
            return apk != null ? new HttpStubServer.Response(200, "application/vnd.android.package-archive", apk)
                    : new HttpStubServer.Response(404, "text/plain", "no such package".getBytes());
        });
    }

    private String issueToken() {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return token;
    }

    private TablePacket answerParams() {
        TablePacket answer = new TablePacket(300);
        params.putIfAbsent("server_address", servers.httpBaseUrl);
        params.putIfAbsent("c_update_url", servers.httpBaseUrl + "/apk/winner.apk");
        params.putIfAbsent("site_cm", servers.siteAddress);
        params.putIfAbsent("common_question_url", servers.httpBaseUrl + "/faq.html");
        params.putIfAbsent("new_stock_calendar_quote_url", servers.httpBaseUrl + "/quote/web," + servers.httpBaseUrl + "/quote/tdc");
        for (Map.Entry<String, String> param : params.entrySet()) {
            answer.addRow();
            answer.setInfoByParam("name", param.getKey());
            answer.setInfoByParam("value", param.getValue());
        }
        return answer;
    }
}
