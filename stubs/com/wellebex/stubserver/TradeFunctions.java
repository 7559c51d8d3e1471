/*
 * Stand-in for the trading site's stock trading: its stocks (plate, delist date, warning and the
 * day's prices), the accounts' money, stock accounts and agreement signs, and the orders placed,
 * withdrawn from that store. The account is the one logged in on the connection.
 */
package com.wellebex.stubserver;

import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.DelistingSubscribePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustPricePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.SecuSignRiskPacket;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class TradeFunctions {

    public static class Stock {
        final String code, name, plate, delistDate, warningInfo;
        final int codeType;
        final BigDecimal prevClose, newPrice, sellPrice;

        Stock(String code, String name, int codeType, String plate, String delistDate, String warningInfo,
              String prevClose, String newPrice, String sellPrice) {
            this.code = code;
            this.name = name;
            this.codeType = codeType;
            this.plate = plate;
            this.delistDate = delistDate;
            this.warningInfo = warningInfo;
            this.prevClose = new BigDecimal(prevClose);
            this.newPrice = new BigDecimal(newPrice);
            this.sellPrice = new BigDecimal(sellPrice);
        }

        BigDecimal limit(String rate) {
            return prevClose.multiply(new BigDecimal(rate)).setScale(2, RoundingMode.HALF_UP);
        }
    }

    public static class Account {
        public BigDecimal balance;
        /** Exchange type (1 Shanghai, 2 Shenzhen) to stock account. */
        public final Map<String, String> stockAccounts = new LinkedHashMap<>();
        /** Signed agreements, as "exchangeType,stockAccount". */
        public final Set<String> riskSigned = new HashSet<>(), delistSigned = new HashSet<>();

        Account(String balance, String shAccount, String szAccount) {
            this.balance = new BigDecimal(balance);
            stockAccounts.put("1", shAccount);
            stockAccounts.put("2", szAccount);
        }
    }

    /**
     * Orders in this stub never trade: an order stays reported ("2") until it is withdrawn ("6").
     * An order whose entrust_bs is not "1" is accepted without any check against holdings and
     * moves no money.
     */
    public static class Order {
        public String entrustNo, fundAccount, exchangeType, stockAccount, stockCode, entrustBs, entrustPrice, entrustAmount;
        /** "2" reported (withdrawable), "6" withdrawn. */
        public String status = "2";
    }

    public final Map<String, Stock> stocks = new LinkedHashMap<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final List<Order> orders = new CopyOnWriteArrayList<>();

    public TradeFunctions(SiteServer site) {
        addStock(new Stock("600100", "华东科技", 0x1101, "", "", "", "10.00", "10.50", "10.51"));
        addStock(new Stock("600200", "*ST远航", 0x1101, "S", "", "公司股票被实施退市风险警示", "4.00", "4.10", "4.11"));
        addStock(new Stock("600300", "退市海天", 0x1101, "Z", "20270115", "公司股票处于退市整理期", "2.00", "1.90", "1.91"));
        addStock(new Stock("000100", "南方制造", 0x1201, "", "", "", "8.00", "8.20", "8.21"));
        accounts.put("10001", new Account("100000.00", "A100001", "0100001"));
        accounts.put("10002", new Account("5000.00", "A100002", "0100002"));
        accounts.put("30001", new Account("200000.00", "E300001", "0300001"));
        site.register(QuoteTrendPacket.FUNCTION_ID, (request, connection) -> quote(request));
        site.register(407, this::stockAccounts);
        site.register(EntrustPricePacket.FUNCTION_ID, this::enableAmount);
        site.register(302, this::entrust);
        site.register(DelistingSubscribePacket.FUNCTION_ID, (request, connection) -> sign(request, connection, false));
        site.register(SecuSignRiskPacket.FUNCTION_ID, (request, connection) -> sign(request, connection, true));
        site.register(401, this::withdrawable);
        site.register(303, this::withdraw);
    }

    private void addStock(Stock stock) {
        stocks.put(stock.code, stock);
    }

    private TablePacket quote(TablePacket request) {
        TablePacket answer = new TablePacket(request.getFunctionId());
        Stock stock = stocks.get(request.getInfoByParam("stock_code"));
        if (stock == null) {
            answer.setError("-1", "证券代码不存在");
            return answer;
        }
        answer.setInfoByParam("stock_code", stock.code);
        answer.setInfoByParam("stock_name", stock.name);
        answer.setInfoByParam("code_type", String.valueOf(stock.codeType));
        answer.setInfoByParam("prev_close_price", stock.prevClose.toPlainString());
        answer.setInfoByParam("new_price", stock.newPrice.toPlainString());
        answer.setInfoByParam("sell_price", stock.sellPrice.toPlainString());
        answer.setInfoByParam("up_price", stock.limit("1.1").toPlainString());
        answer.setInfoByParam("down_price", stock.limit("0.9").toPlainString());
        return answer;
    }

    private Account account(SiteServer.Connection connection, TablePacket answer) {
        Account account = connection.account == null ? null : accounts.get(connection.account);
        if (account == null) {
            answer.setError("-60", "请先登录");
        }
        return account;
    }

    private TablePacket stockAccounts(TablePacket request, SiteServer.Connection connection) {
        TablePacket answer = new TablePacket(request.getFunctionId());
        Account account = account(connection, answer);
        if (account == null) {
            return answer;
        }
        for (Map.Entry<String, String> e : account.stockAccounts.entrySet()) {
            String key = e.getKey() + "," + e.getValue();
            answer.addRow();
            answer.setInfoByParam("exchange_type", e.getKey());
            answer.setInfoByParam("stock_account", e.getValue());
            answer.setInfoByParam("risk_sign", account.riskSigned.contains(key) ? "1" : "0");
            answer.setInfoByParam("delist_sign", account.delistSigned.contains(key) ? "1" : "0");
        }
        return answer;
    }

    /** The stock of the request, checked against the account's stock account; null after an error. */
    private Stock stock(TablePacket request, Account account, TablePacket answer) {
        Stock stock = stocks.get(request.getInfoByParam("stock_code"));
        String exchangeType = request.getInfoByParam("exchange_type");
        if (stock == null) {
            answer.setError("-1", "证券代码不存在");
        } else if (!exchangeType.equals(MarketTypeUtils.getMarket(stock.codeType) == 0x1100 ? "1" : "2")
                || !request.getInfoByParam("stock_account").equals(account.stockAccounts.get(exchangeType))) {
            answer.setError("-2", "股东账号不符");
        } else {
            return stock;
        }
        return null;
    }

    /** The amount the account can buy at the price; result_no, which a margin account reads, is the outcome's error number. */
    private TablePacket enableAmount(TablePacket request, SiteServer.Connection connection) {
        TablePacket answer = new TablePacket(request.getFunctionId());
        Account account = account(connection, answer);
        Stock stock = account == null ? null : stock(request, account, answer);
        answer.setInfoByParam("result_no", answer.getErrorNo());
        if (stock != null) {
            BigDecimal price = new BigDecimal(request.getInfoByParam("entrust_price"));
            long lots = price.signum() > 0 ? account.balance.divide(price.multiply(new BigDecimal(100)), 0, RoundingMode.DOWN).longValue() : 0;
            answer.setInfoByParam("enable_amount", String.valueOf(lots * 100));
            answer.setInfoByParam("stock_plate", stock.plate);
            answer.setInfoByParam("delist_date", stock.delistDate);
            answer.setInfoByParam("warning_info", stock.warningInfo);
        }
        return answer;
    }

    private synchronized TablePacket entrust(TablePacket request, SiteServer.Connection connection) {
        TablePacket answer = new TablePacket(request.getFunctionId());
        Account account = account(connection, answer);
        Stock stock = account == null ? null : stock(request, account, answer);
        if (stock == null) {
            return answer;
        }
        String key = request.getInfoByParam("exchange_type") + "," + request.getInfoByParam("stock_account");
        BigDecimal price = new BigDecimal(request.getInfoByParam("entrust_price"));
        BigDecimal cost = price.multiply(new BigDecimal(request.getInfoByParam("entrust_amount")));
        if (price.compareTo(stock.limit("1.1")) > 0 || price.compareTo(stock.limit("0.9")) < 0) {
            answer.setError("-3", "委托价格超出涨跌停范围");
        } else if ("Z".equals(stock.plate) && !account.delistSigned.contains(key)) {
            answer.setError("-4", "未签署退市整理协议");
        } else if ("S".equals(stock.plate) && !account.riskSigned.contains(key)) {
            answer.setError("-5", "未签署风险警示协议");
        } else if ("1".equals(request.getInfoByParam("entrust_bs")) && cost.compareTo(account.balance) > 0) {
            answer.setError("-6", "可用资金不足");
        } else {
            Order order = new Order();
            order.entrustNo = String.valueOf(orders.size() + 1);
            order.fundAccount = connection.account;
            order.exchangeType = request.getInfoByParam("exchange_type");
            order.stockAccount = request.getInfoByParam("stock_account");
            order.stockCode = stock.code;
            order.entrustBs = request.getInfoByParam("entrust_bs");
            order.entrustPrice = request.getInfoByParam("entrust_price");
            order.entrustAmount = request.getInfoByParam("entrust_amount");
            if ("1".equals(order.entrustBs)) {
                account.balance = account.balance.subtract(cost);
            }
            orders.add(order);
            answer.setInfoByParam("entrust_no", order.entrustNo);
        }
        return answer;
    }

    /** Signs an agreement for "exchangeType,stockAccount"; a refusal is answered in result_code and result_info. */
    private TablePacket sign(TablePacket request, SiteServer.Connection connection, boolean risk) {
        TablePacket answer = new TablePacket(request.getFunctionId());
        Account account = account(connection, answer);
        String fundAccount = request.getInfoByParam("fund_account");
        String[] signAccounts = request.getInfoByParam("sign_accounts").split(",", 2);
        String[] result = {answer.getErrorNo(), answer.getErrorInfo()};
        if (account == null) {
            // not logged in: the error is the result
        } else if (fundAccount != null && !fundAccount.equals(connection.account)) {
            result = new String[]{"-7", "资金账号不符"};
        } else if (signAccounts.length < 2 || !signAccounts[1].equals(account.stockAccounts.get(signAccounts[0]))) {
            result = new String[]{"-2", "股东账号不符"};
        } else {
            (risk ? account.riskSigned : account.delistSigned).add(signAccounts[0] + "," + signAccounts[1]);
        }
        answer.setInfoByParam("result_code", result[0]);
        answer.setInfoByParam("result_info", result[1]);
        return answer;
    }

    private TablePacket withdrawable(TablePacket request, SiteServer.Connection connection) {
        TablePacket answer = new TablePacket(request.getFunctionId());
        if (account(connection, answer) == null) {
            return answer;
        }
        for (Order order : orders) {
            if (order.fundAccount.equals(connection.account) && "2".equals(order.status)) {
                answer.addRow();
                answer.setInfoByParam("entrust_no", order.entrustNo);
                answer.setInfoByParam("exchange_type", order.exchangeType);
                answer.setInfoByParam("stock_account", order.stockAccount);
                answer.setInfoByParam("stock_code", order.stockCode);
                answer.setInfoByParam("stock_name", stocks.get(order.stockCode).name);
                answer.setInfoByParam("entrust_bs", order.entrustBs);
                answer.setInfoByParam("entrust_price", order.entrustPrice);
                answer.setInfoByParam("entrust_amount", order.entrustAmount);
                answer.setInfoByParam("entrust_status", order.status);
            }
        }
        return answer;
    }

    private synchronized TablePacket withdraw(TablePacket request, SiteServer.Connection connection) {
        TablePacket answer = new TablePacket(request.getFunctionId());
        Account account = account(connection, answer);
        if (account == null) {
            return answer;
        }
        for (Order order : orders) {
            if (order.fundAccount.equals(connection.account) && "2".equals(order.status)
                    && order.entrustNo.equals(request.getInfoByParam("entrust_no"))) {
                order.status = "6";
                if ("1".equals(order.entrustBs)) {
                    account.balance = account.balance.add(new BigDecimal(order.entrustPrice).multiply(new BigDecimal(order.entrustAmount)));
                }
                answer.setInfoByParam("entrust_no", order.entrustNo);
                return answer;
            }
        }
        answer.setError("-8", "委托不存在或不可撤");
        return answer;
    }
}
