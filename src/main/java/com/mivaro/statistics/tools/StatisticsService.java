/*
 * Collects app monitoring data into synchronized in-memory lists and drains them to upload tasks
 * on a pooled executor. The data covers custom events, business records, mini-program errors,
 * launch and cold-start timings, page module timings and ANR records. One shared instance holds
 * these lists, the key-value storage for device, user and session fields, and a Handler on the
 * main looper. That Handler's message codes start a settings fetch (8), queue posting (11) or
 * log-file sending (14), and any other code triggers a full flush through sendAllData.
 * setAppContext must run before init, because init registers lifecycle callbacks with that context
 * and creates the executors that every send path uses. The foreground and background callbacks
 * maintain the session ID and session times and schedule the flushes.
 */
package com.mivaro.statistics.tools;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.mivaro.maa.GlobalContext;
import com.mivaro.statistics.CloudytraceListener;
import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.ManuallySpecifyListener;
import com.mivaro.statistics.sampling.SamplingConfig;
import com.mivaro.statistics.agent.fps.CloudytraceFpsStateMonitor;
import com.mivaro.statistics.agent.outenum.AppLaunchType;
import com.mivaro.statistics.agent.outenum.ModuleDataType;
import com.mivaro.statistics.agent.tracing.TraceMachine;
import com.mivaro.statistics.beans.AcsData;
import com.mivaro.statistics.beans.AnrInfo;
import com.mivaro.statistics.beans.BusinessData;
import com.mivaro.statistics.beans.CustomData;
import com.mivaro.statistics.beans.DeviceInfo;
import com.mivaro.statistics.beans.LaunchData;
import com.mivaro.statistics.beans.LogFileInfo;
import com.mivaro.statistics.beans.MiniProgramErr;
import com.mivaro.statistics.beans.ModuleData;
import com.mivaro.statistics.beans.SessionTime;
import com.mivaro.statistics.beans.SocketExceptionData;
import com.mivaro.statistics.beans.SocketOtherData;
import com.mivaro.statistics.beans.SocketRwData;
import com.mivaro.statistics.beans.SocketTotalTimeData;
import com.mivaro.statistics.beans.StatisticsData2;
import com.mivaro.statistics.core.ActivityLifecycleListener;
import com.mivaro.statistics.core.AnrChecker;
import com.mivaro.statistics.core.AppUtils;
import com.mivaro.statistics.core.BoundedQueue;
import com.mivaro.statistics.core.NetworkMonitor;
import com.mivaro.statistics.core.NetworkUtil2;
import com.mivaro.statistics.core.PageTracker;
import com.mivaro.statistics.core.StatisticsState;
import com.mivaro.statistics.core.TaskScheduler;
import com.mivaro.statistics.executor.ThreadPools;
import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.queue.LogZipUploadTask;
import com.mivaro.statistics.queue.QueueSendTask;
import com.mivaro.statistics.queue.SendLogFileTask;
import com.mivaro.statistics.funtion.NativeCrashHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * 数据采集类
 * 收集数据入口
 */
public class StatisticsService implements ActivityLifecycleListener.ForegroundListener {
    private final String tag = "StatisticsService";
    String appKey = "";
    /**
     * Embedded into every DeviceInfo that buildSysInfo returns, so it travels with each uploaded
     * batch that carries device info.
     */
    private String sdkVersion = "C3.5.2.4";
    String channel = "";
    private String foregroundTime = "";
    private String backgroundTime = "";
    /**
     * Epoch milliseconds of the last onBackground. It is 0 until the app first goes to the
     * background, so the first onForeground always sees a gap above 30 seconds and starts a new
     * session.
     */
    private long lastBackgroundTimeMillis = 0l;
    /**
     * Refreshed by initOther from the live network. Message 11 only prints it in a log line,
     * because its wifi test asks NetworkUtil2 again instead of reading this field.
     */
    public String connectType = NetworkUtil2.ConnectType.DEFAULT;
    /**
     * Written to storage by initOther and passed as the required landType of every record built by
     * setBusiExceptionData, so it must stay non-empty or those records are rejected.
     */
    String landType = "G";

    private boolean sampleEnabled = true;

    /**
     * Read by initOther in the main process: native crash handling starts only when this flag and
     * the sampling config's native crash switch are both true.
     */
    boolean nativeCrashEnabled = true;

    private boolean debugEnabled = false;

    /**
     * When false, a new session in onForeground skips scheduling the settings fetch (message 8),
     * but it still schedules queue posting (message 11).
     */
    private boolean sessionRefreshEnabled = true;

    // 仅在wifi下上传
    private boolean uploadOnlyWifi = false;
    /**
     * 日志文件最大值
     */
    private long maxLogFileSize = 50 * 1024 * 1024L;

    /**
     * Created lazily by getInstance; every entry point and the Handler work on this one object and
     * its lists.
     */
    private static StatisticsService instance;

    /**
     * Each list below is wrapped by Collections.synchronizedList, so caller threads can add while
     * the drain methods copy the list and then clear it while holding the list's own lock. This
     * list holds CustomData strings and is flushed once it exceeds 50 entries or a caller asks for
     * an immediate flush.
     */
    private final List<String> customDataList = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Plain-string business records, used when the sampling config's JSON switch is off at the
     * time of adding.
     */
    private final List<String> busiDataList = Collections.synchronizedList(new ArrayList<String>());
    /**
     * JSON business records, used instead of busiDataList when the JSON switch is on; the switch
     * is checked per record, so both lists can hold data at once.
     */
    private final List<JSONObject> businessDataList = Collections.synchronizedList(new ArrayList<JSONObject>());
    /**
     * The last 20 type-3 business records, kept only to reject duplicates in addBusinessData;
     * nothing here drains or uploads this list.
     */
    private final List<BusinessData> customErrorList = Collections.synchronizedList(new ArrayList<BusinessData>());
    /**
     * Finished module timing strings, added when a module reaches moduleEnd and passes validation.
     */
    private final List<String> moduleInitDataList = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Filled by initOther from AnrChecker at startup and emptied by buildAnrData during
     * sendAllData.
     */
    final List<AnrInfo> anrDataList = Collections.synchronizedList(new ArrayList<AnrInfo>());
    /**
     * Filled by addLaunchData. sendAllData only checks whether it is empty to decide on
     * TimeDataUploader, and formatLaunchData joins and clears a list passed to it.
     */
    final List<LaunchData> launchDataList = Collections.synchronizedList(new ArrayList<LaunchData>());
    /**
     * Cold-start records from addAcsData, joined and cleared by sendAllData.
     */
    private final List<AcsData> acsDataList = Collections.synchronizedList(new ArrayList<AcsData>());

    /**
     * Open module timings between startModule and moduleEnd, looked up by the UUID that
     * startModule returns. The constructor argument 50 bounds how many are held.
     */
    private final BoundedQueue<ModuleData> moduleCache = new BoundedQueue<>(50);
    /**
     * Each entry is a JSONObject built from one error's map; the list is wrapped together with
     * device info by buildMiniProgramErrorJson.
     */
    private List<JSONObject> miniProgramErrList = Collections.synchronizedList(new ArrayList<JSONObject>());

    /**
     * Key-value store behind almost every getter and setter, and the source of every field
     * buildSysInfo reports; the constructor obtains it before anything else can use it.
     */
    CacheDatabase storage;
    /**
     * 主线程Handler
     */
    private MainHandler mainHandler;
    /**
     * Single-thread pool, used here only by init to run InitTask off the calling thread.
     */
    private ExecutorService dataExecutor;
    /**
     * Pool that runs every uploader and log task. It stays null until init, which is what
     * isInitialized tests, so every send path needs init to have run first.
     */
    ExecutorService executor;
    /**
     * A string form of an integer code from setUrlFromCode. getUrl falls back to the stored "url"
     * value, and initOther writes this field back to storage.
     */
    String url;
    private ManuallySpecifyListener manuallySpecifyListener;
    /**
     * Static so the static helpers and the Handler can reach it. It is set only through
     * setAppContext, which rejects null.
     */
    static Context appContext;
    private CloudytraceListener cloudytraceListener;

