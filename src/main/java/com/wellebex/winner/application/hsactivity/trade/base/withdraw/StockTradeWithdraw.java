/*
 * Queries withdrawable orders with function 401, keeps the answer table, and withdraws one row by
 * sending function 303 with that row's exchange type and entrust number. Withdraw does nothing
 * until a successful 401 answer has reached onNetworkEvent. Each withdraw answer shows a toast on
 * the page.
 */
package com.wellebex.winner.application.hsactivity.trade.base.withdraw;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradePage;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.ITradeWithdraw;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeOptionAdapter;
import com.wellebex.winner.network.RequestAPI;

/**
 * Withdraw of a stock account's orders: queries the withdrawable orders (function 401) and
 * withdraws one by its entrust number (function 303).
 */
public class StockTradeWithdraw implements ITradeWithdraw {

    public static final int QUERY_FUNCTION_ID = 401;
    public static final int WITHDRAW_FUNCTION_ID = 303;

    private final AbstractTradePage page;
    /**
     * Null until the first successful query answer. Each later successful answer replaces it
     * whole.
     */
    private TablePacket orders;

    public StockTradeWithdraw(AbstractTradePage page) {
        this.page = page;
    }

    @Override
    public TablePacket getQueryPacket() {
        return new TradePacket(QUERY_FUNCTION_ID);
    }

    @Override
    public TradeOptionAdapter getAdapter() {
        return null;
    }

    @Override
    public String getConfirmMessage() {
        return null;
    }

    @Override
    public void withdraw(int row) {
        // With no query answer yet, or a row past the last one, nothing is sent.
        if (orders == null || row >= orders.getRowCount()) {
            return;
        }
        // Moves the packet's cursor so the reads below take this row's fields. The cursor stays
        // there afterwards.
        orders.setIndex(row);
        TradePacket packet = new TradePacket(WITHDRAW_FUNCTION_ID);
        packet.setInfoByParam("exchange_type", orders.getInfoByParam("exchange_type"));
        packet.setInfoByParam("entrust_no", orders.getInfoByParam("entrust_no"));
        RequestAPI.sendTradeRequest(packet, page.getNetworkHandler());
    }

    @Override
    public int getFunctionId() {
        return WITHDRAW_FUNCTION_ID;
    }

    @Override
    public void onNetworkEvent(INetworkEvent event) {
        // Success needs both a return code of 0 and the error number "0".
        boolean ok = event.getReturnCode() == 0 && "0".equals(event.getErrorNo());
        // A failed query leaves the previously kept orders in place.
        if (event.getFunctionId() == QUERY_FUNCTION_ID && ok) {
            orders = new TablePacket(event.getMessageBody());
        } else if (event.getFunctionId() == WITHDRAW_FUNCTION_ID) {
            // On failure the toast shows the server's error info instead of the submitted label.
            // Events with any other function id are ignored.
            page.showToast(ok ? "撤单已提交" : event.getErrorInfo());
        }
    }
}
