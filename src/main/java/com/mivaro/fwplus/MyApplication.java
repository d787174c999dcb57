/*
 * Boots the app process and exposes app-wide services to the SDK modules through the SNApplication
 * interface. onCreate sets the static context and instance first, because the static helpers below
 * call getInstance() later in the same start-up. It then sets up, in order, preferences, logging,
 * database and environment config, cookies, statistics, the activity-lifecycle counter, messaging,
 * page routing, push, device fingerprinting and data collection. Last comes the member stack in
 * initForMember: the network caller, the URL environment, the database helper, the module manager
 * and its services, the network switches and the statistics managers. Service getters later read
 * what these steps stored.
 */
package com.mivaro.fwplus;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.android.volley.VolleyLog;
import com.mivaro.dnscache.SNDnsProcessor;
import com.mivaro.fpinterface.DeviceFp;
import com.mivaro.fpinterface.DeviceFpInter;
import com.mivaro.fpinterface.FpInitCallback;
import com.mivaro.fpinterface.FpTokenCallback;
import com.mivaro.fwplus.base.components.pageroute.PageRouterUtils;
import com.mivaro.fwplus.base.components.pageroute.impl.DefaultPageRouter;
import com.mivaro.fwplus.config.EnvConfig;
import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.dao.db.BaseDb;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.initmember.CTStatisticsImpl;
import com.mivaro.fwplus.initmember.DatabaseWatcher;
import com.mivaro.fwplus.initmember.ModuleCodeConvertImpl;
import com.mivaro.fwplus.initmember.ModuleManagerImpl;
import com.mivaro.fwplus.initmember.PageUtils;
import com.mivaro.fwplus.initmember.SAStatisticsImpl;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.my.UpdateAppService;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.fwplus.utils.PushClickUtil;
import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlConnector;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.statistics.SNStatistics;
import com.mivaro.mobile.ebuy.snsdk.statistics.SNStatisticsInterface;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.module.MMBuilder;
import com.mivaro.mobile.module.ModuleManager;
import com.mivaro.mobile.network.HttpUrlFilter;
import com.mivaro.mobile.network.OKHttp3Switch;
import com.mivaro.mobile.network.OkHttp3Connector;
import com.mivaro.mobile.permission.SNPermissionHelper;
import com.mivaro.mobile.pageroute.I4PageRouter;
import com.mivaro.mobile.util.ApkUtil;
import com.mivaro.openplatform.sdk.net.VolleyInitialize;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.network.Http2Internal;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.statistics.StatisticsManager;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.transaction.TransactionService;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;
import com.mivaro.statistics.tools.SNInstrumentation;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.ChatService;
import com.mivaro.yunxin.fwchat.im.biz.impl.NewPushMsgBusiness;
import com.mivaro.yunxin.fwchat.network.http.request.GeneralPushMessageHttp;
import com.mivaro.yunxin.fwchat.utils.log.YXLog;
import com.galvedor.lib.GalveDorManager;
import com.galvedor.lib.GalveDorReceiver;
import com.galvedor.lib.bean.YXMessage;
import com.galvedor.lib.umeng.GalveDorRegisterResultReceiver;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Serves as both the Android Application and the SNApplication that module code queries for
 * services, the database helper and the Application itself.
 */
public class MyApplication extends Application implements SNApplication {

