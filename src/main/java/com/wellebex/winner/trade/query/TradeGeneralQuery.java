/*
 * Builds a general trade query request and turns its table reply into list rows and a header for a
 * title list view. getRequestPacket takes the function id from the trade system config entry named
 * by configKey, or uses a fixed default when no key is set, and as a side effect records whether
 * entrust dates are wanted. parseItems builds the header from up to eight column titles and makes
 * one row per record. getTitle returns the header from the latest parse, so it is null before the
 * first one.
 */
package com.wellebex.winner.trade.query;

import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.t2sdk.common.share.dataset.CommonDataset;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.trade.views.listview.TextViewItem;
import com.wellebex.winner.trade.views.listview.TitleListViewItem;
import com.wellebex.winner.trade.views.listview.TitleListViewTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 一般的查询, 数据的处理直接用表格处理并在该类中实现了
 */
public class TradeGeneralQuery implements TradeQueryBusiness {

	/** 功能号的配置的Key */
	private String configKey;

	/** 需要显示委托日期 */
	private boolean showEntrustDate;

	/** 设置好的表头 */
	private TitleListViewTitle title;

	public TradeGeneralQuery() {

	}

	public TradeGeneralQuery(String configKey) {
		this.configKey = configKey;
	}

	@Override
	public TablePacket getRequestPacket() {
		TradeQuery request = null;
		if (TextUtils.isEmpty(configKey)) {
			request = new TradeQuery(103, 401);
		} else {
			TradeSysConfig.TradeSysConfigItem item = WinnerApplication.getInstance().getTradeSysConfig().getConfigItems()
					.get(configKey);
			// Calling getFunctionId here also sets showEntrustDate, so parseItems only adds
			// entrust dates once a request has been built from a config key.
			int functionId = getFunctionId(item);
			// Returns null when the config gives no numeric function id or when there is no
			// current session.
			if (functionId != 0 && WinnerApplication.getInstance().getTradeManager().getCurrentSession() != null) {
				int putKey = 103;
				int mode = WinnerApplication.getInstance().getTradeManager().getCurrentSession().getTradeConfig().getTradeMode();
				// The trade mode picks the first argument: modes 1, 3 and 4 map to 103, 112 and
				// 18, and any other mode keeps 103.
				switch (mode) {
				case 1:
					putKey = 103;
					break;
				case 3:
					putKey = 112;
					break;
				case 4:
					putKey = 18;
					break;
				}
				request = new TradeQuery(putKey, functionId);
			}
		}
		return request;
	}

	@Override
	public TitleListViewTitle getTitle() {
		return title;
	}

	/** 也可以在此处验证返回错误信息 */
	@Override
	public List<TitleListViewItem> parseItems(INetworkEvent data) {
		List<TitleListViewItem> list = null;
		TradeQuery response = new TradeQuery(data.getMessageBody());
		// Null is returned when the reply has neither column ids nor rows, or when it carries a
		// non-zero error_no.
		if (response.getColumnIds() != null|| response.getRowCount() > 0){
			String errorNo = response.getInfoByParam("error_no");//判断错误号
			if(TextUtils.isEmpty(errorNo) || "0".equals(errorNo)){//为0时，才解析数据
				int[] ids = response.getColumnIds();
				CommonDataset dataset = response.getDataset();
				// The array has one slot per column, but only the first eight are filled, so any
				// further slots stay null.
				String[] titles = new String[ids.length];
				for (int index = 0; index < ids.length && index < 8; index++) {
					titles[index] = response.getColumnTitle(ids[index]);
				}
				this.title = new TitleListViewTitle(titles);
				list = new ArrayList<TitleListViewItem>();
				response.beforeFirst();
				// An empty reply yields an empty list plus a toast, which differs from the null
				// returned on error.
				if (response.getRowCount() <= 0) {
					Tool.showToast("没有委托数据!");
				} else {
					while (response.nextRow()) {
						TitleListViewItem item = new TitleListViewItem();
						for (int index = 0; index < ids.length && index < 8; index++) {
							if (showEntrustDate) {
								item.setEntrustDate(response.getInfoByParam("entrust_date"));
							}
							String key = dataset.getColumnName(ids[index]);
							String value = response.getColumnValue(ids[index]).trim();
							int colorResId = -1;
							// Example: an income_balance of "-12.50" starts with '-' and gets the
							// down colour, while "8.00" gets the up colour. Other columns get no
							// colour.
							if ("income_balance".equals(key) && !TextUtils.isEmpty(value)) {
								colorResId = value.charAt(0) == '-' ? R.color.stock_down_color
										: R.color.stock_up_color;
							}
							if (colorResId == -1) {
								item.addTextViewItem(new TextViewItem(value));
							} else {
								int color = WinnerApplication.getInstance().getResources().getColor(colorResId);
								item.addTextViewItem(new TextViewItem(value, color));
							}
						}
						list.add(item);
					}
				}
			}
		}
		return list;
	}

	private int getFunctionId(TradeSysConfig.TradeSysConfigItem item) {
		int functionId = 0;
		showEntrustDate = item.isShowEntrustDate();
		String value = item.getFunctionConfig();
		if (value != null) {
			// Example: a config of "304-1" splits into "304" and "1" and yields 304. A non-numeric
			// first part leaves 0.
			String[] tmp = value.split("-");
			if (Tool.isNumeric(tmp[0])) {
				functionId = Integer.parseInt(tmp[0]);
			}
		}
		return functionId;
	}

	public boolean isShowEntrustDate() {
		return showEntrustDate;
	}

}
