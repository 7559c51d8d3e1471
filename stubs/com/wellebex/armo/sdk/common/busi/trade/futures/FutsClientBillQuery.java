/*
 * Stand-in for the maker's trading SDK (armo): the futures client's bill (function 1521), one record a
 * row.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class FutsClientBillQuery extends TradePacket {

    public static final int FUNCTION_ID = 1521;
    private int cursor = -1;

    public FutsClientBillQuery() {
        super(FUNCTION_ID);
    }

    public FutsClientBillQuery(byte[] body) {
        super(body);
    }

    /** Moves to the next record; false past the last. */
    public boolean next() {
        if (cursor + 1 >= getRowCount()) {
            return false;
        }
        setIndex(++cursor);
        return true;
    }

    public String getRecord() {
        return getInfoByParam("record");
    }
}
