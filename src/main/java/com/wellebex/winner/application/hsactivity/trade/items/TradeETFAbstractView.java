/*
 * Shared base for the ETF subscription screens: it inflates a layout holding a shareholder-account
 * spinner, fills that spinner from TradeAccountUtils, and turns the selected entry into an account
 * string. Subclasses override initViews to inflate their own inputs below the spinner. A subclass
 * that assigns balanceView gets the displayed funds refreshed through queryBalance on each spinner
 * selection. chooseAccount caches the picked account in selectedAccount; when several accounts
 * exist it shows a dialog and blocks in a nested message loop until notifyAccountChanged breaks
 * it. Most EntrusViewAction methods here return null, false or empty text, or do nothing, for
 * subclasses to override.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.EntrusViewAction;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;

import java.util.ArrayList;

/**
 * 申购和认购两个页面的封装
 */
public abstract class TradeETFAbstractView extends LinearLayout implements EntrusViewAction{

	protected Spinner accountSpinner;

	/**
	 * Set through setStatusListener; subclasses call it when a code lookup changes the current
	 * stock.
	 */
	TradeNormalEntrustView.IStatusChanged statusListener;
	
	protected TextView balanceView;
	
	/**
	 * Copy of the list shown in the dialog, so the click handler can map the chosen index back to
	 * an account.
	 */
	String[] accountChoices;
	
	/**
	 * Cache for chooseAccount: while non-null it is returned without asking again; cleared by
	 * clearSelectedAccount and when the spinner reports nothing selected.
	 */
	String selectedAccount=null;
	
	/** 账户选择对话框 */
	AlertDialog accountDialog;
	
	/** 加载账号后优先选中的账号 */
	private String defaultAccount;
	
	boolean enabled=false;

	public TradeETFAbstractView(Context context) {
		super(context);
		// initViews runs here, inside the superclass constructor and before subclass field
		// initializers; subclass fields it assigns must have no initializer, or the initializer
		// would overwrite the value afterwards.
		initView(context);
	}

	public TradeETFAbstractView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	protected void showMessage(String msg){
		Tool.showToast(msg);
	}
	
	protected void showErrorCode(int errcode){
		Tool.showError(errcode);
	}
	
	protected void initView(Context context){
		setOrientation(LinearLayout.VERTICAL);
		// Inflates into this layout itself; subclass layouts inflated later in initViews are added
		// after it, so they appear below in this vertical layout.
		inflate(context, R.layout.trade_etf_view, this);
		initViews();
	}

