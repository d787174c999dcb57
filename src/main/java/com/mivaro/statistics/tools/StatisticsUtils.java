/*
 * Static helpers for the statistics collector: server-corrected time formatting, device and
 * WebView keys, script injection for WebViews, sampling decisions, URL normalization, exception
 * code mapping, string joining, thread stack dumps and DNS address capture. The time helpers add
 * the offset that setServerTime stores on the StatisticsService singleton, so formatted times
 * follow the server clock only once setServerTime has run. Sampling checks read SamplingConfig and
 * compare a draw from one shared Random against a percentage. Prepared script payloads are cached
 * by asset name in a map that keeps at most 20 entries.
 */
package com.mivaro.statistics.tools;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.mivaro.statistics.sampling.SamplingConfig;
import com.mivaro.statistics.beans.DeviceInfo;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.beans.NetworkExceptionData;
import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.netcheck.NetCheckService;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.SimpleResolver;

public final class StatisticsUtils {

    /**
     * Shared by formatTime and formatNow, each of which locks it, because SimpleDateFormat keeps
     * mutable state and is not thread-safe.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * One generator serves every sampling draw; nextInt(100) yields 0 to 99, so a ratio of 30
     * passes about 30% of draws, 100 always passes and 0 never does.
     */
    private static Random random = new Random();

    /**
     * Maps asset name to its Base64 script text; BoundedLinkedHashMap evicts the oldest entry once
     * more than 20 are stored.
     */
    private static LinkedHashMap<String, String> jsCodeCache = new BoundedLinkedHashMap();

