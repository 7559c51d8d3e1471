/*
 * The trading site's logins (part of the site stand-in) and the HTTP server's corp risk check:
 * accounts with their passwords, clients, bills and the place of their last login, checked and
 * answered from this data.
 */
package com.wellebex.stubserver;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsClientBillQuery;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsLoginPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.TradeSpecialUserVerifyPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.TradeStockLoginPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.TradeUserMobileNoQuery;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class LoginFunctions {

    static class Account {
        final String fundAccount, password, clientId, clientName, mobile, reservedInfo;
        final int tradeType;
        String lastLoginTime = "";
        /** The last login's network address, MAC address and host name; null before the first. */
        String[] lastPlace;
        String billConfirmFlag = "0";
        String initPasswordFlag = "0";
        String institutionType = "0";
        /** A futures account's balances of the day before and of today, and its margin centre company and key number. */
        String lastBalance, balance, companyId, cfmmcKeyNo;

        Account(String fundAccount, String password, int tradeType, String clientId, String clientName, String mobile,
                String reservedInfo) {
            this.fundAccount = fundAccount;
            this.password = password;
            this.tradeType = tradeType;
            this.clientId = clientId;
            this.clientName = clientName;
            this.mobile = mobile;
            this.reservedInfo = reservedInfo;
        }
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** The clients the HTTP server knows, each with its corp risk assessments (none or one). */
    final Map<String, JSONArray> corpRisks = new ConcurrentHashMap<>();
    /** The last verification code sent to each account's phone. */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    public LoginFunctions() {
        add(new Account("10001", "111111", 1, "C10001", "张一", "13800000001", "春风十里"));
        add(new Account("10002", "111111", 1, "C10002", "李二", "13800000002", "秋水长天"));
        add(new Account("30001", "111111", 3, "C30001", "王三", "13800000003", "山高水长"));
        add(new Account("40001", "111111", 4, "C40001", "赵四", "13800000004", "明月清风"));
        add(new Account("20001", "111111", 2, "C20001", "钱五", "13800000005", ""));
        accounts.get("20001").billConfirmFlag = "1";
        futures(accounts.get("20001"), "100000.00", "101250.00", "0101", "1");
        add(new Account("20002", "111111", 2, "C20002", "孙六", "13800000006", ""));
        accounts.get("20002").initPasswordFlag = "1";
        accounts.get("20002").institutionType = "3";
        futures(accounts.get("20002"), "50000.00", "49800.00", "0102", "2");
        corpRisks.put("C10001", new JSONArray().put(corpRisk("0", "110101199001010011", "张一", "3", "1")));
        corpRisks.put("C20001", new JSONArray().put(corpRisk("0", "110101199001010051", "钱五", "4", "-1")));
        corpRisks.put("C30001", new JSONArray());
        corpRisks.put("C40001", new JSONArray());
    }

    private void add(Account account) {
        accounts.put(account.fundAccount, account);
    }

    private static void futures(Account account, String lastBalance, String balance, String companyId, String cfmmcKeyNo) {
        account.lastBalance = lastBalance;
        account.balance = balance;
        account.companyId = companyId;
        account.cfmmcKeyNo = cfmmcKeyNo;
    }

    /** Where a login comes from, as its connection shows: the address, the MAC of this machine's interface that holds it, the host name. */
    private static String[] place(InetAddress remote) {
        StringBuilder mac = new StringBuilder();
        try {
            NetworkInterface nic = NetworkInterface.getByInetAddress(remote);
            byte[] hardware = nic == null ? null : nic.getHardwareAddress();
            for (int i = 0; hardware != null && i < hardware.length; i++) {
                mac.append(i == 0 ? "" : ":").append(String.format("%02X", hardware[i]));
            }
        } catch (SocketException ignored) {
            // no interface: no MAC
        }
        return new String[]{remote.getHostAddress(), mac.toString(), remote.getHostName()};
    }

    private static JSONObject corpRisk(String idKind, String idNo, String name, String level, String validFlag) {
        try {
            return new JSONObject().put("id_kind", idKind).put("id_no", idNo).put("client_name", name)
                    .put("corp_risk_level", level).put("risk_valid_flag", validFlag).put("invest_advice", "适合投资风险等级不高于" + level + "的产品");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void register(SiteServer site, HttpStubServer http) {
        site.register(TradeStockLoginPacket.FUNCTION_ID, (request, connection) -> login(request, connection, false));
        site.register(FutsLoginPacket.FUNCTION_ID, (request, connection) -> login(request, connection, true));
        site.register(FutsClientBillQuery.FUNCTION_ID, this::bill);
        site.register(1532, this::cfmmc);
        site.register(TradeUserMobileNoQuery.FUNCTION_ID, this::sendCode);
        site.register(TradeSpecialUserVerifyPacket.FUNCTION_ID, this::verify);
        http.route("/CorpRiskController/selectCorpRisk", request -> HttpStubServer.Response.json(corpCheck(request.params.get("client_id"))));
        http.route("/ClientController/queryInstitutionType", request -> HttpStubServer.Response.json(institutionType(request.params.get("user_name"))));
    }

    private Account check(TablePacket request, TablePacket answer) {
        String id = request.getInfoByParam("account_content");
        Account account = accounts.get(id == null ? request.getInfoByParam("fund_account") : id);
        if (account == null) {
            answer.setError("-51", "账号不存在");
        } else if (!account.password.equals(request.getInfoByParam("password"))) {
            answer.setError("-52", "密码错误");
            return null;
        }
        return account;
    }

    private TablePacket login(TablePacket request, SiteServer.Connection connection, boolean futures) {
        TablePacket answer = new TablePacket(request.getFunctionId());
        Account account = check(request, answer);
        if (account == null) {
            return answer;
        }
        String type = request.getInfoByParam("trade_type");
        if (futures ? account.tradeType != 2 : !String.valueOf(account.tradeType).equals(type)) {
            answer.setError("-53", "账号不是所选的交易类型");
            return answer;
        }
        connection.account = account.fundAccount;
        answer.setInfoByParam("fund_account", account.fundAccount);
        answer.setInfoByParam("client_id", account.clientId);
        answer.setInfoByParam("client_name", account.clientName);
        answer.setInfoByParam("user_name", account.clientId);
        answer.setInfoByParam("last_login_time", account.lastLoginTime);
        answer.setInfoByParam("reserved_info", account.reservedInfo);
        answer.setInfoByParam("alert_info", "");
        answer.setInfoByParam("bill_confirm_flag", account.billConfirmFlag);
        answer.setInfoByParam("initpasswd_flag", account.initPasswordFlag);
        if (account.lastPlace != null) {
            answer.setInfoByParam("network_address", account.lastPlace[0]);
            answer.setInfoByParam("mac_address", account.lastPlace[1]);
            answer.setInfoByParam("address", account.lastPlace[2]);
        }
        account.lastLoginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        account.lastPlace = place(connection.remote);
        return answer;
    }

    private Account loggedIn(SiteServer.Connection connection, TablePacket answer) {
        Account account = connection.account == null ? null : accounts.get(connection.account);
        if (account == null) {
            answer.setError("-60", "请先登录");
        }
        return account;
    }

    private TablePacket bill(TablePacket request, SiteServer.Connection connection) {
        TablePacket answer = new TablePacket(request.getFunctionId());
        Account account = loggedIn(connection, answer);
        if (account != null) {
            String[] lines = {"客户号: " + account.clientId + "  客户名称: " + account.clientName,
                    "资金账号: " + account.fundAccount, "上日结存: " + account.lastBalance + "  当日结存: " + account.balance};
            for (String line : lines) {
                answer.addRow();
                answer.setInfoByParam("record", line);
            }
        }
        return answer;
    }

    private TablePacket cfmmc(TablePacket request, SiteServer.Connection connection) {
        TablePacket answer = new TablePacket(request.getFunctionId());
        Account account = loggedIn(connection, answer);
        if (account != null) {
            answer.setInfoByParam("company_id", account.companyId);
            answer.setInfoByParam("cfmmc_key_no", account.cfmmcKeyNo);
            answer.setInfoByParam("cfmmc_key", Integer.toHexString(account.clientId.hashCode()));
        }
        return answer;
    }

    private TablePacket sendCode(TablePacket request, SiteServer.Connection connection) {
        TablePacket answer = new TablePacket(request.getFunctionId());
        Account account = accounts.get(request.getInfoByParam("account_content"));
        if (account == null) {
            answer.setError("-51", "账号不存在");
        } else {
            // In this stub the code is only kept in sentCodes, where a test can read it; nothing
            // is sent to the account's phone.
            sentCodes.put(account.fundAccount, String.format("%06d", random.nextInt(1000000)));
            answer.setInfoByParam("mobile_tel", account.mobile.substring(0, 3) + "****" + account.mobile.substring(7));
        }
        return answer;
    }

    private TablePacket verify(TablePacket request, SiteServer.Connection connection) {
        TablePacket answer = new TablePacket(request.getFunctionId());
        Account account = check(request, answer);
        if (account != null && !String.valueOf(request.getInfoByParam("verify_code")).equals(sentCodes.get(account.fundAccount))) {
            answer.setError("-54", "验证码错误");
        }
        return answer;
    }

    /** The client's institution type ("0" a person); the login's user name is the client id. */
    String institutionType(String clientId) throws Exception {
        for (Account account : accounts.values()) {
            if (account.clientId.equals(clientId)) {
                return new JSONObject().put("c_institutiontype", account.institutionType).toString();
            }
        }
        return new JSONObject().put("error_info", "客户" + clientId + "不存在").toString();
    }

    String corpCheck(String clientId) throws Exception {
        JSONObject result = new JSONObject();
        JSONArray data = clientId == null ? null : corpRisks.get(clientId);
        if (data == null) {
            return result.put("flag", "-1").put("error_info", "客户" + clientId + "的风险测评信息查询失败").toString();
        }
        return result.put("flag", "0").put("count", String.valueOf(data.length())).put("data", data.toString()).toString();
    }
}
