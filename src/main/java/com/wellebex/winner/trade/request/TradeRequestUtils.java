/*
 * Refreshes the current session's cached query results after a trade report arrives by chaining
 * four requests in a fixed order: the 1508 fund query, then 1503, 1504 and 1506. Each reply
 * reaches the shared static handler, which stores it on the current session and sends the next
 * request. The 1506 reply ends the chain.
 */
package com.wellebex.winner.trade.request;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsClientFundQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.tools.Tool;

public class TradeRequestUtils {

	/** 依次请求 1508 -> 1503 -> 1504 -> 1506 并保存回包 */
	protected static Handler handler = new Handler(WinnerApplication.getAppContext().getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof INetworkEvent) {
				INetworkEvent data = (INetworkEvent) msg.obj;
				if (data.getReturnCode() != 0) {
					Tool.showToast(data.getErrorInfo());
					return;
				}
				switch (data.getFunctionId()) {

				case 1503:
					HsLog.log("交易请求", "1503回包");
					TradeQuery response = new TradeQuery(data.getMessageBody());
					WinnerApplication.getInstance().getTradeManager().getCurrentSession().setQuery1503Result(response);
					requestQuery1504();
					break;
				case 1504:
					HsLog.log("交易请求", "1504回包");
					response = new TradeQuery(data.getMessageBody());
					WinnerApplication.getInstance().getTradeManager().getCurrentSession().setQuery1504Result(response);
					requestQuery1506();
					break;
				case 1506:
					HsLog.log("交易请求", "1506回包");
					response = new TradeQuery(data.getMessageBody());
					WinnerApplication.getInstance().getTradeManager().getCurrentSession().setQuery1506Result(response);

					break;
				case 1508: {

					HsLog.log("交易请求", "1508回包");
					// The 1508 reply is parsed as a futures client fund query, not as a generic
					// TradeQuery.
					FutsClientFundQuery response2 = new FutsClientFundQuery(data.getMessageBody());
					WinnerApplication.getInstance().getTradeManager().getCurrentSession().setFundQueryResult(response2);
					requestQuery1503();
					break;
				}
				}
			}
		}
	};

	public void initLooper() {
		WinnerApplication.getAppContext().getMainLooper();

	}

	public static void onTradeReportReceived() {
		HsLog.log("MACsNetManager", "成交回报回来后开始请求持仓zijin");
		// Without a current session nothing is requested, since each reply is stored on that
		// session.
		if (WinnerApplication.getInstance().getTradeManager().getCurrentSession() != null) {
			requestFundQuery();
		}
	}

	private static void requestFundQuery() {
		HsLog.log("交易请求", "1508发包");
		RequestAPI.requestFutsClientFund(handler);
	}

	static void requestQuery1503() {
		HsLog.log("交易请求", "1503发包");
		RequestAPI.requestQuery1503(handler);
	}

	static void requestQuery1504() {
		HsLog.log("交易请求", "1504发包");
		RequestAPI.requestQuery1504(handler);
	}

	static void requestQuery1506() {
		HsLog.log("交易请求", "1506    发包");
		RequestAPI.requestQuery1506(handler);
	}

}
