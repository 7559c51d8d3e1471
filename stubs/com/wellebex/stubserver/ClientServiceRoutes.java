/*
 * Stand-in for the app's client-service HTTP servers (the message centre at ServerAddr.server, the
 * CRM at the parameter yalc_crm_http_address): message types and each client's message settings,
 * the wealth commissioners and the one each client chose, and the funds' retreat and section
 * figures, worked out from their net values.
 */
package com.wellebex.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClientServiceRoutes {

    /** Message types: entry 0 names the group, show_flag "0" ones are hidden. */
    static final String MESSAGE_TYPES = "["
            + "{'msg_sub_type':'0','msg_type_name':'交易提醒','show_flag':'1'},"
            + "{'msg_sub_type':'1','msg_type_name':'成交回报','show_flag':'1'},"
            + "{'msg_sub_type':'2','msg_type_name':'委托撤单','show_flag':'1'},"
            + "{'msg_sub_type':'3','msg_type_name':'资金变动','show_flag':'1'},"
            + "{'msg_sub_type':'4','msg_type_name':'新股申购','show_flag':'1'},"
            + "{'msg_sub_type':'9','msg_type_name':'系统测试','show_flag':'0'}]";
    static final String COMMISSIONERS = "["
            + "{'user_id':'A1001','user_name':'王敏','user_phone':'13800000001'},"
            + "{'user_id':'A1002','user_name':'李强','user_phone':'13800000002'}]";
    static final String EXPLAINS = "{'3':{'explain_name':'最大回撤','explain_value':'最大回撤是一段时间内净值从高点到其后低点的最大跌幅。'}}";
    /** Daily net values of each fund, "date:value" from the oldest. */
    static final String NET_VALUES = "{'000001':'2026-11-02:1.0000,2026-11-03:1.0120,2026-11-04:1.0080,2026-11-05:0.9950,"
            + "2026-11-06:1.0030,2026-11-09:1.0210,2026-11-10:1.0190,2026-11-11:0.9880,2026-11-12:0.9760,"
            + "2026-11-13:0.9900,2026-11-16:1.0050,2026-11-17:1.0260,2026-11-18:1.0310,2026-11-19:1.0200,"
            + "2026-11-20:1.0150,2026-11-23:1.0280,2026-11-24:1.0400,2026-11-25:1.0350,2026-11-26:1.0420,"
            + "2026-11-27:1.0380,2026-11-30:1.0500,2026-12-01:1.0470'}";
    /** Sections of the figures: name and its number of trading days (0: all). */
    static final String[][] SECTIONS = {{"近一周", "5"}, {"近一月", "20"}, {"成立以来", "0"}};

    /** push_user_id to its push mode, "1" push or "2" subscription; a client not listed pushes. */
    public final Map<String, String> pushModes = new ConcurrentHashMap<>();
    /** push_user_id to its settings, "type|sub type" to the setting. */
    public final Map<String, Map<String, JSONObject>> messageSettings = new ConcurrentHashMap<>();
    /** The client's mobile phone to the user_id of the commissioner it saved. */
    public final Map<String, String> savedCommissioners = new ConcurrentHashMap<>();

    public ClientServiceRoutes(HttpStubServer http) {
        pushModes.put("push-0002", "2");
        http.route("/msg/type/query", r -> {
            JSONArray types = new JSONArray();
            for (Object type : JSON.parseArray(MESSAGE_TYPES)) {
                if (((JSONObject) type).getString("show_flag").equals(r.params.get("show_flag"))) {
                    types.add(type);
                }
            }
            return answer(new JSONObject().fluentPut("data", types));
        });
        http.route("/msg/type/client/query", r -> {
            String client = r.params.get("push_user_id");
            if (isEmpty(client)) {
                return error(400, "push_user_id为空");
            }
            Map<String, JSONObject> settings = messageSettings.getOrDefault(client, new LinkedHashMap<>());
            return answer(new JSONObject().fluentPut("mode", pushModes.getOrDefault(client, "1")).fluentPut("data", settings.values()));
        });
        http.route("/msg/type/client/set", r -> {
            String client = r.params.get("push_user_id");
            if (isEmpty(client) || !MESSAGE_TYPES.contains("'msg_sub_type':'" + r.params.get("msg_sub_type") + "'")) {
                return error(400, "参数错误");
            }
            JSONObject setting = new JSONObject();
            for (String key : new String[]{"msg_type", "msg_sub_type", "is_order", "is_push"}) {
                setting.put(key, r.params.get(key));
            }
            messageSettings.computeIfAbsent(client, c -> new ConcurrentHashMap<>())
                    .put(r.params.get("msg_type") + "|" + r.params.get("msg_sub_type"), setting);
            return answer(new JSONObject().fluentPut("error_no", "0"));
        });
        http.route("/WealthCommissionerController/checkWealthCommssioner", r -> {
            if (mobileTel(r) == null) {
                return error(401, "未登录");
            }
            JSONObject found = commissioner(JSON.parseObject(r.bodyText()).getString("check_value"));
            return answer(found != null ? found : new JSONObject().fluentPut("error_info", "未找到该财富专员"));
        });
        http.route("/WealthCommissionerController/saveWealthCommssioner", r -> {
            String mobileTel = mobileTel(r);
            if (mobileTel == null) {
                return error(401, "未登录");
            }
            JSONObject found = commissioner(JSON.parseObject(r.bodyText()).getString("user_id"));
            if (found == null) {
                return answer(new JSONObject().fluentPut("error_info", "未找到该财富专员"));
            }
            savedCommissioners.put(mobileTel, found.getString("user_id"));
            return answer(new JSONObject().fluentPut("error_no", "0"));
        });
        http.route("/ExplainController/selectExplain", r -> {
            JSONObject explain = JSON.parseObject(EXPLAINS).getJSONObject(JSON.parseObject(r.bodyText()).getString("explain_key"));
            return explain == null ? error(404, "无此说明") : answer(explain);
        });
        http.route("/FundInfoController/selectFundRetreacement", r -> {
            JSONArray rows = new JSONArray();
            double high = 0;
            for (String[] day : netValues(r)) {
                double value = Double.parseDouble(day[1]);
                high = Math.max(high, value);
                rows.add(new JSONObject().fluentPut("d_date", day[0]).fluentPut("retreacement", round(value / high - 1)));
            }
            return answer(rows);
        });
        http.route("/FundInfoController/selectFundSectionProfit", r -> {
            String[][] days = netValues(r);
            JSONArray rows = new JSONArray();
            for (String[] section : SECTIONS) {
                int n = Integer.parseInt(section[1]);
                if (days.length > 0 && n < days.length) {
                    rows.add(sectionFigures(section[0], days, n == 0 ? 0 : days.length - 1 - n));
                }
            }
            return answer(rows);
        });
    }

    /** Profit, Sharpe ratio (daily returns, 250 days a year, no risk-free rate) and Calmar ratio from day first on. */
    static JSONObject sectionFigures(String name, String[][] days, int first) {
        int n = days.length - 1 - first;
        double sum = 0, squares = 0, high = 0, drawdown = 0;
        for (int i = first; i < days.length; i++) {
            double value = Double.parseDouble(days[i][1]);
            high = Math.max(high, value);
            drawdown = Math.max(drawdown, 1 - value / high);
            if (i > first) {
                double ret = value / Double.parseDouble(days[i - 1][1]) - 1;
                sum += ret;
                squares += ret * ret;
            }
        }
        double mean = sum / n;
        double deviation = Math.sqrt(Math.max(squares / n - mean * mean, 0));
        double profit = Double.parseDouble(days[days.length - 1][1]) / Double.parseDouble(days[first][1]) - 1;
        return new JSONObject().fluentPut("d_date", name)
                .fluentPut("sharp_rate", deviation == 0 ? "--" : round(mean / deviation * Math.sqrt(250)))
                .fluentPut("calmar_rate", drawdown == 0 ? "--" : round(mean * 250 / drawdown))
                .fluentPut("profit_rate", round(profit));
    }

    private static String[][] netValues(HttpStubServer.Request r) {
        String series = JSON.parseObject(NET_VALUES).getString(JSON.parseObject(r.bodyText()).getString("c_fundcode"));
        if (series == null) {
            return new String[0][];
        }
        String[] items = series.split(",");
        String[][] days = new String[items.length][];
        for (int i = 0; i < items.length; i++) {
            days[i] = items[i].split(":");
        }
        return days;
    }

    private static JSONObject commissioner(String idOrPhone) {
        for (Object c : JSON.parseArray(COMMISSIONERS)) {
            JSONObject commissioner = (JSONObject) c;
            if (commissioner.getString("user_id").equals(idOrPhone) || commissioner.getString("user_phone").equals(idOrPhone)) {
                return commissioner;
            }
        }
        return null;
    }

    /** The client's phone from its Base64 mobile_tel, or null when it sent none. */
    private static String mobileTel(HttpStubServer.Request r) {
        String encoded = r.params.get("mobile_tel");
        String tel = isEmpty(encoded) ? "" : new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
        return isEmpty(tel) ? null : tel;
    }

    private static String round(double value) {
        return String.format(java.util.Locale.ROOT, "%.4f", value);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static HttpStubServer.Response answer(Object json) {
        return HttpStubServer.Response.json(JSON.toJSONString(json));
    }

    private static HttpStubServer.Response error(int status, String info) {
        return new HttpStubServer.Response(status, "application/json; charset=utf-8",
                JSON.toJSONString(new JSONObject().fluentPut("error_info", info)).getBytes(StandardCharsets.UTF_8));
    }
}
