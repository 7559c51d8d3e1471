/*
 * Holds the trade login state in memory: four fixed trade types with their login inputs, the
 * logged-in sessions and the current one. addSession and setCurrentSession choose the current
 * session, the client setters write into it, and clearLogin resets everything.
 */
package com.wellebex.winner.trade;

import com.wellebex.winner.model.Session;
import com.wellebex.winner.model.TradeType;
import com.wellebex.winner.model.TradeType.LoginInput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The trade login's state: the trade types on offer, the logged-in sessions and the current one.
 */
public class TradeManager {

    private static final LoginInput FUND_ACCOUNT = new LoginInput("资金账号", "资金账号", "1", "0");
    private static final LoginInput CLIENT_ID = new LoginInput("客户号", "客户号", "2", "1");

    /**
     * Arrays.asList gives a fixed-size list, so add or remove on the list returned by
     * getTradeTypes throws.
     */
    private final List<TradeType> tradeTypes = Arrays.asList(
            new TradeType(1, "普通交易", FUND_ACCOUNT, CLIENT_ID),
            new TradeType(3, "融资融券", FUND_ACCOUNT, CLIENT_ID),
            new TradeType(2, "期货交易", FUND_ACCOUNT),
            new TradeType(4, "个股期权", FUND_ACCOUNT));
    private final List<Session> sessions = new ArrayList<>();
    private Session currentSession;
    private boolean loggedIn;

    public List<TradeType> getTradeTypes() {
        return tradeTypes;
    }

    public List<Session> getSessions() {
        return sessions;
    }

    /** Keeps the session (once) and makes it the current one when asked. */
    public void addSession(Session session, boolean current) {
        // contains compares with Session.equals, so an equal session already kept is not added
        // twice, but the one passed in still becomes current.
        if (!sessions.contains(session)) {
            sessions.add(session);
        }
        if (current) {
            currentSession = session;
        }
    }

    public Session getCurrentSession() {
        return currentSession;
    }

    public void setCurrentSession(Session session) {
        currentSession = session;
    }

    public boolean isLoggedIn() {
        // Both the flag and a current session are required, so setLoggedIn(true) before any
        // session is current still reports false.
        return loggedIn && currentSession != null;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Throws NullPointerException when no session is current, for example after clearLogin.
     */
    public void setClientId(String clientId) {
        currentSession.setClientId(clientId);
    }

    public void setClientName(String clientName) {
        currentSession.setClientName(clientName);
    }

    /** Logs every session out. */
    public void clearLogin() {
        sessions.clear();
        currentSession = null;
        loggedIn = false;
    }
}
