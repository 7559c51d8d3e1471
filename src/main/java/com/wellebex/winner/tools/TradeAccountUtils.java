package com.wellebex.winner.tools;

import android.os.Handler;
import android.os.Looper;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.network.RequestAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in account's stock accounts (one per exchange type) with their agreement signs,
 * loaded from the site (function 407), and the kind of the current login; and the accounts the user
 * chose to remember at login, each a record "account,type code,account type,trade server,remember".
 */
public class TradeAccountUtils {

    public static final int ACCOUNTS_FUNCTION_ID = 407;
    private static final String RISK_WARNING = "risk_sign";
    private static final String DELISTING = "delist_sign";

    public interface ICompletedNotification {
        void onCompleted();
    }

    private static TablePacket accounts = new TablePacket();
    private static final String SAVED_ACCOUNTS = "trade_accounts";

    /** Loads the stock accounts of the current login; then notifies, if given. */
    public static void loadAccounts(final ICompletedNotification notification) {
        RequestAPI.sendTradeRequest(new TradePacket(ACCOUNTS_FUNCTION_ID), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                INetworkEvent event = (INetworkEvent) msg.obj;
                if (event.getReturnCode() == 0 && "0".equals(event.getErrorNo())) {
                    accounts = new TablePacket(event.getMessageBody());
                }
                if (notification != null) {
                    notification.onCompleted();
                }
            }
        });
    }

    /** The stock accounts of an exchange type. */
    public static ArrayList<String> getAccounts(String exchangeType) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < accounts.getRowCount(); i++) {
            accounts.setIndex(i);
            if (exchangeType.equals(accounts.getInfoByParam("exchange_type"))) {
                list.add(accounts.getInfoByParam("stock_account"));
            }
        }
        return list;
    }

    public static boolean isStockAccount() {
        return isTradeType(1);
    }

    public static boolean isMarginAccount() {
        return isTradeType(3);
    }

    private static boolean isTradeType(int type) {
        Session session = WinnerApplication.getInstance().getTradeManager().getCurrentSession();
        return session != null && session.getTradeType().getType() == type;
    }

    public static boolean isRiskWarningSigned(String exchangeType, String stockAccount) {
        return "1".equals(getSign(exchangeType, stockAccount, RISK_WARNING));
    }

    public static void setRiskWarningSigned(String exchangeType, String stockAccount) {
        setSign(exchangeType, stockAccount, RISK_WARNING);
    }

    public static boolean isDelistingSigned(String exchangeType, String stockAccount) {
        return "1".equals(getSign(exchangeType, stockAccount, DELISTING));
    }

    public static void setDelistingSigned(String exchangeType, String stockAccount) {
        setSign(exchangeType, stockAccount, DELISTING);
    }

    /** Ends a signing: the signs are read again from the site. */
    public static void finishSignRequest() {
        loadAccounts(null);
    }

    private static String getSign(String exchangeType, String stockAccount, String sign) {
        return select(exchangeType, stockAccount) ? accounts.getInfoByParam(sign) : null;
    }

    private static void setSign(String exchangeType, String stockAccount, String sign) {
        if (select(exchangeType, stockAccount)) {
            accounts.setInfoByParam(sign, "1");
        }
    }

    /** Makes the row of the stock account the current one; false when there is none. */
    private static boolean select(String exchangeType, String stockAccount) {
        for (int i = 0; i < accounts.getRowCount(); i++) {
            accounts.setIndex(i);
            if (exchangeType.equals(accounts.getInfoByParam("exchange_type"))
                    && stockAccount.equals(accounts.getInfoByParam("stock_account"))) {
                return true;
            }
        }
        return false;
    }

    /** Keeps the record (in place of the same account's) when remember is set, else forgets the account. */
    public static synchronized void saveTradeAccount(DBUtils dbUtils, String record, boolean remember) {
        String account = record.split(",")[0];
        List<String> kept = new ArrayList<>();
        for (String[] saved : getSavedAccounts(dbUtils)) {
            if (!saved[0].equals(account)) {
                kept.add(String.join(",", saved));
            }
        }
        if (remember) {
            kept.add(record);
        }
        dbUtils.putValue(SAVED_ACCOUNTS, String.join(";", kept), null);
    }

    /** The remembered accounts, each record split at its commas. */
    public static synchronized List<String[]> getSavedAccounts(DBUtils dbUtils) {
        List<String[]> saved = new ArrayList<>();
        String stored = dbUtils.getValue(SAVED_ACCOUNTS);
        for (String record : Tool.isEmpty(stored) ? new String[0] : stored.split(";")) {
            saved.add(record.split(","));
        }
        return saved;
    }
}