    /**
     * The Handler is created here and bound explicitly to the main looper, so messages are handled
     * on the main thread whichever thread first calls getInstance.
     */
    private StatisticsService() {
        ServiceInitializer.getInstance();
        storage = CacheDatabase.getInstance();
        mainHandler = new MainHandler();
    }

    /**
     * 获取组件实例
     *
     * @return 采集类实例
     */
    public static StatisticsService getInstance() {
        // The outer check avoids taking the lock once the instance exists; the inner check stops
        // two threads that both passed the outer test from building two instances.
        if (instance == null) {
            synchronized (StatisticsService.class) {
                if (instance == null)
                    instance = new StatisticsService();
            }
        }
        return instance;
    }

    /**
     * 初始化方法
     */
    public final void init() {
        // Both pools are assigned before registering for lifecycle callbacks, because the messages
        // those callbacks schedule are handled by executing tasks on executor. register uses
        // appContext, so setAppContext must already have been called.
        dataExecutor = ThreadPools.getSinglePool();
        executor = ThreadPools.getHttpPool();
        final ActivityLifecycleListener lifecycleMonitor = ActivityLifecycleListener.getInstance();
        lifecycleMonitor.register(appContext, this);
        dataExecutor.execute(new InitTask(this));
    }

    /**
     * 设置时差相关参数
     *
     * @param differTime 时差
     */
    public final void setDifferTime(final String differTime) {
        // Empty or null values are ignored, and so is any call made while storage is null, so an
        // earlier stored value survives.
        if (!TextUtils.isEmpty(differTime) && storage != null)
            storage.setValue("differTime", differTime);
    }

    public final String getDifferTime() {
        // A missing or empty stored value is reported as "0"; for example, if differTime was never
        // set this returns "0" rather than "".
        final String d = storage.getValue("differTime", "");
        return TextUtils.isEmpty(d) ? "0" : d;
    }

    /**
     * 设置时间相关参数
     *
     * @param serverTime 服务器时间
     */
    public final void setServerTime(final String serverTime) {
        if (!TextUtils.isEmpty(serverTime) && storage != null)
            storage.setValue("serverTime", serverTime);
    }

    /**
     * 客户端用户id、会员id
     *
     * @param userId String
     */
    public final void setUserId(String userId) {
        // Written straight to storage with no emptiness check; buildSysInfo later reports it as
        // the client user id.
        storage.setValue("userId", userId);
    }

    /**
     * 获取userId
     *
     * @return String
     */
    public final String getUserId() {
        return storage.getValue("userId", "");
    }

    /**
     * 获取ip
     *
     * @return String
     */
    public final String getIp() {
        return storage.getValue("ip", "");
    }

    /**
     * 设置渠道id
     *
     * @param channel 渠道
     */
    public final void setChannel(String channel) {
        // Null is ignored and an empty string is accepted. initOther treats an empty channel as
        // unset and then reads the app's own channel, defaulting to "11000".
        if (channel != null) {
            this.channel = channel;
        }
    }

    /**
     * 设置cellPhoneType
     *
     * @param cellPhoneType String
     */
    public final void setCellPhoneType(String cellPhoneType) {
        storage.setValue("cellPhoneType", cellPhoneType);
    }

    /**
     * 设置url
     */
    public final void setUrlFromCode(int code) {
        // For example, code 2 sets url to "2". The value only reaches storage under "url" when
        // initOther runs and writes this field.
        url = String.valueOf(code);
    }

    /**
     * 设置客户端用户信息
     *
     * @param userId    用户代码
     * @param userLevel 用户级别编码
     * @param isSuper   是否超级买家
     */
    public final void setUserInfo(String userId, String userLevel, String isSuper) {
        // The three keys are written in one setValues call, and buildSysInfo reads all three back
        // into DeviceInfo.
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("userLevel", userLevel);
        values.put("isSuper", isSuper);
        storage.setValues(values);
    }

    /**
     * 获取冷启动数据
     *
     * @param type     冷启动类型
     * @param pageName 首页页面名称
     * @param runTime  冷启动耗时时间
     */
    public final void addAcsData(AppLaunchType type, String pageName, long runTime) {
        // The records are kept only when the global sampling switch equals exactly 1; any other
        // value, 0 included, drops the record after a debug log.
        int s = SamplingConfig.getInstance().getSampling();
        if (s != 1) {
            Logger.debug("采样总开关不为 1 ,不采样冷启动数据！");
            return;
        }

        String startDate = StatisticsUtils.formatNow();

        AcsData acsData = new AcsData(startDate, pageName, runTime, type);
        acsDataList.add(acsData);

        // From the 101st entry onward every add posts message 5 without deduplication. Code 5
        // falls into the Handler's default branch, which runs sendAllData and empties this list.
        if (acsDataList.size() > 100)
            mainHandler.sendEmptyMessage(5);
    }

    /**
     * 设置启动数据
     */
    public final void addLaunchData(String runType, String activity, String app, String startTime, String runTime) {
        // Unlike addAcsData, there is no sampling check here, so every call is queued.
        String logTime = StatisticsUtils.formatNow();

        LaunchData launchData = new LaunchData(logTime, runType, activity, app, startTime, runTime);
        launchDataList.add(launchData);

        if (launchDataList.size() > 100)
            mainHandler.sendEmptyMessage(5);
    }


    /**
     * 设置自定义功能数据
     *
     * @param key      自定义key
     * @param title    自定义描述信息
     * @param category 类别/模块名称
     * @param data     自定义数据附加信息
     * @param isFlush  是否实时上传
     */
    public final void addCustomData(String key, String title, String category, Object data, boolean isFlush) {
        // A null or empty title becomes "", so CustomData never receives null there.
        if (TextUtils.isEmpty(title))
            title = "";

        int ratio = SamplingConfig.getInstance().getCustomRatio();
        // The draw is 0 to 99 and passes when it is at most ratio. For example, ratio 30 passes 31
        // of the 100 possible draws, ratio 100 or more always passes, and a negative ratio never
        // does.
        boolean ok = new Random().nextInt(100) <= ratio ? true : false;
        if (!ok)
            return;


        // Turns the arbitrary data object into a string, given the key, before it is stored as
        // part of the CustomData line.
        String parsedata = StatisticsUtils.parseObjectData(data, key);

        CustomData customData = new CustomData(StatisticsUtils.formatNow(), key, title, category, parsedata);
        customDataList.add(customData.toString());

        // The flush happens on the 51st queued entry or whenever isFlush is true; otherwise the
        // entry waits for the next sendAllData and is only logged.
        if (customDataList.size() > 50 || isFlush) {
            sendCustomData();

        } else
            Logger.info("setCustomData", customData.toLogString());
    }

    /**
     * 设置业务数据
     *
     * @param businessName   业务名称
     * @param businessDetail 业务详情
     * @param type           类型[1：业务正常；2：业务一般；3：业务错误]
     * @param busiFlag       BusiFlag
     */
    public final void addBusinessData(String busiId, String ip, String businessName, String businessDetail,
                                      String address, String stopTime, String type, String busiFlag, String landType) {
        // busiId, ip, type and landType are required; any of them empty or null drops the record
        // with a warning and does not throw.
        if (TextUtils.isEmpty(busiId) || TextUtils.isEmpty(ip) || TextUtils.isEmpty(type) || TextUtils.isEmpty(landType)) {
            Logger.warn("添加自定义业务失败，必填字段为空！");
            return;
        }

        // Type "3" is gated by the error-sampling switch and types "1" and "2" by the
        // normal-sampling switch; any other type value passes both gates.
        if ("3".equals(type) && !SamplingConfig.getInstance().isBusinessErrorSamp()) {//type=3 自定义异常业务失败
            Logger.warn("添加自定义异常业务失败，系统设置拒绝此类型数据！");
            return;
        }
        if (("1".equals(type) || "2".equals(type)) && !SamplingConfig.getInstance().isBusinessNormalSamp()) {//type=1 自定义正常业务失败 // type=2 自定义一般业务失败
            Logger.warn("添加自定义正常业务失败，系统设置拒绝此类型数据！");
            return;
        }

        String stime = StatisticsUtils.formatNow();

        BusinessData businessData = new BusinessData();
        businessData.setTime(stime);
        businessData.setBusiId(busiId);
        businessData.setIp(ip);
        businessData.setBusinessName(businessName);
        businessData.setBusinessDetail(businessDetail);
        businessData.setAddress(address);
        businessData.setStopTime(stopTime);
        businessData.setType(type);
        businessData.setBusiFlag(busiFlag);
        businessData.setLandType(landType);

        // A type-3 record equal to one already kept is dropped before queuing, so a repeated error
        // reaches neither upload list.
        boolean customExist = false;
        if (type.equals("3")) {//自定义异常业务
            for (int i = 0; i < customErrorList.size(); i++) {
                if (customErrorList.get(i).equals(businessData)) {
                    customExist = true;
                    break;
                }
            }

            if (customExist) {
                Logger.warn("自定义异常类型重复，忽略添加！");
                return;
            }

            // Before the 21st error is added, the oldest one at index 0 is removed, so the
            // duplicate window stays at the last 20 errors.
            if (customErrorList.size() >= 20) {
                customErrorList.remove(0);
            }

            customErrorList.add(businessData);
        }

        // The format is chosen per record from the current JSON switch, and either list flushes on
        // its 11th entry.
        if (SamplingConfig.getInstance().isBusinessErrorJsonSwitch()) {

            businessDataList.add(businessData.toJson());

            if (businessDataList.size() > 10)
                sendBusinessJsonData();

        } else {
            busiDataList.add(businessData.toString());

            if (busiDataList.size() > 10)
                sendBusinessData();
        }
    }

