/*
 * Stand-in for the maker's trading SDK (armo): the enable amount of a margin account's buy or
 * sell at a price, the same query as a normal account's, answered with the stock's plate,
 * delist date and warning.
 */
package com.wellebex.armo.sdk.common.busi.margin;

import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustPricePacket;

public class MarginEnabledAmountQuery extends EntrustPricePacket {

    public MarginEnabledAmountQuery() {
    }

    public MarginEnabledAmountQuery(byte[] body) {
        super(body);
    }

    public String getResultNo() {
        return getInfoByParam("result_no");
    }
}
