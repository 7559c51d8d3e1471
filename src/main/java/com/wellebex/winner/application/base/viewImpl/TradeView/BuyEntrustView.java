/*
 * Runs the buy side of an entrust screen: it queries how much can be bought at a price and holds
 * back the trade packet when the stock's plate calls for a delisting or risk-warning confirmation.
 * onTradePacket stores the packet and, by plate, the "1-27" right and config, shows a dialog or
 * forwards it to the parent at once. Confirming leads to a permission check that forwards the
 * stored packet if the account is already signed, or else shows an agreement whose acceptance
 * sends a sign request. onNetworkEvent routes the sign responses back so that success also
 * forwards the stored packet. The plate, delist date and warning that onTradePacket reads come
 * from the last amount-query response.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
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
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;

public class BuyEntrustView extends EntrustView {

	/**
	 * Packet last passed to onTradePacket, kept so it can be forwarded to the parent later, after
	 * a dialog or a sign response; each new call overwrites it.
	 */
	protected TablePacket tradePacket;
	/**
	 * Read by onTradePacket to pick the dialog path; filled by loadStockInfo and reset to "" by
	 * clear.
	 */
	protected String stockPlate;
	protected String delistDate;
	protected String warningInfo;
	/**
	 * Taken from every EntrustPricePacket result, including failed ones.
	 */
	protected String orderNo;

	public BuyEntrustView(Context context, String navigation, Bundle savedState) {
		super(context, navigation, savedState);
	}

	@Override
	protected void init() {
		super.init();
		this.entrustTitle = "委托买入";
		this.setTradeAction(0, "买入");
		this.entrustPanel.setAmountUnit(100);
	}

	protected void loadStockInfo(TablePacket pk) {
		// A null or row-less packet leaves the previous plate, date and warning in place rather
		// than blanking them.
		if (pk != null && pk.getRowCount() > 0) {
			stockPlate = pk.getInfoByParam("stock_plate");
			delistDate = pk.getInfoByParam("delist_date");
			warningInfo = pk.getInfoByParam("warning_info");
		}
	}

	@Override
	protected void clear(boolean flag) {
		// Reset before the parent clears, so a newly chosen stock cannot inherit the previous
		// stock's plate and trigger its dialog.
		this.stockPlate = "";
		this.delistDate = "";
		this.warningInfo = "";
		super.clear(flag);
	}

	@Override
	protected void onTradePacket(TablePacket pk) {
		this.tradePacket = pk;
		

		// Without the "1-27" right, plates "Z" and "S" both fall to the parent path. With it, "Z"
		// shows either a confirm or a blocking notice depending on trade_enable_delist, and "S"
		// shows the risk notice.
		if (WinnerApplication.getInstance().getFunctionRights().hasRight("1-27") && "Z".equals(stockPlate)) {
			if (WinnerApplication.getInstance().getParamConfig().getBoolean("trade_enable_delist")) {
				this.showDelistConfirm();
			} else {
				this.showDelistNotice();
			}
		} else if (WinnerApplication.getInstance().getFunctionRights().hasRight("1-27") && "S".equals(stockPlate)) {
			this.showRiskStockNotice();
		} else {
			super.onTradePacket(tradePacket);
		}
	}

	/**
	 * Reached from the risk-stock notice. Signing is tracked per exchange type and stock account.
	 * When trade_forbidden_sign is configured, its text is shown instead and no signing is
	 * offered. Otherwise the agreement text comes from the market-specific "_s" key, and any other
	 * market gets "".
	 */
	protected void checkBuyPermission() {
		if (TradeAccountUtils.isRiskSigned(entrustPanel.getExchangeType(), entrustPanel.getStockAccount())) {
			super.onTradePacket(tradePacket);
		} else {
			String riskSign = WinnerApplication.getInstance().getParamConfig().getString("trade_forbidden_sign");
			if (Tool.isEmpty(riskSign)) {
				int codeType = MarketTypeUtils.getMarket(this.stock.getCodeType());
				String forbidden = "";
				// 4352: Shanghai market, 4608: Shenzhen market
				if (codeType == 4352) {
					forbidden = WinnerApplication.getInstance().getParamConfig().getString("special_block_sh_s");
				} else if (codeType == 4608) {
					forbidden = WinnerApplication.getInstance().getParamConfig().getString("special_block_sz_s");
				}
				this.showRiskAgreement(forbidden);
			} else {
				// The flow stops at this message, so the entrust control is re-enabled here;
				// nothing is forwarded.
				setEntrustEnabled(true);

				new AlertDialog.Builder(context).setTitle("协议签署提示").setMessage(riskSign).setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
				
			}
		}
	}

	/**
	 * The dialog is not cancelable, so one of the two buttons must be pressed, and both re-enable
	 * entrust. Only OK sends the sign request, whose answer arrives later through onNetworkEvent.
	 */
	protected void showRiskAgreement(String forbidden) {
		Builder builder = new AlertDialog.Builder(this.context).setTitle("风险警示协议签署")
				.setCancelable(false).setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setEntrustEnabled(true);

					}
				}).setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setEntrustEnabled(true);

						sendRiskSignRequest();
					}
				});
		AlertDialog dialog = builder.create();
		// The text must not be null, because startsWith is called on it. Text starting with "http"
		// is loaded into a WebView, which keeps clicked links inside itself by returning true.
		// Other text is shown as the dialog message.
		if (forbidden.startsWith("http")) {
			WebView wv = new WebView(this.context);
			wv.setWebViewClient(new WebViewClient() {
				// 在用户单击连接时返回新窗口的处理方法
				@Override
				public boolean shouldOverrideUrlLoading(WebView _this, String url) {
					// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
					_this.loadUrl(url);
					return true;
				}
			});
			wv.loadUrl(forbidden);
			dialog.setView(wv);
		} else {
			dialog.setMessage(forbidden);
		}

		dialog.show();
	}

	/**
	 * Sign info is "exchangeType,stockAccount", for example "1" and "A123" give "1,A123". Margin
	 * accounts use the margin packet. The reply comes back through networkHandler.
	 */
	protected void sendRiskSignRequest() {
		if (TradeAccountUtils.isMarginAccount()) {
			MarginRiskSignPacket risksignPacket = new MarginRiskSignPacket();
			risksignPacket.setSignInfo(entrustPanel.getExchangeType() + "," + entrustPanel.getStockAccount());
			RequestAPI.sendTradeRequest(risksignPacket, this.networkHandler);
		} else {
			SecuSignRiskPacket pk = new SecuSignRiskPacket();
			pk.setSignInfo(entrustPanel.getExchangeType() + "," + entrustPanel.getStockAccount());
			RequestAPI.sendTradeRequest(pk, this.networkHandler);
		}
	}

	/**
	 * Shows code, name and warningInfo. Cancel only re-enables entrust, while OK continues to
	 * checkBuyPermission.
	 */
	private void showRiskStockNotice() {
		String stockcode = stock.getCode();
		String stockname = entrustPanel.getStockName();
		String warning_message = this.warningInfo;

		Builder dialogBuilder = new AlertDialog.Builder(
				this.context).setTitle("风险警示股票通知").setMessage(
						"股票代码：" + stockcode + "\n股票名称：" + stockname + "\n" + warning_message).setCancelable(false).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								setEntrustEnabled(true);
							}
						}).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialoginterface, int i) {
								checkBuyPermission();
							}
						});
		dialogBuilder.show();
	}

	/**
	 * Its only button re-enables entrust, so on this path the stored trade packet is never
	 * forwarded.
	 */
	protected void showDelistNotice() {
		String stockcode = stock.getCode();
		String stockname = entrustPanel.getStockName();
		String date = this.delistDate;

		Builder dialogBuilder = new AlertDialog.Builder(
				this.context).setTitle("退市股票通知").setMessage(
						"股票代码：" + stockcode + "\n股票名称：" + stockname + "\n最后交易日：" + date + "\n不允许进行委托！").setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialoginterface, int i) {
								setEntrustEnabled(true);
							}
						});
		dialogBuilder.show();
	}

	/**
	 * A null delistDate or warningInfo is concatenated as the text "null".
	 */
	protected String buildDelistMessage() {
		String stockcode = stock.getCode();
		String stockname = entrustPanel.getStockName();
		String date = delistDate;
		String warning_message = warningInfo;
		return "股票代码：" + stockcode + "\n股票名称：" + stockname + "\n最后交易日：" + date + "\n" + warning_message;
	}

	/**
	 * Confirming continues to checkSellPermission, which checks the delisting signature rather
	 * than the risk signature.
	 */
	protected void showDelistConfirm() {

		Builder dialogBuilder = new AlertDialog.Builder(this.context).setTitle("退市股票通知").setMessage(buildDelistMessage()).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setEntrustEnabled(true);
			}
		}).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialoginterface, int i) {
				checkSellPermission();
			}
		});
		dialogBuilder.setCancelable(false);
		dialogBuilder.show();
	}

	/**
	 * Mirrors checkBuyPermission, but uses isDelistSigned, the "_z" config keys and the delisting
	 * agreement dialog.
	 */
	protected void checkSellPermission() {
		if (TradeAccountUtils.isDelistSigned(entrustPanel.getExchangeType(), entrustPanel.getStockAccount())) {
			super.onTradePacket(tradePacket);
		} else {
			String riskSign = WinnerApplication.getInstance().getParamConfig().getString("trade_forbidden_sign");
			if (Tool.isEmpty(riskSign)) {
				int codeType = MarketTypeUtils.getMarket(this.stock.getCodeType());
				String url = "";
				// 4352: Shanghai market, 4608: Shenzhen market
				if (codeType == 4352) {
					url = WinnerApplication.getInstance().getParamConfig().getString("special_block_sh_z");
				} else if (codeType == 4608) {
					url = WinnerApplication.getInstance().getParamConfig().getString("special_block_sz_z");
				}
				this.showSellRiskAgreement(url);
			} else {
				setEntrustEnabled(true);

				new AlertDialog.Builder(context).setTitle("协议签署提示").setMessage(riskSign).setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
				
			}
		}
	}

	/**
	 * Same dialog rules as showRiskAgreement, but OK sends a delisting subscription instead of a
	 * risk sign.
	 */
	protected void showSellRiskAgreement(String agreement) {
		Builder builder = new AlertDialog.Builder(this.context).setTitle("风险协议签署")
				.setCancelable(false).setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setEntrustEnabled(true);

					}
				}).setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						setEntrustEnabled(true);

						sendDelistingSubscribe();
					}
				});
		AlertDialog dialog = builder.create();
		if (agreement.startsWith("http")) {
			WebView wv = new WebView(this.context);
			wv.setWebViewClient(new WebViewClient() {
				// 在用户单击连接时返回新窗口的处理方法
				@Override
				public boolean shouldOverrideUrlLoading(WebView _this,
						String url) {
					// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
					_this.loadUrl(url);
					return true;
				}
			});
			wv.loadUrl(agreement);
			dialog.setView(wv);
		} else {
			dialog.setMessage(agreement);
		}

		dialog.show();
	}

	protected void sendDelistingSubscribe() {
		if (TradeAccountUtils.isMarginAccount()) {
			MarginDelistingSubscribePacket delistingPacket = new MarginDelistingSubscribePacket();
			delistingPacket.setSignInfo(entrustPanel.getExchangeType() + "," + entrustPanel.getStockAccount());
			RequestAPI.sendTradeRequest(delistingPacket, this.networkHandler);
		} else {
			DelistingSubscribePacket pk = new DelistingSubscribePacket();
			pk.setSignInfo(entrustPanel.getExchangeType() + "," + entrustPanel.getStockAccount());
			RequestAPI.sendTradeRequest(pk, this.networkHandler);
		}
	}

	private void handleDelistingResponse(DelistingSubscribePacket pk) {
		// Success needs empty error info and an error number that is empty or "0". A result code
		// of "0" or empty then counts as signed.
		if (Tool.isEmpty(pk.getErrorInfo())
				&& (Tool.isEmpty(pk.getErrorNo()) || "0".equals(pk
						.getErrorNo()))) {
			String cTrustStatus = pk.getResultCode();
			if ("0".equals(cTrustStatus) || Tool.isEmpty(cTrustStatus)) {
				// Recording the signature lets later checkSellPermission calls for this exchange
				// type and account skip the agreement dialog.
				TradeAccountUtils.setDelistSigned(entrustPanel.getExchangeType(), entrustPanel.getStockAccount());
				super.onTradePacket(tradePacket);
			} else {

				setEntrustEnabled(true);
				((HsMainActivity) context).showMessage(pk.getResultInfo());
			}
		} else {
			setEntrustEnabled(true);
			((HsMainActivity) context).showMessage(pk.getErrorInfo());
		}
		// Runs on every path.
		TradeAccountUtils.finishSignRequest();
	}

	private void handleSignRiskResponse(SecuSignRiskPacket pk) {
		// As for the delisting sign, an error number or error info fails the signing.
		String cTrustStatus = pk.getResultCode();

		if (!Tool.isEmpty(pk.getErrorInfo())
				|| (!Tool.isEmpty(pk.getErrorNo()) && !"0".equals(pk.getErrorNo()))) {
			setEntrustEnabled(true);
			((HsMainActivity) context).showMessage(pk.getErrorInfo());
		} else if ("0".equals(cTrustStatus) || Tool.isEmpty(cTrustStatus)) {
			// Recorded per exchange type and account so checkBuyPermission forwards directly next
			// time.
			TradeAccountUtils.setRiskSigned(entrustPanel.getExchangeType(), entrustPanel.getStockAccount());
			super.onTradePacket(tradePacket);
		} else {
			setEntrustEnabled(true);

			((HsMainActivity) context).showMessage(pk.getResultInfo());
		}
		TradeAccountUtils.finishSignRequest();
	}

	protected void requestStockInfo(String stockCode) {
		// Does nothing when no stock is selected.
		if (stock != null) {
			RequestAPI.requestQuoteTrend(stock.getCodeInfo(), this.networkHandler);
		}
	}

	@Override
	protected void checkAndSubmitEntrust(String currentPrice) {
		if (stock == null) {
			return;
		}
		String shareholdersAccount = entrustPanel.getStockAccount();
		if (shareholdersAccount == null || shareholdersAccount.length() <= 0) {
			((HsMainActivity) context).showMessage("股东代码不存在!");
			return;
		}

		String code = this.entrustPanel.getExchangeType();
		String price = null;
		String priceFlag = entrustPanel.getEntrustProp();
		// A non-default entrust prop is sent with price "1" and keeps its prop. Otherwise the
		// given price must be numeric: prop empty with "10.5" sends 10.5 with the default prop,
		// while "abc" returns without a request.
		if (!Tool.isEmpty(priceFlag) && !Keys.DEFAULT_ENTRUST_PROP.equals(priceFlag)) {
			price = "1";
		} else {
			price = currentPrice;
			if (Tool.isEmpty(price) || !Tool.isNumber(price)) {
				return;
			}
			priceFlag = Keys.DEFAULT_ENTRUST_PROP.toString();
		}
		if (TradeAccountUtils.isStockAccount()) {
			EntrustPricePacket pack = new EntrustPricePacket();
			pack.setStockAccount(shareholdersAccount);
			pack.setExchangeType(code);
			pack.setStockCode(this.stock.getCode());
			pack.setEntrustPrice(price);
			pack.setEntrustProp(priceFlag);
			pack.setEntrustBs("1");
			RequestAPI.sendEntrustRequest(pack, this.networkHandler);
		} else if (TradeAccountUtils.isMarginAccount()) {
			MarginEnabledAmountQuery pack = new MarginEnabledAmountQuery();
			pack.setStockAccount(shareholdersAccount);
			pack.setExchangeType(code);
			pack.setStockCode(this.stock.getCode());
			pack.setEntrustPrice( price);
			pack.setEntrustProp(priceFlag);
			pack.setEntrustBs("1");
			RequestAPI.sendTradeRequest(pack, this.networkHandler);
		}
	}

	@Override
	protected void applyDefaultPrice(String nowPrice, String buyOnePrice, String buyTwoPrice, String buyThreePrice, String buyFourPrice) {
		super.applyDefaultPrice(nowPrice, buyOnePrice, buyTwoPrice, buyThreePrice, buyFourPrice);
		String currentEntrustPrice = entrustPanel.getPrice();
		if (Tool.isEmpty(currentEntrustPrice)) {
			try {
				// All four levels are parsed before any check, so if one fails to parse, the catch
				// leaves the price unset even when an earlier level is valid.
				float float1 = Float.parseFloat(buyOnePrice);
				float float2 = Float.parseFloat(buyTwoPrice);
				float float3 = Float.parseFloat(buyThreePrice);
				float float4 = Float.parseFloat(buyFourPrice);
				if (!Tool.isEmpty(buyOnePrice) && float1 > 0.00001f) {
					entrustPanel.setPrice(buyOnePrice);
				} else if (!Tool.isEmpty(buyTwoPrice) && float2 > 0.00001f) {
					entrustPanel.setPrice(buyTwoPrice);
				} else if (!Tool.isEmpty(buyThreePrice) && float3 > 0.00001f) {
					entrustPanel.setPrice(buyThreePrice);
				} else if (!Tool.isEmpty(buyFourPrice) && float4 > 0.00001f) {
					entrustPanel.setPrice(buyFourPrice);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void handleEntrustPriceResult(
			EntrustPricePacket entrustPricePacket) {
		orderNo = entrustPricePacket.getOrderNo();
		// An error number that is empty or "0" means success and updates the enabled amount.
		// Otherwise the error info is shown only if present.
		if (Tool.isEmpty(entrustPricePacket.getErrorNo())
				|| "0".equals(entrustPricePacket.getErrorNo())) {
			this.entrustPanel.setEnableAmount(entrustPricePacket.getEnableAmount());
		} else {
			if (!Tool.isEmpty(entrustPricePacket.getErrorInfo())) {
				((HsMainActivity) context).showMessage(entrustPricePacket.getErrorInfo());
			} 

		}
	}

	protected void handleCanBuyCountResult(
			OTCGainCanBuyCount otcGainCanBuyCount) {
		if (Tool.isEmpty(otcGainCanBuyCount.getErrorNo())
				|| "0".equals(otcGainCanBuyCount.getErrorNo())) {
			this.entrustPanel.setEnableAmount(otcGainCanBuyCount.getEnableAmount());
		} else {
			if (!Tool.isEmpty(otcGainCanBuyCount.getErrorInfo())) {

				((HsMainActivity) context).showMessage(otcGainCanBuyCount.getErrorInfo());
			} 

		}
	}

	private void handleEnabledAmountResult(MarginEnabledAmountQuery margeinQuery) {
		// Success is judged by the return code here, not by the error number as in the other
		// result handlers.
		if (Tool.isEmpty(margeinQuery.getReturnCode()) || "0".equals(margeinQuery.getReturnCode())) {
			this.entrustPanel.setEnableAmount(margeinQuery.getEnableAmount());
		} else {
			if (!Tool.isEmpty(margeinQuery.getErrorInfo())) {
				((HsMainActivity) context).showMessage(margeinQuery.getErrorInfo());
			} 

		}
	}

	@Override
	protected boolean onNetworkEvent(INetworkEvent event) {
		boolean handled = false;
		if (event != null) {
			// 301: enable amount, 262: delisting subscribe, 264: risk sign, 13001: OTC can-buy count
			if (301 == event.getFunctionId() && TradeAccountUtils.isStockAccount()) {
				EntrustPricePacket pack = new EntrustPricePacket(event.getMessageBody());
				this.loadStockInfo(pack);
				this.handleEntrustPriceResult(pack);
				handled = true;
			} else if (301 == event.getFunctionId() && TradeAccountUtils.isMarginAccount()) {
				MarginEnabledAmountQuery margeinPacket = new MarginEnabledAmountQuery(
						event.getMessageBody());
				this.loadStockInfo(margeinPacket);
				this.handleEnabledAmountResult(margeinPacket);
				handled = true;
			} else if (262 == event.getFunctionId()) {
				this.handleDelistingResponse(new DelistingSubscribePacket(event.getMessageBody()));
			} else if (264 == event.getFunctionId()) {
				this.handleSignRiskResponse(new SecuSignRiskPacket(event.getMessageBody()));
			} else if (13001 == event.getFunctionId()) {
				OTCGainCanBuyCount pk = new OTCGainCanBuyCount(event.getMessageBody());
				loadStockInfo(pk);
				handleCanBuyCountResult(pk);
			}
		}
		return handled;
	}

	protected void handleQuoteTrend(QuoteTrendPacket quotePacket) {
		// Outside input mode, the latest price is used, falling back to the previous close, and
		// nothing is sent if both are empty. In input mode, the typed price is used, even when
		// quotePacket is null.
		if (quotePacket != null && !Keys.PRICE_MODE_INPUT.equals(entrustPanel.getPriceMode())) {
			if (!Tool.isEmpty(quotePacket.getNewPrice())) {
				checkAndSubmitEntrust(quotePacket.getNewPrice());
			} else if (!Tool.isEmpty(quotePacket.getPreClosePrice())) {
				checkAndSubmitEntrust(quotePacket.getPreClosePrice());
			}
		} else if (Keys.PRICE_MODE_INPUT.equals(entrustPanel.getPriceMode())
				&& !Tool.isEmpty(entrustPanel.getPrice())) {
			checkAndSubmitEntrust(entrustPanel.getPrice());
		}
	}

}