    /**
     * 小程序错误添加
     *
     * @param miniProgramErr 错误信息
     */
    public final void addMiniProgramError(MiniProgramErr miniProgramErr) {

        // The sampling check comes first, so passing null while this sampling is off returns
        // quietly instead of throwing.
        if (!SamplingConfig.getInstance().isMiniProgramErrorSamp()) {
            Logger.warn("小程序异常添加失败，配置拒绝发送！");
            return;
        }

        if (miniProgramErr == null) {
            throw new IllegalArgumentException("MiniProgramErr 为空");
        }

        // The six required fields must be non-empty. Violations throw IllegalArgumentException to
        // the caller instead of dropping the record like the other add methods do.
        if (TextUtils.isEmpty(miniProgramErr.getSminipId()) || TextUtils.isEmpty(miniProgramErr.getApp()) || TextUtils.isEmpty(miniProgramErr.getSminipSdkVersion()) || TextUtils.isEmpty(miniProgramErr.getJsSdkVersion()) || TextUtils.isEmpty(miniProgramErr.getErrorType()) || TextUtils.isEmpty(miniProgramErr.getErrorCode())) {
            throw new IllegalArgumentException("MiniProgramErr 必填属性不能为空 或 空字符串");
        }
        // errorType must be exactly "0" or "1"; any other string throws.
        if (!miniProgramErr.getErrorType().equals("1") && !miniProgramErr.getErrorType().equals("0")) {
            throw new IllegalArgumentException("MiniProgramErr.errType 必须为：MiniProgramErr.BIZ_ERR/MiniProgramErr.SYS_ERR");
        }
        String errDetail = miniProgramErr.getErrorDetail();
        // Overlong text is truncated in the caller's own object. For example, a 4500-character
        // detail keeps its first 4000 characters.
        if (!TextUtils.isEmpty(errDetail) && errDetail.length() > 4000) {
            miniProgramErr.setErrorDetail(errDetail.substring(0, 4000));
            Logger.warn("MiniProgramError.errDetail>4000,截断操作");
        }
        String mE = miniProgramErr.getSminipExclusive();
        // The same truncation applies at 1000 characters to the exclusive field.
        if (!TextUtils.isEmpty(mE) && mE.length() > 1000) {
            miniProgramErr.setSminipExclusive(mE.substring(0, 1000));
            Logger.warn("MiniProgramError.sminipExclusive>1000,截断操作");
        }

        // The flush happens on the 11th queued error; each flush builds fresh device info for the
        // JSON wrapper.
        miniProgramErrList.add(new JSONObject(miniProgramErr.getMap()));

        if (miniProgramErrList.size() > 10)
            sendMiniProgramErrorData();
    }

    /**
     * 设置当前位置相关数据(上次位置请求成功时间)
     *
     * @param country    国家
     * @param street     街道
     * @param province   省
     * @param cityString 城市
     * @param longitude  经度
     * @param latitude   纬度
     */
    public final void setLocationInfo(String country, String street, String province, String cityString, String longitude, String latitude) {
        // The stored province and city are read first so that a value is rewritten only when it
        // changes.
        String sProvince = storage.getValue("province", "");
        String sCity = storage.getValue("city", "");

        // A non-empty province or city sets locationCode to "0". Empty ones leave the stored
        // values untouched, so passing "" keeps the last known province or city.
        if (!TextUtils.isEmpty(province)) {
            storage.setValue("locationCode", "0");
            if (!sProvince.equals(province))
                storage.setValue("province", province);
        }

        if (!TextUtils.isEmpty(cityString)) {
            storage.setValue("locationCode", "0");
            if (!sCity.equals(cityString))
                storage.setValue("city", cityString);
        }

        // These four fields are always overwritten, with null stored as "".
        storage.setValue("country", country == null ? "" : country);
        storage.setValue("street", street == null ? "" : street);
        storage.setValue("longitude", longitude == null ? "" : longitude);
        storage.setValue("latitude", latitude == null ? "" : latitude);
    }

    /**
     * 页面首次打开开始
     *
     * @param pageName   首页名称
     * @param requestUrl 请求地址
     * @return uuid
     */
    public final String startModule(String pageName, String requestUrl) {
        // When sampling is off, null is returned. Later setModuleTime or setModuleInitTimeData
        // calls with that null id then find nothing and only log.
        String uuid = null;
        int s = SamplingConfig.getInstance().getSampling();
        if (s != 1) {
            Logger.warn("moduleStart", "失败！采样总开关为:" + s);
        } else {
            uuid = UUID.randomUUID().toString();
            // The request URL is stored base64-encoded, and the start time is taken now from
            // StatisticsUtils.
            ModuleData module = new ModuleData(pageName, StatisticsUtils.base64Encode(requestUrl), StatisticsUtils.currentTimeMillis(), uuid);

            moduleCache.add(module);

            Logger.info("moduleStart", "id:" + uuid
                    + ",moduleName:" + pageName + ",requestURL:"
                    + requestUrl + ",cacheSize:" + moduleCache.size());
        }
        return uuid;
    }

    /**
     * @param id        首次加载数据统计id
     * @param httpStart 请求开始时间
     * @param httpStop  请求结束时间
     * @param jsonStart 数据解析开始时间
     * @param jsonStop  数据解析结束时间
     * @param dtdStart  json转bean开始时间
     * @param dtdStop   json转bean结束时间
     */
    public final void setModuleTime(String id, long httpStart, long httpStop,
                                    long jsonStart, long jsonStop, long dtdStart,
                                    long dtdStop) {

        // Caller-supplied timestamps are converted with toServerTime, while setModuleInitTimeData
        // stamps the current time instead; both write the same module fields.
        int s = SamplingConfig.getInstance().getSampling();
        if (s != 1) {
            Logger.warn("setModuleTime", "失败！采样总开关为:" + s);
        } else {
            // A probe ModuleData carrying only the id is passed to find, which returns the cached
            // instance so the setters below update it in place.
            ModuleData module = new ModuleData(id);
            module = moduleCache.find(module);
            if (module != null) {
                module.setHttpStart(StatisticsUtils.toServerTime(httpStart));
                module.setHttpEnd(StatisticsUtils.toServerTime(httpStop));
                module.setJsonStart(StatisticsUtils.toServerTime(jsonStart));
                module.setJsonEnd(StatisticsUtils.toServerTime(jsonStop));

                module.setJsonToBeanStart(StatisticsUtils.toServerTime(dtdStart));
                module.setJsonToBeanEnd(StatisticsUtils.toServerTime(dtdStop));

                Logger.info("setModuleTime", module.toLogString());
            } else {
                Logger.warn("setModuleTime", "id不存在，请传入moduleStart返回的值");
            }
        }

    }

