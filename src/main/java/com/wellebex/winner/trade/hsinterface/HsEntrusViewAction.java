/*
 * Declares the contract for an entrust form view. It extends EntrusViewAction, restates most of
 * its methods with @Override, and adds three without that annotation: a status-change listener, a
 * coloured status message, and setting stock code and name together. Callers fill the form through
 * the setters, validate it through checkForm and getCheckCode, then read the order fields back
 * through the getters.
 */
package com.wellebex.winner.trade.hsinterface;

import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.EntrusViewAction;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.trade.views.HsTradeNormalEntrustView;

public interface HsEntrusViewAction extends EntrusViewAction {
	/** 设置状态发生变化监听器 */
	void setStatusListener(HsTradeNormalEntrustView.IStatusChanged changed);

	/** 设置状态提示信息 */
	void setStatusMessage(int color, String message);

	/** 校验返回码 */
	@Override
	public String getCheckCode();

	/** 绑定键盘 */
	@Override
	public void bindKeyBoard(MySoftKeyBoard mKeyBoard);

	/** 禁用此页面输入框 */
	@Override
	public void setInputDisabled(boolean isDisable);

	/** 设置 委托价格 */
	@Override
	public void setEntrustPrice(String price);

	/** 设置 商品代码 */
	public void setStockInfo(String stockCode, String stockName);

	/** 表示不可操作, 不处理不能处理的事件 */
	@Override
	public boolean isInoperable();

	/** 设置标题 */
	@Override
	public void setTitleText(String title);

	/** 检查是否有券商序号信息加入 */
	@Override
	public boolean hasBrokerSerial();

	@Override
	public void setSign(String sign);

	/** 检查是否完成了填写表单 */
	@Override
	public String checkForm();

	/** 设置控件是否可选 */
	@Override
	public void setMakeSure(String makeSure);

	/** 隐藏控件 */
	@Override
	public void hideControl(String mSotckCode);

	@Override
	public String getStockCode();

	/** 设置控件可用性 */
	@Override
	public void setControlEnabled(String disable);

	@Override
	public String getStockName();

	/** 设置控件是否可选 */
	@Override
	public void setSelectable(String makeSure);

	/** 返回是否是市价委托 */
	@Override
	public boolean isMarketPrice();

	/**
	 * The getters from here to getEntrustBs return the order fields of the form, each as a String.
	 */
	@Override
	public String getEntrustPrice();

	@Override
	public String getEntrustAmount();

	@Override
	public String getExchangeType();

	@Override
	public String getStockAccount();

	@Override
	public String getEntrustProp();

	@Override
	public String getEntrustBs();

	/** 清空表单 */
	@Override
	public void clearForm();

}