	protected void initViews(){
		accountSpinner = (Spinner)findViewById(R.id.account_sp);
		// Every selection change refreshes the funds display; queryBalance does nothing until a
		// subclass has set balanceView.
		accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				queryBalance();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				selectedAccount=null;
			}
		});
		initAccountSpinner();		
	}

	@Override
	public void setDefaultAccount(String account) {
		this.defaultAccount = account;
	}

	/** 按市场加载股东账号并选中默认账号 **/
	public void loadAccounts(String marketCode) {
		ArrayList<String> accountList = TradeAccountUtils.getAccounts(marketCode);
		ArrayAdapter<CharSequence> adapter = TradeAccountUtils.getMarketAccountsAdapter(getContext(), marketCode);
		accountSpinner.setAdapter(adapter);
		// With no accounts for the market the adapter is still replaced but nothing is selected.
		if (accountList.size() > 0) {
			// defaultAccount is used once: it is cleared after this load, so a later load falls
			// back to the first account in the list.
			if (defaultAccount != null) {
				selectAccount(defaultAccount);
				defaultAccount = null;
			} else {
				selectAccount(accountList.get(0));
			}
		}
	}
	
	protected void clearSelectedAccount(){
		selectedAccount=null;
	}
	
	
	/** 选择股东账号，多个账号时弹框等待用户选择 **/
	public String chooseAccount(String marketCode) {
		ArrayList<String> accountList = TradeAccountUtils.getAccounts(marketCode);
		// A cached choice wins, so the dialog appears only while selectedAccount is null.
		if(selectedAccount!=null){
			return selectedAccount;
		}
		// With exactly one account it is taken without asking; with none the method returns null.
		if(accountList.size()==1){
			selectedAccount=accountList.get(0);
		}else if(accountList.size()>1){
			// The click handler stores the chosen entry and calls notifyAccountChanged; the
			// accountDialog null check makes a click after dismissal do nothing.
			showAccountDialog(accountList, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (accountDialog != null) {
						accountDialog.dismiss();
						accountDialog = null;
						selectedAccount = accountChoices[which];
						notifyAccountChanged();
					}
				}
			});
			// Back key or an outside tap ends the wait with no account chosen.
			accountDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					accountDialog = null;
					notifyAccountChanged();
				}
			});
			
			// Runs a nested message loop on the current thread so the dialog stays responsive
			// while this method waits; the RuntimeException thrown by notifyAccountChanged's
			// handler leaves the loop and is swallowed here, after which selectedAccount holds the
			// choice, or null if the dialog was cancelled.
			try {
				Looper.loop();
			}catch(RuntimeException e) {
			}
		}
		
		return selectedAccount;
	}

	protected void notifyAccountChanged() {
		// 结束chooseAccount中等待选择的消息循环
		new Handler(){
			@Override
			public void handleMessage(Message msg) {
				throw new RuntimeException();
			}
		}.sendEmptyMessage(0);
	}


	private void showAccountDialog(ArrayList<String> accountList, DialogInterface.OnClickListener listener) {
		int size = accountList.size();
		accountChoices = new String[size];
		for (int i = 0; i < size; i++) {
			accountChoices[i] = accountList.get(i);
		}

		// The dialog preselects the first entry, but an account is stored only when an item is
		// clicked.
		accountDialog = new AlertDialog.Builder(getContext()).setTitle("请选择股东账号")
				.setInverseBackgroundForced(true).setSingleChoiceItems(accountChoices, 0, listener)
				.show();
	}


	/** 指定默认选择的账号 **/
	public void selectAccount(String account) {
		// Walks the adapter in order and selects the first matching entry; when none matches the
		// current selection is left unchanged, and the spinner must already have an adapter.
		SpinnerAdapter adapter = accountSpinner.getAdapter();
		for(int i = 0 ;i<adapter.getCount();++i){
			String item = String.valueOf(adapter.getItem(i));
			// The account itself or the text after its '-': "X-12345" matches account "12345".
			if(item.equals(account) || item.endsWith("-" + account)){
				accountSpinner.setSelection(i,true);
				break;
			}
		}
	}

	/**
	 * When account data is not yet loaded, asks TradeAccountUtils to query it and calls itself
	 * again from the completion callback; the spinner stays empty until then.
	 */
	private void initAccountSpinner() {
		ArrayAdapter<CharSequence> adapter = TradeAccountUtils.getAllAccountsAdapter(getContext());
		if (adapter==null) {
			TradeAccountUtils.queryAccounts(new QueryAccountComplete() {
				@Override
				public void complete() {
					initAccountSpinner();
				}
			});
		}else{
			accountSpinner.setAdapter(adapter);			
		}
	}
	
	public boolean validateAccount() {
		// Goes through getAccount, which a subclass may override, for example to ask the user
		// through chooseAccount.
		if (getAccount() == null) {
			showMessage("股东帐号不允许为空！");
			return false;
		}
		return true;
	}

	/** 查询并显示可用资金 **/
	public void queryBalance() {
		// Only subclasses that assign balanceView get a request; each call creates a fresh
		// component whose handler writes the result text into that view.
		if (balanceView != null) {
			QueryMoneyComponent component = new QueryMoneyComponent();
			component.setView(balanceView);
			component.query();
		}
	}

	@Override
	public String getAccount() {
		String account = null;
		if(accountSpinner.getSelectedItem()!=null){
			account = accountSpinner.getSelectedItem().toString();
			// Strips the text up to the first '-' only when the dash is not the first character
			// and something follows it: "X-12345" gives "12345", while "-12345" and "X-" are
			// returned whole.
			if(account.indexOf("-")>0 && account.length()>account.indexOf("-")+1){
				account = account.substring(account.indexOf("-")+1);				
			}
 		}

		return account;
	}

	/**
	 * The interface methods from here on return null, false or empty text, or do nothing, unless a
	 * subclass overrides them.
	 */
	@Override
	public String getOrderCode() {
		return null;
	}

	@Override
	public void setHint(String msg) {
	}

	@Override
	public String getOrderId() {
		return null;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public void setStatusListener(TradeNormalEntrustView.IStatusChanged listener) {
		this.statusListener=listener;
	}

	@Override
	public String getSummary() {
		return null;
	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public void setTitle2(String title) {
		
	}

	@Override
	public void setNote(String note) {
		
	}

	@Override
	public void clearInput() {
		
	}
	
	@Override
	public void onStatusUpdate(int status) {
		
	}

	/**
	 * 查询账户资金的组件
	 */
	class QueryMoneyComponent{
		TextView view;
		/**
		 * The handler receives the request result as text and writes it into the view, if one was
		 * set.
		 */
		HsHandler handler = new HsHandler(){

			@Override
			protected void handleData(String result) {
				if(view != null){
					view.setText(result);
				}
			}
			
		};
		public void setView(TextView view){
			this.view = view;
		}
		public void query(){
			// The result arrives later through handler; setView must be called before it comes for
			// the text to be shown.
			RequestAPI.queryMoney(0, handler);
		}
	}
	
	/**
	 * 查询账户可用数量的组件
	 */
	class QueryEnableAmountComponent{
		TextView view;
		HsHandler handler = new HsHandler(){

			@Override
			protected void handleData(String result) {
				if(view != null){
					view.setText(result);
				}
			}
			
		};
		public void setView(TextView view){
			this.view = view;
		}
		public void query(){
			// Reads the codes and account from the enclosing view at the moment query is called;
			// getSubscribeCode and getEtfCode are supplied by subclasses.
			RequestAPI.queryEnableAmount(handler,getSubscribeCode(),getAccount(),TradeAccountUtils.getTradeType(),getEtfCode());
		}
	}
}