    /**
     * 页面渲染数据
     *
     * @param id       首次加载数据统计id
     * @param dataType 统计数据类型
     */
    public final void setModuleInitTimeData(ModuleDataType dataType, String id) {
        int s = SamplingConfig.getInstance().getSampling();
        if (s != 1) {
            Logger.warn("setModuleInitTimeData", "失败！采样总开关为:" + s);
        } else {

            // Same lookup by a probe holding only the id. The log on the next line prints even
            // when no module matches.
            ModuleData module = new ModuleData(id);
            module = moduleCache.find(module);
            Logger.info("setModuleInitTimeData", "dataType:" + dataType + " id:" + id);
            if (module != null)
                switch (dataType) {
                    case httpStart:
                        module.setHttpStart(StatisticsUtils.currentTimeMillis());
                        break;
                    case httpEnd:
                        module.setHttpEnd(StatisticsUtils.currentTimeMillis());
                        break;
                    case jsonStart:
                        module.setJsonStart(StatisticsUtils.currentTimeMillis());
                        break;
                    case jsonEnd:
                        module.setJsonEnd(StatisticsUtils.currentTimeMillis());
                        break;
                    // viewStart also samples the CPU rate and the first element of the memory-info
                    // array at that moment.
                    case viewStart:
                        module.setViewStart(StatisticsUtils.currentTimeMillis());
                        module.setCpuRate(NetworkUtil2.getCpuRate());
                        module.setMemoryInfo(NetworkUtil2.getMemoryInfo(appContext)[0]);
                        break;
                    case viewEnd:
                        module.setViewEnd(StatisticsUtils.currentTimeMillis());
                        break;
                    case jsonToBeanStart:
                        module.setJsonToBeanStart(StatisticsUtils.currentTimeMillis());
                        break;
                    case jsonToBeanEnd:
                        module.setJsonToBeanEnd(StatisticsUtils.currentTimeMillis());
                        break;
                    // moduleEnd closes the record: a valid module is queued as a string and an
                    // invalid one is only logged. Either way it is removed from the cache, so
                    // later calls with the same id find nothing.
                    case moduleEnd:
                        module.setModuleEnd(StatisticsUtils.currentTimeMillis());

                        if (!module.isInvalid()) {
                            Logger.info("setModuleInitTimeData", module.toLogString());
                            moduleInitDataList.add(module.toString());

                            // Flushes on the 101st finished module.
                            if (moduleInitDataList.size() > 100)
                                sendModuleInitData();
                        } else
                            Logger.warn("setModuleInitTimeData", "Module 校验失败！");

                        moduleCache.remove(module);
                        break;
                    default:
                        break;
                }
        }
    }

    /**
     * 根据文件名上传日志文件
     *
     * @param fileName           文件名
     * @param extraInfo          附加信息
     * @param isCheckSamp        是否校验日志文件采样率
     * @param isUrgent           是否为紧急文件
     * @param isCompress         是否需要压缩文件
     * @param isCompressOriginal 是否需要删除源文件
     * @param isCheckSize        是否校验文件大小
     * @param listener           回调
     * @return 是否上传请求成功
     */
    public final boolean uploadLogFile(String fileName, Object extraInfo,
                                       boolean isCheckSamp, boolean isUrgent,
                                       boolean isCompress, boolean isCompressOriginal, boolean isCheckSize, CloudytraceLogFileUploadListener listener) {
        // true means only that the upload task was queued, not that the upload succeeded. An
        // exception while building or queuing the task, for instance before init has set executor,
        // is logged and returns false.
        boolean isSuccess = false;
        // Sampling is consulted only when isCheckSamp is true. Urgent files check the urgent
        // switch and other files check the normal switch, and either refusal returns false without
        // queuing.
        if (isCheckSamp) {
            if (isUrgent) {
                if (!isUrgentLogSampled()) {
                    Logger.warn("StatisticsService.uploadLogFile", "上传失败！当前上传类型是：" + (isUrgent ? "紧急上传" : "非紧急上传") + ",但采样率配置拒绝此次上传");
                    return false;
                }
            } else {
                if (!isNormalLogSampled()) {
                    Logger.warn("StatisticsService.uploadLogFile", "上传失败！当前上传类型是：" + (isUrgent ? "紧急上传" : "非紧急上传") + ",但采样率配置拒绝此次上传");
                    return false;
                }
            }
        }
        try {
            LogFileInfo input = new LogFileInfo(StatisticsUtils.formatNow(), fileName, isUrgent, isCompress, isCompressOriginal);
            // The listener is handed over both directly and wrapped in a LogUploadCallback bound
            // to this service.
            LogZipUploadTask task = new LogZipUploadTask(storage, StatisticsReporter.getInstance(), input, extraInfo, isCheckSize, new LogUploadCallback(this, listener), listener);
            executor.execute(task);
            isSuccess = true;
        } catch (Throwable e) {
            Logger.error("StatisticsService.uploadLogFile", e);
        }
        return isSuccess;
    }

    public final void scheduleLogFileUpload(int delay, CloudytraceLogFileUploadListener listener) {
        // Pending code-14 messages are removed first, so repeated calls keep only the newest
        // listener and delay. The listener travels in msg.obj to the Handler.
        mainHandler.removeMessages(14);
        Message msg = Message.obtain(mainHandler, 14, listener);
        mainHandler.sendMessageDelayed(msg, delay);
    }

    public static String getAppVersionTag() {
        return SamplingConfig.getInstance().getCustomConf();
    }

    /**
     * 获取是否正常日志 配置文件开关
     */
    public static boolean isNormalLogSampled() {
        // Any positive configured value enables normal log upload and zero or below disables it;
        // no random draw is made against the value.
        final int logSamp = SamplingConfig.getInstance().getLogSamp();
        boolean sampled = logSamp > 0;
        Logger.verbose("正常日志文件采样率：" + logSamp + "，是否采集: " + (sampled ? "采集" : "不采"));
        return sampled;
    }

    /**
     * 获取紧急日志 配置文件开关
     */
    public static boolean isUrgentLogSampled() {
        // The same rule for urgent uploads: a value of 1 or 100 enables them, and 0 disables them.
        final int logSamp = SamplingConfig.getInstance().getUrgentLogSamp();
        final boolean sampled = logSamp > 0;
        Logger.verbose("紧急日志文件采样率：" + logSamp + "，是否采集: " + (sampled ? "采集" : "不采"));
        return sampled;
    }

    /**
     * 设置APPKEY
     *
     * @param appKey appKey
     */
    public final void setAppKey(String appKey) {
        // A null or empty key throws. The key reaches storage under "appKey" only when initOther
        // runs, so it should be set before init.
        if (TextUtils.isEmpty(appKey)) {
            throw new RuntimeException("appKey can not be empty!!");
        }
        this.appKey = appKey;
    }

    /**
     * 设置是否在console中输出log
     */
    public static void setStaticSampleEnabled(boolean isDebug) {
        // Despite the name, this only switches the Logger's debug flag for the whole process; the
        // sampleEnabled field is unaffected.
        Logger.isDebug = isDebug;
    }

    /**
     * 设置是否仅在wifi下上传
     *
     * @param uploadOnlyWifi 是否发送在wifi环境下
     */
    public final void setUploadOnlyWifi(boolean uploadOnlyWifi) {
        this.uploadOnlyWifi = uploadOnlyWifi;
    }

    /**
     * 判断是否只在wifi下上传
     *
     * @return 是否发送在当前环境下
     */
    public final boolean isUploadOnlyWifi() {
        return uploadOnlyWifi;
    }

