/*
 * Share-exchange screen for an ETF: the user enters a stock code, a subscription code and a
 * quantity typed into priceInput. A lookup on the stock-code group stores either a
 * MacsStockExQuery in stockQuery or an EtfCodeInfoQuery in offlineEtfQuery. It then reloads the
 * account spinner for that market, reports the stock to statusListener and requests the available
 * quantity. A lookup on the exchange group stores etfQuery, which getAccount needs: without it no
 * account is returned. Validation checks account, quantity and both code groups in that order,
 * stopping at the first failure.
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
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.TradeAccountUtils;
import com.wellebex.winner.tools.TradeValidator;

/**
 * ETF股份换购
 */
public class TradeETFgufenhuangouView extends TradeETFAbstractView{

	/**输入框*/
	EditText priceInput;
	/**可用数量*/
	TextView enableView;
	/**股票代码和名称*/
	private LinkageViewGroup stockGroup;
	/**认购代码和名称*/
	private OfflineLinkageViewGroup exchangeGroup;
	/**股票Item*/
	MacsStockExQuery stockQuery;
	/**ETF Item*/
	EtfCodeInfoQuery etfQuery;
	/**股票代码框返回的ETF Item*/
	EtfCodeInfoQuery offlineEtfQuery;

	public TradeETFgufenhuangouView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TradeETFgufenhuangouView(Context context) {
		super(context);
	}

	@Override
	public String getAccount() {
		// Chooses the account for the market from etfQuery.A() through chooseAccount, which may
		// show the account dialog; with no exchange code looked up it returns null, so
		// validateAccount then fails.
		return etfQuery != null ? chooseAccount(etfQuery.A())
				: null;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Added after the base layout, so the account spinner sits above these inputs.
		inflate(getContext(), R.layout.etf_gufenhuangou_view, this);
		enableView = (TextView) findViewById(R.id.enable_num);
		priceInput = (EditText) findViewById(R.id.price_amount);
		exchangeGroup = (OfflineLinkageViewGroup) findViewById(R.id.rengouLinkedGroup);
		exchangeGroup.setCodeLabel("认购代码");
		exchangeGroup.setNameLabel("认购名称");
		stockGroup = (LinkageViewGroup) findViewById(R.id.stockLinkedGroup);
		stockGroup.setCodeLabel("股票代码");
		stockGroup.setNameLabel("股票名称");
		//监听股票代码输入框是否被清空
		stockGroup.setStatusChangedListener(new LinkageViewGroup.StatusChangedListener(){
			@Override
			public void onCodeCleared() {
				// Clearing the stock code drops both lookup results and the shown amounts, so
				// getStockName no longer sees the old stock.
				enableView.setText("");
				priceInput.setText("");
				offlineEtfQuery = null;
				stockQuery = null;
			}
			// 搜索股票返回后
			@Override
			public void onStockQueried(MacsStockExQuery item) {
				stockQuery = item;
				loadAccounts(item.i());
				com.wellebex.armo.quote.CodeInfo codeinfo = new com.wellebex.armo.quote.CodeInfo(stockQuery.j(), 
						(int) stockQuery.n());
				Stock stock = new Stock();
				stock.setCodeInfo(codeinfo);
				stock.setStockName(stockQuery.l());
				if (statusListener != null) {
					statusListener.onStockChanged(stock);
				}
				// The query runs only after stockQuery is set, because
				// QueryEnableAmountComponentEx reads getAccountCode, which uses it.
				QueryEnableAmountComponentEx component = new QueryEnableAmountComponentEx();
				component.setView(enableView);
				component.query();
			}
			// 搜索ETF认购代码后
			@Override
			public void onEtfQueried(EtfCodeInfoQuery item) {
				offlineEtfQuery = item;
				loadAccounts(item.A());
				com.wellebex.armo.quote.CodeInfo codeinfo = new com.wellebex.armo.quote.CodeInfo();
				codeinfo.setCode(offlineEtfQuery.C());
				Stock stock = new Stock();
				stock.setCodeInfo(codeinfo);
				stock.setStockName(offlineEtfQuery.Y());
				if (statusListener != null) {
					statusListener.onStockChanged(stock);
				}
				// Same request as for a stock; here getAccountCode falls back to offlineEtfQuery,
				// set just above.
				QueryEnableAmountComponentEx component = new QueryEnableAmountComponentEx();
				component.setView(enableView);
				component.query();
			}			
		});
		//监听认购代码输入框是否被清空
		exchangeGroup.setStatusChangedListener(new SimpleLinkageViewGroup.StatusChangedListener(){
			@Override
			public void onEtfQueried(EtfCodeInfoQuery item) {
				// Only the exchange group sets etfQuery, which getAccount and getEtfCode depend
				// on.
				etfQuery = item;
			}
			@Override
			public void onCodeCleared() {
				etfQuery = null;
			}
		});
	}
	
