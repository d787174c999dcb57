/*
 * Static facade over the statistics SDK. init() lazily creates the single StatisticsProcessor,
 * whose constructor makes the shared Build, and the caller chains Build setters and then calls
 * start(context). start() copies the builder's settings into the ConfigManager2, UserInfoManager
 * and StatisticsManager2 singletons, stores them in static fields and registers the builder's
 * activity lifecycle listener. Most other static methods forward their arguments to one of those
 * managers, and they silently do nothing while that manager is still null, that is, before start()
 * has run. registerBridge() prepares a WebView, and onSDkJSPromt() hands prompt text to the
 * statistics manager.
 */
package com.mivaro.sastatistics;

import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mivaro.sastatistics.js.JsBridgeChromeClient;
import com.mivaro.sastatistics.http.SendResultCallback;
import com.mivaro.sastatistics.tools.ConfigManager2;
import com.mivaro.sastatistics.tools.Logger;
import com.mivaro.sastatistics.tools.StatisticsManager2;
import com.mivaro.sastatistics.tools.UserInfoManager;

import java.io.File;
import java.util.Map;

public class StatisticsProcessor {

	/**
	 * Assigned only inside the private constructor, so it stays null until init() has created the
	 * instance; every later init() returns this same object.
	 */
	private static Build builder;


	/**
	 * Same script text that SakeyWebViewClient loads after each history update.
	 */
	public static final String NAVIGATOR_SAKEY = "javascript:navigator.sakey = 2001;";

	/**
	 * 配置管理对象
	 */

	private static ConfigManager2 configManager;

	/**
	 * Package-private, unlike the other manager fields; like them it is null until Build.start()
	 * runs, and that is what the null guards below check.
	 */
	static StatisticsManager2 statisticsManager;
	/**
	 * 用户信息管理对象
	 */
	private static UserInfoManager userInfoManager;

	/**
	 * volatile so that the double-checked locking in getInstance() never hands out a reference to
	 * a partly constructed instance.
	 */
	private volatile static StatisticsProcessor instance;

	/**
	 * Creating the instance also creates the builder, which is why init() calls getInstance()
	 * before returning builder.
	 */
	private StatisticsProcessor() {
		// prevents from being constructed
		builder = new Build();
	}

	/**
	 * Collects settings in plain fields; nothing reaches the managers until start(context) copies
	 * them, so setters called after start() have no effect unless start() runs again.
	 */
	public static class Build {
		private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;

		public Build() {
			// The listener is built once per builder and is only registered with the Application
			// in start().
			mActivityLifecycleCallbacks = new ActivityLifecycleListener(this);
		}

		private String channel;
		private boolean isDebug;
		private boolean hasH5PV;
		/**
		 * 是否允许发送设备地理位置信息
		 */

		private boolean isEnableLocation = true;
		/**
		 * These defaults (1 for the environment code, 1 for the https code, an empty appKey) are
		 * passed to ConfigManager2 unchanged if the caller never sets them.
		 */
		private int prdorsit = 1;
		private int httpCode = 1;
		private String appKey = "";

		public Build enableDebug(boolean isDebug) {
			this.isDebug = isDebug;
			return this;
		}

		public Build enableH5PV(boolean isPv) {
			this.hasH5PV = isPv;
			return this;
		}

		@Deprecated
		public Build enableLocation(boolean enabled) {
			this.isEnableLocation = enabled;
			return this;
		}

		/**
		 * 设置AppKey
		 *
		 * @param appKey
		 *            应用的AppKey
		 */
		public Build setAppKey(String appKey) {
			this.appKey = appKey;
			return this;
		}

		/**
		 * 设置渠道
		 *
		 * @param channel
		 *            渠道
		 */
		public Build setChannel(String channel) {
			this.channel = channel;
			return this;
		}

		/**
		 * https切换开关，参数用于配置发送给服务器时是否要使用https协议
		 * 
		 * @param httpCode
		 *            https开关代码
		 */
		public Build setHttpsSwitch(int httpCode) {
			this.httpCode = httpCode;
			return this;
		}

