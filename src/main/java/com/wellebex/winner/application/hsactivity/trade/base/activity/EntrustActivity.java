/*
 * Drives an order-entry screen. Typing a six-digit code clears the stock fields and asks the
 * subclass for the code's info, and the matching quote answer fills in the stock and, outside
 * manual price mode, the price. Submit validates the stock, price and amount, builds a
 * function-302 TradePacket with the buy/sell flag from setTradeType, and passes it to the
 * overridable checkStockStatus. Every answer reaches onNetworkEvent through networkHandler, which
 * offers it to handleNetworkEvent and then routes quote and order answers. A successful order
 * shows its entrust number and clears the form.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradePage;
import com.wellebex.winner.application.hsactivity.trade.base.items.EntrustView;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;

/**
 * The base of the entrust screens: a six-digit code asks for the stock's quote, which fills the
 * name, account and price; the order (function 302) is checked, then sent by checkStockStatus.
 */
public abstract class EntrustActivity extends AbstractTradePage {

    public static final int ENTRUST_FUNCTION_ID = 302;

    protected EntrustView entrustView;
    protected Stock stock;
    protected String pageTitle;
    /**
     * Buy ("1") until setTradeType chooses, and sent as entrust_bs with each order.
     */
    private String entrustBs = "1";

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.trade_entrust_activity);
        entrustView = new EntrustView(this);
        // One watcher class serves both fields, and the flag picks code handling or manual-price
        // handling.
        entrustView.getCodeEdit().addTextChangedListener(new Watcher(true));
        entrustView.getPriceEdit().addTextChangedListener(new Watcher(false));
        entrustView.getSubmitButton().setOnClickListener(v -> submit());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Setting the title in onPostCreate lets a pageTitle assigned during creation take effect.
        setTitle(pageTitle);
    }

    /** Type 0 buys, any other sells; the name is the order button's. */
    protected void setTradeType(int type, String name) {
        // For example, setTradeType(0, ...) sends "1" and setTradeType(5, ...) sends "2".
        entrustBs = type == 0 ? "1" : "2";
        entrustView.getSubmitButton().setText(name);
    }

    private void onCodeChanged(String code) {
        // Every edit drops the old stock first, so a partial code never keeps a stale one. Only
        // exactly six characters start a lookup, with an empty name: "60051" just clears, while
        // "600519" requests info.
        stock = null;
        resetStockInfo(false);
        if (code.length() == 6) {
            stock = new Stock(code, "");
            requestCodeInfo(code);
        }
    }

    protected void resetStockInfo(boolean rePercent) {
        entrustView.clearStock(rePercent);
    }

    /** Clears the stock and the amount, and the code when asked. */
    protected void resetEntrust(boolean clearCode) {
        if (clearCode) {
            entrustView.getCodeEdit().setText("");
        }
        resetStockInfo(true);
    }

    private void submit() {
        String price = entrustView.getPrice();
        String amount = entrustView.getAmount();
        int unit = entrustView.getAmountUnit();
        // The name check means the quote must have filled in the stock before an order can go. A
        // six-character code alone is not enough.
        if (stock == null || Tool.isEmpty(entrustView.getStockName())) {
            showToast("请输入股票代码");
        } else if (!Tool.isNumeric(price) || Double.parseDouble(price) <= 0) {
            // Shown when the price is not numeric or not above zero. isNumeric runs first, so
            // parseDouble only sees text it accepts.
            showToast("请输入委托价格");
        } else if (!amount.matches("\\d{1,9}") || Integer.parseInt(amount) == 0 || Integer.parseInt(amount) % unit != 0) {
            // Shown unless the amount is 1 to 9 digits (so parseInt cannot overflow), non-zero and
            // a multiple of the unit. With unit 100, "300" passes, while "250" and "0" land here.
            showToast("委托数量须为" + unit + "的整数倍");
        } else {
            TradePacket packet = new TradePacket(ENTRUST_FUNCTION_ID);
            packet.setInfoByParam("exchange_type", entrustView.getExchangeType());
            packet.setInfoByParam("stock_account", entrustView.getStockAccount());
            packet.setInfoByParam("stock_code", stock.getCode());
            packet.setInfoByParam("entrust_price", price);
            packet.setInfoByParam("entrust_amount", amount);
            packet.setInfoByParam("entrust_bs", entrustBs);
            packet.setInfoByParam("entrust_prop", entrustView.getEntrustProp());
            // The validated packet goes through checkStockStatus, which is protected and
            // overridable, instead of being sent directly.
            checkStockStatus(packet);
        }
    }

    /** Sends the order. */
    protected void checkStockStatus(TablePacket er) {
        // The answer returns through networkHandler to onNetworkEvent, which shows the entrust
        // number.
        RequestAPI.sendTradeRequest(er, networkHandler);
    }

    /** Fills in the price from the quote: here the new price. */
    protected void applyValidPrice(String codeType, String objBasePriceStr, String objUpPriceStr,
            String objDownPriceStr, String objNewPriceStr) {
        // Only the new price is used here. The other quote prices are passed in for overriding
        // versions.
        entrustView.setPrice(objNewPriceStr);
    }

    @Override
    protected void onNetworkEvent(INetworkEvent event) {
        // A non-zero return code always ends in a toast. Otherwise handleNetworkEvent sees every
        // answer. When it returns false, a non-"0" error number is toasted. When it returns true,
        // the error number is not checked and the function-id routing below still runs.
        if (event.getReturnCode() != 0) {
            showToast(event.getErrorInfo());
        } else if (!handleNetworkEvent(event) && !"0".equals(event.getErrorNo())) {
            showToast(event.getErrorInfo());
        } else if (event.getFunctionId() == QuoteTrendPacket.FUNCTION_ID) {
            onQuote(new QuoteTrendPacket(event.getMessageBody()));
        } else if (event.getFunctionId() == ENTRUST_FUNCTION_ID) {
            TablePacket answer = new TablePacket(event.getMessageBody());
            new AlertDialog.Builder(this).setTitle("委托成功")
                    .setMessage("委托编号：" + answer.getInfoByParam("entrust_no"))
                    .setPositiveButton("确定", null).show();
            // Clearing the code fires the code watcher, which also sets stock to null.
            resetEntrust(true);
        }
    }

    private void onQuote(QuoteTrendPacket quote) {
        // Quotes for a code that has since changed or been cleared, and empty answers, are ignored
        // by matching stock_code against the current code.
        if (stock == null || quote.getRowCount() == 0 || !stock.getCode().equals(quote.getInfoByParam("stock_code"))) {
            return;
        }
        // A new Stock takes the quote's name and code type and is handed to the view.
        stock = new Stock(stock.getCode(), quote.getStockName(), quote.getCodeType());
        entrustView.setStock(stock);
        // In manual price mode the typed price is kept. Otherwise the quote sets it.
        if (!Keys.MANUAL_PRICE_MODE.equals(entrustView.getPriceMode())) {
            applyValidPrice(String.valueOf(quote.getCodeType()), quote.getPrevClosePrice(), quote.getUpPrice(),
                    quote.getDownPrice(), quote.getNewPrice());
        }
        // The subclass gets every matched quote, whatever the price mode.
        onQuoteTrend(quote);
    }

    /**
     * Called only with exactly six characters, after the stock fields are cleared. onQuote fills
     * the stock only from an answer whose function is QuoteTrendPacket.FUNCTION_ID.
     */
    protected abstract void requestCodeInfo(String stockCode);

    protected abstract void requestEntrustPrice(String price);

    /** Handles the answers of the screen's own requests; true when nothing is left to do. */
    protected abstract boolean handleNetworkEvent(INetworkEvent event);

    protected abstract void onQuoteTrend(QuoteTrendPacket qtp);

    /** The code's and the typed price's changes. */
    private class Watcher implements TextWatcher {
        private final boolean code;

        Watcher(boolean code) {
            this.code = code;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (code) {
                onCodeChanged(s.toString());
            } else if (stock != null && Keys.MANUAL_PRICE_MODE.equals(entrustView.getPriceMode())) {
                // Reached only with a chosen stock in manual mode. In other modes, the price that
                // applyValidPrice sets also fires this watcher, but it does nothing.
                requestEntrustPrice(s.toString());
            }
        }
    }
}
