/*
 * ETF purchase screen where the user enters a purchase code and a number in priceInput. A lookup
 * on the code group stores stockQuery or etfQuery, reloads the account spinner for that market,
 * refreshes available funds and reports the stock to statusListener. The funds view is registered
 * as balanceView, so spinner changes refresh it as well. The entered number is sent as both
 * quantity and price text, with an empty input read as 0.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.macs.MacsStockExQuery;
import com.wellebex.armo.sdk.common.busi.trade.etf.EtfCodeInfoQuery;
import com.wellebex.winner.R;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeValidator;

/**
 * ETF申购
 */
public class TradeETFshengouView extends TradeETFAbstractView{
	/**输入框*/
	public EditText priceInput;
	/**股票代码和名称*/
	public LinkageViewGroup stockGroup;
	/**股票Item*/
	MacsStockExQuery stockQuery;
	/**ETF Item*/
	EtfCodeInfoQuery etfQuery;
	/**可用申购资金*/
	TextView enableView;

	public TradeETFshengouView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TradeETFshengouView(Context context) {
		super(context);
	}

	@Override
	protected void initViews(){
		super.initViews();
		inflate(getContext(), R.layout.etf_shengou_view, this);
		enableView = (TextView) findViewById(R.id.enable_price);
		priceInput = (EditText) findViewById(R.id.price_amount);
		stockGroup = (LinkageViewGroup) findViewById(R.id.LinkedGroup);
		stockGroup.setCodeLabel("申购代码");
		stockGroup.setNameLabel("股票名称");
		// Registering the funds view lets the base class's spinner listener and queryBalance fill
		// it.
		balanceView=enableView;
		stockGroup.setStatusChangedListener(new LinkageViewGroup.StatusChangedListener(){
			@Override
			public void onCodeCleared() {
				// Clearing the code empties both displays and drops both lookups, so getEtfCode
				// and getStockName return null.
				enableView.setText("");
				priceInput.setText("");
				etfQuery = null;
				stockQuery = null;
			}
			@Override
			public void onStockQueried(MacsStockExQuery item) {
				stockQuery = item;
				loadAccounts(item.i());
				// Both lookup paths refresh the funds after reloading the accounts for the new
				// market.
				queryBalance();
				com.wellebex.armo.quote.CodeInfo codeinfo = new com.wellebex.armo.quote.CodeInfo(stockQuery.j(), 
										(int) stockQuery.n());
				Stock stock = new Stock();
				stock.setCodeInfo(codeinfo);
				stock.setStockName(stockQuery.l());	
				if (statusListener != null) {
					statusListener.onStockChanged(stock);
				}
			}
			@Override
			public void onEtfQueried(EtfCodeInfoQuery item) {
				etfQuery = item;
				loadAccounts(item.A());
				queryBalance();
				com.wellebex.armo.quote.CodeInfo codeinfo = new com.wellebex.armo.quote.CodeInfo();
				codeinfo.setCode(etfQuery.C());;
				Stock stock = new Stock();
				stock.setCodeInfo(codeinfo);
				stock.setStockName(etfQuery.Y());
				if (statusListener != null) {
					statusListener.onStockChanged(stock);
				}
			}
		});
	}
	
	@Override
	public void setStockCode(String code) {
		stockGroup.setCode(code);
	}

	@Override
	public String getEtfCode() {
		// stockQuery is checked first, so if both lookups have run without a clear in between, the
		// stock result wins.
		return stockQuery != null ? stockQuery.i() 
				: (etfQuery != null ? etfQuery.A() : null);
	}
	@Override
	public String getSubscribeCode() {
		return stockGroup.getCode();
	}

	@Override
	public String getStockName() {
		return stockQuery != null ? stockQuery.l() : (etfQuery != null ? etfQuery.Y() : null);
	}

	@Override
	public String getQuantity() {
		// Quantity and price are the same value: input "1000" gives "1000" for both, and an empty
		// input gives "0" for both.
		return getPriceText();
	}
	
	@Override
	public String getPriceText() {
		String price=priceInput.getText().toString();
		return Tool.isEmpty(price)?"0":price;
	}
	
	@Override
	public void setSummaryText(String text) {}
	
	@Override
	public void setRemark(String note) {}

	@Override
	public void bindKeyboard(MySoftKeyBoard keyboard) {
		keyboard.bindEditText(priceInput);
		keyboard.bindEditText(stockGroup.getCodeEditText());
	}
	
	@Override
	public void setEditable(boolean enabled) {
		stockGroup.setEditable( enabled);
		// Also empties the funds text; any account cached by chooseAccount is kept.
		enableView.setText("");
		priceInput.setText("");
	}

	@Override
	public boolean validateInput() {
		// Checks account, then amount, then the code group, stopping at the first failure.
		return validateAccount() 
				&& validatePurchaseAmount()
				&& stockGroup.isValid();
	}
	
	protected boolean validatePurchaseAmount() {
		// Checks the raw text, so an empty input is judged by TradeValidator.checkAmount even
		// though getPriceText would report "0".
		int res = TradeValidator.checkAmount(priceInput.getText().toString());
		if (res != 0) {
			showErrorCode(res);
			return false;
		}
		return true;
	}

	@Override
	public String getSummary() {
		String text = "股票代码：" + stockGroup.getCode();
		text += "\n股票名称:"+stockGroup.getName();
		text += "\n股东账号:" + getAccount();
		// The purchase line shows getPriceText, so an empty input appears as 0.
		text += "\n申购数量:"+getPriceText();
		return text;
	}
}