    static {
        //设置国内时区
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    /**
     * 本地时间-毫秒数
     */
    public static long currentTimeMillis() {
        // Raw device clock, without the server offset that toServerTime applies.
        return System.currentTimeMillis();
    }

    /**
     * 转换当前毫秒对应的时间
     */
    public static String formatTime(long currentMillis) {
        // The offset is added before formatting, so the text shows server time in the
        // Asia/Shanghai zone.
        currentMillis = toServerTime(currentMillis);
        synchronized (dateFormat) {
            return dateFormat.format(currentMillis);
        }
    }

    /**
     * 转换当前毫秒对应的时间
     */
    public static String formatNow() {
        long nowMillis = System.currentTimeMillis();
        nowMillis = toServerTime(nowMillis);
        synchronized (dateFormat) {
            return dateFormat.format(nowMillis);
        }
    }

    /**
     * 转换当前毫秒对应的时间
     */
    public static String formatDateTime() {
        // A new formatter per call, so unlike formatNow this needs no lock on the shared one.
        SimpleDateFormat dateFormatFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        dateFormatFull.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        long nowMillis = System.currentTimeMillis();
        nowMillis = toServerTime(nowMillis);
        return dateFormatFull.format(nowMillis);
    }

    /**
     * 校准与服务器差时
     */
    public static long toServerTime(long currentMillis) {
        // Zero passes through unchanged, so an unset timestamp stays 0 instead of turning into the
        // offset. Otherwise the stored offset string is parsed and added, and with no stored
        // offset the input comes back as is. Example: input 1000 with offset "-200" gives 800. A
        // stored offset that is not a number makes Long.valueOf throw NumberFormatException.
        long newTime = currentMillis;
        if (currentMillis == 0) {
            newTime = 0;
        } else {
            String depTime = StatisticsService.getInstance().getDifferTime();
            if (!TextUtils.isEmpty(depTime)) {
                newTime = currentMillis + Long.valueOf(depTime);
            }
        }
        return newTime;
    }

    /**
     * 更新授时并计算差时
     */
    public static void setServerTime(long serverTime) {

        // A serverTime of 0 or less keeps the offset at 0, so toServerTime then adds nothing.
        // Example: serverTime 5000 against a device clock of 4000 stores an offset of 1000. Both
        // values are saved as strings.
        long differTime = 0;

        if (serverTime > 0) {
            differTime = serverTime - System.currentTimeMillis();
        }

        StatisticsService.getInstance().setServerTime(String.valueOf(serverTime));
        StatisticsService.getInstance().setDifferTime(String.valueOf(differTime));

        Logger.debug("serverTime " + serverTime + ", differ_time " + differTime);

    }

    public static boolean isBlank(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 获取设备标识
     */
    public static String getDeviceId() {
        // Uses the stored deviceID, or an empty string when storage or the ID is missing. The
        // current server time to the second is appended before StatisticsReporter.md5, so calls in
        // different seconds hash different text.
        String deviceId = "";
        CacheDatabase storage = StatisticsService.getInstance().getStorage();
        if (storage != null) {
            String sdId = storage.getString("deviceID", "");
            if (!TextUtils.isEmpty(sdId)) {
                deviceId = sdId;
            }
        }
        return StatisticsReporter.md5(deviceId + "" + formatNow());
    }

    /**
     * 获取webview页面标识
     */
    public static String getWebViewId(View webView) {
        // Built only from the simple class name of the view's context, so two WebViews under the
        // same activity class get the same key; a null view or a failure gives an empty string.
        String webviewKey = "";
        if (webView != null) {
            try {
                webviewKey = "WebView@" + webView.getContext().getClass().getSimpleName();
            } catch (Exception e) {
                Logger.error("getWebViewId occur failure, ", e);
            }
        }
        return webviewKey;
    }

    /**
     * 加载Js脚本
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String getJsCode(Context context, String fileName) {
        // An empty cached value counts as a miss, so an asset that read as empty is opened again
        // on every call.
        String jsCodeStr = jsCodeCache.get(fileName);

        if (TextUtils.isEmpty(jsCodeStr)) {
            InputStream in = null;
            try {
                in = context.getAssets().open(fileName);
                // The buffer is sized by available() and filled with a single read call.
                int size = in.available();
                byte[] buffer = new byte[size];
                in.read(buffer);
                if (buffer.length == 0) {
                    jsCodeStr = "";
                } else {
                    // Encoded without line breaks so the text can sit inside one single-quoted
                    // JavaScript string and be decoded in the page by window.atob.
                    jsCodeStr = new String(Base64.encode(buffer, Base64.NO_WRAP)).trim();
                }
                // Reached only when open and read succeed; an IOException leaves the cache
                // untouched, so the next call tries the asset again.
                jsCodeCache.put(fileName, jsCodeStr);
            } catch (IOException e) {
                Logger.error("getJsCodeStr open Assets failure, ", e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // 关闭失败无需处理
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(jsCodeStr)) {
            try {
                // The javascript: URL sets _snWebviewKey only if the page lacks one, copies
                // Logger.logEnable into _snapmLogEnable, and appends a script element to the head
                // whose body is the decoded asset.
                return "javascript: if(typeof _snWebviewKey == 'undefined') _snWebviewKey = \""
                        + getDeviceId() + "\";"
                        + "var _snapmLogEnable=" + Logger.logEnable + ";"
                        + "(function(){ var parent=document.getElementsByTagName('head').item(0);" +
                        "var script=document.createElement('script');script.type='text/javascript';" +
                        "script.innerHTML=window.atob('" + jsCodeStr + "');parent.appendChild(script)})()";
            } catch (Exception e) {
                Logger.error("getJsCodeStr return failure, ", e);
                // Dropping the entry makes the next call reload the asset.
                jsCodeCache.remove(fileName);
            }
        }
        // No-op URL used for a missing, empty or failed script.
        return "javascript:";
    }

    /**
     * 当天日期，如 20201231
     */
    public static String getDateString() {
        // Fresh formatter per call, using server-corrected time in the Asia/Shanghai zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(toServerTime(System.currentTimeMillis()));
    }

    /**
     * 启动时是否读取上次的ANR记录
     */
    public static boolean shouldCheckAnr() {
        return isErrorEnabled();
    }

    /**
     * 字符串进行Base64编码
     */
    public static String base64Encode(String data) {
        // Null and empty input both give an empty string; getBytes uses the platform default
        // charset, which is UTF-8 on Android.
        String str = "";
        if (TextUtils.isEmpty(data)) {
            str = "";
        } else {
            str = new String(Base64.encode(data.getBytes(), Base64.NO_WRAP)).trim();
        }
        return str;

    }

    /**
     * 获取网络异常对象并设置相关属性
     */
    public static void fillExceptionInfo(HttpInformationEntry netMetric, Exception e) {
        // Both arguments must be non-null, because e.getClass and the setters are called
        // unconditionally.
        netMetric.setExceptionCode(getExceptionCode(e));
        netMetric.setExceptionName(e.getClass().getSimpleName());
        netMetric.setExceptionInfo(e.toString());
    }

    /**
     * 映射异常对应码
     */
    public static String getExceptionCode(Exception e) {

        // ConnectException extends SocketException, so it is tested first to yield 199 instead of
        // 104; a null argument matches no branch and gives 100.
        String exceptionCode = "100";//未知异常

        if (e instanceof UnknownHostException) {
            exceptionCode = "101";//网络连接异常
        } else if (e instanceof ConnectTimeoutException) {
            exceptionCode = "102";//连接超时
        } else if (e instanceof SocketTimeoutException) {
            exceptionCode = "103";//请求超时
        } else if (e instanceof ConnectException) {
            exceptionCode = "199";
        } else if (e instanceof SocketException) {
            exceptionCode = "104";
        }
        return exceptionCode;
    }

    /**
     * 是否需要网络诊断
     */
    public static boolean needNetCheck(NetworkExceptionData errorCode) {
        boolean isCheckError = false;
        try {
            // If reading the flag throws, the error is only logged and the check goes on as if
            // enabled.
            boolean netCheck = SamplingConfig.getInstance().isNetCheck();
            if (!netCheck) {
                return false;
            }
        } catch (Exception e) {
            Logger.info("needCheckNetwork:Setting is not init");
        }
        // Only a record with a non-empty exception code reaches NetCheckService. If that call
        // throws, the result stays true, since the assignment never ran.
        if (!TextUtils.isEmpty(errorCode.getExceptionCode())) {
            isCheckError = true;
        }
        if (isCheckError) {
            try {
                isCheckError = NetCheckService.getInstance().needCheck(errorCode);
                Logger.info("task needCheck : " + isCheckError);
            } catch (Exception e) {
                Logger.error("NetCheckService execute failure, ", e);
            }
        }
        return isCheckError;
    }

    /**
     * Webview获取采样时,是否采样
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean isTimingEnabled() {
        if (StatisticsService.getAppContext() == null) {
            return false;
        }
        SamplingConfig samplingCfg = SamplingConfig.getInstance();
        // True when the app context is set and either the device runs API 14 or higher with
        // sampling not 0 and a WebView ratio above 0, or the Ajax error flag is on; the Ajax flag
        // alone is enough on any version.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && samplingCfg.getSampling() != 0 && samplingCfg.getWebviewRatio() > 0)
                || samplingCfg.isAjaxErrorSamp() == true;
    }

    /**
     * 是否采样URL请求
     *
     * @param url 请求地址
     * @return true 需要采样；false 不采样
     */
    public static boolean isUrlSampled(String url) {
        // With HTTP error sampling on, every URL passes without a random draw; otherwise
        // isSampledUrl decides.
        if (StatisticsService.getAppContext() == null) {
            return false;
        }
        return SamplingConfig.getInstance().isHttpErrorSamp() || isSampledUrl(url);
    }

    /**
     * 是否不在白名单URL
     *
     * @param url 请求地址
     * @return true 需要采样；false 不采样
     */
    public static boolean isUrlNotWhitelisted(String url) {
        // The reverse arrangement: with HTTP error sampling off every URL passes, and with it on
        // isSampledUrl decides.
        return SamplingConfig.getInstance().isHttpErrorSamp() ? isSampledUrl(url) : true;
    }

    private static boolean isSampledUrl(String url) {
        // Query strings are removed first, so patterns are matched against the URL without its
        // parameters.
        String resultUrl = normalizeUrl(url);
        boolean isSampled;

        // Keys are regular expressions mapped to percentages; the loop runs over a HashSet copy of
        // the keys, whose order is undefined, so when several patterns match, which one decides is
        // not fixed.
        Map<String, Integer> urlWiterList = SamplingConfig.getInstance().getWhiteUrls();
        if (urlWiterList != null && !urlWiterList.isEmpty()) {
            Set<String> regs = new HashSet<String>(urlWiterList.keySet());
            //处理白名单采样
            for (String regEx : regs) {
                try {
                    // matches() requires the whole normalized URL to fit. The first match returns
                    // at once: a rate of 25 passes when the draw is 0 to 24. A pattern that fails
                    // to compile, or a null rate that fails to unbox, is logged and skipped.
                    if (Pattern.compile(regEx).matcher(resultUrl).matches()) {
                        int sampleRate = urlWiterList.get(regEx);
                        //匹配其中一个即退出
                        return random.nextInt(100) < sampleRate;
                    }
                } catch (Exception e) {
                    Logger.error("urlWiterList.Pattern url:" + resultUrl + " regEx:" + regEx, e);
                }
            }
        }

        //没有采样过
        if (isSamplingDisabled()) {
            isSampled = false;
            Logger.info("no need getHttpData");
        } else {
            int httpRatio;
            //URL是否是资源类型
            if (resultUrl.endsWith("jpg") || resultUrl.endsWith("gif") || resultUrl.endsWith("png") || resultUrl.endsWith("bmp") || resultUrl.endsWith("") || resultUrl.endsWith("") || resultUrl.endsWith("css") || resultUrl.endsWith("")) {
                httpRatio = SamplingConfig.getInstance().getResRatio();
            } else {
                //当前URL非资源类型需要获取非资源采样比例
                httpRatio = SamplingConfig.getInstance().getNoresRatio();
            }
            isSampled = random.nextInt(100) < httpRatio;
        }

        return isSampled;
    }

    private static boolean isSamplingDisabled() {
        // Any sampling value other than 1, such as 0 or 2, counts as disabled, as does a missing
        // app context.
        return StatisticsService.getAppContext() == null ||
                SamplingConfig.getInstance() == null ||
                SamplingConfig.getInstance().getSampling() != 1;
    }

    /**
     * anr 异常开关
     *
     * @return true: 需要获取 false: 不需要获取
     */
    public static boolean isErrorEnabled() {
        return SamplingConfig.getInstance().isAnrEnabled();
    }

    /**
     * socket 异常采样
     *
     * @return true: 需要获取 false: 不需要获取
     */
    public static boolean shouldGetSocketData() {
        boolean isNeedGetSocketData = false;
        if (isSamplingDisabled()) {
            Logger.info("no need getSocketData");
        } else if (random.nextInt(100) < SamplingConfig.getInstance().getSocketRatio()) {
            isNeedGetSocketData = true;
        }
        return isNeedGetSocketData;
    }

    /**
     * 代码耗时 采样
     *
     * @return true: 需要获取 false: 不需要获取
     */
    public static boolean shouldGetCodePerfData() {
        boolean isNeedGetCodePerfData = false;
        if (isSamplingDisabled()) {
            Logger.info("no need getCodePerfData");
        } else if (random.nextInt(100) < SamplingConfig.getInstance().getCodePerfRatio()) {
            isNeedGetCodePerfData = true;
        }
        return isNeedGetCodePerfData;
    }


    /**
     * 慢页面 采样
     *
     * @return true: 需要获取 false: 不需要获取
     */
    public static boolean shouldGetSlowPerfData() {
        boolean isNeedGetSlowPerfData = false;
        if (isSamplingDisabled()) {
            Logger.info("no need SlowPerfData");
        } else if (random.nextInt(100) < SamplingConfig.getInstance().getSlowPerfRatio()) {
            isNeedGetSlowPerfData = true;
        }
        return isNeedGetSlowPerfData;
    }

    public static boolean isDisabled() {
        return false;
    }

    /**
     * 规范化URL(去除请求参数)
     *
     * @param url 请求地址
     * @return 带参数URL 或 正则匹配URL
     */
    public static String normalizeUrl(String url) {

        String reqUrl = url;
        if (!TextUtils.isEmpty(url) && url.startsWith("/")) {
            reqUrl = url.split("\\?")[0];
        } else {
            try {
                URL u = new URL(url);
                if (!TextUtils.isEmpty(u.getQuery()))
                    reqUrl = u.getProtocol() + "://" + u.getAuthority() + u.getPath();
            } catch (Exception e) {
                Logger.info("--reMakeUrl error!");
            }
        }
        return reqUrl;
    }

    /**
     * 把list里面的item连起来，以#@#分隔
     */
    public static <B> String joinList(List<B> launchDataList) {
        String data = "";

        // A null list throws NullPointerException here, and a null item throws on toString below.
        if (launchDataList.size() == 0) {
            return "";
        }

        StringBuilder result = new StringBuilder(100);
        for (B metric : launchDataList) {
            // Each item is prefixed with the separator, and the leading one is cut afterwards, so
            // [a, b] gives a#@#b.
            result.append("#@#").append(metric.toString());
        }
        data = result.toString();

        //去掉开头的#@#
        if (data.length() > 3) {
            data = data.substring(3);

        }
        return data;
    }

    /**
     * List数据转成统一的Json格式
     */
    public static <B> String toJsonData(List<B> dataList, DeviceInfo deviceInfo, String dataTypes) {
        String jsonInfo = "";
        // An empty list or a null device info gives an empty string.
        if (dataList.size() == 0 || deviceInfo == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // List => JSONArray
            JSONArray jsonDataArr = new JSONArray(dataList);
            // The list goes out as a JSON array, Base64-encoded and stored under the dataTypes
            // key; device info is added as a nested object from its map.
            jsonObject.put(dataTypes, base64Encode(jsonDataArr.toString()));
            // DeviceInfo => JSONObject
            JSONObject dataInfoObj = new JSONObject(deviceInfo.toMap());
            jsonObject.put("", dataInfoObj);
        } catch (JSONException e) {
            Logger.error("JsonObject happen exception: ", e);
        } catch (Exception e) {
            Logger.error("getJsonTypeAllData happen exception: ", e);
        }
        // Reached even after a caught exception, so a partly built object is returned instead of
        // an empty string.
        jsonInfo = jsonObject.toString();
        return jsonInfo;
    }

    /**
     * Map数据拼接成字符串, 各项以$^$分隔, 键值以#!#分隔
     * key1#!#value1$^$key2#!#value2....
     */
    public static String joinMap(Map<String, String> tags) {

        // Example: a map holding a=1 then b=2 gives a#!#1$^$b#!#2, in the map's iteration order.
        if (tags.isEmpty()) {
            return "";
        }
        StringBuffer buffer = new StringBuffer(20);
        Set<Map.Entry<String, String>> entries = tags.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            buffer.append("$^$").append(entry.getKey()).append("#!#").append(entry.getValue());
        }

        if (buffer.length() >= 3) {
            buffer = buffer.replace(0, 3, "");
        }
        return buffer.toString();
    }


    /**
     * 获取主线程堆栈信息
     */
    public static String getMainThreadStack() {
        StringBuffer info = new StringBuffer(256);
        try {
            // 获取主线程
            Thread mainThread = Looper.getMainLooper().getThread();
            // 获取栈信息
            StackTraceElement[] stacks = mainThread.getStackTrace();
            if (stacks.length > 0) {
                // A header line with the thread's name, priority, id and state is followed by one
                // line per frame; on any Throwable, whatever text was built so far is returned.
                info.append("\"" + mainThread.getName() + "\""
                        + " prio=" + mainThread.getPriority()
                        + "" + mainThread.getId()
                        + " " + mainThread.getState() + "\n");
                for (int i = 0; i < stacks.length; i++) {
                    info.append("").append(stacks[i].toString()).append("\n");
                }
                info.append("\n");
            }
        } catch (Throwable e) {
            Logger.error("getMainThreadStackInfo", e);
        }

        return info.toString();
    }

    /**
     * 获取其他线程堆栈信息
     */
    public static String getOtherThreadsStack() {
        StringBuffer info = new StringBuffer(100);
        try {
            // Thread.getAllStackTraces covers every live thread, the main thread and the calling
            // thread included.
            Map<Thread, StackTraceElement[]> allThreadStacks = Thread.getAllStackTraces();
            if (allThreadStacks == null) {
                return info.toString();
            }

            // 获取其他线程信息
            for (Map.Entry<Thread, StackTraceElement[]> entry : allThreadStacks.entrySet()) {
                Thread t = entry.getKey();
                StackTraceElement[] stacks = entry.getValue();
                info.append(t.toString())
                        .append(" status:")
                        .append(t.getState())
                        .append("\n");
                for (StackTraceElement stack : stacks) {
                    info.append("  ").append(stack.toString()).append("\n");
                }
                info.append("\n");
                // 超过10000字符后截断并停止记录
                if (info.length() > 10000) {
                    info.setLength(10000);
                    return info.toString();
                }
            }
        } catch (Throwable e) {
            Logger.error("getOtherThreadStackInfo", e);
        }
        return info.toString();
    }

    /**
     * 设置DNS解析IP
     */
    public static void setServerIpFromArray(InetAddress[] infos, HttpInformationEntry httpInfo) {
        // 获取DNS远端地址
        if (infos != null && infos.length > 0) {
            // Only the first resolved address is recorded; the local DNS IP is set even when no
            // addresses were given.
            InetAddress info = infos[0];
            httpInfo.setServerIP(info.getHostAddress());
        }
        setLocalDnsIp(httpInfo);
    }

    /**
     * 设置DNS解析IP
     */
    public static void setServerIpFromList(List<InetAddress> infos, HttpInformationEntry httpInfo) {
        // 获取DNS远端地址
        if (infos != null && infos.size() > 0) {
            InetAddress info = infos.get(0);
            httpInfo.setServerIP(info.getHostAddress());
        }
        setLocalDnsIp(httpInfo);
    }

    /**
     * 设置本地DNS服务器IP
     */
    static boolean setLocalDnsIp(HttpInformationEntry httpInfo) {
        // Uses the first resolver of the dnsjava default whose address, with slashes removed and
        // cut at the first colon, passes the pattern check; a default resolver that is not an
        // ExtendedResolver makes the cast throw, which is logged. Every path returns false.
        try {
            // 获取本地DNS服务器IP
            ExtendedResolver defaultResolver = (ExtendedResolver) Lookup.getDefaultResolver();
            Resolver[] resolvers = defaultResolver.getResolvers();
            if (resolvers != null && resolvers.length > 0) {
                for (int i = 0; i < resolvers.length; i++) {
                    SimpleResolver simpleResolver = (SimpleResolver) resolvers[i];
                    String dnsIP = simpleResolver.getAddress().toString();
                    dnsIP = dnsIP.replace("/", "");
                    dnsIP = dnsIP.split(":")[0];
                    boolean isCorrectIp = Pattern.compile("").matcher(dnsIP).matches();
                    if (isCorrectIp) {
                        httpInfo.setLocalDnsIP(dnsIP);
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error("setDnsIP", e);
        }
        return false;
    }

    /**
     * 根据URL获取对应的资源类型
     */
    public static String getResourceType(String url) {
        String type;
        // Suffix tests run in order, and the first branch whose test passes decides the type; url
        // must be non-null.
        if (url.endsWith("jpg")
                || url.endsWith("gif")
                || url.endsWith("")
                || url.endsWith("png")
                || url.endsWith("bmp")) {
            type = "image";
        } else if (url.endsWith("")) {
            type = "";
        } else if (url.endsWith("css")) {
            type = "css";
        } else if (url.endsWith("") || url.endsWith("") || url.endsWith("")) {
            type = "video";
        } else {
            type = "other";

        }
        return type;
    }

    /**
     * 映射错误码为特定错误码字符
     */
    public static int mapErrorCode(int errorCode) {
        // Negative codes are mapped onto the same numbers getExceptionCode produces, for example
        // -2 gives 101 and -11 gives 103; any code not listed gives 100.
        switch (errorCode) {
            case -2:
                return 101;
            case -6:
                return 105;
            case -7:
                return 104;
            case -8:
                return 102;
            case -10:
                return 199;
            case -11:
                return 103;
            default:
                return 100;
        }
    }

    /**
     * 解析对象组数
     */
    public static String parseObjectData(Object event, String encoding) {
        StringBuilder eventValue = new StringBuilder(100);
        String eventStr;
        // Strings are Base64-encoded only when encoding equals ERROR, ignoring case; numbers use
        // String.valueOf; any other type, null included, gives an empty string.
        if (event instanceof String) {
            eventStr = (String) event;
            if ("ERROR".equalsIgnoreCase(encoding)) {
                eventStr = base64Encode(eventStr);
            }
        } else if (event instanceof Number) {
            eventStr = String.valueOf(event);
        } else if (event instanceof HashMap) {
            HashMap<Object, Object> object = (HashMap<Object, Object>) event;
            Set<Map.Entry<Object, Object>> entry = object.entrySet();
            for (Map.Entry<Object, Object> ent : entry) {
                Object key = ent.getKey();
                Object value = ent.getValue();
                // A String key with a value that is not a Calendar is written as
                // #$#key:value:type, with the value Base64-encoded under ERROR.
                if (key instanceof String && (value instanceof Calendar == false)) {
                    if ("ERROR".equalsIgnoreCase(encoding)) {
                        eventValue.append("#$#")
                                .append((String) key)
                                .append(":")
                                .append(base64Encode(String.valueOf(value)))
                                .append(":")
                                .append(getValueType(value));
                    } else {
                        eventValue.append("#$#")
                                .append((String) key)
                                .append(":")
                                .append(value)
                                .append(":")
                                .append(getValueType(value));
                    }
                } else {
                    Calendar date = (Calendar) value;
                    eventValue.append("#$#")
                            .append(key)
                            .append(":")
                            .append(new SimpleDateFormat("").format(date.getTimeInMillis()).toString())
                            .append(":")
                            .append(getValueType(value));
                }
            }
            eventStr = "" + eventValue.toString();
            // Drops the leading #$# separator; an empty map gives an empty string.
            eventStr = eventStr.length() == 0 ? eventStr : eventStr.substring(3);
        } else {
            eventStr = "";
            Logger.warn("parseObjectData", "");
        }
        return eventStr;
    }

    private static String getValueType(Object value) {
        String type = "";
        if (value instanceof String) {
            type = "";
        } else if (value instanceof Boolean) {
            type = "";
        } else if (value instanceof Calendar) {
            type = "";
        } else if (value instanceof Number) {
            type = "";
        }
        return type;
    }

}
