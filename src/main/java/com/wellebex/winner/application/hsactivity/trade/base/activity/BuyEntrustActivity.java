/*
 * Buy-order screen that adds a buyable-amount query and stock-status checks to the general entrust
 * flow. A quote or typed price leads to requestEntrustPrice, which sends a stock or margin query;
 * handleNetworkEvent routes the reply, which fills the enabled amount and, through loadStockInfo,
 * the board, delist date and warning fields. checkStockStatus keeps the order packet and, by board
 * and right "1-27", shows a delisting or risk notice. Accepting leads to a signing check, maybe an
 * agreement dialog and a signing request. On success the reply handler records the signature per
 * exchange type and account and resumes the parent check with the kept packet.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginDelistingSubscribePacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginEnabledAmountQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginRiskSignPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.armo.sdk.common.busi.trade.otc.OTCGainCanBuyCount;
import com.wellebex.armo.sdk.common.busi.trade.stock.DelistingSubscribePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustPricePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.SecuSignRiskPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;

/**
 * 功能描述：委托买入Activity
 */
public class BuyEntrustActivity extends EntrustActivity {
	/**
	 * The three stock fields are filled by loadStockInfo from a query reply and cleared to empty
	 * strings by resetStockInfo; checkStockStatus and the notice dialogs read them.
	 */
	protected String stockPlate;
	protected String delistDate;
	protected String warningInfo;
	/**
	 * Order packet kept by checkStockStatus so the dialog and signing callbacks, which finish
	 * later, can resume the parent check with it.
	 */
	protected TablePacket entrustPacket;
	
	/**
	 * Set from each EntrustPricePacket reply in onEntrustPriceResult, error replies included.
	 */
	protected String orderNo;
	
	/**
	 * Read first in requestEntrustPrice, which sends nothing while it is true.
	 */
	public boolean queryPending = false; //标志当前是否正在查询可买数量
	
	/**
	 * 功能描述: （加载股票信息）
	 * 
	 * @param packet
	 *            数据包
	 */
	protected void loadStockInfo( TablePacket packet ) {
		// A null or empty reply leaves the board, date and warning of the previous stock in place.
		if (packet == null || packet.getRowCount() <= 0) {
			return;
		}
		
		stockPlate    = packet.getFieldValue("stock_plate");//股票板块
		delistDate    = packet.getFieldValue("delist_date");//退市日期
		warningInfo   = packet.getFieldValue("warning_info");//警告信息
	}
	
	@Override
	protected void resetStockInfo(boolean rePercent) {
		stockPlate    = "";//股票板块
		delistDate    = "";//退市日期
		warningInfo   = "";//警告信息
		super.resetStockInfo(rePercent);
	}

	/**
	 * 功能描述：检查退市股票及风险警示股票
	 * 板块为Z时提示退市信息，板块为S时提示风险警示信息，否则继续正常委托。
	 */
	@Override
	protected void checkStockStatus(TablePacket er) {
		// Stored before branching because every dialog path continues asynchronously and ends by
		// passing this packet to the parent check.
		entrustPacket = er;
		// Board "Z" with right "1-27": config flag trade_enable_delist chooses a dialog that can
		// go on to signing, or a notice that blocks the order. Board "S" with the same right shows
		// the risk notice; any other board, or no right, goes straight to the parent check. E.g.
		// board "S" leads to showStockRiskNotice, and its OK to checkRiskWarningSign.
		if (WinnerApplication.getInstance().getFunctionRights().hasRight("1-27") && "Z".equals(stockPlate) ) {
			//权限1-27
			if ( WinnerApplication.getInstance().getParamConfig().getBoolean( "trade_enable_delist") ) {//可以参与退市整理
				showDelistDialog();
			} else {
				//显示特别提示信息
				showDelistNotice();
			}
		} else if( WinnerApplication.getInstance().getFunctionRights().hasRight("1-27") && "S".equals(stockPlate) ){
			//风险提示
			showStockRiskNotice();
		}else {
			//正常委托
			super.checkStockStatus(er);
		}
	}