	/**
	 * Same '-' stripping as the base getAccount, but it reads the spinner directly instead of this
	 * class's getAccount, so the amount query never opens the account dialog.
	 */
	public String getSelectedSpinnerAccount() {
		// 下拉框选定的账号
		String account = null;
		if(accountSpinner.getSelectedItem()!=null){
			account = accountSpinner.getSelectedItem().toString();
			if(account.indexOf("-")>0 && account.length()>account.indexOf("-")+1){
				account = account.substring(account.indexOf("-")+1);				
			}
 		}
		return account;
	}
	
	@Override
	public void setStockCode(String code) {
		stockGroup.setCode(code);
	}

	@Override
	public String getEtfCode() {
		return etfQuery != null ? etfQuery.A() : null;
	}
	
	@Override
	public String getSubscribeCode() {
		return exchangeGroup.getCode();
	}

	/**获得股票代码文本*/
	public String getStockCodeText() {
		return stockGroup.getCode();
	}
	
	@Override
	public String getStockName() {
		// Prefers the stock lookup and falls back to the ETF lookup from the stock-code group;
		// null when neither is set.
		return stockQuery != null ? stockQuery.l() : 
			(offlineEtfQuery != null ? offlineEtfQuery.Y()
					: null);
		
	}

	@Override
	public String getQuantity() {
		// The single input serves as both the quantity and the price text.
		return priceInput.getText().toString();
	}
	
	@Override
	public String getPriceText() {
		return priceInput.getText().toString();
	}
	
	@Override
	public void setSummaryText(String text) {}
	
	@Override
	public void setRemark(String note) {}

	@Override
	public void bindKeyboard(MySoftKeyBoard keyboard) {
		keyboard.bindEditText(priceInput);
		keyboard.bindEditText(stockGroup.getCodeEditText());
		keyboard.bindEditText(exchangeGroup.getCodeEditText());
	}
	
	@Override
	public void setEditable(boolean enabled) {
		// Also clears the cached account, so the next chooseAccount resolves it again from the
		// current account list.
		stockGroup.setEditable( enabled);
		priceInput.setText("");
		clearSelectedAccount();
	}
	
	public String getAccountCode(){
		// Within this view it is called by the amount query right after one of the two lookups has
		// been set.
		return stockQuery != null ? stockQuery.i() : offlineEtfQuery.A();
	}
	
	public void setExchangeEnabled(boolean isEnable){
		exchangeGroup.setEditable(isEnable);
	}

	@Override
	public boolean validateInput() {
		// Short-circuits left to right; validateAccount goes through getAccount, so it may show
		// the account dialog before the quantity is checked.
		return validateAccount()  && validateAmount() && stockGroup.isValid() && exchangeGroup.isValid();
	}
	
	public boolean validateAmount() {
		// A non-zero result from TradeValidator.checkAmount is treated as an error code and shown
		// through showErrorCode.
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
			text += "\n股票名称:" + stockGroup.getName(); 					
			// Calls getAccount, so building the summary can also bring up the account dialog when
			// no account is cached.
			text += "\n股东账号:" + getAccount();
		text += "\n换购数量:"+ getQuantity();
		return text;
	}
	
	class QueryEnableAmountComponentEx extends QueryEnableAmountComponent{
		QueryEnableAmountComponentEx() {
			super();
		}

		@Override
		public void query(){
			// Sends the stock-code text, the spinner account and getAccountCode where the base
			// query uses the subscribe code, getAccount and getEtfCode.
			RequestAPI.queryEnableAmount(handler,getStockCodeText(),getSelectedSpinnerAccount(),TradeAccountUtils.getTradeType(),getAccountCode());
		}
	}
}