		/**
		 * 设置prd（正式）或者sit(测试环境)
		 * 
		 * @param prdorsit
		 *            环境标识
		 */
		public Build setUrlsitOrprd(int prdorsit) {
			this.prdorsit = prdorsit;
			return this;
		}

		/**
		 * 开始启动SDK服务
		 */
		public void start(Context context) {
			Logger.info("StatisticsProcessor", "SDK start()");
			// With a null context it logs an error and returns before any manager is assigned, so
			// all static forwarding methods stay no-ops.
			if (context == null) {
				Logger.error("StatisticsProcessor", "context is null ,can't start service");
				return;
			}
			Context appContext = context.getApplicationContext();
			// The cast needs the application context to be an Application; any other Context type
			// throws ClassCastException here.
			Application application = (Application) appContext;

			// 配置管理初始化
			configManager = ConfigManager2.getInstance(application);

			// debug状态
			configManager.setDebug(isDebug);

			// h5 PV开关
			configManager.setH5PvEnabled(hasH5PV);

			// appKey
			configManager.setAppKey(appKey);
			// https
			configManager.setHttpsSwitch(httpCode);
			// prd或sit环境
			configManager.setUrlSitOrPrd(prdorsit);

			// channel is passed as is, so it is still null if setChannel() was never called.
			userInfoManager = UserInfoManager.getInstance(application);

			userInfoManager.setChannel(channel);

			statisticsManager = StatisticsManager2.getInstance(application);

			// Registered after all three managers are assigned, so lifecycle callbacks arrive only
			// once the managers exist.
			application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
		}

	}

	/**
	 * Entry point: makes sure the singleton, and with it the builder, exists, then returns that
	 * builder for chaining, for example init().setAppKey(k).start(ctx).
	 */
	public static Build init() {
		Logger.info("StatisticsProcessor", "Build init()");
		getInstance();
		return builder;
	}

	private static StatisticsProcessor getInstance() {
		// The first check avoids locking once the instance exists; the second, inside the lock,
		// stops two threads that both passed the first check from each constructing one.
		if (instance == null) {
			synchronized (StatisticsProcessor.class) {
				if (instance == null) {
					instance = new StatisticsProcessor();
				}
			}
		}
		return instance;
	}

	/**
	 * 设置广告类型信息
	 */
	public static void setADtype(Map<String, String> mapExtra) {
		if (statisticsManager != null)
			statisticsManager.setAdType(mapExtra);
	}

	/**
	 * 设置广告用户来源标示
	 * 
	 * @param params
	 *            广告来源标示参数
	 */
	public static void setAdvertSource(String... params) {
		// The varargs array, which may be empty, is forwarded unchanged.
		if (userInfoManager != null)
			userInfoManager.setAdvertSource(params);
	}

	/**
	 * 设置客户端类型
	 * 
	 * @param cellphoneType
	 *            客户端类型
	 */
	public static void setCellPhoneType(String cellphoneType) {
		if (userInfoManager != null)
			userInfoManager.setCellPhoneType(cellphoneType);
	}

	/**
	 * @deprecated 接口已废弃
	 * @param mapExtra
	 *            点击事件数据
	 */
	@Deprecated
	public static void setClickEvent(Map<String, String> mapExtra) {
		// Forwards under the fixed event name "click", and only for a non-null, non-empty map.
		if (statisticsManager != null && mapExtra != null && mapExtra.size() > 0)
			statisticsManager.setCustomEvent("click", mapExtra);
	}

	/**
	 * 个人自定义事件
	 *
	 * @param logType
	 *            事件ID
	 * @param para
	 *            以$@$分隔的字段名
	 * @param field
	 *            以$@$分隔的字段值
	 */
	public static void setCustomEvent(String logType, String para, String field) {
		if (statisticsManager == null) {
			return;
		}
		// Nulls become empty strings so that split() cannot throw; an empty string still splits
		// into a one-element array [""].
		if (field == null) {
			field = "";
		}
		if (para == null) {
			para = "";
		}
		// The $ signs are escaped because split() takes a regex. For example, "id$@$name" and
		// "7$@$x" give ["id","name"] and ["7","x"], while "a$@$" gives ["a"] because trailing
		// empty parts are removed. The lengths of the two arrays are not compared here.
		String[] splPara = para.split("\\$@\\$");
		String[] splField = field.split("\\$@\\$");
		statisticsManager.setCustomEvent(logType, splPara, splField);
	}