	/**
	 * 检验是否已签署风险警示协议
	 */
	protected void checkRiskWarningSign() {
		// An account already recorded as signed for this exchange type skips the agreement and
		// continues with the kept packet.
		if (TradeAccountUtils.isRiskWarningSigned(entrustView.getExchangeType(), entrustView.getStockAccount())) {
			super.checkStockStatus(entrustPacket);
		} else {
			// A non-empty trade_forbidden_sign text means no signing is offered: the order is
			// reset and that text is shown. When it is empty, the agreement comes from
			// special_block_sh_s or special_block_sz_s when typeSW is 4352 or 4608; any other
			// market gives an empty agreement.
			String signRisk = WinnerApplication.getInstance().getParamConfig().getString("trade_forbidden_sign");
			if ( Tool.isEmpty(signRisk) ) {//服务器端设置，没有内容显示
				int typeSW = MarketTypeUtils.getMarket(stock.getCodeType());
				String agreement = "";
				if ( (4352 == typeSW) ) {//上证
					agreement = WinnerApplication.getInstance().getParamConfig().getString("special_block_sh_s");
				} else if ( (4608 == typeSW) ) {//深证
					agreement = WinnerApplication.getInstance().getParamConfig().getString("special_block_sz_s");
				}
				showSellRiskAgreement(agreement);
			} else {
				//提示不能买入的原因
				resetEntrust(true);
				new AlertDialog.Builder(this)
				.setTitle("协议签署提示")
				.setMessage(signRisk)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							// OK only closes the dialog; the order was already reset above.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create().show();
			}
		}
	}

