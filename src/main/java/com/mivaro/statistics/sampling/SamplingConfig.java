/*
 * Holds the sampling and reporting settings as a lazily built singleton and parses them from a
 * JSON configuration string. The constructor replays the copy cached under "setting" in
 * CacheDatabase. Later calls to applySettings with isFromServer set overwrite the fields, store
 * the server IP and time, and re-cache the JSON for the next launch. Before any field is read,
 * applyUserSpecifiedRule may rewrite the JSON in place to force full collection for a matching
 * user or device. It also notifies the ManuallySpecifyListener when that state turns on or off.
 * Other code reads the result through the getters; for example, the frame monitor checks
 * isAdrCheck() when it starts.
 */
package com.mivaro.statistics.sampling;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.mivaro.statistics.CloudytraceListener;
import com.mivaro.statistics.ManuallySpecifyListener;
import com.mivaro.statistics.tools.CacheDatabase;
import com.mivaro.statistics.tools.Logger;
import com.mivaro.statistics.tools.StatisticsService;
import com.mivaro.statistics.tools.StatisticsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析的基于HTTP请求的采样设置具体参数
 */
public class SamplingConfig{
    /**
     * These initial values hold only until a configuration parses; for keys that are optional in
     * the JSON, the fallback passed to optInt applies instead, and it can differ from the value
     * here.
     */
    private int sampling = 2;//数据采集策略

    private int noresRatio = 60;//普通采样率

    private int resRatio = 30;//资源采样率

    private int customRatio = 100;//自定义采样率

    private int webviewRatio = 0;//webview采样率

    private int socketRatio = 0;//socket采样率

    /**
     * Despite the ratio name this is a boolean, true only when "anrRatio" is exactly 1.
     */
    private boolean anrRatio = false;//ANR开关

    private int codePerfRatio = 0;//代码性能采样率

    private boolean httpsSwitch = false;//https开关

    private boolean uploadInWifi = false;//是否仅在WiFi下发送

    private int webviewLatency = 0;//webview采集请求耗时阈值（毫秒）

    private int httpLatency = 1200;//http采集请求耗时阈值

    private int slowPerfRatio = 0;//慢速事件采样率

    private int slowPerfLatency = 300;//慢事件时延

    private boolean adrCheck = false;//卡顿开关

    /**
     * Parsing caps this at 60; smaller values, including zero and negatives, are kept as given.
     */
    private int adrFramesLatency = 60;//卡顿值

    private boolean netCheck = true;//是否进行网络端口检查

    private boolean allHttpErrorSamp = true;//所有http请求的异常全部采集

    private boolean httpErrorSamp = true;//AgentHttp请求异常采样开关

    private boolean ajaxErrorSamp = true;//jsonp异常采样开关

    private boolean businessNormalSamp = true;//普通日志采样开关

    private boolean businessErrorSamp = true;//错误日志采样本开关

    private boolean businessErrorJsonSwitch = true;//错误日志拓展字段开关

    private boolean webviewErrorSamp = true;//webview错误类型日志采样开关

    private boolean nativeCrashSwitch = true;//native崩溃采集开关

    /**
     * Starts false but becomes true whenever a parsed configuration omits "isEncryptSwitch",
     * because the fallback there is 1.
     */
    private boolean encryptSwitch = false;//数据加密开关

    private boolean miniProgramErrorSamp = true;//小程序错误类型日志采样开关

    private int reqInterval = 5;//批量上报定时器间隔时间

    private int timerSwitch = 0;//定时器开关

    /**
     * Stays null until a configuration containing "whiteUrls" is applied; a later configuration
     * without that key keeps the previous map.
     */
    private Map<String, Integer> whiteUrls;//多URL白名单

    /**
     * customConf, logSamp and urgentLogSamp hold only the values of the last entry in the
     * "logSampConf" array.
     */
    private String customConf;

    private int logSamp;

    private int urgentLogSamp;

    /**
     * Read from "serverTime" and 0 when absent; it is passed on to StatisticsUtils only for
     * settings from the server.
     */
    private long serverTime;//服务端返回的当前时间戳

    private static SamplingConfig instance;