	/**
	 * 设置个人自定义事件Key-Value
	 * 
	 * @param eventname
	 *            自定义事件分类标识
	 * @param map
	 *            自定义事件的key和value
	 */
	public static void setCustomEvent(String eventname, Map<String, String> map) {
		if (statisticsManager != null)
			statisticsManager.setCustomEvent(eventname, map);
	}

	/**
	 * 设置程序运行时间
	 * 
	 * @param context
	 *            上下文
	 * @param exittimeString
	 *            程序运行时间
	 */
	public static void setExitTime(Context context, String exittimeString) {
		// Only the string reaches the manager; the context argument is not passed on.
		if (statisticsManager != null)
			statisticsManager.setExitTime(exittimeString);
	}

	/**
	 * 曝光事件
	 * 
	 * @deprecated 接口已废弃
	 * @param mapExtra
	 *            曝光事件数据
	 */
	@Deprecated
	public static void setExporeEvent(Map<String, String> mapExtra) {
		// Same rule as setClickEvent, with the fixed event name "exposure".
		if (statisticsManager != null && mapExtra != null && mapExtra.size() > 0)
			statisticsManager.setCustomEvent("exposure", mapExtra);
	}

	/**
	 * 设置扩展token
	 *
	 * @param tokenid
	 *            token_id 标识
	 */
	public static void setExtToken(String tokenid) {
		if (userInfoManager != null)
			userInfoManager.setExtToken(tokenid);
	}

	/**
	 * H5 自定义事件
	 *
	 * @param logType
	 *            logtype
	 *
	 * @param para
	 *            埋点数据
	 */
	public static void setH5CustomEvent(String logType, Map<String, String> para) {
		if (statisticsManager != null)
			statisticsManager.setH5CustomEvent(logType, para);
	}

	/**
	 * H5 订单埋点
	 */
	public static void setH5Order(String activity_code, String order_code) {
		if (statisticsManager != null)
			statisticsManager.setH5Order(activity_code, order_code);
	}

	/**
	 * 用于h5 的搜索数据埋点
	 */
	public static void setH5Search(String keyWord, String searchButton, String searchResult, String zsEntrance, String ids,
			String bsActivity_code, String bsDeliver_code, String activity_to_search_ti) {
		if (statisticsManager != null)
			statisticsManager.setH5Search(keyWord, searchButton, searchResult, zsEntrance, ids, bsActivity_code, bsDeliver_code,
					activity_to_search_ti);
	}

	/**
	 * https切换开关，参数用于配置发送给服务器时是否要使用https协议
	 *
	 * @param httpCode
	 *            https开关代码
	 */
	public static void setHttpsSwitch(int httpCode) {
		if (configManager != null)
			configManager.setHttpsSwitch(httpCode);
	}

	/**
	 * 用户自定义地理位置上传
	 *
	 * @param province
	 *            当前省
	 * @param city
	 *            当前城市
	 * @param district
	 *            当前地域
	 * @param street
	 *            当前街道信息
	 * @param longitude
	 *            当前经度
	 * @param latitude
	 *            当前纬度
	 */
	public static void setLocation(String province, String city, String district, String street, String longitude, String latitude) {
		if (userInfoManager != null)
			userInfoManager.setLocation(province, city, district, street, longitude, latitude);
	}

	/**
	 * 设置登录名
	 * 
	 * @param lName
	 *            登陆名
	 */
	public static void setLoginName(String lName) {
		if (userInfoManager != null)
			userInfoManager.setLoginName(lName);
	}