	/**
	 * 检验可否买入
	 */
	protected void checkBuySign() {
		//已签署退市协议，继续委托
		if (TradeAccountUtils.isDelistingSigned(entrustView.getExchangeType(), entrustView.getStockAccount())) {
			// Same shortcut as checkRiskWarningSign, but for the delisting signature.
			super.checkStockStatus(entrustPacket);
			return;
		}
		//投资者保护操作提示（显示协议，或协议具体内容）
		String buySignRisk = WinnerApplication.getInstance().getParamConfig().getString("trade_forbidden_sign");
		// Same decision as in checkRiskWarningSign, but it reads the _z keys and ends in the
		// delisting agreement, whose accept action is subscribeDelisting.
		if ( Tool.isEmpty(buySignRisk) ) {//服务器端设置，没有内容显示
			int typeSW = MarketTypeUtils.getMarket(stock.getCodeType());
			String agreement = "";
			if ( (4352 == typeSW) ) {//上证
				agreement = WinnerApplication.getInstance().getParamConfig().getString("special_block_sh_z");
			} else if ( (4608 == typeSW) ) {//深证
				agreement = WinnerApplication.getInstance().getParamConfig().getString("special_block_sz_z");
			}
			showBuyRiskAgreement(agreement);
		} else {
			//提示不能买入的原因
			resetEntrust(true);
			new AlertDialog.Builder(this)
			.setTitle("协议签署提示")
			.setMessage(buySignRisk)
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
						}
					}).create().show();
		}
	}
	
	/**
	 * 显示风险警示协议,显示具体协议，或url
	 * @param riskWarn
	 */
	protected void showSellRiskAgreement(String riskWarn) {
		// Cannot be cancelled by back or outside touch, so only the two buttons close it; cancel
		// just closes it and resets nothing here.
		AlertDialog dlg = new AlertDialog.Builder(this) //
		.setTitle("风险警示协议签署").setCancelable(false)
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
			}
		})
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				// Accepting sends the risk-signing request; a stock-account reply is parsed at
				// event 264 in handleNetworkEvent.
				sendRiskSign();
			}
		}).create();
		// Text starting with "http" is loaded as a page in a WebView; the overriding client loads
		// any clicked link in that same view. Other text is shown as the message.
		if ( riskWarn.startsWith("http") ) {
			WebView wv = new WebView(this);
			wv.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
			wv.loadUrl(riskWarn);
			dlg.setView(wv);
		} else {
			dlg.setMessage(riskWarn);
		}
		dlg.show();
	}
	
	/**
	 * 发送协议签署指令
	 * 
	 */
	protected void sendRiskSign() {
		if (TradeAccountUtils.isMarginAccount()) {
			// 融资融券
			MarginRiskSignPacket rsp = new MarginRiskSignPacket();
			// Accounts go as "exchangeType,stockAccount"; exchange type 1 and account A001 give
			// "1,A001".
			rsp.setSignAccounts( entrustView.getExchangeType() + "," + entrustView.getStockAccount() );
			RequestAPI.sendTradeRequest(rsp, networkHandler);
		} else {
			// 普通股票账户
			SecuSignRiskPacket rsp = new SecuSignRiskPacket();
			rsp.setSignAccounts( entrustView.getExchangeType() + "," + entrustView.getStockAccount() );
			RequestAPI.sendTradeRequest(rsp, networkHandler);
		}
	}
	/**
	 * 委托买入时，显示风险协议,显示具体协议，或url
	 * @param riskWarn
	 */
	protected void showBuyRiskAgreement(String riskWarn) {
		// Same layout as showSellRiskAgreement, but accepting sends the delisting subscription
		// instead of the risk signing.
		AlertDialog dlg = new AlertDialog.Builder(this) //
		.setTitle("风险协议签署").setCancelable(false)
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
			}
		})
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				subscribeDelisting();
			}
		}).create();
		if ( riskWarn.startsWith("http") ) {
			WebView wv = new WebView(this);
			wv.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
			wv.loadUrl(riskWarn);
			dlg.setView(wv);
		} else {
			dlg.setMessage(riskWarn);
		}
		dlg.show();
	}
	
	/**
	 * 股票风险提示。显示对话框，提示具体的风险等信息。
	 */
	private void showStockRiskNotice() {
		String stock_code = stock.getCode();//代码
		String stock_name = entrustView.getStockName();//股票名称
		String warn_info  = warningInfo;
		
		new AlertDialog.Builder(this) //
		.setTitle("风险警示股票通知")
		.setMessage("股票代码：" + stock_code + "\n股票名称：" + stock_name
						+ "\n" + warn_info)
		.setCancelable(false)
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
			}
		})
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				// Only OK moves on to the signing check; cancel ends the flow.
				checkRiskWarningSign();
			}
		}).show();
	}

	/**
	 * 股票退市提示。显示对话框，不能进行委托操作。通用类型，不判定股票。
	 */
	protected void showDelistNotice() {
		String stock_code = stock.getCode();
		String stock_name = entrustView.getStockName();//股票名称
		String delist_date= delistDate;
		
		// Has only an OK button that does nothing further, so this path never continues the order.
		new AlertDialog.Builder(this) //
		.setTitle("退市股票通知")
		.setMessage("股票代码：" + stock_code + "\n股票名称：" + stock_name
						+ "\n最后交易日：" + delist_date + "\n不允许进行委托！")
		.setCancelable(false)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
			}
		}).show();
	}
	/**
	 * 退市股票通知的提示内容。通用类型，不判定股票。
	 */
	protected String buildDelistMessage() {
		String stock_code = stock.getCode();
		String stock_name = entrustView.getStockName();//股票名称
		String delist_date= delistDate;
		// Unlike showDelistNotice, ends with warningInfo instead of a refusal line.
		return 
			"股票代码：" + stock_code + "\n股票名称：" + stock_name
		+ "\n最后交易日：" + delist_date + "\n" + warningInfo;
	}
	
	/**
	 * 显示对话框，能进行委托操作。通用类型，不判定股票。
	 */
	protected void showDelistDialog() {
		AlertDialog.Builder inputBuilder = new AlertDialog.Builder(this)//
				.setTitle("退市股票通知")//
				.setMessage(buildDelistMessage())
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// checkBuySign either resumes the order for an already-signed account or offers
				// the delisting agreement.
				checkBuySign();
			}
		});
		inputBuilder.setCancelable(false);
		inputBuilder.show();
	}
	
	protected void subscribeDelisting() {
		if (TradeAccountUtils.isMarginAccount()) {//融资融券
			MarginDelistingSubscribePacket packet = new MarginDelistingSubscribePacket();
			packet.setSignAccounts( entrustView.getExchangeType() + "," + entrustView.getStockAccount() );
			// The packet goes through RequestAPI.initSignPacket before sending, in both the margin
			// and stock branches.
			RequestAPI.initSignPacket(packet);
			RequestAPI.sendTradeRequest(packet, networkHandler);
		} else {//普通股票账户
			DelistingSubscribePacket packet = new DelistingSubscribePacket();
			packet.setSignAccounts( entrustView.getExchangeType() + "," + entrustView.getStockAccount() );
			RequestAPI.initSignPacket(packet);
			RequestAPI.sendTradeRequest(packet, networkHandler);
		}
	}
	
	/**
	 * 退市签署，处理方法
	 * @param dsp
	 */
	private void onDelistingSubscribeResult(DelistingSubscribePacket dsp) {
		// Success needs empty error info and a return code that is empty or "0". Otherwise the
		// entrust is reset; onNetworkEvent shows an error number's info.
		if (Tool.isEmpty(dsp.getErrorInfo()) && (Tool.isEmpty(dsp.getReturnCode()) || "0".equals(dsp.getReturnCode()))) {
			// Result code "0" or empty: the delisting signature is recorded for this exchange type
			// and account, so checkBuySign skips the agreement next time, and the parent check
			// resumes. Any other code resets the order and shows the result info.
			if ("0".equals(dsp.getResultCode()) || Tool.isEmpty(dsp.getResultCode())) {
				// 签署成功，继续前面的委托操作
				TradeAccountUtils.setDelistingSigned(entrustView.getExchangeType(),entrustView.getStockAccount());
				super.checkStockStatus(entrustPacket);
			} else {
				resetEntrust(true);
				showToast(dsp.getResultInfo());
			}
		} else {
			resetEntrust(true);
		}
		// Called on every branch, success or failure.
		TradeAccountUtils.finishSignRequest();
	}
	
	/**
	 * 普通股票账号的风险协议签署
	 * 
	 * @param dsp
	 */
	private void onRiskSignResult(SecuSignRiskPacket dsp) {
		// An error number or error info fails the signing as a result code does; onNetworkEvent
		// shows an error number's info.
		if (!Tool.isEmpty(dsp.getErrorInfo()) || (!Tool.isEmpty(dsp.getErrorNo()) && !"0".equals(dsp.getErrorNo()))) {
			resetEntrust(true);
		} else if ("0".equals(dsp.getResultCode()) || Tool.isEmpty(dsp.getResultCode())) {
			/*
			 * 签署成功，继续前面的委托操作
			 */
			TradeAccountUtils.setRiskWarningSigned(entrustView.getExchangeType(), entrustView.getStockAccount());
			// Recorded before resuming, so checkRiskWarningSign skips the agreement next time for
			// this exchange type and account.
			super.checkStockStatus(entrustPacket);
		} else {
			resetEntrust(true);
			showToast(dsp.getResultInfo());
		}
		// Called on every branch, as in onDelistingSubscribeResult.
		TradeAccountUtils.finishSignRequest();
	}

	/**
	 * 功能描述：初始化界面
	 */

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		super.onWellebexCreate(savedInstanceState);
		// 标题信息
		pageTitle = "委托买入";
		setTradeType(0, "买入");
		entrustView.setAmountUnit(100);
	}

	protected void requestCodeInfo(String stockCode) {

		// Does nothing until a stock is selected; the quote trend is requested by the stock's code
		// info, not by the stockCode argument.
		if (stock != null) {
			RequestAPI.requestQuoteTrend(stock.getCodeInfo(), networkHandler);
		}
	}

	@Override
	protected void requestEntrustPrice(String price) {
		 if(queryPending) //防止重复查询
		 	return;
		if (stock == null) {
			return;
		}
		String gddm = entrustView.getStockAccount();
		if (gddm != null && gddm.length() > 0) {
			// A non-default entrust prop queries at the fixed price "1"; the default or empty prop
			// needs a numeric price and then sends the default prop. E.g. default prop with price
			// "abc" sends nothing, while a non-default prop with price "" still queries at "1".
			String weigthType = entrustView.getEntrustProp();
			//非默认报价方式时使用固定价格查询
			if (!Tool.isEmpty(weigthType) //
					&& !Keys.DEFAULT_ENTRUST_PROP.equals(weigthType)) {
				price = "1";
			}else if(Tool.isEmpty(price) //
					|| !Tool.isNumeric(price)){  // 不是数字 包括为空的
				return;
			}else{
				weigthType = Keys.DEFAULT_ENTRUST_PROP.toString();
			}
			// Stock accounts go by sendStockRequest and margin accounts by sendTradeRequest; an
			// account of neither kind sends no query.
			if(TradeAccountUtils.isStockAccount()) { //股票账户
				EntrustPricePacket pricePacket = new EntrustPricePacket();
				pricePacket.setStockAccount(gddm);
				pricePacket.setExchangeType(entrustView.getExchangeType());
				pricePacket.setStockCode(stock.getCode());
				pricePacket.setEntrustPrice(price);
				pricePacket.setEntrustProp(weigthType);
				pricePacket.setEntrustBs("1");
				RequestAPI.sendStockRequest(pricePacket, networkHandler);
			}else if(TradeAccountUtils.isMarginAccount()){ //信用账户
				MarginEnabledAmountQuery marginPacket = new MarginEnabledAmountQuery();
				marginPacket.setStockAccount(gddm);
				marginPacket.setExchangeType(entrustView.getExchangeType());
				marginPacket.setStockCode(stock.getCode());
				marginPacket.setEntrustPrice(price);
				marginPacket.setEntrustProp(weigthType);
				marginPacket.setEntrustBs("1");
				RequestAPI.sendTradeRequest(marginPacket, networkHandler);
			}
		} else {
			// An empty stock account only shows a toast; no query is sent.
			showToast("股东代码不存在!");
		}
	}

	@Override
	/**
	 * 默认的委托价格填充，取第一个大于零的价格
	 */
	protected void applyValidPrice(String codeType,
			String objBasePriceStr,String objUpPriceStr,String objDownPriceStr,String objNewPriceStr) {
		// The parent runs first; this override then replaces the price when any of the four is
		// positive, otherwise the parent's choice stays.
		super.applyValidPrice(codeType,objBasePriceStr, objUpPriceStr, objDownPriceStr, objNewPriceStr);
		// All four strings are parsed before any choice, so a non-empty value that is not a number
		// throws NumberFormatException here.
		float objBasePrice = Tool.isEmpty(objBasePriceStr) ? 0 : Float.parseFloat(objBasePriceStr);
		float objUpPrice = Tool.isEmpty(objUpPriceStr) ? 0 : Float.parseFloat(objUpPriceStr);
		float objDownPrice = Tool.isEmpty(objDownPriceStr) ? 0 : Float.parseFloat(objDownPriceStr);
		float objNewPrice = Tool.isEmpty(objNewPriceStr) ? 0 : Float.parseFloat(objNewPriceStr);
		
		// Checked in the order base, up, down, new price; 1e-5 treats near-zero as missing. E.g.
		// base "0" and up "10.5" set "10.5".
		if (!Tool.isEmpty(objBasePriceStr) && objBasePrice>1e-5) {
			entrustView.setPrice(objBasePriceStr);
		} else if (!Tool.isEmpty(objUpPriceStr) && objUpPrice > 1e-5) {
			entrustView.setPrice(objUpPriceStr);
		} else if (!Tool.isEmpty(objDownPriceStr) && objDownPrice > 1e-5) {
			entrustView.setPrice(objDownPriceStr);
		} else if (!Tool.isEmpty(objNewPriceStr) && objNewPrice > 1e-5) {
			entrustView.setPrice(objNewPriceStr);
		}
	}
	
	/**
	 * 方法介绍：处理可买数量查询返回
	 * 
	 * @param epp 委托返回
	 */
	protected void onEntrustPriceResult(EntrustPricePacket epp) {
		orderNo = epp.getOrderNo();
		// An error number other than empty or "0" shows the error info, if any, and leaves the
		// enabled amount as it was; otherwise the amount is filled.
		if (!Tool.isEmpty(epp.getErrorNo()) && !"0".equals(epp.getErrorNo())) {
			if(!Tool.isEmpty(epp.getErrorInfo())){
				showToast(epp.getErrorInfo());
			}
		}else{
			entrustView.setEnableAmount(epp.getEnableAmount());
		}
	}//功能操作状态,错误信息，可买金额

	

	//OTC可买数量查询返回
	protected void onCanBuyCountResult( OTCGainCanBuyCount ocbc ) {
		// Same rule as onEntrustPriceResult, using the OTC buyable amount.
		if (!Tool.isEmpty(ocbc.getErrorNo()) && !"0".equals(ocbc.getErrorNo())) {
			if(!Tool.isEmpty(ocbc.getErrorInfo())){
				showToast(ocbc.getErrorInfo());
			}
		}else{
			entrustView.setEnableAmount(ocbc.getCanBuyAmount());
		}
	}
	
	private void onMarginAmountResult(MarginEnabledAmountQuery meaq) {
		// Margin replies are judged by their result number, not the error number.
		if (!Tool.isEmpty(meaq.getResultNo()) && !"0".equals(meaq.getResultNo())) {
			if(!Tool.isEmpty(meaq.getErrorInfo())){
				showToast(meaq.getErrorInfo());
			}
		}else{
			entrustView.setEnableAmount(meaq.getEnableAmount());
		}
	}

	@Override
	protected boolean handleNetworkEvent(INetworkEvent event) {
		// Only the two 301 branches report the event as handled; 262, 264 and 13001 are processed
		// but still return false.
		boolean handled = false;
		if (event != null) {
			// Event 301 is split by account type; for an account of neither type none of the later
			// ids matches, so it is ignored.
			if (301 == event.getFunctionId()
					&& TradeAccountUtils.isStockAccount()) { // 股票账户
				EntrustPricePacket epp = new EntrustPricePacket(event.getMessageBody());

				// Stock info is taken from the same reply before the amount, so checkStockStatus
				// later sees the board of the last queried stock.
				loadStockInfo(epp); //解析股票信息
				
				onEntrustPriceResult(epp);
				handled = true;
			}else if(301 == event.getFunctionId()
					&& TradeAccountUtils.isMarginAccount()){ // 融资融券账户
				MarginEnabledAmountQuery meaq = new  MarginEnabledAmountQuery(event.getMessageBody());
				loadStockInfo(meaq);
				onMarginAmountResult(meaq);
				handled = true;
			}else if(262 == event.getFunctionId()){
				onDelistingSubscribeResult(new DelistingSubscribePacket(
						event.getMessageBody()));
			}else if(264 == event.getFunctionId() ){//风险协议签署
				onRiskSignResult(new SecuSignRiskPacket(event.getMessageBody()));
			}else if(13001 == event.getFunctionId() ){//OTC可买数量
				OTCGainCanBuyCount ocbc = new OTCGainCanBuyCount(event.getMessageBody());
				loadStockInfo(ocbc);
				onCanBuyCountResult(ocbc);
			}
		}
		return handled;
	}

	protected void onQuoteTrend(QuoteTrendPacket qtp) {
		// Outside manual price mode the quote's new price is used, or its sell price when that is
		// empty; in manual mode the price already in the view is used if present. A null qtp
		// outside manual mode sends nothing.
		if (qtp != null && !Keys.MANUAL_PRICE_MODE.equals(entrustView.getPriceMode())) {
			/*
			 * 最新价为空时，使用备用价格
			 */
			if (!Tool.isEmpty(qtp.getNewPrice())) {
				requestEntrustPrice(qtp.getNewPrice());
			} else if (!Tool.isEmpty(qtp.getSellPrice())) {
				requestEntrustPrice(qtp.getSellPrice());
			}
		} else {
			if (Keys.MANUAL_PRICE_MODE.equals(entrustView.getPriceMode())
					&& !Tool.isEmpty(entrustView.getPrice())) {
				requestEntrustPrice(entrustView.getPrice());
			}
		}
	}
}