    /**
     * @param context context
     */
    public static void setAppContext(final Context context) {
        // Null throws at once, so later users of appContext never see null after a call here.
        if (context == null) {
            throw new RuntimeException("context can not be null");
        }
        StatisticsService.appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public final CacheDatabase getStorage() {
        return storage;
    }


    /**
     * 建立数据对象
     *
     * @return SysInfo
     */
    @WorkerThread
    public final DeviceInfo buildSysInfo() {
        // Most fields come from storage, so they reflect the last initOther run and the setters;
        // any missing key becomes "".
        String APPKEY = storage.getValue("appKey", "");
        String VERSION = storage.getValue("versionName", "");

        // Reads the phone-or-tablet label that initOther writes under "sacellPhoneType", not the
        // caller-set "cellPhoneType".
        String CELLPHONETYPE = storage.getValue("sacellPhoneType", "");
        String BRAND = storage.getValue("factory", "");
        String OSVERSION = storage.getValue("SDK", "");
        String DEVICETYPE = storage.getValue("model", "");

        String DEVICE_TOKEN = storage.getValue("deviceID", "");

        String ip = storage.getValue("ip", "");
        String cUserId = storage.getValue("userId", "");

        String province = storage.getValue("province", "");
        String cityString = storage.getValue("city", "");
        String longitude = storage.getValue("longitude", "");
        String latitude = storage.getValue("latitude", "");

        String country = storage.getValue("country", "");
        String street = storage.getValue("street", "");

        String locationCode = storage.getValue("locationCode", "");
        String connectType = storage.getValue("connectType", "");
        String providersName = storage.getValue("providersName", "");
        String channel = storage.getValue("channel", "");
        String resolution = storage.getValue("resolution", "");
        String packageName = storage.getValue("packageName", "");
        String userLevel = storage.getValue("userLevel", "");
        String isSuper = storage.getValue("isSuper", "");

        // These five values are read live on each call rather than from storage, including the
        // root check.
        String appPackage = appContext.getPackageName();
        String appVersionCode = AppUtils.getVersionCode(appContext);
        String ROM = Build.DISPLAY;
        String isRooted = RootUtil.isRooted() ? "1" : "0";
        String SDKVersion = String.valueOf(Build.VERSION.SDK_INT);

        // A province or city containing the text "null" anywhere is reported as "".
        if (province == null || province.contains("null"))
            province = "";
        if (cityString == null || cityString.contains("null"))
            cityString = "";

        // The last argument is always "0"; the sdkVersion field fills the SDK version slot.
        return new DeviceInfo(APPKEY, VERSION, CELLPHONETYPE,
                BRAND, OSVERSION, DEVICETYPE, DEVICE_TOKEN, ip, province,
                cityString, connectType, providersName, cUserId, channel,
                sdkVersion, locationCode, resolution, packageName,
                appVersionCode, appPackage, ROM, isRooted, SDKVersion,
                longitude, latitude, country, street, userLevel,
                isSuper, "0");
    }

    /**
     * 判断采样能否进行
     *
     * @return 是否允许采样
     */
    public final boolean isSampleEnabled() {
        return sampleEnabled;
    }

    public final void setSampleEnabled(boolean sampleEnabled) {
        this.sampleEnabled = sampleEnabled;
    }

    public final void setNativeCrashEnabled(boolean nativeCrashEnabled) {
        this.nativeCrashEnabled = nativeCrashEnabled;
    }

    public final boolean isDebugEnabled() {
        return debugEnabled;
    }

    public final void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public final void setSessionRefreshEnabled(boolean sessionRefreshEnabled) {
        this.sessionRefreshEnabled = sessionRefreshEnabled;
    }

    public final boolean isSessionRefreshEnabled() {
        return sessionRefreshEnabled;
    }

    public final Handler getMainHandler() {
        return this.mainHandler;
    }

    public final String getUrl() {
        // When url is empty, the stored value is cached into the field, with "1" as the default
        // when nothing is stored.
        if (TextUtils.isEmpty(url))
            url = storage.getValue("url", "1");

        return url;
    }

    public final void setManuallySpecifyListener(final ManuallySpecifyListener listener) {
        // Null is ignored, so the previously set listener stays in place.
        if (listener != null)
            this.manuallySpecifyListener = listener;
    }

    public final ManuallySpecifyListener getManuallySpecifyListener() {
        return manuallySpecifyListener;
    }

    public final String getForegroundTimeTag() {
        return foregroundTime;
    }


    /**
     * 设置日志文件最大值
     *
     * @param maxLogFileSize 日志文件最大值
     */
    public final void setMaxLogFileSize(long maxLogFileSize) {
        // Negative sizes are clamped to 0; for example, -5 stores 0, while 0 and positive values
        // are kept as given.
        this.maxLogFileSize = maxLogFileSize < 0 ? 0 : maxLogFileSize;
    }

    /**
     * 日志文件最大值
     *
     * @return 日志文件最大值
     */
    public final long getMaxLogFileSize() {
        return maxLogFileSize;
    }

    /**
     * 设置监听
     *
     * @param listener 监听
     */
    public final void setCloudytraceListener(CloudytraceListener listener) {
        // Null is ignored, keeping any earlier listener.
        if (null != listener) {
            this.cloudytraceListener = listener;
        }
    }

    public final CloudytraceListener getCloudytraceListener() {
        return cloudytraceListener;
    }

    public final void sendMessageOnce(int msgType) {
        // Skips posting when the same code is already queued. For example, onForeground may ask
        // for message 11 twice within 1.5 seconds, but only one is queued.
        if (!mainHandler.hasMessages(msgType))
            mainHandler.sendEmptyMessage(msgType);
    }

    public final void sendMessageDelayedOnce(int msgType, long delayMillis) {
        if (!mainHandler.hasMessages(msgType))
            mainHandler.sendEmptyMessageDelayed(msgType, delayMillis);
    }

    /**
     * 发送所有数据
     */
    @WorkerThread
    protected final synchronized void sendAllData() {
        // synchronized so that two flushes cannot interleave their drains. The six send helpers
        // below each drain their own list and start their own uploader before device info is built
        // for the remaining sources.
        Logger.debug("StatisticsService", "SendAllData...");
        // 自定义功能正常发送
        sendCustomData();

        // 自定义业务数据
        sendBusinessData();

        // 自定义业务JSON数据
        sendBusinessJsonData();

        // module数据
        sendModuleInitData();

        // 跳转数据
        sendQueueAdr();

        // 小程序错误日志
        sendMiniProgramErrorData();

        // 系统信息
        final DeviceInfo info = buildSysInfo();

        // Http数据与时间数据
        if (!launchDataList.isEmpty()
                || !SNInstrumentation.mHttpInfoList.isEmpty()
                || !SNInstrumentation.mRHttpInfoList.isEmpty()) {
            executor.execute(new TimeDataUploader(this, "sendQueueSysInfo", info));
        }

        // Socket数据
        if (!SNInstrumentation.mSocketList.isEmpty()) {
            // The socket buffer is split by record class into four strings, and all four go to one
            // uploader.
            final String[] socketData = splitSocketData();
            executor.execute(new BatchDataUploader(this, "sendQueueSocket", socketData, info));
        }

        // 异常数据
        final String mCrashData = storage.getValue("crash_data", "");

        if (!TextUtils.isEmpty(mCrashData)) {
            executor.execute(new CrashDataUploader(this, "sendQueueCrash", info, mCrashData));
        }

        // DNS数据
        final String dnsData = storage.getValue("dns_data", "");

        if (!TextUtils.isEmpty(dnsData)) {
            executor.execute(new DnsDataUploader(this, "sendQueueDns", info, dnsData));
        }

        // Acs监控数据
        if (!acsDataList.isEmpty()) {
            // Like the other joined sources, the list is emptied on this thread before the task
            // runs, so records added afterwards wait for the next flush.
            final String acsData = joinList(acsDataList);
            executor.execute(new NetDataUploader(this, "sendQueueAcs", info, acsData));
        }

        // JS错误信息数据
        if (!SNInstrumentation.mJsErrorList.isEmpty()) {
            final String jsErrorData = joinList(SNInstrumentation.mJsErrorList);
            executor.execute(new SocketDataUploader(this, "sendQueueJsError", info, jsErrorData));
        }

        // WebView首次加载数据
        if (!SNInstrumentation.mWebViewInfoList.isEmpty()) {
            final String mWebViewData = joinList(SNInstrumentation.mWebViewInfoList);
            executor.execute(new WebViewDataUploader(this, "sendQueueWebView", info, mWebViewData));
        }

        // WebViewError加载数据
        if (!SNInstrumentation.mWebViewErrorInfoList.isEmpty()) {
            // WebView errors are wrapped as JSON together with device info instead of being joined
            // as plain strings.
            final String mWebViewErrorData = buildWebViewErrorData(info);
            executor.execute(new WebViewErrorDataUploader(this, "sendQueueWebViewError", info, mWebViewErrorData));
        }

        // ANR数据
        if (!anrDataList.isEmpty()) {
            // Draining the ANR list also stores the first record's tag for the next startup's ANR
            // check.
            final String anrData = buildAnrData();
            executor.execute(new AnrDataUploader(this, "sendQueueAnr", info, anrData));
        }

        // 代码性能监控数据
        if (!SNInstrumentation.mCodePerfList.isEmpty()) {
            final String codePerfData = joinList(SNInstrumentation.mCodePerfList);
            executor.execute(new CodePerfDataUploader(this, "sendQueueCodePerF", info, codePerfData));
        }

        // 页面慢性能加载
        if (!TraceMachine.mTraceList.isEmpty()) {
            final String slowPerfData = joinList(TraceMachine.mTraceList);
            executor.execute(new SlowPerfDataUploader(this, "sendQueueSlowPerF", info, slowPerfData));
        }

        // WebView JS错误数据
        if (!SNInstrumentation.mAjaxErrorData.isEmpty()) {
            final String ajaxErrorData = joinList(SNInstrumentation.mAjaxErrorData);
            executor.execute(new AjaxErrorDataUploader(this, "sendQueueAjaxError", info, ajaxErrorData));
        }

        // HTTP错误数据
        if (!SNInstrumentation.mEHttpInfoList.isEmpty()) {
            // HTTP error records go through a comparator-ordered set first, so entries the
            // comparator counts as equal are sent once.
            final String httpAllErrorData = buildHttpAllErrorData();
            executor.execute(new HttpErrorDataUploader(this, "sendQueueHttpAllError", info, httpAllErrorData));
        }
    }

    /**
     * 发送模块化加载数据
     */
    private void sendModuleInitData() {
        // Joined with joinList, which also empties moduleInitDataList, so each finished module is
        // uploaded at most once per drain.
        if (!moduleInitDataList.isEmpty()) {
            final String moduleInitData = joinList(moduleInitDataList);
            executor.execute(new ModuleDataUploader(this, "sendQueueFst", moduleInitData));
        }
    }

    /**
     * Public so it can be called outside a full flush; the trace list is emptied by joinList
     * before the uploader runs.
     */
    public final void sendQueueAdr() {
        if (!TraceMachine.mAdrList.isEmpty()) {
            // 此次数据只发一次，发送之后则清空
            final String queueData = joinList(TraceMachine.mAdrList);
            executor.execute(new AdrDataUploader(this, "sendQueueAdr", queueData));
        }
    }

    private void sendBusinessJsonData() {
        if (!businessDataList.isEmpty()) {
            // Fresh device info is built for each flush and embedded in the JSON by
            // buildBusinessJson.
            final DeviceInfo info = buildSysInfo();
            final String busiJson = buildBusinessJson(info);
            executor.execute(new BusinessJsonUploader(this, "sendQueueBusiJson", info, busiJson));
        }
    }

    private void sendBusinessData() {
        if (!busiDataList.isEmpty()) {
            // Joined plain-string records; joinList empties busiDataList before the upload task
            // starts.
            final String busiDatas = joinList(busiDataList);
            executor.execute(new BusinessDataUploader(this, "sendQueueBusi", busiDatas));
        }
    }

    private void sendCustomData() {
        if (!customDataList.isEmpty()) {
            final String customData = joinList(customDataList);
            executor.execute(new CustomDataUploader(this, "sendQueueCustom", customData));
        }
    }

    private void sendMiniProgramErrorData() {
        if (!miniProgramErrList.isEmpty()) {
            // Fresh device info is built here too, because the error JSON embeds it.
            final DeviceInfo info = buildSysInfo();
            final String minProjetError = buildMiniProgramErrorJson(info);
            executor.execute(new MiniProgramErrorUploader(this, "sendQueueMiniProgramError", info, minProjetError));
        }
    }

    /**
     * 将指定List转为String数据并清空源数据
     *
     * @param cache 待转成String的List
     * @return 转String之后的List数据
     */
    private static <T> String joinList(@NonNull List<T> cache) {
        // Returns null for an empty list. Otherwise it copies the entries, clears the source while
        // holding its lock, and formats the copy.
        if (cache.isEmpty()) {
            return null;
        }
        final List<T> copyCache = new ArrayList<>(cache);
        synchronized (cache) {
            cache.clear();
        }
        return StatisticsUtils.joinList(copyCache);
    }

    /**
     * 建立服务器所需ANR数据包并清空缓存数据
     *
     * @return ANR数据字符串
     */
    private String buildAnrData() {
        // The copy and the clear happen inside one lock on the list, so no ANR is added between
        // them.
        if (anrDataList.isEmpty()) {
            return null;
        }

        List<AnrInfo> anrList;
        StringBuffer mANRBuffer = new StringBuffer();

        synchronized (anrDataList) {
            anrList = new ArrayList<>(anrDataList);
            anrDataList.clear();
        }

        // Every record is prefixed with "#@#", and the leading one is cut afterwards. For example,
        // records A and B give "#@#A#@#B", which becomes "A#@#B".
        for (AnrInfo anrInfo : anrList) {
            // 解析 ANR 数据
            mANRBuffer.append("#@#").append(anrInfo.toString());
        }

        // 去除头部#@#分隔符
        if (mANRBuffer.length() > "#@#".length()) {
            mANRBuffer.delete(0, "#@#".length());
        }

        // 记录 ANR 的 tag
        if (!anrList.isEmpty()) {
            // 获取 Tag
            String anrTag = anrList.get(0).getContent();
            // 截取出第一行Tag数据
            anrTag = anrTag.substring(0, anrTag.indexOf('\n'));
            storage.setValue("anrTag", anrTag);
        }
        return mANRBuffer.toString();
    }

    private String buildHttpAllErrorData() {
        if (SNInstrumentation.mEHttpInfoList.isEmpty()) {
            return null;
        }

        // The comparator decides both the output order and which records count as duplicates,
        // since the TreeSet keeps one entry per equal pair.
        final Set EHttpList = new TreeSet(new HttpErrorComparator(this));
        synchronized (SNInstrumentation.mEHttpInfoList) {
            EHttpList.addAll(SNInstrumentation.mEHttpInfoList);
            SNInstrumentation.mEHttpInfoList.clear();
        }

        return StatisticsUtils.joinList(new ArrayList(EHttpList));
    }

    private String buildBusinessJson(DeviceInfo info) {
        if (businessDataList.isEmpty()) {
            return null;
        }
        // The records are copied before the clear and then wrapped with device info under the key
        // "businessDataList".
        final List<JSONObject> businessList = new ArrayList<>(businessDataList);
        synchronized (businessDataList) {
            businessDataList.clear();
        }
        return StatisticsUtils.toJsonData(businessList, info, "businessDataList");
    }

    /**
     * 建立服务器所需小程序错误数据包并清空缓存数据
     *
     * @return 小程序错误数据字符串
     */
    private String buildMiniProgramErrorJson(DeviceInfo info) {
        if (miniProgramErrList.isEmpty()) {
            return null;
        }

        // The same copy-then-clear drain, wrapped under "miniProgramErrorDataList".
        final List<JSONObject> miniErrorList = new ArrayList<>(miniProgramErrList);
        synchronized (miniProgramErrList) {
            miniProgramErrList.clear();
        }

        return StatisticsUtils.toJsonData(miniErrorList, info, "miniProgramErrorDataList");
    }

    /**
     * 建立服务器所需WebView错误数据包
     *
     * @return object
     */
    private static String buildWebViewErrorData(DeviceInfo info) {
        if (SNInstrumentation.mWebViewErrorInfoList.size() > 0) {
            // The same copy-then-clear drain; the WebView error list is wrapped under
            // "webviewRequestErrorDataList".
            final ArrayList EHttpList = new ArrayList(SNInstrumentation.mWebViewErrorInfoList);
            synchronized (SNInstrumentation.mWebViewErrorInfoList) {
                SNInstrumentation.mWebViewErrorInfoList.clear();
            }
            return StatisticsUtils.toJsonData(EHttpList, info, "webviewRequestErrorDataList");
        }
        return null;
    }

    /**
     * 建立请求数据字符串并清空缓存数据
     *
     * @return HttpList string
     */
    static String buildHttpData() {
        // Returns null only when both lists are empty, and both are cleared after copying.
        if (SNInstrumentation.mHttpInfoList.isEmpty() && SNInstrumentation.mRHttpInfoList.isEmpty()) {
            return null;
        }
        final List httpList = new ArrayList(SNInstrumentation.mHttpInfoList);
        synchronized (SNInstrumentation.mHttpInfoList) {
            SNInstrumentation.mHttpInfoList.clear();
        }
        final List rHttpList = new ArrayList(SNInstrumentation.mRHttpInfoList);
        synchronized (SNInstrumentation.mRHttpInfoList) {
            SNInstrumentation.mRHttpInfoList.clear();
        }

        final String httpData = StatisticsUtils.joinList(httpList);
        final String rHttpData = StatisticsUtils.joinList(rHttpList);

        String value;
        String ch = "#@#";

        // Plain HTTP records come first. For example, "a" and "b" give "a#@#b"; when only one side
        // is non-empty it is returned alone, and "" is returned when both join to empty.
        if (!TextUtils.isEmpty(httpData) && !TextUtils.isEmpty(rHttpData)) {
            value = httpData + ch + rHttpData;
        } else if (TextUtils.isEmpty(httpData)) {
            if (!TextUtils.isEmpty(rHttpData)) {
                value = rHttpData;
            } else {
                value = "";
            }
        } else {
            value = httpData;
        }

        return value;
    }


    /**
     * 建立SocketList字符串并清空缓存数据
     *
     * @return SocketList string
     */
    private static String[] splitSocketData() {
        if (SNInstrumentation.mSocketList.isEmpty()) {
            return null;
        }

        // All four slots start as "", though each is reassigned after the split.
        final String value[] = new String[4];
        value[0] = "";
        value[1] = "";
        value[2] = "";
        value[3] = "";

        final List<StatisticsData2> socketList = new ArrayList<>(SNInstrumentation.mSocketList);
        synchronized (SNInstrumentation.mSocketList) {
            SNInstrumentation.mSocketList.clear();
        }

        final List<StatisticsData2> otherSocketList = new ArrayList<>();
        final List<StatisticsData2> rwSocketList = new ArrayList<>();
        final List<StatisticsData2> exceptionSocketList = new ArrayList<>();
        final List<StatisticsData2> totalSocketList = new ArrayList<>();

        // The slot order is other, read-write, exception and total time. Records of any other
        // class are dropped after the source list is cleared.
        for (int i = 0; i < socketList.size(); i++) {
            StatisticsData2 data2 = socketList.get(i);
            if (data2 instanceof SocketOtherData) {
                otherSocketList.add(data2);
            } else if (data2 instanceof SocketRwData) {
                rwSocketList.add(data2);
            } else if (data2 instanceof SocketExceptionData) {
                exceptionSocketList.add(data2);
            } else if (data2 instanceof SocketTotalTimeData) {
                totalSocketList.add(data2);
            }
        }

        value[0] = StatisticsUtils.joinList(otherSocketList);
        value[1] = StatisticsUtils.joinList(rwSocketList);
        value[2] = StatisticsUtils.joinList(exceptionSocketList);
        value[3] = StatisticsUtils.joinList(totalSocketList);

        return value;
    }

    public final boolean isInitialized() {
        // Becomes true only after init has assigned the HTTP pool.
        return executor != null;
    }

    public final void sendMessageDelayed(int msgType, long delayMillis) {
        // Posts without the duplicate check that sendMessageOnce and sendMessageDelayedOnce use,
        // so repeated calls queue repeated messages.
        mainHandler.sendEmptyMessageDelayed(msgType, delayMillis);
    }

    static String formatLaunchData(List<LaunchData> launchList) {
        // An empty list gives ""; otherwise joinList also clears the list that was passed in.
        return launchList.isEmpty() ? "" : joinList(launchList);
    }

    // Members CloudytraceStatisticsProcessor calls, handed on to the methods above.

    public final void setCustomData(String type, String traceId, String key, Object data, boolean isFlush) {
        // The argument order maps type to key, key to title and traceId to category.
        addCustomData(type, key, traceId, data, isFlush);
    }

    public final void setBusiExceptionData(String module, String activityName, String errInterface, String errCode,
                                           String errDetail, String cost, String status, String traceId, String errType) {
        // A missing IP becomes "0", and the business name is "module|activityName". The flag is
        // errType alone when traceId is empty, otherwise "traceId|errType". errCode and status
        // must be non-empty or addBusinessData rejects the record.
        String ip = getIp();
        addBusinessData(errCode, TextUtils.isEmpty(ip) ? "0" : ip, module + "|" + activityName, errDetail, errInterface,
                cost, status, TextUtils.isEmpty(traceId) ? errType : traceId + "|" + errType, landType);
    }

    public final void setPerfData(String name, String signalStrength, String time, String requestLength, String responseLength) {
        // Pipe-joined with the current time first; no sampling check applies, and the list is
        // drained by sendAllData.
        SNInstrumentation.mCodePerfList.add(StatisticsUtils.formatNow() + "|" + name + "|" + signalStrength + "|" + time + "|"
                + requestLength + "|" + responseLength);
    }

    public final void setAppLaunchTimeData(AppLaunchType type, String pageName, long launchTime) {
        addAcsData(type, pageName, launchTime);
    }

    public final String moduleStart(String moduleName, String requestURL) {
        return startModule(moduleName, requestURL);
    }

    public final void miniProgramError(MiniProgramErr miniProgramErr) {
        addMiniProgramError(miniProgramErr);
    }

    public final void setCustomLocation(String country, String street, String province, String city,
                                        String longitude, String latitude) {
        setLocationInfo(country, street, province, city, longitude, latitude);
    }

    public final void setUserId(String userId, String userLevel, String isSuper) {
        setUserInfo(userId, userLevel, isSuper);
    }

    public final String getDeviceId() {
        String deviceId = "";
        // A null storage or a missing stored id gives "".
        if (storage != null)
            deviceId = storage.getValue("deviceID", "");

        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    @Override
    public final void onForeground() {
        Logger.info(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>进入前台");
        CloudytraceFpsStateMonitor.getInstance().start();
        GlobalContext.Resume();
        // The foreground time stamped here becomes the start of the SessionTime that onBackground
        // stores.
        foregroundTime = StatisticsUtils.formatNow();

        long now = System.currentTimeMillis();

        // 距上次进入后台超过30秒，更新sessionID
        //lastBackgroundTimeMillis 指上次进入后台时间，如果是首次进入，该值为0
        if (now - lastBackgroundTimeMillis > 30000L) {
            storage.setValue("sessionID", String.valueOf(now));
            if (sessionRefreshEnabled)
                sendMessageDelayedOnce(8, 500L);
            sendMessageDelayedOnce(11, 1500L);
        }

        // 输出所有离线数据
        if (OfflineCache.hasData && !TextUtils.isEmpty(backgroundTime)) {
            sendMessageDelayedOnce(11, 1500L);
        }

        // Started on every foreground and stopped in onBackground, so both run only while the app
        // is visible.
        NetworkMonitor.register(appContext);
        TaskScheduler.start();
    }

    @Override
    public final void onBackground() {
        Logger.info(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>进入后台");
        CloudytraceFpsStateMonitor.getInstance().stop();
        GlobalContext.Pause();
        // Both times are recorded before the SessionTime is built, so it pairs the last foreground
        // time with this background time.
        lastBackgroundTimeMillis = System.currentTimeMillis();
        backgroundTime = StatisticsUtils.formatNow();

        final SessionTime sysTime = new SessionTime(foregroundTime, backgroundTime);
        storage.commitValue("time_data", sysTime.toString());

        NetworkMonitor.unregister(appContext);
        TaskScheduler.stop();

        // The page list is cleared on every background, so it covers only pages resumed during the
        // current foreground stretch.
        PageTracker.getInstance().clearPages();

        // 将数据上传至服务器
        sendMessageDelayedOnce(18, 1000);

        // 发送进入后台广播
        NetworkMonitor.sendSubProgressBroadcast(appContext);
    }

    @Override
    public final void onPageResumed(Activity activity) {
        // Each resumed activity is recorded with a timestamp until the next onBackground clears
        // the list.
        PageTracker.getInstance().addPage(StatisticsUtils.formatDateTime(), PageTracker.getObjectName(activity));
    }

    /**
     * 初始化设备、网络及渠道等基础信息并存储
     *
     * @param context context
     */
    void initOther(Context context) {
        // Everything is inside one catch of Throwable. The values are collected into one
        // ContentValues and written only near the end, so a throw before that write leaves storage
        // unchanged.
        try {
            StatisticsReporter.loadSalt(context);
            StatisticsState.init(context);
            ContentValues values = new ContentValues();
            String versionName = AppUtils.getVersionName(context);
            String lastVersionName = storage.getValue("versionName", "");
            // A changed version name records the previous one; on a first run the stored value is
            // "", so previousVersionName is stored as "".
            if (!versionName.equals(lastVersionName)) {
                values.put("previousVersionName", lastVersionName);
            }
            StatisticsState.networkState = NetworkUtil2.getNetworkState(context);
            connectType = NetworkUtil2.getConnectType(context);
            String validConnectType = NetworkUtil2.ConnectType.DEFAULT;
            // wifi下使用SSID
            if (connectType.equals(NetworkUtil2.ConnectType.WIFI)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
                // A missing permission is only logged, and the SSID lookup is still attempted.
                if (!NetworkUtil2.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                    Logger.warn("权限错误，请添加权限android.permission.ACCESS_WIFI_STATE");
                }
                if (wifiManager != null) {
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    if (connectionInfo != null) {
                        validConnectType = connectionInfo.getSSID();
                    } else {
                        validConnectType = "";
                    }
                } else {
                    validConnectType = "";
                }
            }
            if (TextUtils.isEmpty(validConnectType)) {
                validConnectType = connectType;
            }
            GlobalContext.lastValidConnectType = validConnectType;
            GlobalContext.curValidConnectType = validConnectType;

            // 渠道未设置时从应用信息读取，默认11000
            final String presetChannel = channel;
            String channelId;
            // An explicitly set channel wins. Otherwise the app's channel is used, and an empty
            // result or any exception gives "11000".
            if (TextUtils.isEmpty(presetChannel)) {
                try {
                    String appChannel = AppUtils.getChannel(context);
                    channelId = TextUtils.isEmpty(appChannel) ? "11000" : appChannel;
                } catch (Throwable e) {
                    channelId = "11000";
                }
            } else {
                channelId = presetChannel;
            }

            // Masking screenLayout with 0xf gives the size class, and large or extra-large (3 and
            // up) is labelled tablet, otherwise phone.
            if ((context.getResources().getConfiguration().screenLayout & 0xf) >= 3) {
                values.put("sacellPhoneType", "平板");
            } else {
                values.put("sacellPhoneType", "手机");
            }

            Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            int sdkInt = Build.VERSION.SDK_INT;
            StringBuffer buffer = new StringBuffer();
            String resolution;
            // API 13 and below use the display metrics. Newer versions use the real size and fall
            // back to the metrics when either dimension is 0; for example, 1080 by 2340 becomes
            // "1080x2340".
            if (sdkInt <= 13) {
                defaultDisplay.getMetrics(metrics);
                buffer.append(metrics.widthPixels).append("x").append(metrics.heightPixels);
                resolution = buffer.toString();
            } else {
                Point point = new Point();
                defaultDisplay.getRealSize(point);
                if (point.x != 0 && point.y != 0) {
                    resolution = point.x + "x" + point.y;
                } else {
                    defaultDisplay.getMetrics(metrics);
                    buffer.append(metrics.widthPixels).append("x").append(metrics.heightPixels);
                    resolution = buffer.toString();
                }
            }
            values.put("resolution", resolution);
            values.put("mac", NetworkUtil2.getMacAddress());
            values.put("connectType", connectType);
            values.put("factory", Build.MANUFACTURER);
            values.put("deviceID", NetworkUtil2.getDeviceId(context, storage));
            String model = Build.MODEL;
            // Manufacturer and model are concatenated with no separator; for example, "A" and "B"
            // give "AB".
            values.put("model", Build.MANUFACTURER + model);
            values.put("ip", NetworkUtil2.getIpAddress(context));
            values.put("versionName", versionName);
            values.put("packageName", AppUtils.getPackageName(context));
            values.put("SDK", Build.VERSION.RELEASE);
            values.put("providersName", NetworkUtil2.getProvidersName(context));
            // A caller-set cellPhoneType is kept, and "android" is used only when none was stored.
            values.put("cellPhoneType", storage.getValue("cellPhoneType", "android"));
            values.put("channel", channelId);
            values.put("landType", landType);
            values.put("appKey", appKey);
            values.put("url", url);
            storage.setValues(values);

            // ANR collection and native crash handling happen only in the main process; other
            // processes register the sub-process receiver instead.
            if (StatisticsState.processStat.isMainProcess()) {
                if (StatisticsUtils.shouldCheckAnr()) {
                    String anrTag = storage.getValue("anrTag", "");
                    List<AnrInfo> anrList = AnrChecker.getInstance().getAnrInfoList(anrTag);
                    // Recovered ANRs are added under the list's lock so they cannot interleave
                    // with a concurrent drain.
                    if (anrList != null && !anrList.isEmpty()) {
                        synchronized (anrDataList) {
                            anrDataList.addAll(anrList);
                        }
                    }
                }
                if (nativeCrashEnabled && SamplingConfig.getInstance().isNativeCrashSwitch()) {
                    NativeCrashHandler.init();
                    // Native crash files are sent together with the current device info string and
                    // the stored device id.
                    NativeCrashHandler.sendNativeCrashFile(buildSysInfo().toString(), context, storage.getValue("deviceID", ""));
                }
            } else {
                NetworkMonitor.registerSubProgressReceiver(context);
            }
            Logger.debug("SysData", buildSysInfo().toDetailString());
        } catch (Throwable e) {
            Logger.error("StatisticsService.initOther", e);
        }
    }

    private final class MainHandler extends Handler {
        MainHandler() {
            // Uses the main looper, so handleMessage, including sendAllData in the default branch,
            // runs on the main thread.
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            // Code 8 fetches settings only when a network is available; otherwise it logs and does
            // nothing.
            if (msg.what == 8) {
                if (!NetworkUtil2.isNetworkAvailable(appContext)) {
                    Logger.warn("当前网络异常，获取采样率失败！ ");
                } else {
                    executor.execute(new SettingTask(StatisticsService.this, "setting"));
                }
            } else if (msg.what == 11) {
                // Code 11 posts queues only in the main process and with a network. The wifi-only
                // rule comes from SamplingConfig, not from the uploadOnlyWifi field.
                boolean isSend = false;
                if (StatisticsState.processStat.isMainProcess()) {
                    Logger.debug("StatisticsService", "CheckAndPostAllQueues...");
                    if (!NetworkUtil2.isNetworkAvailable(appContext)) {
                        Logger.debug("当前是无网状态,无法发送数据!!!");
                    } else {
                        if (!SamplingConfig.getInstance().isUploadInWifi()) {
                            isSend = true;
                        } else if (NetworkUtil2.ConnectType.WIFI.equals(
                                NetworkUtil2.getConnectType(appContext))) {
                            // App设置仅在wifi下发送
                            isSend = true;
                        } else {
                            Logger.debug("App设置仅在wifi下发送，当前网络状态不符合" + connectType);
                        }
                    }
                    if (isSend) {
                        executor.execute(new PostAllQueuesTask(StatisticsService.this));
                    }
                }
            } else if (msg.what == 14) {
                QueueSendTask task;
                // Code 14 sends log files with the listener from msg.obj, or with null when the
                // object is missing or of another type. On the main thread the task goes to the
                // executor; otherwise it runs inline.
                if (msg.obj instanceof CloudytraceLogFileUploadListener) {
                    task = new SendLogFileTask(storage, StatisticsReporter.getInstance(), (CloudytraceLogFileUploadListener) msg.obj);
                    if (AppUtils.isMainThread()) {
                        executor.execute(task);
                    } else {
                        task.run();
                    }
                } else {
                    task = new SendLogFileTask(storage, StatisticsReporter.getInstance(), null);
                    if (AppUtils.isMainThread()) {
                        executor.execute(task);
                    } else {
                        task.run();
                    }
                }
            } else {
                // Codes 5, 18 and any other code not listed run a full flush.
                sendAllData();
            }
        }
    }

}