	/**
	 * 登出
	 */
	public static void setLogout() {
		// Logout is recorded by setting the login status to the fixed code "G".
		if (userInfoManager != null)
			userInfoManager.setLoginStatus("G");
	}

	/**
	 * 设置会员号
	 * 
	 * @param msNumber
	 *            系统会员号
	 */
	public static void setMembershipNumber(String msNumber) {
		// Only userInfoManager is checked, yet the number goes to both managers; start() assigns
		// statisticsManager just after userInfoManager.
		if (userInfoManager != null) {
			userInfoManager.setMembershipNumber(msNumber);
			statisticsManager.setMembershipNumber(msNumber);
		}
	}

	/**
	 * 设置订单信息
	 */
	public static void setOrder(String targetUrl, String wa_order_code) {
		if (statisticsManager != null)
			statisticsManager.setOrder(targetUrl, wa_order_code);
	}

	/**
	 * 设置页面信息，只使用preabtcode
	 */
	public static void setPageInfo(Fragment mContext, String infoFlow, String uabtcode, String preabtcode, String targetUrl, Map<String, String> extra) {
		// Of all its arguments only the fragment and preabtcode reach the manager; infoFlow,
		// uabtcode, targetUrl and extra are not passed on.
		if (statisticsManager != null)
			statisticsManager.setPageInfo(mContext, preabtcode);
	}

	/**
	 * The Context and support-library Fragment overloads pass on the same two values as the
	 * Fragment one.
	 */
	public static void setPageInfo(Context mContext, String infoFlow, String uabtcode, String preabtcode, String targetUrl, Map<String, String> extra) {
		if (statisticsManager != null)
			statisticsManager.setPageInfo(mContext, preabtcode);
	}

	public static void setPageInfo(android.support.v4.app.Fragment mContext, String infoFlow, String uabtcode, String preabtcode,
			String targetUrl, Map<String, String> extra) {
		if (statisticsManager != null)
			statisticsManager.setPageInfo(mContext, preabtcode);
	}

	/**
	 * 播放
	 * 
	 * @param trackInfo
	 *            播放信息
	 * @param customInfo
	 *            自定义
	 */
	public static void setPlay(Map<String, String> trackInfo, Map<String, String> customInfo) {
		if (statisticsManager != null)
			statisticsManager.setPlay(trackInfo, customInfo);
	}

	/**
	 * 播放中
	 * 
	 * @param trackInfo
	 *            播放信息
	 * @param customInfo
	 *            自定义
	 */
	public static void setPlaying(Map<String, String> trackInfo, Map<String, String> customInfo) {
		if (statisticsManager != null)
			statisticsManager.setPlaying(trackInfo, customInfo);
	}

	/**
	 * 设置上一次版本名称
	 * 
	 * @param previous_version_name
	 *            上一次版本名称
	 */
	public static void setPreviousVersionName(String previous_version_name) {
		if (userInfoManager != null)
			userInfoManager.setPreviousVersionName(previous_version_name);
	}

	/**
	 * 推送流
	 * 
	 * @param trackInfo
	 *            帧信息
	 * @param customInfo
	 *            自定义
	 */
	public static void setPushStreaming(Map<String, String> trackInfo, Map<String, String> customInfo) {
		if (statisticsManager != null)
			statisticsManager.setPushStreaming(trackInfo, customInfo);
	}

	/**
	 * 注册
	 * 
	 * @param entrance
	 *            注册信息
	 */
	public static void setRegistr(String entrance) {
		if (statisticsManager != null)
			statisticsManager.setRegister(entrance);
	}

	/**
	 * 设置resv
	 *
	 * @param resv
	 *            验证ID
	 */
	public static void setResv(String resv) {
		if (userInfoManager != null)
			userInfoManager.setResv(resv);
	}

	/**
	 * 搜索
	 */
	public static void setSearch(String mPageid, String searchResult, String searchType, String sbp, String strategy_type, String item_id, String model_id,
			String strategy_traceId) {
		// The eight-argument form passes null as customInfo to the nine-argument manager call.
		if (statisticsManager != null)
			statisticsManager.setSearch(mPageid, searchResult, searchType, sbp, strategy_type, item_id, model_id, strategy_traceId, null);
	}

