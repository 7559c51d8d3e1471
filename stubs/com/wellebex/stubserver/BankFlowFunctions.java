/*
 * The trading site's futures bank transfers (part of the site stand-in): the transfers of each
 * futures account, the history query (function 1512) that answers those between two dates, and
 * the HTTP server's page of common questions about them.
 */
package com.wellebex.stubserver;

import com.wellebex.armo.sdk.common.busi.TablePacket;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BankFlowFunctions {

    /** Transfers by fund account: date, time, kind, bank, amount, state. */
    final Map<String, List<String[]>> transfers = new ConcurrentHashMap<>();

    public BankFlowFunctions() {
        List<String[]> list = new ArrayList<>();
        list.add(new String[]{"20201201", "09:30:15", "银行转期货", "工商银行", "50000.00", "成功"});
        list.add(new String[]{"20201203", "14:10:20", "期货转银行", "工商银行", "10000.00", "成功"});
        list.add(new String[]{"20201215", "10:00:00", "银行转期货", "工商银行", "20000.00", "成功"});
        transfers.put("20001", list);
    }

    public void register(SiteServer site, HttpStubServer http) {
        site.register(1512, (request, connection) -> history(request));
        http.route("/faq.html", request -> new HttpStubServer.Response(200, "text/html; charset=utf-8",
                ("<html><head><title>常见问题</title></head><body><h3>银期转账的时间？</h3>"
                        + "<p>交易日 9:00-15:00 与 21:00-02:30。</p></body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    private TablePacket history(TablePacket request) {
        String start = request.getInfoByParam("start_date");
        String end = request.getInfoByParam("end_date");
        TablePacket answer = new TablePacket(1512);
        for (String[] t : transfers.getOrDefault(String.valueOf(request.getInfoByParam("fund_account")), new ArrayList<>())) {
            if (t[0].compareTo(start) >= 0 && t[0].compareTo(end) <= 0) {
                answer.addRow();
                answer.setInfoByParam("init_date", t[0]);
                answer.setInfoByParam("entrust_time", t[1]);
                answer.setInfoByParam("trans_name", t[2]);
                answer.setInfoByParam("bank_name", t[3]);
                answer.setInfoByParam("occur_balance", t[4]);
                answer.setInfoByParam("entrust_status_name", t[5]);
            }
        }
        return answer;
    }
}
