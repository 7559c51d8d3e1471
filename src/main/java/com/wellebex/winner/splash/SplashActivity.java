/*
 * Runs the app's startup sequence behind a looping progress bar and then hands off to the main
 * page. Control passes through a fixed chain: agreement dialog, a permission request (skipped for
 * two days after a denial), hybrid and GMU setup, business and main module setup, deep-link
 * parsing, EventBus registration, a version check, and a site connection on a worker thread.
 * Results come back through mHandler, which applies the downloaded parameters and may show an
 * upgrade dialog, and through the EventBus quote events. Several of these paths call
 * enterMainPage, and it goes on only when config.isReadyForMain() is true.
 */
package com.wellebex.winner.splash;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.util.NetworkUtils;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.business.application.BusinessApplication;
import com.wellebex.business.center.dialog.utils.CenterControlPopupAboutHelper;
import com.wellebex.winner.userinfo.ServerAddr;
import com.wellebex.business.inter.UnPushMsgListener;
import com.wellebex.winner.service.AppUpgradeService;
import com.wellebex.business.utils.MyUtil;
import com.wellebex.business.utils.SchemeUtils;
import com.wellebex.business.utils.UnPushMsgUtils;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.data.paramconfig.ParamConfig;
import com.wellebex.common.event.EventAction;
import com.wellebex.common.network.H5DataCenter;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.common.network.WinnerAPIRequest;
import com.wellebex.common.network.http.CloudServerInitPacket;
import com.wellebex.common.network.http.HttpTDCQuotePacket;
import com.wellebex.common.network.http.WebPacket;
import com.wellebex.common.utils.AlertTools;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.DBUtils;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.common.utils.MyStockTool;
import com.wellebex.common.utils.PhoneStateHelper;
import com.wellebex.common.utils.SiteOffer;
import com.wellebex.winner.tools.Tool;
import com.wellebex.common.utils.UserLogUtils;
import org.json.JSONObject;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.main.application.MainApplication;
import com.wellebex.main.baseView.home.HomeDialogManager;
import com.wellebex.permission.IPermissionsCallback;
import com.wellebex.permission.PermissionUtils;
import com.wellebex.winner.R;
import com.wellebex.winner.base.AppInitializer;
import com.wellebex.winner.skin_module.SkinManager;
import com.wellebex.winner.skin_module.constant.SkinConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends Activity {
	TextView progressText;

	ProgressBar progressBar;


	/**
	 * Delay in milliseconds between progress ticks; at one percent per tick, a sweep from 1 to 99
	 * takes about ten seconds.
	 */
	private final int progressInterval = 100;

	/**
	 * Written only by getServerIP, which keeps the last resolved address here.
	 */
	private InetAddress serverAddress;

	WinnerApplication config;

	/**
	 * Used twice in handleTradeScheme: compared with the caller's signature digest, and used as
	 * the prefix of the hour stamp whose digest must match VerifyCode.
	 */
	private static final String tradeSignKey = "YOUR_TRADE_SIGN_KEY";

	private String forwardPage = "1";
	private final int mainPageType = 1;

	/**
	 * Static, so it outlives this activity; set to true only on the path where auto login is off.
	 */
	public static boolean isStarted = false;
	
	/**
	 * Cleared when auto login starts, then set from the push listener's onStatusChanged callback.
	 */
	public static boolean yOrn = false;
	
	/**
	 * Set by checkVersionAndLogin and read by enterMainPage to choose between the forward targets
	 * "1" and "1-4".
	 */
	private static boolean isFirstRunAfterUpgrade = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought
		// forward, so the splash closes without rerunning the startup chain.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		AppInitializer.init(getApplication());
		config = WinnerApplication.getInstance();
		// When auto login is off, the registration flag and head image from an earlier session are
		// cleared so they are not shown as current.
		if (!config.getUserSettings().getBoolean("user_auto_login")) {
			config.getUserSettings().putString("is_registed", "false");
			config.getUserSettings().putString("user_head_image", "");
		}

		// A missing or empty skin plugin suffix means no skin has been chosen yet, so the night
		// skin is loaded and skinType is set to 2 to match.
		String mPluginSuffix = getSharedPreferences(SkinConfig.getPreferenceName(false), Context.MODE_PRIVATE).getString("key_plugin_suffix", "");
		if(null == mPluginSuffix || "".equals(mPluginSuffix)){
			SkinManager.getInstance().loadSkin("night");
			ColorUtils.skinType = 2;
		}

		setContentView(R.layout.splash_activity);

		progressText = (TextView) findViewById(R.id.mProgressTV);
		progressBar = (ProgressBar) findViewById(R.id.mProgressBar);

		showStatus("初始化中...");
		// Starts the progress animation; progressRunnable keeps reposting itself until a caller
		// removes it.
		mHandler.postDelayed(progressRunnable, progressInterval);

		// All further setup waits on the agreement dialog; disagreeing kills the process, so
		// nothing below runs.
		HomeDialogManager.showAgreementDialog(this, new HomeDialogManager.AgreeAgreementCallback() {
			@Override
			public void onAgree() {
				checkPermissionsAndInit();
			}

			@Override
			public void onDisagree() {
				exitProcess();
			}
		});
	}

	/**
	 * Two days in milliseconds: 1000 * 60 * 60 * 24 * 2 = 172,800,000.
	 */
	private final static long TWO_DAY_MILLS = 1000L * 60 * 60 * 24 * 2;

	final void checkPermissionsAndInit() {
		// A missing or non-numeric stored time leaves time at 0, so the elapsed value is the whole
		// epoch offset and the permissions are requested.
		String permissionsRefuseTime = WinnerApplication.getInstance().getUserSettings().getString("splash_last_permissions_refuse_time");
		long time = 0;
		try{
			time = Long.parseLong(permissionsRefuseTime);
		}catch(Exception e){

		}
		if (System.currentTimeMillis() - time >= TWO_DAY_MILLS) {
			// Startup continues whether the permissions are granted or denied. A denial only
			// stores the current time, which suppresses the prompt for the next two days.
			PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new IPermissionsCallback() {
				@Override
				public void granted() {
					initHybridAndGmu();
				}

				@Override
				public void denied(String[] permissions) {
					WinnerApplication.getInstance().getUserSettings().putString("splash_last_permissions_refuse_time", System.currentTimeMillis()+"");
					//continue to run app
					initHybridAndGmu();
				}
			});
		} else {
			initHybridAndGmu();
		}
	}

	final void initHybridAndGmu() {
		//初始化hybrid框架及gmu
		HybridCore.initHybridFramework(this);
		// initBusinessAndMain runs whatever initSuccess reports, so a failed GMU setup does not
		// stop startup.
		GmuManager.getInstance().init(new GmuManager.InitFinishback() {
			@Override
			public void initResult(boolean initSuccess) {
				initBusinessAndMain();
			}
		});
	}

	/**
	 * Sets up the business module, then the main module, then the rest of the app, in that order.
	 */
	final void initBusinessAndMain(){
		BusinessApplication.init(this.getApplication());
		MainApplication.init(this.getApplication());
		initAppAfterGmu();
	}

	/**
	 * The EventBus registration comes before initServices, so the quote connect and login events
	 * raised by the later connection reach this activity's subscribers.
	 */
	private void initAppAfterGmu() {
		MyUtil.initNotification(this, 2, R.layout.customer_notitfication_layout, R.drawable.app_icon, R.drawable.app_icon, 16, 1, 4);

		// 判断scheme跳转
		handleSchemeIntent();

		// 注册eventbus
		EventBus.getDefault().register(this);

		// 自顶向下的初始化过程
		initServices();
	}

	/**
	 * Copies deep-link query parameters into the SchemeUtils singleton. funid, contractId and
	 * tradeAccount are stored even when absent (null), while stockCode, stockName and passWord are
	 * stored only when non-empty, so earlier values survive a link that omits them.
	 */
	private void handleSchemeIntent() {
		Uri uri = getIntent().getData();

		if (uri != null) {
			SchemeUtils.getInstance().setFromScheme(true);
			String funid = uri.getQueryParameter("funid");
			SchemeUtils.getInstance().setFunId(funid);
			String stockCode = uri.getQueryParameter("stockCode");

			if (!Tool.isEmpty(stockCode)) {
				SchemeUtils.getInstance().setStockCode(stockCode);
			}

			String stockName = uri.getQueryParameter("stockName");

			if (!Tool.isEmpty(stockName)) {
				SchemeUtils.getInstance().setStockName(stockName);
			}

			String contractId = uri.getQueryParameter("contractId");
			SchemeUtils.getInstance().setContractId(contractId);

			String tradeAccount = uri.getQueryParameter("tradeAccount");
			SchemeUtils.getInstance().setTradeAccount(tradeAccount);

			String passWord = uri.getQueryParameter("passWord");

			if (!Tool.isEmpty(passWord)) {
				SchemeUtils.getInstance().setPassword(passWord);
			}
		}
	}

	/**
	 * 检测版本信息及用户是否自动登录，然后连接站点
	 */
	private void checkVersionAndLogin() {
		// Reads the last stored client version from the default preferences; "0" is the default
		// when none has been saved, as on a fresh install.
		CenterControlPopupAboutHelper.refresh();

		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
		String pre_cientversion = preference.getString("clientversion", "0");

		// 版本号不同，则将first_time置为false
		if (Tool.compareVersion("6.1.9.7", pre_cientversion) > 0) {
			Tool.clearCache(this);
			config.getUserSettings().putString("first_time", "false");
			config.getUserSettings().resetVersionData();
			config.getUserSettings().resetUserData();

			
			// resetMacsSite reads the stored version before the commit below, so it still sees the
			// previous version.
			isFirstRunAfterUpgrade = true;
			
			// 升级时重置MACS站点地址
			resetMacsSite(this);

			if ("0".equals(pre_cientversion)) {
				MyStockTool.copyDefaultStocks();//首次安装启动，复制一份内置的自选股
			}
		}else{
			isFirstRunAfterUpgrade = false;
		}
		// commit writes synchronously, so any later read in this process sees the new version.
		preference.edit().putString("clientversion", "6.1.9.7").commit();

		// 判断当前是否自动登录
		String auto_login = WinnerApplication.getInstance().getUserSettings().getString("user_auto_login");

		// On the auto-login path the method returns after connecting. handleTradeScheme and the
		// danger flag then run from the listener's onRegistered, or from onResult when it reports
		// false, and isStarted is not set.
		if ("true".equals(auto_login)) {
			yOrn = false ;
			UnPushMsgUtils.getInstance().init();

			UnPushMsgUtils.getInstance().setListener(new UnPushMsgListener() {

				@Override
				public void onStatusChanged(boolean statusFlag) {
					yOrn= statusFlag;
				}

				@Override
				public void onRegistered() {
					handleTradeScheme();
					WinnerApplication.getInstance().getUserSettings().putString("danger_levle", "false");
					WinnerApplication.getInstance().getUserSettings().putString("is_registed", "true");
				}

				@Override
				public void onResult(boolean result) {
					if(!result){
						handleTradeScheme();
						WinnerApplication.getInstance().getUserSettings().putString("danger_levle", "false");
					}
				}
			});

			startSiteConnect();
			return;
		}


		// Path taken when auto login is off: connect first, then check the trade scheme and mark
		// startup as begun.
		startSiteConnect();

		handleTradeScheme();
		config.getUserSettings().putString("danger_levle", "false");
		isStarted = true;
	}

	@Override
	protected void onResume() {
		// Lets other code tell whether the splash screen is in the foreground.
		Keys.splashForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		Keys.splashForeground = false;
		super.onPause();
	}

	/**
	 * Acts only when the parameter need_reset_macs_site is "true" and the stored version is both
	 * non-zero and older. It restores the three carrier site entries from their defaults and
	 * clears site_current, so startSiteConnect then falls back to the first offered site.
	 */
	private void resetMacsSite(Context context) {
		String setMacsSite = config.getParamConfig().getString("need_reset_macs_site");
		if("true".equals(setMacsSite)){
			SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
			String pre_clientversion = preference.getString("clientversion", "0");

			boolean isUpgrade = Tool.compareVersion("6.1.9.7", pre_clientversion) > 0;
			if(!"0".equals(pre_clientversion) & isUpgrade){
				String cmnet = Tool.getDefaultValue(this, "site_cm");
				config.getParamConfig().putString("site_cm", cmnet);
				String ctnet = Tool.getDefaultValue(this, "site_ct");
				config.getParamConfig().putString("site_ct", ctnet);
				String unnet = Tool.getDefaultValue(this, "site_un");
				config.getParamConfig().putString("site_un", unnet);
				config.getUserSettings().putString("site_current", null);
			}
		}

	}

	/**
	 * 解析跳转链接指令
	 */
	final void handleTradeScheme() {
		// Does anything only when the launching intent's scheme equals the configured
		// trade_schema_name; any other launch leaves the start module unchanged.
		String schemeName = getIntent().getScheme();
		String schema = WinnerApplication.getInstance().getParamConfig().getString("trade_schema_name");

		if (schemeName != null) {
			if (schemeName.equals(schema)) {
				Uri uri = getIntent().getData();
				String strFrom = uri.getQueryParameter("From");
				String strVerifyCode = uri.getQueryParameter("VerifyCode");

				try {
					PackageManager pm = getApplicationContext().getPackageManager();
					// Looks up the calling package named by the From parameter. An unknown package
					// or missing parameter throws, and the catch below logs it and skips the trade
					// start.
					PackageInfo pi = pm.getPackageInfo(strFrom, PackageManager.GET_SIGNATURES);

					Signature[] signatures = pi.signatures;
					byte[] bytes = signatures[0].toByteArray();
					String currentSignature = ""; // 调用应用的签名摘要

					currentSignature = Tool.digest(bytes);

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH");
					Date curDate = new Date(System.currentTimeMillis());
					// The stamps are formatted down to the hour, so the two stamps differ only in
					// the first ten minutes of an hour. At 14:05 they cover hours 13 and 14 and
					// either code is accepted; at 14:30 both are hour 14.
					Date priorDate = new Date(System.currentTimeMillis()- 10 * 60 * 1000); // 前10分钟时间
					String strCurData = sdf.format(curDate);
					String strPriorData = sdf.format(priorDate);
					String strDataMd5 = tradeSignKey + strCurData;
					String strPriorDataMd5 = tradeSignKey + strPriorData;
					String cursignature = Tool.digest(strDataMd5.getBytes());
					String lastsignature = Tool.digest(strPriorDataMd5.getBytes());

					// The start module becomes "trade" only when the caller's signature digest
					// matches and VerifyCode equals the digest for the current hour or for ten
					// minutes earlier.
					if (currentSignature.equals(tradeSignKey)) {
						if (cursignature.equals(strVerifyCode) || lastsignature.equals(strVerifyCode)) {
							config.getTradeConfig().setStartModule("trade");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
     * 连接站点
     */
	final void startSiteConnect() {
        // MacsNetManager.connect returns its result synchronously, so the connection runs on a
        // worker thread. UI updates from here go through showStatus and mHandler, which run on the
        // main thread.
        new Thread() {
            @Override
            public void run() {
                showStatus("连接服务器");
                mHandler.postDelayed(progressRunnable, progressInterval);
                String homeSite = config.getUserSettings().getString("site_current");
				// A saved site is used as is unless area division is on. In that case it is
				// matched against the saved carrier sites, and replaced by the first offered site
				// when SiteOffer cannot find the result.
				if(null != homeSite && !"".equals(homeSite)){
					if(WinnerApplication.getInstance().getParamConfig().getBoolean("need_site_area_division")){
					    String homeSites = Tool.parseSite(homeSite);
					    homeSite = matchSiteAddress(homeSites);
						if(TextUtils.isEmpty(SiteOffer.getInstance().findSite(homeSite,0))){
							homeSite = SiteOffer.getInstance().getSite(0);
						}
					}
				} else {
					// With no saved site, the first offered site is used and saved. Under area
					// division, it is replaced by its match only when the match is non-empty.
					homeSite = SiteOffer.getInstance().getSite(0);//默认获取第一个
					WinnerApplication.getInstance().getUserSettings().putString("site_current", homeSite);
					if(WinnerApplication.getInstance().getParamConfig().getBoolean("need_site_area_division")){
						String match = matchSiteAddress(homeSite);
						if(!TextUtils.isEmpty(match)){
							homeSite = match;
						}
					}
				}

				// The network_type setting "tcp" selects mode 1; any other value selects mode 0.
				boolean connectResult = MacsNetManager.connect(homeSite, config.getUserSettings().getString(
                        "network_type").equals("tcp") ? 1 : 0);

                // With no network the network dialog is shown. Otherwise handleSiteAreaDivision
                // may take over with its restart alert, and the retry dialog appears only when it
                // declines.
                if (!connectResult) {
                    showStatus("连接服务器失败!");
                    if (!NetworkUtils.isNetworkAvailable()) {
                        showNetworkError(false);
                    } else {
                        boolean reconnect = handleSiteAreaDivision();
                        if(!reconnect){
                            showDoConnect();
                        }
                    }
                    return;
                }

                showStatus("检查参数配置...");
                mHandler.postDelayed(progressRunnable, progressInterval);
				// The parameter reply arrives later in mHandler as an INetworkEvent with
				// FUNCTION_PARAMS, and the rest of startup continues there.
				config.getParamConfig().requestParams(mHandler);
                handleTradeScheme();
				WinnerApplication.getInstance().getUserSettings().putString("danger_levle", "false");
            }
        }.start();

    }

	/**
	 * 获取上次保存下来的site地址
	 */
	private ArrayList<String> getSiteAddresses() {
		// Collects the non-empty site_cm, site_ct and site_un parameters in that order; the list
		// is empty when none are set.
		ArrayList<String> siteAddresses = new ArrayList<String>();
		String site_cm = WinnerApplication.getInstance().getParamConfig().getString("site_cm");
		if(!TextUtils.isEmpty(site_cm)){
			siteAddresses.add(site_cm);
		}
		String site_ct = WinnerApplication.getInstance().getParamConfig().getString("site_ct");
		if(!TextUtils.isEmpty(site_ct)){
			siteAddresses.add(site_ct);
		}
		String site_un = WinnerApplication.getInstance().getParamConfig().getString("site_un");
		if(!TextUtils.isEmpty(site_un)){
			siteAddresses.add(site_un);
		}
		return siteAddresses;
	}

	/**
	 * Returns "" for empty input. Otherwise it takes the first comma item and, for each saved site
	 * string containing it, rebuilds that string with the item first; the last such string wins.
	 * For example, "a:1,b:2" against the saved "x:9,a:1" gives "a:1,x:9". With no match the first
	 * item is returned alone.
	 */
	private String matchSiteAddress(String siteInfo) {
		if(TextUtils.isEmpty(siteInfo)){
			return "";
		}
		ArrayList<String> siteArray = getSiteAddresses();
		String[] items = siteInfo.split(",");
		String match = items[0];
		String result = match;
		for(String addresse : siteArray){
			if(addresse.contains(match)){
				String[] khItems =  addresse.split(",");
				StringBuffer buffer = new StringBuffer(match);
				for(String kh_item : khItems){
					if(!kh_item.contains(match)){
						buffer.append(",");
						buffer.append(kh_item);
					}
				}
				result = buffer.toString();
			}
		}
		return result;
	}

	/**
	 * 在进度文字中显示当前状态
	 */
	final void showStatus(final String text) {
		// Posted to mHandler because callers include the connect thread. The null check covers
		// calls made before the view is bound.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (progressText != null) {
					progressText.setText(text);
				}
			}
		});
	}

	/**
	 * Set by the quote connect event; the parameter handler reads it so it does not overwrite a
	 * later status with the quote-connection message.
	 */
	boolean quoteConnected = false;
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void h5QuoteConnection(EventAction event) {
		// Delivered on the main thread by EventBus. The login status is shown only if the login
		// event has not already arrived.
		if ("h5_quote_connect_statue".equals(event.getAction())) {
			quoteConnected = true;
			config.onQuoteConnected();
			if (!quoteLoggedIn) {
				showStatus("正在登录行情...");
				mHandler.postDelayed(progressRunnable, progressInterval);
			}
		}
	}

	private boolean quoteLoggedIn = false;
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void h5QuoteLogin(EventAction event) {
		// The quote login is one of the points where entry to the main page is attempted;
		// enterMainPage returns early if the config is not yet ready.
		if ("h5_quote_login_statue".equals(event.getAction())) {
			quoteLoggedIn = true;
			config.onQuoteLoggedIn();
			enterMainPage();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Disconnects and stops the animation, then still passes the key to the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			shutdown();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true in every case.
	 */
	public boolean shutdown() {
		MacsNetManager.disconnect();

		mHandler.removeCallbacks(progressRunnable);

		return true;
	}

	/**
	 * Stores the received cloud token in two places: the user settings and the default preferences
	 * under access_token.
	 */
	public void requestCloudToken() {
		CloudServerInitPacket packet = new CloudServerInitPacket();
		packet.setListener(new CloudServerInitPacket.CloudServerListener() {
			@Override
			public void onTokenReceived(String token) {
				WinnerApplication.getInstance().getUserSettings()
						.putString("cloud_server_access_tokrn", token);
				PreferenceManager
						.getDefaultSharedPreferences(
								SplashActivity.this)
						.edit().putString("access_token", token)
						.commit();
			}
		});
		packet.send();
	}

	final void requestServerConfig() {
		// A failure is ignored. On success, data.access_token is saved as quote_access_token and
		// the token manager is refreshed; parse errors are only logged, and the response is closed
		// in either case.
		WinnerAPIRequest.request(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					try {
						String resp = response.body().string();
						JSONObject respJsonObj = new JSONObject(resp);
						String dataStr = respJsonObj.optString("data");
						JSONObject dataObj = new JSONObject(dataStr);

						String quoteAccessToken = dataObj.optString("access_token");
						PreferenceManager.getDefaultSharedPreferences(WinnerApplication.getAppContext()).edit().putString("quote_access_token", quoteAccessToken)
								.commit();

						WinnerApplication.getInstance().getTokenManager().refresh();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				response.close();
			}
		});
	}

	/**
	 * 进入首页
	 */
	final void enterMainPage() {
		HsLog.debug("=====启动主页========");
		// Returns silently when the config is not ready, leaving a later caller to retry. Once
		// past this point, the progress bar is set to full, the animation is stopped and the
		// splash finishes.
		if (!config.isReadyForMain()) {
			return;
		}
		progressBar.setProgress(100);
		showStatus("启动主页...");
		if (isFirstRunAfterUpgrade) {
			ForwardUtils.forward(this, "1");
		} else {
			ForwardUtils.forward(this, "1-4");
		}

		mHandler.removeCallbacks(progressRunnable);
		finish();
	}

	/**
	 * 连接失败后重新分配站点地址
	 */
	final boolean handleSiteAreaDivision(){
		// Acts only under area division. It clears and saves site_current so the next launch
		// chooses a site afresh, then asks the user to restart. It returns true, so the caller
		// skips the retry dialog, even when the activity is already finishing and nothing is
		// shown.
		if(WinnerApplication.getInstance().getParamConfig().getBoolean("need_site_area_division")){
			//站点分区连接，重置当前站点
			WinnerApplication.getInstance().getUserSettings().putString("site_current", null);
			WinnerApplication.getInstance().getUserSettings().save();
			if(isFinishing()){
				return true;//正在退出
			}
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertTools.showAlert(SplashActivity.this, "连接服务器失败,请重新启动APP",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Confirming marks the privacy agreement as accepted before
									// the process is killed.
									WinnerApplication.getInstance().getUserSettings().putString("is_confirm_individual_privacy", "true");//个保协议
									finish();
									exitProcess();
									dialog.dismiss();
								}
							});
				}
			});
			return true;
		}
		return false;

	}

	/**
	 * Keeps the retry dialog from stacking when several failures arrive. It is reset only after a
	 * button press, which is the only way out because the dialog is not cancelable.
	 */
	boolean connectDialogShowing = false;
	/**
	 * 提示是否重连
	 */
	protected void showDoConnect() {
		if(connectDialogShowing){
			return;
		}
		connectDialogShowing = true;
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(
				android.R.drawable.ic_dialog_alert);

		builder.setTitle("信息提示").setMessage("连接服务器失败，是否再次尝试连接？");
		android.content.DialogInterface.OnClickListener onClickListener = new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
					case AlertDialog.BUTTON_NEGATIVE: // 退出
						finish();
						exitProcess();
						break;
					case AlertDialog.BUTTON_POSITIVE: // 重新连接
						// Retrying starts a fresh connect thread, which may call this method again
						// on another failure.
						startSiteConnect();
						break;
				}
				connectDialogShowing = false;
			}
		};

		builder.setPositiveButton("连接", onClickListener);
		builder.setNegativeButton("退出", onClickListener);
		if (!isFinishing()) {
			// The dialog is created and shown through mHandler on the main thread, because this
			// method is also called from the connect thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					AlertDialog alertDialog = builder.create();
					alertDialog.setCancelable(false);
					alertDialog.show();
				}
			});
		}
	}

	/**
	 * 根据传入的site站点，获得相应的ip地址
	 */
	public String getServerIP(String site) {
		String ip = null;
		try {
			// Performs a blocking DNS lookup and returns null when the host cannot be resolved.
			serverAddress = InetAddress.getByName(site);
			ip = serverAddress.getHostAddress();
		} catch (UnknownHostException uhex) {
			uhex.printStackTrace();
		}

		return ip;
	}

	/**
	 * 显示断网提示
	 */
	private void showNetworkError(boolean clear) {
		String errorMsg = "";
		// With clear set to true nothing is shown.
		if (!clear) {

			errorMsg = "网络连接不可用,请到系统设置中打开网络连接!";
			// A WAP connection replaces the generic message with instructions to switch the access
			// point.
			if (Tool.isWapConnection(this.getApplicationContext())) {
				errorMsg = "当前连接为WAP连接，请到系统设置中打开移动网络设置，进入接入点名称，设置接入点为NET。";
			}

			try {
				final AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(
						android.R.drawable.ic_dialog_alert).setCancelable(true)
						.setTitle("网络不可用").setMessage(errorMsg);

				android.content.DialogInterface.OnClickListener onClickListener = new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Every button ends by finishing and killing the process. The positive
						// button first disconnects and opens the wireless settings.
						if (which == AlertDialog.BUTTON_POSITIVE) {
							// 待退出前的数据处理工作在此进行
							shutdown();

							Intent i = new Intent(
									Settings.ACTION_WIRELESS_SETTINGS);
							ForwardUtils.startIntent(SplashActivity.this, i);
						} else if (which == AlertDialog.BUTTON_NEGATIVE) {
							dialog.dismiss();
						}
						finish();
						exitProcess();
					}
				};

				builder.setPositiveButton("设置", onClickListener);
				builder.setNegativeButton("退出", onClickListener);

				// runOnUiThread is used because this method is reached from the connect thread and
				// from mHandler.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog alertDialog = builder.create();
						alertDialog.setCancelable(false);
						alertDialog.show();
					}
				});

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Ends the page timing for the splash page and stops EventBus delivery to this activity.
		UserLogUtils.getInstance().onPageEnd("splash");

		EventBus.getDefault().unregister(this);
	}

	private void initServices() {
		// Sets the device id before any request. Access info is requested only when H5DataCenter
		// has none, with the reply posted to mHandler.
		DtkConfig.getInstance().setDeviceId(PhoneStateHelper.getDeviceId(this));

		if (H5DataCenter.getInstance().getAccessInfo() == null) {
			RequestAPI.request(WinnerApplication.getAppContext(), mHandler);
		}

		checkVersionAndLogin();
	}

	final void exitProcess() {
		// Kills the whole process immediately, without finishing other activities.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onBackPressed() {
		exitProcess();
	}

	Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			// Wraps from 99 back to 1, so the bar keeps cycling through 1 to 99 until a caller
			// removes the callback; for example, 99 is reset to 1 and then incremented to 2.
			if (progressBar.getProgress() >= 99) {
				progressBar.setProgress(1);
			}

			progressBar.incrementProgressBy(1);

			// Many places post this runnable, so removing any pending copy first keeps a single
			// tick scheduled at a time.
			mHandler.removeCallbacks(progressRunnable);
			mHandler.postDelayed(progressRunnable, progressInterval);
		}
	};

	/**
	 * Created as a field on the main thread, so this Handler uses the main looper. Messages with
	 * no obj are ignored.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Object vobj = msg.obj;
			if (vobj == null) {
				return;
			}

			if (vobj instanceof INetworkEvent) {
				final INetworkEvent event = (INetworkEvent) vobj;
				HsLog.debug("=============="+event.getErrorInfo());
				// When the parameter download fails, server config, tokens and default parameters
				// are still loaded and entry to the main page is attempted. The error number is
				// then parsed and mapped to a dialog.
				if (event.getReturnCode() != 0) {
					// 参数下载返回失败时，仍进入首页
					if(event.getFunctionId() == ParamConfig.FUNCTION_PARAMS){
						requestServerConfig();
						requestCloudToken();
						WinnerApplication.getInstance().getParamConfig().loadDefaults();
						WinnerApplication.getInstance().getTradeConfig().reset();
						WinnerApplication.getInstance().getQuoteConfig().loadDefaults();
						config.onParamsLoaded();
						enterMainPage();
					}
					int srvNo = Integer.parseInt(event.getErrorNo());
					switch (srvNo) {
						// Error numbers -101 and -10400 show the network dialog; -10200, -10300
						// and -10500 show the retry dialog; any other number shows nothing.
						case -101:
							showNetworkError(false);
							break;
						case -10300:
						case -10200:
							showDoConnect();
							break;
						case -10500:
							showDoConnect();
							break;
						case -10400:
							showNetworkError(false);
							break;
						default:
							break;
					}
				} else {
					if (event.getFunctionId() == ParamConfig.FUNCTION_PARAMS) {// 参数下载返回

						UserLogUtils.getInstance().log("参数更新成功");

						// The downloaded parameters are applied before ServerAddr and the token
						// requests, which read settings from them.
						config.getParamConfig().handleParams(event);

						ServerAddr.init();
						requestServerConfig();
						requestCloudToken();

						/**
						 * 清除缓存
						 */
						DBUtils.getInstance(getApplicationContext()).
								delete("url_cpsc_home_file");

						final String strGKMsg = config.getParamConfig().getString("c_update_str");
						final String strGKVer = config.getParamConfig().getString("c_update_sug_ver");
						String strGKForceVer = config.getParamConfig().getString(
								"c_update_force_ver");
						
						// 设置行情日历地址
						String addrMsgStr = WinnerApplication.getInstance().getParamConfig()
								.getString("new_stock_calendar_quote_url");
						// The parameter holds two comma-separated addresses: the first for
						// WebPacket and the second for HttpTDCQuotePacket. For example, "u1,u2"
						// sets u1 and u2, while fewer than two parts clears both.
						String[] addrMsgArr = addrMsgStr.split(",");

						if (addrMsgArr.length < 2) {
							WebPacket.setQuoteUrl("");
							HttpTDCQuotePacket.setQuoteUrl("");
						} else {
							WebPacket.setQuoteUrl(addrMsgArr[0]);
							HttpTDCQuotePacket.setQuoteUrl(addrMsgArr[1]);
						}
						
						final android.app.AlertDialog.Builder alertDownloadDlg = new AlertDialog.Builder(
								SplashActivity.this)
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setTitle("版本升级");

						alertDownloadDlg.setMessage(strGKMsg);
						alertDownloadDlg.setCancelable(false);

						if (!quoteConnected) {
							showStatus("连接行情服务器");
							mHandler.postDelayed(progressRunnable, progressInterval);
						}

						if (Tool.compareVersion("6.1.9.7", strGKForceVer) >= 0) {
							if (Tool.compareVersion("6.1.9.7", strGKVer) < 0) {
								// 确认升级
								alertDownloadDlg.setPositiveButton("确认升级",
										new android.content.DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												String downUrl = config.getParamConfig()
														.getString(
																"c_update_url");
												Intent upgradeIntent = new Intent(
														SplashActivity.this,
														AppUpgradeService.class);
												upgradeIntent.putExtra(
														"mDownloadUrl",
														downUrl);
												startService(upgradeIntent);

												dialog.dismiss();
												config.onParamsLoaded();
												enterMainPage();
											}
										});

								// 不升级
								alertDownloadDlg.setNegativeButton("继续使用",
										new android.content.DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												config.onParamsLoaded();
												enterMainPage();
											}
										});

								// Calls this Handler's own post, so the dialog is shown on the
								// main thread.
								post(new Runnable() {
									@Override
									public void run() {
										alertDownloadDlg.show();
									}
								});

							} else {
								// No newer version is suggested, so startup goes straight on to
								// the main page.
								config.onParamsLoaded();
								enterMainPage();
							}

						} else {// 强制升级
							// A forced upgrade drops the connection and offers only the upgrade
							// button. The dialog is not cancelable and enterMainPage is not called
							// on this path.
							MacsNetManager.disconnect();

							// 强制下载
							alertDownloadDlg.setPositiveButton("确认升级",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											String downUrl = config.getParamConfig()
													.getString(
															"c_update_url");
											Intent upgradeIntent = new Intent(
													SplashActivity.this,
													AppUpgradeService.class);
											upgradeIntent.putExtra(
													"mDownloadUrl", downUrl);
											startService(upgradeIntent);

											dialog.dismiss();
										}
									});

							post(new Runnable() {
								@Override
								public void run() {
									alertDownloadDlg.show();
								}
							});
						}
					}
				}
			}
		}
	};
}