	public static void setSearch(String mPageid, String searchResult, String searchType, String sbp, String strategy_type, String item_id, String model_id,
			String strategy_traceId, Map<String, String> customInfo) {
		if (statisticsManager != null)
			statisticsManager.setSearch(mPageid, searchResult, searchType, sbp, strategy_type, item_id, model_id, strategy_traceId, customInfo);
	}

	/**
	 * 设置系统额外信息
	 *
	 * @param mapExtra
	 *            额外信息key-value
	 */
	public static void setSysExtra(Map<String, String> mapExtra) {
		if (userInfoManager != null)
			userInfoManager.setSysExtra(mapExtra);
	}

	/**
	 * 设置个人自定义事件及返回是否发送成功
	 * 
	 * @param token
	 *            标识
	 * @param logType
	 *            自定义事件分类标识
	 * @param para
	 *            以$@$分隔的字段名
	 * @param field
	 *            以$@$分隔的字段值
	 * @param callback
	 *            回执函数
	 */
	public static void setTimelyCustomEvent(SendResultCallback callback, String token, String logType, String para, String field) {
		// Splits para and field exactly like setCustomEvent(String, String, String) and adds the
		// token and callback; before start() it returns without ever invoking the callback.
		if (statisticsManager == null) {
			return;
		}
		if (field == null) {
			field = "";
		}
		if (para == null) {
			para = "";
		}
		String[] splPara = para.split("\\$@\\$");
		String[] splField = field.split("\\$@\\$");
		statisticsManager.setTimelyCustomEvent(token, logType, splPara, splField, callback);
	}

	/**
	 * 实时发送模式
	 *
	 * @param mode
	 *            模式
	 */
	public static void setTimelySendMode(int mode) {
		// Unlike the builder setters, this method, setHttpsSwitch and setUrlsitOrprd change the
		// live ConfigManager2, so they only take effect after start().
		if (configManager != null)
			configManager.setTimelySendMode(mode);
	}

	/**
	 * 设置prd（正式）或者sit(测试环境)
	 * 
	 * @param prdorsit
	 *            环境标识
	 */
	public static void setUrlsitOrprd(int prdorsit) {
		if (configManager != null)
			configManager.setUrlSitOrPrd(prdorsit);
	}

	/**
	 * @deprecated 接口已废弃
	 *
	 * @param voicefilepath
	 *            语音文件路径
	 */
	@Deprecated
	public static void setVoiceFile(File voicefilepath, String localTime) {
	}

	/**
	 * @deprecated 接口已废弃
	 *
	 * @param context
	 *            上下文
	 */
	@Deprecated
	public static void stop(Context context) {

	}

	/**
	 * 注册Js连接监听
	 * 
	 * @param activity
	 *            页面容器对象
	 * @param webView
	 *            网页容器
	 * @param webChromeClient
	 *            客户端
	 */
	public static void registerBridge(Context activity, WebView webView, WebChromeClient webChromeClient) {

		// Always installs a new SakeyWebViewClient, replacing any client already set on the
		// WebView, so navigator.sakey is set again after every history update.
		webView.setWebViewClient(new SakeyWebViewClient(webView));

		// A null chrome client falls back to JsBridgeChromeClient; otherwise the caller's client
		// is installed as given.
		if (webChromeClient == null) {
			webView.setWebChromeClient(new JsBridgeChromeClient());

		} else {
			webView.setWebChromeClient(webChromeClient);
		}

	}

	/**
	 * 处理WebView的JS prompt
	 *
	 * @param message
	 *            消息
	 * @param defaultValue
	 *            默认值
	 */
	public static boolean onSDkJSPromt(String message, String defaultValue) {
		// Returns false before start(); otherwise returns whatever StatisticsManager2.onJsPrompt
		// gives for the message and default value.
		if (statisticsManager == null) {
			return false;
		}
		return statisticsManager.onJsPrompt(message, defaultValue);
	}