    /**
     * Restores the last cached settings with isFromServer false; when nothing is cached,
     * applySettings receives the default and returns without changing any field, so the initial
     * values stay.
     */
    private SamplingConfig() {
        String json = CacheDatabase.getInstance().getString("setting", "");
        applySettings(json, false);
    }

    /**
     * Double-checked locking; the first call also reads the cache, through the constructor.
     */
    public static SamplingConfig getInstance() {
        if (instance == null) {
            synchronized (SamplingConfig.class) {
                if (instance == null) {
                    instance = new SamplingConfig();
                }
            }
        }
        return instance;
    }

    /**
     *
     * @param json 参数
     * @param isFromServer 是否来自服务端
     * @return 设置是否成功
     */
    @WorkerThread
    public final boolean applySettings(String json, boolean isFromServer) {
        // Null or empty input returns false and leaves every field unchanged.
        boolean result = false;
        if (!TextUtils.isEmpty(json)) {
            try {
                // Keys read with getInt are required. If any is missing or not an int, a
                // JSONException ends parsing and the method returns false, while fields already
                // assigned keep their new values. The user rule rewrites this object before any
                // field is read, so its overrides replace the server values.
                JSONObject jsonObject = new JSONObject(json);
                //应用用户规则
                applyUserSpecifiedRule(jsonObject);
                //数据采样策略
                sampling = jsonObject.getInt("sampling");
                //全局自定义采样率
                customRatio = jsonObject.getInt("customratio");
                //普通请求采样率
                noresRatio = jsonObject.getInt("noresratio");
                //资源请求采样率
                resRatio = jsonObject.getInt("resratio");
                //webview采样率
                webviewRatio = jsonObject.getInt("webviewRatio");
                //是否仅在WiFi下发送
                uploadInWifi = jsonObject.getInt("uploadInWifi") == 1;
                //webview请求耗时阈值
                webviewLatency = jsonObject.getInt("webviewLatency");
                //http请求耗时阈值
                httpLatency = jsonObject.getInt("httpLatency");
                //检查能否连接数据传输IP地址开关
                netCheck = jsonObject.getInt("netCheck") == 1;
                //ANR检测开关
                anrRatio = jsonObject.optInt("anrRatio") == 1;
                //socket采样率
                socketRatio = jsonObject.optInt("socketRatio", 0);
                //代码性能采样率
                codePerfRatio = jsonObject.optInt("codePerfRatio", 0);
                //是否开启https
                httpsSwitch = jsonObject.optInt("httpsSwitch", 0) == 1;
                //慢事件采样率
                slowPerfRatio = jsonObject.optInt("slowPerfRatio", 0);
                //慢事件时延 默认300毫秒
                slowPerfLatency = jsonObject.optInt("slowPerfLatency", 300);
                //卡顿数值
                adrFramesLatency = jsonObject.optInt("adrFramesLatency", 60);

                // optLong gives 0 when "serverTime" is missing.
                serverTime = jsonObject.optLong("serverTime");

                businessNormalSamp = jsonObject.optInt("businessNormalSamp", 1) == 1;

                businessErrorSamp = jsonObject.optInt("businessErrorSamp", 1) == 1;

                webviewErrorSamp = jsonObject.optInt("webviewErrorSamp", 1) == 1;

                nativeCrashSwitch = jsonObject.optInt("nativeCrashSwitch", 1) == 1;

                encryptSwitch = jsonObject.optInt("isEncryptSwitch",1) == 1;

                miniProgramErrorSamp = jsonObject.optInt("miniProgramErrorSamp",1) == 1;

                timerSwitch = jsonObject.optInt("timerSwitch");

                // Unlike its neighbours, "reqInterval" is required; a configuration without it
                // fails here after most fields have already been updated.
                reqInterval = jsonObject.getInt("reqInterval");

                businessErrorJsonSwitch = jsonObject.optInt("businessErrorJsonSwitch", 1) == 1;

                adrCheck = jsonObject.optInt("adrCheck", 0) == 1;

                // These three fall back to 0 and so become false when absent, although the fields
                // start true.
                allHttpErrorSamp = jsonObject.optInt("allHttpErrorSamp", 0) == 1;

                httpErrorSamp = jsonObject.optInt("httpErrorSamp", 0) == 1;

                ajaxErrorSamp = jsonObject.optInt("ajaxErrorSamp", 0) == 1;

                // Example: 90 becomes 60, while 45 stays 45.
                if (adrFramesLatency > 60) {
                    adrFramesLatency = 60;
                }

                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case leaves whiteUrls unchanged.
                if (!jsonObject.isNull("whiteUrls")) {
                    whiteUrls = new HashMap<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("whiteUrls");
                    for (int i = 0, objNum = jsonArray.length(); i < objNum; i++) {
                        JSONObject childObject = jsonArray.getJSONObject(i);
                        String urlRegex = childObject.getString("urlRegex");
                        int ratio = childObject.getInt("ratio");
                        // A repeated urlRegex keeps the ratio from its last occurrence.
                        whiteUrls.put(urlRegex, ratio);
                    }
                }

                if (!jsonObject.isNull("logSampConf")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("logSampConf");
                    for (int i = 0, objNum = jsonArray.length(); i < objNum; i++) {
                        JSONObject childObject = jsonArray.getJSONObject(i);
                        // Each entry overwrites the three fields, so only the last entry remains
                        // after the loop, though the listener is called for every entry.
                        customConf = childObject.getString("customConf");
                        logSamp =  childObject.getInt("logSamp");
                        urgentLogSamp = childObject.getInt("urgentLogSamp");
                        CloudytraceListener listener = StatisticsService.getInstance().getCloudytraceListener();
                        if (listener != null) {
                            // SUCCESS marks rules that came from the server and FAILED marks rules
                            // replayed from the cache; each boolean is true when its ratio is
                            // above zero.
                            if (isFromServer) {
                                listener.getCustomSamplineRule(CloudytraceListener.CloudytraceListenerResult.SUCCESS.getCode(), customConf,logSamp > 0,urgentLogSamp > 0);
                            } else {
                                listener.getCustomSamplineRule(CloudytraceListener.CloudytraceListenerResult.FAILED.getCode(), customConf,logSamp > 0,urgentLogSamp > 0);
                            }
                        }
                    }
                }

                if (isFromServer) {
                    // In server mode "ip" is required; if it is missing, the exception comes after
                    // the fields above are set and the listener calls have run.
                    String ip = jsonObject.getString("ip");
                    if (!TextUtils.isEmpty(ip) && !"0.0.0.0".equals(ip)) {
                        CacheDatabase.getInstance().putString("ip", ip);
                    }
                    StatisticsUtils.setServerTime(serverTime);
                    // The cached JSON includes any overrides written by applyUserSpecifiedRule,
                    // and the constructor runs that rule again on the cached copy.
                    CacheDatabase.getInstance().putString("setting", jsonObject.toString());
                }
                Logger.debug("isFormServer:" + isFromServer + toString());
                // Reached only when every required key parsed.
                result = true;
            } catch (JSONException jsonE) {
                Logger.logError("Setting Json Init Err:", jsonE);
            }
        }
        return result;
    }

