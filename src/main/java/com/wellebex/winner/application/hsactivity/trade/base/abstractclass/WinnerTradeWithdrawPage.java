/*
 * Cancel-order page whose work is done by an ITradeWithdraw handler, built by reflection from the
 * page's TradeActivityStruct. The handler supplies the query packet, list adapter, confirmation
 * text, function id and the withdraw action. Until createWithdrawHandler has set it, each override
 * takes its fallback: a null packet, the default adapter, the default prompt, no action, or -1. A
 * network event goes to the handler first and then refreshes the list when its id matches.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.activitycontrol.ActivityStruct;
import com.wellebex.winner.application.activitycontrol.TradeActivityStruct;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.ITradeWithdraw;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeOptionAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeWithdrawAdapter;

/**
 * 功能描述：普通委托撤单页。实现了撤单查询、撤单等功能。
 */
public class WinnerTradeWithdrawPage extends AbstractTradeOptionActivity {
	
	/**
	 * Stays null when the configured class is not an ITradeWithdraw, has no constructor taking
	 * AbstractTradePage, or its construction throws; every method below checks for that.
	 */
	private ITradeWithdraw withdrawHandler;

	@Override
	public void setContentView(int resID) {
		super.setContentView(resID);
	}

	/**
	 * 按页面配置的处理类，反射创建撤单处理对象
	 */
	@Override
	protected void createWithdrawHandler() {
		ActivityStruct ac = getActivityStruct();
		if (ac instanceof TradeActivityStruct) {
			Class<ITradeWithdraw> i = ITradeWithdraw.class;
			Class<?> c = ((TradeActivityStruct) ac).getHandlerClass();
			// This check guards the cast below, so a class of the wrong type leaves the handler
			// null instead of failing.
			if (i.isAssignableFrom(c)) {
				try {
					// Uses the public constructor whose only parameter type is exactly
					// AbstractTradePage and passes this page to it.
					withdrawHandler = (ITradeWithdraw) c.getConstructor(AbstractTradePage.class).newInstance(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 构造当前界面需要的数据包
	 */
	@Override
	protected TablePacket buildPacket() {
		return withdrawHandler != null ? withdrawHandler.getQueryPacket() : null;
	}

	@Override
	protected TradeOptionAdapter getOptionAdapter() {
		/*
		 * 处理对象未提供adapter时使用默认的撤单adapter
		 */
		return withdrawHandler == null || withdrawHandler.getAdapter() == null ? new TradeWithdrawAdapter(this) : withdrawHandler.getAdapter();
	}

	/**
	 * 点击后提示的确认对话框提示语
	 */
	@Override
	protected String getConfirmText(int optRow, int optCol) {
		/**
		 * 处理对象未提供确认信息时使用默认提示
		 */
		String msg = null;
		if( withdrawHandler != null ) {
			msg = withdrawHandler.getConfirmMessage();
		}
		if( msg == null ) {
			msg = "确认撤单?";
		}
		return msg;
	}

	/**
	 * 在点击后的确认对话框中点击“确定”后调用
	 */
	@Override
	protected void handleOption(int optRow, int optCol) {
		if (withdrawHandler != null) {
			withdrawHandler.withdraw(optRow);
		}
	}

	/**
	 * 当前功能号，判断是否是本界面感兴趣的网络事件
	 */
	protected int getFunctionId() {
		// With no handler this gives -1, so only an event whose id is also -1 matches in
		// onNetworkEvent.
		return withdrawHandler != null ? withdrawHandler.getFunctionId() : -1;
	}
	
	@Override
	protected void onNetworkEvent(INetworkEvent networkEvent) {
		if( withdrawHandler != null ) {
			withdrawHandler.onNetworkEvent(networkEvent);
		}
		// The handler sees every event, but the list is refreshed only for events carrying the
		// handler's own function id.
		if (networkEvent.getFunctionId() == getFunctionId()) {
			refreshData();
		}
	}
}