    private final static String TAG = "FWPlus:[MyApplication]";
    /**
     * Set once in onCreate and null before it, so static callers must not run before the
     * application is created.
     */
    private static Context mContext;
    private static MyApplication instance;
    /**
     * Number of activities currently started minus those stopped; it returns to 0 when the whole
     * app goes to the background.
     */
    private int mFinalCount;
    /**
     * Stays true until the first activity start, so the cold launch is not mistaken for a return
     * from the background.
     */
    private boolean isFirstEnter = true;
    /**
     * Filled asynchronously by the fingerprint init callback; while null, a token request first
     * runs the init.
     */
    private DeviceFpInter mDeviceFpInter;   // DF初始化对象
    private SuningDBHelper databaseHelper = null;
    private ModuleManager mModuleManager;
    private PushClickUtil.PushLoginListener mPushListener;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are assigned before any other step, because setNetworkConfig, initNetwork
        // and initialStatistics reach the app only through getInstance().
        mContext = this;
        instance = this;
        // Preferences must be ready before the next lines read the stored log switch.
        FWPlusSP.init(this);
        YXLog.init(this);
        // Messaging-library logging is off unless the "log_switch" preference was saved as true.
        YXLog.logEnabled = FWPlusSP.getInstance().getPreferencesVal("log_switch", false);
        new BaseDb().init();
        new EnvConfig().init(this);
        initCookie();  // 初始化Cookie管理器
        initStatistics();
        registerActivityLifecycle();
        initYunXin();
        initPageRouter();
        initGalveDor();
        initDeviceFpAndGetToken();
        initMMDS();// 初始化数据采集
        // Runs last, so the member stack starts after statistics, push and routing are already set
        // up.
        initForMember();
    }

    private void initForMember() {
        SuningSP.init(this);
        /** 网络初始化  */
        initNetwork();
        initEnvironment(this);
        // 1.创建数据库
        initDatbase();

        // The login type and the WebView activity class name are handed to the login module as
        // plain values.
        LoginApplication.getInstance().setLoginType(1);
        LoginApplication.getInstance().setWebViewClass("com.mivaro.mobile.ucwv.ui.WebViewActivity");

        // 4. Module初始化
        mModuleManager = MMBuilder.setModuleManagerImpl(new ModuleManagerImpl(this)).setSuningDBHelper(databaseHelper).build();
        // The same databaseHelper passed to the builder is given to initModuleManager, so
        // initDatbase must run before this point.
        initModuleManager(mModuleManager, databaseHelper);
        SNPermissionHelper.setModuleCodeConvert(new ModuleCodeConvertImpl());// 权限提示弹窗的模块名

        // 5. 网络配置( 传输加密 /  ok3开关 setNetworkConfig)
        setNetworkConfig();
        // 6. 统计
        initialStatistics();
        // Modules get their application-create callback only after their services, routing,
        // network config and statistics are in place.
        mModuleManager.onApplicationCreate(this);
    }

    /** 初始化传输加密 / ok3开关 */
    public static void setNetworkConfig() {
        // Static so it can run again after a switch changes; it reads the current local and server
        // switch values each time.
        SuningCaller caller = SuningCaller.getInstance();
        // 初始化ok3开关
        boolean okhttp3Switch = OKHttp3Switch.queryOK3EnabledLocal(getInstance()); // 取本地开关
        caller.setOk3Enabled(okhttp3Switch); // true:使用okhttp3，false:使用okhttp
        // The "agw_https" switch defaults to "0", so HTTPS stays off unless the switch value is
        // exactly "1".
        String httpsUrl = SwitchManager.getInstance(getInstance()).getSwitchValue("agw_https", "0");
        Http2Internal.getInstance().setHttpsEnable("1".equals(httpsUrl)); // Https 设置agw启用https
        if (okhttp3Switch && Build.VERSION.SDK_INT >= 21) {
            // 设置sslFactory只能是在5.0及以上的版本使用
            Http2Internal.getInstance().configHttps2(getInstance());
        }
    }

    /** 创建数据库 */
    private void initDatbase() {
        // The helper is keyed by the APK version code, and getSuningDBHelper returns null until
        // this line has run.
        databaseHelper = SuningDBHelper.getInstance(instance, ApkUtil.getVersionCode(instance));
        // 2. 加入监听器
        databaseHelper.addDatabaseListener(DatabaseWatcher.getInstance());
    }

    /**
     * Registers services under the keys "user" and "location", which getUserService and
     * getLocationService later read back by the same keys.
     */
    public static void initModuleManager(ModuleManager mModuleManager, SuningDBHelper databaseHelper) {
        // 设置module的服务
        mModuleManager.registerServer("user", new UserService()); //用户信息
        mModuleManager.registerServer("location", new LocationService());//位置信息
        mModuleManager.set4PageRouter(new I4PageRouter() {
            public static final String SWICH_PR = "SWICH_PR";

            @Override
            public int obtain4PRModule(int adTypeCode) {
                // With the SWICH_PR switch unset or "0", the ad type code goes to PageUtils for a
                // module id; any other value returns -1 for every code.
                String swich_pr = SwitchManager.getInstance(getInstance()).getSwitchValue(SWICH_PR, "0");
                if ("0".equals(swich_pr)) {
                    return PageUtils.obtainModuleId(adTypeCode);
                }
                return -1;
            }

            @Override
            public void route(Context context, int module, int adType, String href, Bundle bundle) {
                DefaultPageRouter router = new DefaultPageRouter(context);
                // The ad type is passed on as text, so 12 becomes "12" for DefaultPageRouter.
                router.route(module, adType + "", href, bundle);
            }
        });
        // init is called only after both services and the router are registered, so modules see
        // them during init.
        mModuleManager.init();
    }

    private void registerActivityLifecycle() {
        // Tracks foreground and background with a started-activity counter rather than with the
        // app's own window state.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // On Android the next activity starts before the previous one stops, so moving
                // from A to B takes the count 1 to 2 to 1 and never reaches 0.
                mFinalCount++;
                // Example: launch starts A (count 1, flag cleared, nothing sent); Home stops A
                // (count 0); reopening starts A again (count 1), so the version check and push
                // request both run.
                if (isFirstEnter) {
                    isFirstEnter = false;
                } else {
                    if (mFinalCount == 1) {
                        //应用从后台回到前台时
                        UpdateAppService.getInstance().requestVersionInfo();
                        //返回应用时请求 APP Push 消息
                        requestPushMessage();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resume and pause are reported for every activity, not only on foreground
                // changes.
                CloudytraceStatisticsProcessor.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                CloudytraceStatisticsProcessor.onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Only start and stop move the counter; create and destroy leave it alone.
                mFinalCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void requestPushMessage() {
        // With no push token registered yet there is nothing to send, so the request is skipped.
        String pushToken = GalveDorManager.getCurrentToken(mContext);
        if (!TextUtils.isEmpty(pushToken)) {
            // The business object supplies the listener that handles the HTTP response, and it
            // uses the DAO user service, not the module user service.
            NewPushMsgBusiness pushMsgBusiness = new NewPushMsgBusiness(mContext,
                    com.mivaro.fwplus.dao.service.UserService.getInstance());
            GeneralPushMessageHttp pushMsgHttp = new GeneralPushMessageHttp(mContext, pushMsgBusiness.getListener());
            pushMsgHttp.post(pushToken);
        }
    }

    private void initGalveDor() {//云信APP Push
        // "pre" maps to "pre", "prexg" to "xgpre", and every other value, null included, to "prd";
        // the equals calls are written so a null env cannot throw.
        String env = NetworkConstants.getServiceEnv();
        if ("pre".equals(env)) {
            GalveDorManager.setEnvConfig("pre");
        } else if ("prexg".equals(env)) {
            GalveDorManager.setEnvConfig("xgpre");
        } else {
            GalveDorManager.setEnvConfig("prd");
        }
        // Push registration reports back asynchronously, and only the success path hands anything
        // on.
        GalveDorManager.initPush(this, new GalveDorRegisterResultReceiver() {
            @Override
            public void onPushRegisterSuccess(String deviceToken) {
                FWPlusLog.d(TAG, "友盟Token获取成功：" + deviceToken);
                // 发送友盟token到push模块
                Intent intent = new Intent(MyApplication.this, ChatService.class);
                intent.putExtra("from", "umeng");
                intent.putExtra("token", deviceToken);
                startService(intent);
            }

            @Override
            public void onPushRegisterFailure(String errCode, String errInfo) {
                FWPlusLog.d(TAG, "友盟Token获取失败，错误码：" + errCode + "错误信息：" + errInfo);
            }
        });
        GalveDorManager.setPushReceiver(new GalveDorReceiver() {
            @Override
            public void onMessageReceive(Context context, YXMessage message) { //透传
                // Pass-through messages are only logged here; no further handling runs.
                FWPlusLog.d(TAG, "处理云信推送透传消息，adTypeCode = " + message.action);
            }

            @Override
            public void onNotificationClicked(Context context, YXMessage message) { //自定义点击
                FWPlusLog.d(TAG, "处理云信推送自定义点击事件，adTypeCode = " + message.action);
                // Clicks go through one cached listener from getPushListener instead of a new one
                // per click.
                PushClickUtil.onNotificationClicked(getPushListener());
            }

            @Override
            public Notification onNotification(Context context, YXMessage message) { //自定义通知
                FWPlusLog.d(TAG, "处理云信推送自定义点击事件，adTypeCode = " + message.action);
                return null;
            }
        });
        GalveDorManager.setYXMessageDisplayNumber(0);
        GalveDorManager.setYXMessageMuteDurationSeconds(1);
    }

    /**
     * Creates the listener on first use and returns the same instance afterwards.
     */
    private PushClickUtil.PushLoginListener getPushListener() {
        if (null == mPushListener) {
            mPushListener = new PushClickUtil.PushLoginListener(this);
        }
        return mPushListener;
    }

    public static Context getContext() {
        return mContext;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, which runs before onCreate, so classes held in secondary
        // dex files can be loaded during onCreate.
        MultiDex.install(this);
    }

    private void initYunXin() {//初始化VolleyRequestQueue，云信用
        // The Volley queue needs the context before initialize(), and the chat config reads it
        // afterwards.
        VolleyInitialize.getInstance().initContext(this);
        VolleyInitialize.getInstance().initialize();
        // Volley debug logging is switched on in every environment.
        VolleyLog.DEBUG = true;
        YunTaiChatConfig.getInstance(getApplicationContext());
    }

    /**
     * 初始化Cookie管理器
     */
    private void initCookie() {
        try {
            // The sync manager is created before CookieManager is used; any exception from this
            // block is ignored so start-up goes on.
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Every cookie is cleared on each process start, so no earlier WebView session carries
            // over.
            cookieManager.removeAllCookie();// 移除
        } catch (Exception e) {
        }
    }

    private void initStatistics() {
        String kds3rdAppKey = "YOUR_CLOUDYTRACE_APP_KEY";
        String channel = "FWPLUS";
        // Only "prd", ignoring case, picks the production key and turns app logging off; any other
        // environment uses the SIT key with logging on.
        if ("prd".equalsIgnoreCase(NetworkConstants.getServiceEnv())) {
            kds3rdAppKey = "YOUR_CLOUDYTRACE_APP_KEY";
            FWPlusLog.logEnabled = false;
        } else {
            kds3rdAppKey = "YOUR_CLOUDYTRACE_SIT_APP_KEY";//SIT key
            FWPlusLog.logEnabled = true;
            // The channel is "FWPLUS" in both branches, and both processors below get the same
            // channel and settings.
            channel = "FWPLUS";
        }
        CloudytraceStatisticsProcessor.setAppKey(kds3rdAppKey)
                .enableDebug(true)
                .enableLocation(true)
                .setChannel(channel)
                .setUrlsitOrprd(1)
                .start(this);
        StatisticsProcessor.init()
                .enableDebug(true)
                .enableLocation(true)
                .setChannel(channel)
                .setUrlsitOrprd(1)
                .start(this);
    }

    private void initPageRouter() {
        // 初始化页面路由
        DefaultPageRouter pageRouter = new DefaultPageRouter(this);
        PageRouterUtils.init(pageRouter);
    }

    /**
     * Public and repeatable: the first call initializes the fingerprint SDK and then fetches a
     * token, while later calls reuse the stored handle and fetch only the token.
     */
    public void initDeviceFpAndGetToken() {
        String appCode = "YOUR_DFP_APP_CODE";
        DeviceFp.ENV env;
        // 设置应用环境
        String serviceEnv = NetworkConstants.getServiceEnv();
        // Comparisons ignore case, and any value not listed, null included, falls back to PRD;
        // "prexg" maps to PREN.
        if ("prd".equalsIgnoreCase(serviceEnv)) {
            env = DeviceFp.ENV.PRD;
        } else if ("pre".equalsIgnoreCase(serviceEnv)) {
            env = DeviceFp.ENV.PRE;
        } else if ("sit".equalsIgnoreCase(serviceEnv)) {
            env = DeviceFp.ENV.SIT;
        } else if ("prexg".equalsIgnoreCase(serviceEnv)) {
            env = DeviceFp.ENV.PREN;
        } else {
            env = DeviceFp.ENV.PRD;
        }
        if (mDeviceFpInter == null) {
            DeviceFp.init(getApplicationContext(), new FpInitCallback() {
                @Override
                public void onSuccess(DeviceFpInter deviceFpInter) {
                    // The handle is stored before the token request, because getDeviceFpToken
                    // returns early while it is null.
                    mDeviceFpInter = deviceFpInter;
                    FWPlusLog.d(TAG, "初始化设备指纹成功！");
                    getDeviceFpToken();
                }

                @Override
                public void onFail(String failInfo) {
                    FWPlusLog.w(TAG, "初始化设备指纹失败，错误信息：" + failInfo);
                }
            }, appCode, env, null);
        } else {
            getDeviceFpToken();
        }
    }

    /**
     * This mapping differs from the fingerprint one: "pre" gives SIT here but PRE there, and
     * "prexg" is not listed, so it keeps the PRD default.
     */
    public void initMMDS() {
        String appCode = "YOUR_DFP_APP_CODE";
        String env = "PRD";
        String serviceEnv = NetworkConstants.getServiceEnv();
        if ("prd".equalsIgnoreCase(serviceEnv)) {
            env = "PRD";
        } else if ("xgpre".equalsIgnoreCase(serviceEnv)) {
            env = "PRE";
        } else if ("sit".equalsIgnoreCase(serviceEnv)
                || "pre".equalsIgnoreCase(serviceEnv)) {
            env = "SIT";
        }
        Collector.getInstance().init(getApplication(), appCode, env);
    }

    /**
     * Guards against a call made before the asynchronous init has succeeded; it logs and returns
     * without retrying.
     */
    private void getDeviceFpToken() {
        if (mDeviceFpInter == null) {
            FWPlusLog.w(TAG, "getDeviceFpToken() mDeviceFpInter is null");
            return;
        }
        mDeviceFpInter.getToken(new FpTokenCallback() {
            @Override
            public void onSuccess(String token) {
                // Each successful fetch overwrites the stored "dfpToken" preference value.
                saveDfpToken(token);
                FWPlusLog.d(TAG, "获取设备指纹Token成功：" + token);
            }

            @Override
            public void onFail(String failInfo) {
                FWPlusLog.w(TAG, "获取设备指纹Token失败，错误信息：" + failInfo);
            }
        });
    }

    private void saveDfpToken(String dfpToken) {
        FWPlusSP.getInstance().putPreferencesVal("dfpToken", dfpToken);
    }

    public String getDfpToken() {
        // Returns "" until a token has been fetched and saved at least once.
        return FWPlusSP.getInstance().getPreferencesVal("dfpToken", "");
    }

    private String getVersion() {
        String versionName;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            FWPlusLog.d(TAG, "当前版本：" + versionName);
        } catch (Exception e) {
            FWPlusLog.e(TAG, "获取版本号出现异常：" + e.toString());
            // Any failure to read package info gives "999" as the version name.
            versionName = "999";
        }
        return versionName;
    }

    @Override
    public SaleService getSaleService() {
        return null;
    }

    @Override
    public DeviceInfoService getDeviceInfoService() {
        // Device-info and net-connect services are found through the static Module lookup by key,
        // while the user and location services come from mModuleManager.
        return (DeviceInfoService) com.mivaro.mobile.module.Module.getService("device_info");
    }

    @Override
    public NetConnectService getNetConnectService() {
        return (NetConnectService) com.mivaro.mobile.module.Module.getService("net_connect");
    }

    @Override
    public Application getApplication() {
        return this;
    }

    @Override
    public int getProcessState() {
        return 0;
    }

    @Override
    public SuningDBHelper getSuningDBHelper() {
        return databaseHelper;
    }

    @Override
    public UserService getUserService() {
        // Needs mModuleManager to be built, which happens in initForMember, so calling it earlier
        // throws a NullPointerException.
        return (UserService) mModuleManager.getService("user");
    }

    @Override
    public LocationService getLocationService() {
        return (LocationService) mModuleManager.getService("location");
    }

    @Override
    public TransactionService getTransactionService() {
        return null;
    }

    /** 初始化环境配置 */
    public static void initEnvironment(Application app) {
        // 0 初始化ENV_SERVICE
        ApplicationInfo info = null;
        try {
            // Reads the manifest meta-data; if the package lookup fails, info stays null and the
            // production defaults below apply.
            info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            SuningLog.e("FWPlus:[MyApplication]", e);
        }
        if (info != null && info.metaData != null) {
            String envService = info.metaData.getString("ENV_SERVICE");
            String envClient = info.metaData.getString("ENV_CLIENT");
            // Example: ENV_SERVICE "sit" selects the sit URLs with logging on; an unlisted value
            // such as "uat", or a missing one, falls to "prd".
            if ("pre".equals(envService) || "sit".equals(envService) || "prexg".equals(envService) || "local".equals(envService)) {
                SuningUrl.initEnvironment(envService);
                SuningLog.logEnabled = true;
            } else {
                SuningUrl.initEnvironment("prd");
                // In production, logging is on only when ENV_CLIENT is "debug", ignoring case.
                SuningLog.logEnabled = "debug".equalsIgnoreCase(envClient);
            }
        } else {
            // 初始化默认值
            SuningUrl.initEnvironment("prd");
            // Without meta-data the app runs against production with logging off.
            SuningLog.logEnabled = false;
        }
    }

    /**
     * Static and driven by getInstance(), so it works only after onCreate has set the instance.
     */
    public static void initNetwork() {
        SuningCaller caller = SuningCaller.getInstance();
        final MyApplication app = getInstance();
        caller.init(app);
        // Takes SuningLog.logEnabled as it is when this runs; initForMember calls this before
        // initEnvironment sets that flag.
        caller.setDebug(SuningLog.logEnabled);
        caller.setPageHeaderKey(CloudytraceStatisticsProcessor.getPageHeaderKey());
        // One filter instance rewrites URLs both for the caller and for the image loader's OkHttp3
        // connector.
        HttpUrlFilter filter = new HttpUrlFilter();
        caller.setHttpUrlModifier(filter);
        ImageLoader.setNetConnector(new OkHttp3Connector(filter));
        // Meteor sets Glide's view tag id when it is first made, which Glide refuses once any view
        // load has run, so it is made here, before the first screen.
        Meteor.get();

        // Routes WebView page loads, URL connections and custom data through SNInstrumentation, so
        // the statistics SDK sees traffic it does not create itself.
        SNStatistics.getInstance().setSNStatistics(new SNStatisticsInterface() {
            @Override
            public void loadUrl(WebView webView, String url) {
                SNInstrumentation.loadUrl(webView, url);
            }

            @Override
            public HttpURLConnection openConnection(URL url) throws IOException {
                return (HttpURLConnection) SNInstrumentation.openConnection(url);
            }

            @Override
            public void setCustomData(String key, String field, Object value, boolean isReport) {
                // The fifth argument is always true for custom data sent through this bridge.
                CloudytraceStatisticsProcessor.setCustomData(key, field, value, isReport, true);
            }
        });
        caller.setOnTaskErrorListener(new SuningCaller.OnTaskErrorListener() {
            @Override
            public <T> void onTaskError(SuningNetTask<T> netTask, SuningNetError netError) {
                // JSON tasks whose host matches the PAYPASSPORT URL host return early, so their
                // errors never clear the login state.
                if (netTask instanceof SuningJsonTask) {// 过虑掉Epay的接口，不执行强制退出登录
                    String requestUrl = ((SuningJsonTask) netTask).getUrl();
                    try {
                        // If either URL cannot be parsed, the exception is swallowed and the error
                        // falls through to the login check below; non-JSON tasks go straight
                        // there.
                        URL url = new URL(requestUrl);
                        URL epayUrl = new URL(SuningUrl.PAYPASSPORT_SUNING_COM);// epay
                        if (url.getHost().equals(epayUrl.getHost())) {
                            return;
                        }
                    } catch (MalformedURLException e) {
                    }
                }
                // A null error is ignored; only error type 3 clears the login state, through the
                // module user service.
                if (netError != null && netError.errorType == 3) {
                    // 登录失效时,清除登录状态
                    MyApplication.getInstance().getUserService().setLoginState(false);
                }
            }
        });
    }

    /** 初始化统计   */
    public static void initialStatistics() {
        StatisticsManager statisticsManager = StatisticsManager.getInstance();
        // Both implementation classes must be registered before initStatistics builds the
        // statistics objects from them.
        statisticsManager.buildSAStatistics(SAStatisticsImpl.class);
        statisticsManager.buildCTStatistics(CTStatisticsImpl.class);//使用CT统计类
        statisticsManager.initStatistics(getInstance());
        // 自定义日志
        String customLogSwitch = SwitchManager.getInstance(getInstance()).
                getSwitchValue("custom_log_enable", "0");
        // Custom logs are enabled only when "custom_log_enable" is exactly "1"; the default "0"
        // disables them.
        CustomLogManager.get((getInstance()).getApplicationContext()).setEnable("1".equals(customLogSwitch));

        // HttpDns开关，默认关闭
        final boolean isHttpdnsOn = "1".equals(SwitchManager.getInstance(getInstance().getApplicationContext()).getSwitchValue("httpdnson", "0"));
        // The test key is chosen whenever SuningLog logging is on, and the production key
        // otherwise.
        SNDnsProcessor.Init(getInstance().getApplicationContext(), SuningLog.logEnabled ? "YOUR_HTTPDNS_TEST_APP_KEY" : "YOUR_HTTPDNS_APP_KEY", isHttpdnsOn);

        // Replaces the caller's connector so that both HttpURLConnection and OkHttp3 requests are
        // created through SNInstrumentation.
        SuningCaller.getInstance().setHurlConnector(new SuningHurlConnector() {
            @Override
            public HttpURLConnection createConnection(URL url) throws IOException {
                return (HttpURLConnection) SNInstrumentation.openConnection(url);
            }

            @Override
            public Call createOkCall(OkHttpClient okHttp3Client, Request request) {
                return SNInstrumentation.newCall3(okHttp3Client, request);
            }

            @Override
            public OkHttpClient.Builder createOk3Builder() {
                // OkHttp3 builders get the HttpDns resolver only when the switch was "1";
                // otherwise null is passed.
                return SNInstrumentation.newBuilder3(isHttpdnsOn ? SNDnsProcessor.getHttpDnsForOkhttp3() : null);
            }
        });
    }
}