    /**
     * Finds the first "logUserConf" entry whose userId equals the current user id or whose
     * deviceToken equals the device id, and takes its startTime and endTime. When both are
     * non-zero, it writes full-collection values into the JSON, which applySettings then reads
     * instead of the server's. The times are only checked against zero, not against the clock. A
     * "user_specified" marker makes the listener fire with 1 on entering this state and with 0 on
     * leaving it.
     */
    private static void applyUserSpecifiedRule(JSONObject jsonObject) throws JSONException {
        long startTime = 0L;
        long endTime = 0L;
        boolean isOpenUserSpecifSwitch = true;

        if (!jsonObject.isNull("logUserConf")) {
            String userId = StatisticsService.getInstance().getUserId();
            String agentDeviceId = StatisticsService.getInstance().getDeviceId();
            JSONArray userArr = jsonObject.getJSONArray("logUserConf");
            for (int i = 0, len = userArr.length(); i < len; i++) {
                JSONObject obj = userArr.getJSONObject(i);
                String confUserId = obj.optString("userId");
                String confDeviceToken = obj.optString("deviceToken");
                // Either identifier is enough to match, and entries after the first match are
                // ignored.
                if (confUserId.equals(userId) || confDeviceToken.equals(agentDeviceId)) {
                    startTime = obj.optLong("startTime");
                    endTime = obj.optLong("endTime");
                    break;
                }
            }
            // Example: a matching entry with startTime 0 leaves the server values untouched and,
            // if the marker is stored, triggers the exit notification below.
            if (startTime != 0L && endTime != 0L) {
                isOpenUserSpecifSwitch = false;
                // Settings not written here, such as uploadInWifi, netCheck, httpsSwitch and
                // socketRatio, keep the server's values.
                jsonObject.put("customratio", 100);
                jsonObject.put("businessErrorSamp", 1);
                jsonObject.put("webviewRatio", 100);
                jsonObject.put("sampling", 1);
                jsonObject.put("businessNormalSamp", 1);
                jsonObject.put("webviewErrorSamp", 1);
                jsonObject.put("slowPerfRatio", 100);
                jsonObject.put("httpErrorSamp", 1);
                jsonObject.put("adrCheck", 1);
                jsonObject.put("anrRatio", 1);
                jsonObject.put("allHttpErrorSamp", 1);
                jsonObject.put("resratio", 100);
                jsonObject.put("noresratio", 100);
                jsonObject.put("codePerfRatio", 100);
                jsonObject.put("ajaxErrorSamp", 1);

                jsonObject.put("miniProgramErrorSamp",1);

                String storedStartTime = StatisticsService.getInstance().getStorage().getString("user_specified","");
                // The listener fires and the marker is written only when no marker is stored, so
                // repeated applications during the same forced period notify once.
                if (TextUtils.isEmpty(storedStartTime)) {
                    ManuallySpecifyListener manuallySpecifyListener = StatisticsService.getInstance().getManuallySpecifyListener();
                    if (manuallySpecifyListener != null) {
                        manuallySpecifyListener.onCallBack(1, startTime, endTime);
                    }
                    CacheDatabase.getInstance().putString("user_specified","1");
                }
            }
        }
        // Reached when "logUserConf" is absent, when no entry matches, or when either time is
        // zero. The listener receives the times from the matched entry, or 0 for both when nothing
        // matched.
        if (isOpenUserSpecifSwitch) {
            String storedStartTime = StatisticsService.getInstance().getStorage().getString("user_specified","");
            if (!TextUtils.isEmpty(storedStartTime)) {
                ManuallySpecifyListener manuallySpecifyListener = StatisticsService.getInstance().getManuallySpecifyListener();
                if (manuallySpecifyListener != null) {
                    manuallySpecifyListener.onCallBack(0, startTime, endTime);
                }
                CacheDatabase.getInstance().remove("user_specified");
            }
        }
    }

