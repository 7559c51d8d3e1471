/*
 * Builds the text of each withdrawable order row and offers a single withdraw choice per row. Each
 * row's text is read from the fields of the current row of the packet.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeOptionActivity;

/**
 * The withdrawable orders, each with its withdraw button.
 */
public class TradeWithdrawAdapter extends TradeOptionAdapter {

    public TradeWithdrawAdapter(AbstractTradeOptionActivity activity) {
        super(activity);
    }

    @Override
    protected String getItemText(TablePacket row) {
        // The text has two lines: name and code, then side, price × amount and the entrust number.
        // Only "1" in entrust_bs shows the buy label; any other value, including a missing one,
        // shows the sell label.
        return row.getInfoByParam("stock_name") + " " + row.getInfoByParam("stock_code")
                + "\n" + ("1".equals(row.getInfoByParam("entrust_bs")) ? "买入" : "卖出")
                + " " + row.getInfoByParam("entrust_price") + " × " + row.getInfoByParam("entrust_amount")
                + "  委托号 " + row.getInfoByParam("entrust_no");
    }

    @Override
    protected String[] getOptions() {
        return new String[] {"撤单"};
    }
}
