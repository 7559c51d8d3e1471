/*
 * Wraps the entrust form's views, found by id in the given activity, and keeps the exchange type
 * worked out from the stock, the price mode and the amount unit beside them. A TextWatcher on the
 * price field switches the price mode to manual on any edit, except while setPrice is writing.
 * setPrice raises settingPrice for that write, so prices set from the quote keep quote mode.
 * clearStock empties the stock fields and goes back to quote mode.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.winner.R;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.TradeAccountUtils;

import java.util.List;

/**
 * The entrust form of an entrust screen: code, name, stock account, price, enable amount and
 * amount. The price follows the quote until it is typed in (manual price mode).
 */
public class EntrustView {

    /**
     * This is the price mode while the price follows the quote, and getPriceMode returns it until
     * the price field is edited.
     */
    private static final String QUOTE_PRICE_MODE = "0";

    private final EditText codeEdit, priceEdit, amountEdit;
    private final TextView nameText, accountText, enableText;
    private final Button submitButton;
    private String exchangeType = "";
    private String priceMode = QUOTE_PRICE_MODE;
    /**
     * True only inside setPrice, so the watcher can tell its own writes apart from typing.
     */
    private boolean settingPrice;
    /**
     * The unit is only stored and handed back, and nothing in this class checks the amount against
     * it.
     */
    private int amountUnit = 1;

    public EntrustView(Activity activity) {
        codeEdit = (EditText) activity.findViewById(R.id.trade_entrust_code);
        nameText = (TextView) activity.findViewById(R.id.trade_entrust_name);
        accountText = (TextView) activity.findViewById(R.id.trade_entrust_account);
        priceEdit = (EditText) activity.findViewById(R.id.trade_entrust_price);
        enableText = (TextView) activity.findViewById(R.id.trade_entrust_enable);
        amountEdit = (EditText) activity.findViewById(R.id.trade_entrust_amount);
        submitButton = (Button) activity.findViewById(R.id.trade_entrust_submit);
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText fires this callback synchronously, so the flag is still raised when
                // setPrice's own write arrives here.
                if (!settingPrice) {
                    priceMode = Keys.MANUAL_PRICE_MODE;
                }
            }
        });
    }

    public EditText getCodeEdit() {
        return codeEdit;
    }

    public EditText getPriceEdit() {
        return priceEdit;
    }

    public Button getSubmitButton() {
        return submitButton;
    }

    /** Shows the stock, its exchange type (1 Shanghai, 2 Shenzhen) and the stock account of it. */
    public void setStock(Stock stock) {
        int market = MarketTypeUtils.getMarket(stock.getCodeType());
        // Any market other than the two tested leaves the exchange type empty.
        exchangeType = market == 0x1100 ? "1" : market == 0x1200 ? "2" : "";
        nameText.setText(stock.getName());
        // This runs after exchangeType is set, because getStockAccount reads it.
        accountText.setText(getStockAccount());
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public String getStockAccount() {
        // Returns the first account for the current exchange type, or an empty string when the
        // list is empty.
        List<String> accounts = TradeAccountUtils.getAccounts(exchangeType);
        return accounts.isEmpty() ? "" : accounts.get(0);
    }

    public String getStockName() {
        return nameText.getText().toString();
    }

    public String getEntrustProp() {
        return Keys.DEFAULT_ENTRUST_PROP;
    }

    public String getPriceMode() {
        return priceMode;
    }

    public String getPrice() {
        return priceEdit.getText().toString();
    }

    /** Sets the price from the quote, the price mode left as it is. */
    public void setPrice(String price) {
        settingPrice = true;
        priceEdit.setText(price);
        settingPrice = false;
    }

    public void setEnableAmount(String amount) {
        enableText.setText(amount);
    }

    public String getAmount() {
        return amountEdit.getText().toString();
    }

    public int getAmountUnit() {
        return amountUnit;
    }

    public void setAmountUnit(int amountUnit) {
        this.amountUnit = amountUnit;
    }

    /** Clears the stock's part of the form; the amount too when asked. */
    public void clearStock(boolean amount) {
        exchangeType = "";
        // The mode is reset here, and the setPrice call below cannot undo it because that write is
        // hidden from the watcher.
        priceMode = QUOTE_PRICE_MODE;
        nameText.setText("");
        accountText.setText("");
        setPrice("");
        enableText.setText("");
        if (amount) {
            // When amount is false the typed amount is left in place through the clear.
            amountEdit.setText("");
        }
    }
}