    public final int getWebviewRatio() {
        return webviewRatio;
    }

    /**
     * Both setters change a ratio in memory only; the next successful applySettings overwrites it
     * with the JSON value.
     */
    public final void setNoresRatio(int noresRatio) {
        this.noresRatio = noresRatio;
    }

    public final void setResRatio(int resRatio) {
        this.resRatio = resRatio;
    }

    public final int getSampling() {
        return sampling;
    }

    public final int getNoresRatio() {
        return noresRatio;
    }

    public final int getResRatio() {
        return resRatio;
    }

    public final int getCustomRatio() {
        return customRatio;
    }

    public final boolean isUploadInWifi() {
        return uploadInWifi;
    }

    public final int getWebviewLatency() {
        return webviewLatency;
    }

    public final int getHttpLatency() {
        return httpLatency;
    }

    public final boolean isNetCheck() {
        return netCheck;
    }

    public final int getSocketRatio() {
        return socketRatio;
    }

    public final boolean isAnrEnabled() {
        return anrRatio;
    }

    public final boolean isAdrCheck() {
        return adrCheck;
    }

    public final int getCodePerfRatio() {
        return codePerfRatio;
    }

    public final boolean isHttpsSwitch() {
        return httpsSwitch;
    }

    public final int getSlowPerfRatio() {
        return slowPerfRatio;
    }

    public final int getSlowPerfLatency() {
        return slowPerfLatency;
    }

