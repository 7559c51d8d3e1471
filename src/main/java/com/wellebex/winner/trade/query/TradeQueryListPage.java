/*
 * Shows the trade query menu as a list and opens the matching query screen when an entry is
 * tapped. loadData takes the entries from the business object when one is set; otherwise it uses
 * whatever setTypeNames supplied. It binds them through a fresh TradeQueryAdapter. The click
 * listener reads the same typeNames list to map a position to a query id and then to an Intent.
 * initViews must run before loadData because it assigns listView.
 */
package com.wellebex.winner.trade.query;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.activitycontrol.manage.UiManager;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.views.tab.TabPage;

import java.util.List;

/**
 * 交易查询主页面
 */
public class TradeQueryListPage extends TabPage {

	private ListView listView;

	/**
	 * When set, its entries replace those given through setTypeNames on each loadData.
	 */
	TradeQueryListBusiness business;

	List<TypeName> typeNames;

	public TradeQueryListPage(Context context) {
		super(context);
	}

	public TradeQueryListPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initViews() {
		inflate(getContext(), R.layout.trade_query_listview, this);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(onItemClickListener);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Guards against positions beyond the entries, which would otherwise make get throw.
			if (position >= typeNames.size()) {
				return;
			}
			Intent intent = null;
			TypeName name = typeNames.get(position);
			switch (name.getId()) {
			case TradeQueryDefine.TRADE_QUERY_ID_ENTRUST: {// 委托查询
				intent = new Intent(getContext(), TradeEntrustQueryActivity.class);
				break;
			}
			case TradeQueryDefine.TRADE_QUERY_ID_DEAL: {// 成交查询
				intent = new Intent(getContext(), TradeDealPage.class);
				break;
			}
			case TradeQueryDefine.TRADE_QUERY_ID_RETREAT_ENTRUST: {// 可撤委托
				// This entry builds its Intent through UiManager from a function key rather than a
				// class. TradeWithdrawPage uses the same key for its withdraw business.
				intent = UiManager.getInstance().createIntent(getContext(), "1-21-4-5", null);
				break;
			}
			case TradeQueryDefine.TRADE_QUERY_ID_HOLDING: {// 当前持仓
				intent = new Intent(getContext(), TradeHoldstockPage.class);
				break;
			}
			case TradeQueryDefine.TRADE_QUERY_ID_CLEAR: {// 可清资金
				intent = new Intent(getContext(), TradeHoldhsdetailPage.class);
				break;
			}
			case TradeQueryDefine.TRADE_QUERY_ID_HISTORY: {// 历史查询
				intent = new Intent(getContext(), TradeHistoryQueryActivity.class);
				break;
			}
			case TradeQueryDefine.TRADE_QUERY_ID_CAPITAL: {// 账户资金
				// Both this id and TRADE_QUERY_ID_ACCOUNTS_QUERY open TradeCurrentUserInfoPage.
				intent = new Intent(getContext(), TradeCurrentUserInfoPage.class);
				break;
			}
			case TradeQueryDefine.TRADE_QUERY_ID_TRANS: {// 资金调拨
				intent = new Intent(getContext(), TradeCapitalTransActivity.class);
				break;
			}
			case TradeQueryDefine.TRADE_QUERY_ID_CANCEL: {// 成交回报
				intent = new Intent(getContext(), TradeCjhbQueryPage.class);
				break;
			}
			case TradeQueryDefine.TRADE_QUERY_ID_PRICE_LIMITED: {// 交易限制
				intent = new Intent(getContext(),TradePriceLimited.class);
				break;
			}
			case TradeQueryDefine.TRADE_QUERY_ID_DELIVER: {// 账户交割
				intent = new Intent(getContext(),TradeSettleQueryPage.class);
				break;
			}
			case TradeQueryDefine.TRADE_QUERY_ID_RETREAT_PROFIT: {// 回笼资金
				intent = new Intent(getContext(),TradeFundQueryPage.class);
				break;
			}
			case TradeQueryDefine.TRADE_QUERY_ID_ACCOUNTS_QUERY: { // 账户资金查询
				intent = new Intent(getContext(),TradeCurrentUserInfoPage.class);
				break;
				}
			case TradeQueryDefine.TRADE_QUERY_ID_DEGISTTRATE:{
				intent = new Intent(getContext(),TradeIPODesignatePage.class);
				break;
			}
			// Unknown ids leave intent null, so the tap does nothing.
			default: {
				break;
			}
			}
			if (intent != null) {
				getContext().startActivity(intent);
			}
		}
	};

	@Override
	protected void loadData() {
		if (business != null) {
			typeNames = business.getTypeNames();
		}
		// A new adapter is created on every load, so a reload also picks up a changed list.
		TradeQueryAdapter adapter = new TradeQueryAdapter(getContext());
		adapter.setTypeNames(typeNames);
		listView.setAdapter(adapter);
	}

	public void setBusiness(TradeQueryListBusiness business) {
		this.business = business;
	}

	public void setTypeNames(List<TypeName> typeNames) {
		this.typeNames = typeNames;
	}
}