	/**
	 * Each five-argument onPause form passes null as extra; the Fragment, Context and support
	 * Fragment variants all call the same manager method.
	 */
	public static void onPause(Fragment mContext, String newPage, String uabtcode, String node, String targetUrl) {
		if (statisticsManager != null)
			statisticsManager.onPause(mContext, newPage, uabtcode, node, targetUrl, null);
	}

	public static void onPause(Fragment mContext, String newPage, String uabtcode, String node, String targetUrl, Map<String, String> extra) {
		if (statisticsManager != null)
			statisticsManager.onPause(mContext, newPage, uabtcode, node, targetUrl, extra);
	}

	public static void onPause(Context mContext, String newPage, String uabtcode, String node, String targetUrl) {
		if (statisticsManager != null)
			statisticsManager.onPause(mContext, newPage, uabtcode, node, targetUrl, null);
	}

	public static void onPause(Context mContext, String newPage, String uabtcode, String node, String targetUrl, Map<String, String> extra) {
		if (statisticsManager != null)
			statisticsManager.onPause(mContext, newPage, uabtcode, node, targetUrl, extra);
	}

	public static void onPause(android.support.v4.app.Fragment mContext, String newPage, String uabtcode, String node, String targetUrl) {
		if (statisticsManager != null)
			statisticsManager.onPause(mContext, newPage, uabtcode, node, targetUrl, null);
	}

	public static void onPause(android.support.v4.app.Fragment mContext, String newPage, String uabtcode, String node, String targetUrl,
			Map<String, String> extra) {
		if (statisticsManager != null)
			statisticsManager.onPause(mContext, newPage, uabtcode, node, targetUrl, extra);
	}

	public static void clearExposureCache() {
		if (statisticsManager != null)
			statisticsManager.clearExposureCache();
	}

	/**
	 * The onResume forms fill a missing uabtcode, pinfo and extra with null, so onResume(ctx,
	 * "ab") calls onResume(ctx, "ab", null, null) on the manager.
	 */
	public static void onResume(Fragment mContext) {
		if (statisticsManager != null)
			statisticsManager.onResume(mContext, null, null, null);
	}

	public static void onResume(Fragment mContext, String uabtcode) {
		if (statisticsManager != null)
			statisticsManager.onResume(mContext, uabtcode, null, null);
	}

	public static void onResume(Fragment mContext, String uabtcode, String pinfo, Map<String, String> extra) {
		if (statisticsManager != null)
			statisticsManager.onResume(mContext, uabtcode, pinfo, extra);
	}

	public static void onResume(Context mContext) {
		if (statisticsManager != null)
			statisticsManager.onResume(mContext, null, null, null);
	}

	public static void onResume(Context mContext, String uabtcode) {
		if (statisticsManager != null)
			statisticsManager.onResume(mContext, uabtcode, null, null);
	}

	public static void onResume(Context mContext, String uabtcode, String pinfo, Map<String, String> extra) {
		if (statisticsManager != null)
			statisticsManager.onResume(mContext, uabtcode, pinfo, extra);
	}

	public static void onResume(android.support.v4.app.Fragment mContext) {
		if (statisticsManager != null)
			statisticsManager.onResume(mContext, null, null, null);
	}

	public static void onResume(android.support.v4.app.Fragment mContext, String uabtcode) {
		if (statisticsManager != null)
			statisticsManager.onResume(mContext, uabtcode, null, null);
	}

	public static void onResume(android.support.v4.app.Fragment mContext, String uabtcode, String pinfo, Map<String, String> extra) {
		if (statisticsManager != null)
			statisticsManager.onResume(mContext, uabtcode, pinfo, extra);
	}

	public static void onPageInfo(Map<String, String> map) {
		if (statisticsManager != null) {
			// Forwards only when the map has a non-empty "curl" value; TextUtils.isEmpty treats
			// null and "" alike, so a missing key also drops the call.
			if (map != null && !TextUtils.isEmpty(map.get("curl"))) {
				statisticsManager.onPageInfo(map);
			}
		}
	}

}