    /**
     * Returns the live map, not a copy, and null until a configuration with "whiteUrls" has been
     * applied.
     */
    public final Map<String, Integer> getWhiteUrls() {
        return whiteUrls;
    }

    public final String getCustomConf() {
        return customConf;
    }

    public final int getLogSamp() {
        return logSamp;
    }

    public final int getUrgentLogSamp() {
        return urgentLogSamp;
    }

    public final boolean isMiniProgramErrorSamp() {
        return miniProgramErrorSamp;
    }

    public final boolean isAllHttpErrorSamp() {
        return allHttpErrorSamp;
    }

    public final boolean isHttpErrorSamp() {
        return httpErrorSamp;
    }

    public final boolean isAjaxErrorSamp() {
        return ajaxErrorSamp;
    }

    public final boolean isBusinessNormalSamp() {
        return businessNormalSamp;
    }

    public final boolean isBusinessErrorSamp() {
        return businessErrorSamp;
    }

    public final int getReqInterval() {
        return reqInterval;
    }

    public final boolean isBusinessErrorJsonSwitch() {
        return businessErrorJsonSwitch;
    }

    public final boolean isWebviewErrorSamp() {
        return webviewErrorSamp;
    }

    public final boolean isNativeCrashSwitch() {
        return nativeCrashSwitch;
    }

    public final boolean isEncryptSwitch() {
        return encryptSwitch;
    }

    public final int getTimerSwitch() {
        return timerSwitch;
    }

    @Override
    public String toString() {
        // The labels differ from the JSON keys, so this text feeds the debug log in applySettings
        // and cannot be passed back into applySettings.
        StringBuffer builder = new StringBuffer("\r\n HttpSampling{");
        builder.append(" collectionStrategy=").append(sampling);
        builder.append(", PERFPERCENT=").append(noresRatio);
        builder.append(", PERFPERCENT_RESOURCE=").append(resRatio);
        builder.append(", customSamplingRate=").append(customRatio);
        builder.append(", PERFPERCENT_WEBVIEW=").append(webviewRatio);
        builder.append("\n socketSamplingRate=").append(socketRatio);
        builder.append(", anrSamplingRate=").append(anrRatio);
        builder.append(", codePerfSamplingRate=").append(codePerfRatio);
        builder.append(", httpsSwitch=").append(httpsSwitch);
        builder.append(", isSendOnlyWifi=").append(uploadInWifi);
        builder.append("\n webviewLatency=").append(webviewLatency);
        builder.append(", httpLatency=").append(httpLatency);
        builder.append(", slowPerfSamplingRate=").append(slowPerfRatio);
        builder.append(", slowPerfLatency=").append(slowPerfLatency);
        builder.append(", adrCheck=").append(adrCheck);
        builder.append("\n adrFramesLatency=").append(adrFramesLatency);
        builder.append(", netCheck=").append(netCheck);
        builder.append(", urlWiterList=").append(whiteUrls);
        builder.append(", customConf='").append(customConf).append('\'');
        builder.append(", logSamp=").append(logSamp);
        builder.append("\n urgentLogSamp=").append(urgentLogSamp);
        builder.append(", isCollectionAllError=").append(allHttpErrorSamp);
        builder.append(", isHttpErrorSamp=").append(httpErrorSamp);
        builder.append(", isAjaxErrorSamp=").append(ajaxErrorSamp);

        builder.append(", serverTime=").append(serverTime);
        builder.append("\n businessNormalSamp=").append(businessNormalSamp);
        builder.append(", businessErrorSamp=").append(businessErrorSamp);
        builder.append(", reqInterval=").append(reqInterval);
        builder.append(", businessErrorJsonSwitch=").append(businessErrorJsonSwitch);
        builder.append(", webviewErrorSamp=").append(webviewErrorSamp);
        builder.append("\n nativeCrashSwitch=").append(nativeCrashSwitch);
        builder.append(", isEncryptSwitch=").append(encryptSwitch);
        builder.append(", timerSwitch=").append(timerSwitch);
        builder.append(", miniProgramErrorSamp=").append(miniProgramErrorSamp);
        return builder.append('}').toString();
    }
}
