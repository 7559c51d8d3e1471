/*
 * Lists orders that can be withdrawn and sends a withdraw request for the one chosen from a row
 * menu. initViews inflates the layout, hooks the row menu and calls initBusiness, which subclasses
 * can override to supply another business object. loadData then sends the query and installs a new
 * adapter. The query reply and the withdraw reply both arrive through the same handler and go to
 * handleQueryResult. It refreshes the rows and header and then shows the business's result
 * message.
 */
package com.wellebex.winner.trade.query.withdraw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.BusinessFactory;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.views.EntrustConfirmView;
import com.wellebex.winner.trade.views.listview.OnItemMenuClickListener;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.trade.views.listview.TitleListViewAdapter;
import com.wellebex.winner.trade.views.listview.TitleListViewItem;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabViewPagerController;

import java.util.List;

/**
 * 撤单页面
 */
public class TradeWithdrawPage extends TabPage {

	protected TradeWithdrawBusiness business;
	protected TitleListView listView;
	protected TitleListViewAdapter adapter;

	public TradeWithdrawPage(Context context, TabViewPagerController controller) {
		super(context, controller);
	}

	public TradeWithdrawPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initViews() {
		inflate(getContext(), R.layout.trade_title_listview, this);
		listView = (TitleListView) findViewById(R.id.trade_titlelist);
		listView.setOnItemMenuClickListener(menuClickListener);
		initBusiness();
	}

	protected void initBusiness() {
		business = BusinessFactory.createWithdrawBusiness("1-21-4-5");
	}

	@Override
	protected void loadData() {
		if (business != null) {
			TablePacket packet = business.getRequestPacket();
			if (packet != null) {
				RequestAPI.sendRequest(packet, handler, true);
			}
			// The adapter exists only when business is set, which is also the only case in which
			// handleQueryResult uses it.
			adapter = new TitleListViewAdapter(getContext());
			listView.setTitleAdapter(adapter);
		}
	}

	/** 列表最多显示的行数, 不大于0时不限制 */
	protected int getMaxRowCount() {
		// Subclasses override this to cap the list; the default of -1 keeps every row.
		return -1;
	}

	protected HsHandler handler = new HsHandler() {
		@Override
		public void handleNetworkEvent(INetworkEvent data) {
			handleQueryResult(data);
		}
	};

	protected void handleQueryResult(INetworkEvent data) {
		if (business != null) {
			List<TitleListViewItem> list = business.parseItems(data);
			if (list != null) {
				int maxCount = getMaxRowCount();
				// Example: a cap of 5 with 8 rows removes index 5 three times, leaving rows 0 to
				// 4.
				while (maxCount > 0 && list.size() > maxCount) {
					list.remove(maxCount);
				}
				adapter.setItems(list);
				adapter.notifyDataSetChanged();
			}
			// The header is refreshed even when parsing gave no list, using whatever title the
			// business holds.
			adapter.setTitle(business.getTitle());
			listView.refreshTitle(adapter);
			TypeName name = business.getResultMessage(data);
			if (name != null) {
				// Type "0" shows an alert whose OK button goes back through the tab controller.
				// Any other type only shows a toast.
				if ("0".equals(name.getType())) {
					Tool.showAlert(getContext(), name.getName(),new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							TabViewPagerController controller = getTabViewPagerController();
							if (controller != null) {
								controller.back();
							}
						}
					});
				} else {
					Tool.showToast(name.getName());
				}
			}
		}
	}

	protected OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
		@Override
		public void onItemMenuClick(int which, Object sign) {
			if (sign instanceof TitleListViewItem) {
				TitleListViewItem item = (TitleListViewItem) sign;
				String stockCode = item.getStockCode();
				String stockName = item.getStockName();
				String amount = item.getAmount();
				String price = item.getPrice();
				String entrustType = item.getEntrustType();
				String orderId = item.getOrderId();
				String title;
				// Menu index 0 titles the dialog as a buy withdraw, index 1 as a sell withdraw,
				// and any other index as a plain withdraw.
				switch (which + 1) {
				case 1: {
					title = "撤买";
					break;
				}
				case 2: {
					title = "撤卖";
					break;
				}
				default: {
					title = "撤单";
					break;
				}
				}
				// The menu index, not the row, is passed on as position, and times is left empty.
				showConfirmDialog(which, title, stockCode, stockName, price,
						amount, entrustType,"",orderId);
			}
		}
	};

	protected void showConfirmDialog(final int position, String title,
			String stockCode, String stockName, String price, String amount,
			String entrustType, String times, String orderId) {
		EntrustConfirmView view = new EntrustConfirmView(getContext());
		view.setOrderId(orderId);
		view.setStockCode(stockCode);
		view.setStockName(stockName);
		view.setPrice(price);
		view.setAmount(amount);
		view.setEntrustType(entrustType);
		view.setTimes(times);
		// Only the positive button sends the withdraw; the negative one just closes the dialog.
		new AlertDialog.Builder(getContext()).setTitle(title).setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendWithdraw(position);
					}
				}).setNegativeButton("取消", null).show();
	}

	protected void sendWithdraw(int position) {
		if (business != null) {
			// Passing the page handler sends the withdraw reply through handleQueryResult as well.
			business.withdraw(getContext(), position, handler);
		}
	}

}
