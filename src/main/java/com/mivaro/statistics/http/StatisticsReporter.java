/*
 * Builds, encrypts, signs and posts statistics payloads of many kinds to one .gif endpoint per
 * kind, and most report methods fall back to OfflineCache when the device is offline or a post
 * fails. A report method that is not handed a non-empty my makes a random string and encrypts each
 * payload field with encryptSm4Cbc under it. It then replaces that string with its encryptSm2
 * result, signs one field as md5(field + salt) and posts through HttpUtils.post along with the app
 * key. The salt and app key are static state filled by loadSalt, which has to run first or
 * signatures are taken with an empty salt. isNetworkAvailable gates most sends on connectivity and
 * the Wi-Fi-only setting, while uploadLog and uploadNativeLog send files to hosts chosen from the
 * service's url value.
 */
package com.mivaro.statistics.http;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.statistics.beans.DeviceInfo;
import com.mivaro.statistics.sampling.SamplingConfig;
import com.mivaro.statistics.core.NetworkUtil2;
import com.mivaro.statistics.core.StatisticsState;
import com.mivaro.statistics.core.CryptoUtils;
import com.mivaro.statistics.tools.CacheDatabase;
import com.mivaro.statistics.tools.OfflineCache;
import com.mivaro.statistics.tools.Encoder;
import com.mivaro.statistics.tools.Logger;
import com.mivaro.statistics.tools.StatisticsService;
import com.mivaro.statistics.tools.DebugFlags;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class StatisticsReporter {

    /**
     * Package-private static, so code in this package can clear it; nothing in this class changes
     * it, and reportSetting only reads it to set the launch flag.
     */
    static boolean firstLaunch = true;

    /**
     * Lazily created by getInstance; reportSetting is the only instance method, every other report
     * here is static.
     */
    private static StatisticsReporter instance;
    /**
     * Appended to every signed value before md5; it stays empty until loadSalt succeeds, and
     * md5(data + "") is simply md5(data).
     */
    private static String salt = "";
    /**
     * Sent as the ak parameter whenever a key accompanies a report; filled by loadSalt from
     * CacheDatabase and empty before that.
     */
    private static String appKey = "";

    private StatisticsReporter() {
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static StatisticsReporter getInstance() {
        if (instance == null) {
            synchronized (StatisticsReporter.class) {
                if (instance == null) {
                    instance = new StatisticsReporter();
                }
            }
        }
        return instance;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * Reads appKey from CacheDatabase first, so it is refreshed even if the asset read then fails.
     * The asset is read in 256-byte chunks until read returns -1, decoded as UTF-8, URL-encoded
     * and passed through Encoder.encode to become the salt. Returns true only when every step
     * succeeds; any exception is logged, returns false and leaves salt at its previous value.
     */
    public static boolean loadSalt(Context context) {
        boolean result = false;
        InputStream inputStream = null;
        try {
            appKey = CacheDatabase.getInstance().getString("appKey", "");
            inputStream = context.getAssets().open("statisticsalt.awb");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }

            // URL-encoding runs before Encoder.encode, so the salt comes from the escaped text
            // rather than the raw asset content.
            salt = Encoder.encode(URLEncoder.encode(bos.toString("UTF-8"), "UTF-8"));
            Logger.info("取盐成功");
            result = true;
        } catch (Exception e) {
            Logger.error("取盐:Exception", e);
        } finally {
            // Closing in finally releases the asset stream on both success and failure; a close
            // error is ignored because the result is already set.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
        return result;
    }


    /**
     * Posts the device info to the sampling endpoint and hands the reply to ResultCallback; it is
     * the only report here with a callback. There is no offline fallback, so the return value is
     * just that of HttpUtils.post.
     */
    public final boolean reportSetting() {
        StatisticsService service = StatisticsService.getInstance();
        DeviceInfo sysInfo = service.buildSysInfo();
        // The launch flag is set only while firstLaunch is true and process statistics are
        // enabled; otherwise DeviceInfo keeps whatever value buildSysInfo gave it.
        if (firstLaunch && StatisticsState.processStat.isEnabled()) {
            sysInfo.setAppLaunch("1");
        }
        String sysData = sysInfo.toString();
        // If randomString yields an empty string, sysData goes out unencrypted and neither ak nor
        // my is added below.
        String my = CryptoUtils.randomString();
        if (!TextUtils.isEmpty(my)) {
            // Order matters: sysData must be encrypted with the plain random string before my is
            // overwritten by its encryptSm2 form.
            sysData = CryptoUtils.encryptSm4Cbc(sysData, my);
            my = CryptoUtils.encryptSm2(my);
        }

        String url = UrlPath.buildUrl("/httpSampling.gif");
        // 签名
        String sign = md5(sysData + salt);
        Map<String, Object> params = new HashMap<>();
        params.put("sys_data", sysData);
        params.put("sign", sign);
        if (!TextUtils.isEmpty(my)) {
            params.put("ak", appKey);
            params.put("my", my);
        }
        return HttpUtils.post("Setting", url, params, new ResultCallback(this));
    }

    /**
     * Posts run, http, perf and time data in one request. With a non-empty my the values are
     * posted unchanged with that my, the same pairing OfflineCache.save receives here: encrypted
     * values plus their wrapped key. Returns true without sending when all four data values equal
     * ""; a null value does not count as empty in that test, because "".equals(null) is false.
     */
    public static boolean reportMonitor(String sysData, String runData, String httpData, String perfData, String timeData, String my, boolean cacheFileWhenError) {
        boolean result;
        // 如果所有数据都为空直接返回

        if ("".equals(runData) && "".equals(httpData) && "".equals(perfData) && "".equals(timeData)) {
            // Nothing-to-send is reported as success, and nothing is cached for it.
            result = true;
            Logger.debug("---Monitor---发送数据为空直接返回");
        } else {
            // A fresh key is made only when no my is supplied; sysData and all four data values
            // are encrypted with the same random string.
            if (TextUtils.isEmpty(my)) {
                my = CryptoUtils.randomString();
                if (!TextUtils.isEmpty(my)) {
                    sysData = CryptoUtils.encryptSm4Cbc(sysData, my);
                    runData = CryptoUtils.encryptSm4Cbc(runData, my);
                    httpData = CryptoUtils.encryptSm4Cbc(httpData, my);
                    perfData = CryptoUtils.encryptSm4Cbc(perfData, my);
                    timeData = CryptoUtils.encryptSm4Cbc(timeData, my);
                    my = CryptoUtils.encryptSm2(my);
                }
            }

            // Offline with caching allowed: the encrypted values and wrapped my are cached and
            // false is returned. Offline without caching still goes on to attempt the post below.
            if (!isNetworkAvailable() && cacheFileWhenError) {
                OfflineCache.save(sysData, runData, httpData, perfData, timeData, my);
                result = false;
            } else {
                String url = UrlPath.buildUrl("/perfSDK.gif");
                // 签名
                String sign = "";
                // The signature uses the first non-empty field in the order run, http, perf, time;
                // with run_data empty and http_data non-empty the sign is md5(http_data + salt),
                // and if all four are empty it stays "".
                if (!TextUtils.isEmpty(runData)) {
                    sign = md5(runData + salt);
                } else if (!TextUtils.isEmpty(httpData)) {
                    sign = md5(httpData + salt);
                } else if (!TextUtils.isEmpty(perfData)) {
                    sign = md5(perfData + salt);
                } else if (!TextUtils.isEmpty(timeData)) {
                    sign = md5(timeData + salt);
                }
                Map<String, Object> params = new HashMap<>();
                params.put("sys_data", sysData);
                params.put("run_data", runData);
                params.put("http_data", httpData);
                params.put("perf_data", perfData);
                params.put("time_data", timeData);
                params.put("sign", sign);
                if (!TextUtils.isEmpty(my)) {
                    params.put("ak", appKey);
                    params.put("my", my);
                }
                // No callback is passed; only the boolean outcome is used.
                result = HttpUtils.post("Monitor", url, params, null);

                // A failed post is cached as well when caching is allowed, so the same encrypted
                // values and my are kept for a later attempt.
                if (!result && cacheFileWhenError) {
                    OfflineCache.save(sysData, runData, httpData, perfData, timeData, my);
                }
            }
        }
        return result;
    }

    /**
     * Unlike reportMonitor, this always takes a fresh key: my starts as null, so the isEmpty test
     * below is always true. The empty-data test sits inside the online branch, so when offline
     * with caching allowed even an all-empty batch is cached.
     */
    public static boolean reportSocket(String sysData, String basicData, String rwData, String exceptionData, String totalData, boolean cacheFileWhenError) {
        boolean result;
        // 缓存存原始数据：SendSocketTask 读出后再经此方法用新密钥加密发送（缓存不带密钥）
        String[] plain = {sysData, basicData, rwData, exceptionData, totalData};
        String my = null;
        if (TextUtils.isEmpty(my)) {
            my = CryptoUtils.randomString();
            if (!TextUtils.isEmpty(my)) {
                sysData = CryptoUtils.encryptSm4Cbc(sysData, my);
                basicData = CryptoUtils.encryptSm4Cbc(basicData, my);
                rwData = CryptoUtils.encryptSm4Cbc(rwData, my);
                exceptionData = CryptoUtils.encryptSm4Cbc(exceptionData, my);
                totalData = CryptoUtils.encryptSm4Cbc(totalData, my);
                my = CryptoUtils.encryptSm2(my);
            }
        }

        if (!isNetworkAvailable() && cacheFileWhenError) {
            // The five-argument save stores the plain values and no key, unlike the six-argument
            // form reportMonitor uses.
            OfflineCache.save(plain[0], plain[1], plain[2], plain[3], plain[4]);
            result = false;
        } else {
            String url = UrlPath.buildUrl("/socketPerfSDK.gif");
            // 签名
            String sign = "";
            // Sign priority here is basic, exception, rw, total, which differs from the order the
            // parameters are put into the request.
            if (!TextUtils.isEmpty(basicData)) {
                sign = md5(basicData + salt);
            } else if (!TextUtils.isEmpty(exceptionData)) {
                sign = md5(exceptionData + salt);
            } else if (!TextUtils.isEmpty(rwData)) {
                sign = md5(rwData + salt);
            } else if (!TextUtils.isEmpty(totalData)) {
                sign = md5(totalData + salt);
            }

            // 如果所有数据都为空直接返回
            if ("".equals(basicData) && "".equals(rwData) && "".equals(exceptionData) && "".equals(totalData)) {
                // The test runs on the values after encryption, so whether it matches depends on
                // what encryptSm4Cbc returns for ""; a match reports success without a post.
                result = true;
                Logger.debug("---Socket---发送数据为空直接返回");
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("sys_data", sysData);
                params.put("s_basic_data", basicData);
                params.put("s_rw_data", rwData);
                params.put("s_exception_data", exceptionData);
                params.put("s_total_data", totalData);
                params.put("sign", sign);
                if (!TextUtils.isEmpty(my)) {
                    params.put("ak", appKey);
                    params.put("my", my);
                }
                result = HttpUtils.post("Socket", url, params, null);

                // Caching after a failed post again stores the plain copies, never the ciphertext.
                if (!result && cacheFileWhenError) {
                    OfflineCache.save(plain[0], plain[1], plain[2], plain[3], plain[4]);
                }
            }
        }

        return result;
    }

    /**
     * Sends crash data. It runs its own connectivity test instead of isNetworkAvailable, so
     * DebugFlags has no effect here and the message is logged at warn level. filePath decides
     * caching: when it is null nothing is cached, and an offline device still attempts the post.
     */
    public static boolean reportCrash(String sysData, String crashData, String my, String filePath) {
        boolean result = false;
        if (TextUtils.isEmpty(my)) {
            my = CryptoUtils.randomString();
            if (!TextUtils.isEmpty(my)) {
                sysData = CryptoUtils.encryptSm4Cbc(sysData, my);
                crashData = CryptoUtils.encryptSm4Cbc(crashData, my);
                my = CryptoUtils.encryptSm2(my);
            }
        }

        // The device counts as offline when no network type is connected, or when Wi-Fi-only
        // upload is on and the type is not wifi; on mobile data with isUploadInWifi true,
        // isConnected becomes false.
        boolean isConnected = true;
        String networkType = NetworkUtil2.getNetworkType(StatisticsService.getAppContext());
        // 判断是否联网，以及是否仅WIFI下发送
        if (!NetworkUtil2.isConnected(networkType)
                || (SamplingConfig.getInstance().isUploadInWifi()
                && !NetworkUtil2.NetworkType.wifi.equals(networkType))) {
            isConnected = false;
            Logger.warn("发送失败！当前无网状态 或 仅WIFI下发送数据！");
        }
        if (!isConnected && filePath != null) {
            // OfflineCache.save receives sysData, filePath, data and my in that order, and result
            // keeps its initial false.
            OfflineCache.save(sysData, filePath, crashData, my);
        } else {
            String url = UrlPath.buildUrl("/crashSDK.gif");
            // 签名
            String sign = md5(crashData + salt);
            Map<String, Object> params = new HashMap<>();
            params.put("sys_data", sysData);
            params.put("crash_data", crashData);
            params.put("sign", sign);
            if (!TextUtils.isEmpty(my)) {
                params.put("ak", appKey);
                params.put("my", my);
            }
            result = HttpUtils.post("Crash", url, params, null);

            if (!result && filePath != null) {
                OfflineCache.save(sysData, filePath, crashData, my);
            }
        }

        return result;
    }

    /**
     * Same flow as the other single-payload reports: encrypt unless my is given, cache when
     * offline and filePath is non-null, otherwise post to the DNS hijack endpoint and cache on
     * failure. Returns false both when cached offline and when the post fails, and true only from
     * a successful post.
     */
    public static boolean reportDnsHijack(String sysData, String dnsData, String my, String filePath) {
        if (TextUtils.isEmpty(my)) {
            my = CryptoUtils.randomString();
            if (!TextUtils.isEmpty(my)) {
                sysData = CryptoUtils.encryptSm4Cbc(sysData, my);
                dnsData = CryptoUtils.encryptSm4Cbc(dnsData, my);
                my = CryptoUtils.encryptSm2(my);
            }
        }

        boolean result;
        // isNetworkAvailable also returns false while DebugFlags.enabled is set, which sends this
        // report to the cache whenever filePath is given.
        if (!isNetworkAvailable() && filePath != null) {
            OfflineCache.save(sysData, filePath, dnsData, my);
            result = false;
        } else {
            String url = UrlPath.buildUrl("/dnsHijacking.gif");
            // 签名
            String sign = md5(dnsData + salt);
            Map<String, Object> params = new HashMap<>();
            params.put("sys_data", sysData);
            params.put("dns_data", dnsData);
            params.put("sign", sign);
            if (!TextUtils.isEmpty(my)) {
                params.put("ak", appKey);
                params.put("my", my);
            }
            result = HttpUtils.post("DnsHijack", url, params, null);

            if (!result && filePath != null) {
                OfflineCache.save(sysData, filePath, dnsData, my);
            }
        }

        return result;
    }

    /**
     * Posts custom data together with sys_data; the sign covers customData only, so sysData is
     * sent but not signed.
     */
    public static boolean reportCustom(String sysData, String customData, String my, String filePath) {
        if (TextUtils.isEmpty(my)) {
            my = CryptoUtils.randomString();
            if (!TextUtils.isEmpty(my)) {
                sysData = CryptoUtils.encryptSm4Cbc(sysData, my);
                customData = CryptoUtils.encryptSm4Cbc(customData, my);
                my = CryptoUtils.encryptSm2(my);
            }
        }

        boolean result;
        // A null filePath turns off both cache paths: an offline device then still attempts the
        // post and a failure is simply returned as false.
        if (!isNetworkAvailable() && filePath != null) {
            OfflineCache.save(sysData, filePath, customData, my);
            result = false;
        } else {
            String url = UrlPath.buildUrl("/customSDK.gif");
            // 签名
            String sign = md5(customData + salt);
            Map<String, Object> params = new HashMap<>();
            params.put("sys_data", sysData);
            params.put("custom_data", customData);
            params.put("sign", sign);
            if (!TextUtils.isEmpty(my)) {
                params.put("ak", appKey);
                params.put("my", my);
            }
            result = HttpUtils.post("Custom", url, params, null);

            if (!result && filePath != null) {
                OfflineCache.save(sysData, filePath, customData, my);
            }
        }

        return result;
    }

    /**
     * Business error report; it passes "Business" as the first argument to HttpUtils.post, the
     * same value reportBusinessErrorJson uses.
     */
    public static boolean reportBusinessError(String sysData, String businessErrorData, String my, String filePath) {
        if (TextUtils.isEmpty(my)) {
            my = CryptoUtils.randomString();
            if (!TextUtils.isEmpty(my)) {
                sysData = CryptoUtils.encryptSm4Cbc(sysData, my);
                businessErrorData = CryptoUtils.encryptSm4Cbc(businessErrorData, my);
                my = CryptoUtils.encryptSm2(my);
            }
        }

        boolean result;
        if (!isNetworkAvailable() && filePath != null) {
            OfflineCache.save(sysData, filePath, businessErrorData, my);
            result = false;
        } else {
            String url = UrlPath.buildUrl("/businessErrorSDK.gif");
            // 签名
            String sign = md5(businessErrorData + salt);
            Map<String, Object> params = new HashMap<>();
            params.put("sys_data", sysData);
            params.put("businessError_data", businessErrorData);
            params.put("sign", sign);
            if (!TextUtils.isEmpty(my)) {
                params.put("ak", appKey);
                params.put("my", my);
            }
            result = HttpUtils.post("Business", url, params, null);

            if (!result && filePath != null) {
                OfflineCache.save(sysData, filePath, businessErrorData, my);
            }
        }

        return result;
    }

    /**
     * Posts the JSON business error payload without a sys_data parameter; sysData is still
     * encrypted and is used only when the entry is cached.
     */
    public static boolean reportBusinessErrorJson(String sysData, String businessErrorJsonData, String my, String filePath) {
        if (TextUtils.isEmpty(my)) {
            my = CryptoUtils.randomString();
            if (!TextUtils.isEmpty(my)) {
                sysData = CryptoUtils.encryptSm4Cbc(sysData, my);
                businessErrorJsonData = CryptoUtils.encryptSm4Cbc(businessErrorJsonData, my);
                my = CryptoUtils.encryptSm2(my);
            }
        }

        boolean result;
        if (!isNetworkAvailable() && filePath != null) {
            OfflineCache.save(sysData, filePath, businessErrorJsonData, my);
            result = false;
        } else {
            String url = UrlPath.buildUrl("/businessErrorSDK4Json.gif");
            // 签名
            String sign = md5(businessErrorJsonData + salt);
            Map<String, Object> params = new HashMap<>();
            params.put("businessError_json_data", businessErrorJsonData);
            params.put("sign", sign);
            if (!TextUtils.isEmpty(my)) {
                params.put("ak", appKey);
                params.put("my", my);
            }
            result = HttpUtils.post("Business", url, params, null);

            if (!result && filePath != null) {
                OfflineCache.save(sysData, filePath, businessErrorJsonData, my);
            }
        }

        return result;
    }

    /**
     * Like reportBusinessErrorJson, the request carries only the data, sign and key fields;
     * sysData reaches only OfflineCache.save.
     */
    public static boolean reportMiniProgramError(String sysData, String miniProgramError_data, String my, String filePath) {
        if (TextUtils.isEmpty(my)) {
            my = CryptoUtils.randomString();
            if (!TextUtils.isEmpty(my)) {
                sysData = CryptoUtils.encryptSm4Cbc(sysData, my);
                miniProgramError_data = CryptoUtils.encryptSm4Cbc(miniProgramError_data, my);
                my = CryptoUtils.encryptSm2(my);
            }
        }

        boolean result;
        if (!isNetworkAvailable() && filePath != null) {
            OfflineCache.save(sysData, filePath, miniProgramError_data, my);
            result = false;
        } else {
            String url = UrlPath.buildUrl("/miniProgramErrorSDK.gif");
            // 签名
            String sign = md5(miniProgramError_data + salt);
            Map<String, Object> params = new HashMap<>();
            params.put("miniProgramError_data", miniProgramError_data);
            params.put("sign", sign);
            if (!TextUtils.isEmpty(my)) {
                params.put("ak", appKey);
                params.put("my", my);
            }
            result = HttpUtils.post("miniProgramError", url, params, null);

            if (!result && filePath != null) {
                OfflineCache.save(sysData, filePath, miniProgramError_data, my);
            }
        }

        return result;
    }

    /**
     * Posts WebView data under wv_webview_data alongside sys_data, caching through the same
     * four-argument save as the other single-payload reports.
     */
    public static boolean reportWebView(String sysData, String webViewData, String my, String filePath) {
        if (TextUtils.isEmpty(my)) {
            my = CryptoUtils.randomString();
            if (!TextUtils.isEmpty(my)) {
                sysData = CryptoUtils.encryptSm4Cbc(sysData, my);
                webViewData = CryptoUtils.encryptSm4Cbc(webViewData, my);
                my = CryptoUtils.encryptSm2(my);
            }
        }

        boolean result;
        if (!isNetworkAvailable() && filePath != null) {
            OfflineCache.save(sysData, filePath, webViewData, my);
            result = false;
        } else {
            String url = UrlPath.buildUrl("/webviewSDK.gif");
            // 签名
            String sign = md5(webViewData + salt);
            Map<String, Object> params = new HashMap<>();
            params.put("sys_data", sysData);
            params.put("wv_webview_data", webViewData);
            params.put("sign", sign);
            if (!TextUtils.isEmpty(my)) {
                params.put("ak", appKey);
                params.put("my", my);
            }
            result = HttpUtils.post("WebView", url, params, null);

            if (!result && filePath != null) {
                OfflineCache.save(sysData, filePath, webViewData, my);
            }
        }

        return result;
    }

    /**
     * Leaves sys_data out of the request as reportMiniProgramError does, and passes the same
     * "WebView" first argument to HttpUtils.post as reportWebView.
     */
    public static boolean reportWebViewRequestError(String sysData, String webViewRequestError_data, String my, String filePath) {
        if (TextUtils.isEmpty(my)) {
            my = CryptoUtils.randomString();
            if (!TextUtils.isEmpty(my)) {
                sysData = CryptoUtils.encryptSm4Cbc(sysData, my);
                webViewRequestError_data = CryptoUtils.encryptSm4Cbc(webViewRequestError_data, my);
                my = CryptoUtils.encryptSm2(my);
            }
        }

        boolean result;
        if (!isNetworkAvailable() && filePath != null) {
            OfflineCache.save(sysData, filePath, webViewRequestError_data, my);
            result = false;
        } else {
            String url = UrlPath.buildUrl("/webviewRequestErrorSDK.gif");
            // 签名
            String sign = md5(webViewRequestError_data + salt);
            Map<String, Object> params = new HashMap<>();
            params.put("webviewRequestError_data", webViewRequestError_data);
            params.put("sign", sign);
            if (!TextUtils.isEmpty(my)) {
                params.put("ak", appKey);
                params.put("my", my);
            }
            result = HttpUtils.post("WebView", url, params, null);

            if (!result && filePath != null) {
                OfflineCache.save(sysData, filePath, webViewRequestError_data, my);
            }
        }

        return result;
    }

    /**
     * Posts JS error data under wv_jserror_data with sys_data; the sign covers jsErrorData only,
     * computed after it has been encrypted.
     */
    public static boolean reportJsError(String sysData, String jsErrorData, String my, String filePath) {
        if (TextUtils.isEmpty(my)) {
            my = CryptoUtils.randomString();
            if (!TextUtils.isEmpty(my)) {
                sysData = CryptoUtils.encryptSm4Cbc(sysData, my);
                jsErrorData = CryptoUtils.encryptSm4Cbc(jsErrorData, my);
                my = CryptoUtils.encryptSm2(my);
            }
        }

        boolean result;
        if (!isNetworkAvailable() && filePath != null) {
            OfflineCache.save(sysData, filePath, jsErrorData, my);
            result = false;
        } else {
            String url = UrlPath.buildUrl("/jsErrorSDK.gif");
            // 签名
            String sign = md5(jsErrorData + salt);
            Map<String, Object> params = new HashMap<>();
            params.put("sys_data", sysData);
            params.put("wv_jserror_data", jsErrorData);
            params.put("sign", sign);
            if (!TextUtils.isEmpty(my)) {
                params.put("ak", appKey);
                params.put("my", my);
            }
            result = HttpUtils.post("jsError", url, params, null);

            if (!result && filePath != null) {
                OfflineCache.save(sysData, filePath, jsErrorData, my);
            }
        }

        return result;
    }

    /**
     * Passes "ajaxError_data" as the first argument to HttpUtils.post, the same text as the
     * request key for the data.
     */
    public static boolean reportAjaxError(String sysData, String ajaxError_data, String my, String filePath) {
        if (TextUtils.isEmpty(my)) {
            my = CryptoUtils.randomString();
            if (!TextUtils.isEmpty(my)) {
                sysData = CryptoUtils.encryptSm4Cbc(sysData, my);
                ajaxError_data = CryptoUtils.encryptSm4Cbc(ajaxError_data, my);
                my = CryptoUtils.encryptSm2(my);
            }
        }

        boolean result;
        if (!isNetworkAvailable() && filePath != null) {
            OfflineCache.save(sysData, filePath, ajaxError_data, my);
            result = false;
        } else {
            String url = UrlPath.buildUrl("/ajaxErrorSDK.gif");
            // 签名
            String sign = md5(ajaxError_data + salt);
            Map<String, Object> params = new HashMap<>();
            params.put("sys_data", sysData);
            params.put("ajaxError_data", ajaxError_data);
            params.put("sign", sign);
            if (!TextUtils.isEmpty(my)) {
                params.put("ak", appKey);
                params.put("my", my);
            }
            result = HttpUtils.post("ajaxError_data", url, params, null);

            if (!result && filePath != null) {
                OfflineCache.save(sysData, filePath, ajaxError_data, my);
            }
        }

        return result;
    }

    /**
     * Code performance data is sent under the key code_data, which differs from the method and
     * parameter names.
     */
    public static boolean reportCodePerf(String sysData, String codePerfData, String my, String filePath) {
        if (TextUtils.isEmpty(my)) {
            my = CryptoUtils.randomString();
            if (!TextUtils.isEmpty(my)) {
                sysData = CryptoUtils.encryptSm4Cbc(sysData, my);
                codePerfData = CryptoUtils.encryptSm4Cbc(codePerfData, my);
                my = CryptoUtils.encryptSm2(my);
            }
        }

        boolean result;
        if (!isNetworkAvailable() && filePath != null) {
            OfflineCache.save(sysData, filePath, codePerfData, my);
            result = false;
        } else {
            String url = UrlPath.buildUrl("/codePerfSDK.gif");
            // 签名
            String sign = md5(codePerfData + salt);
            Map<String, Object> params = new HashMap<>();
            params.put("sys_data", sysData);
            params.put("code_data", codePerfData);
            params.put("sign", sign);
            if (!TextUtils.isEmpty(my)) {
                params.put("ak", appKey);
                params.put("my", my);
            }
            result = HttpUtils.post("CodePerf", url, params, null);

            if (!result && filePath != null) {
                OfflineCache.save(sysData, filePath, codePerfData, my);
            }
        }

        return result;
    }

    /**
     * Slow performance data is sent under the key slow_data; encryption, signing and caching
     * follow the shared single-payload flow.
     */
    public static boolean reportSlowPerf(String sysData, String slowPerfData, String my, String filePath) {
        if (TextUtils.isEmpty(my)) {
            my = CryptoUtils.randomString();
            if (!TextUtils.isEmpty(my)) {
                sysData = CryptoUtils.encryptSm4Cbc(sysData, my);
                slowPerfData = CryptoUtils.encryptSm4Cbc(slowPerfData, my);
                my = CryptoUtils.encryptSm2(my);
            }
        }

        boolean result;
        if (!isNetworkAvailable() && filePath != null) {
            OfflineCache.save(sysData, filePath, slowPerfData, my);
            result = false;
        } else {
            String url = UrlPath.buildUrl("/slowPerfSDK.gif");
            // 签名
            String sign = md5(slowPerfData + salt);
            Map<String, Object> params = new HashMap<>();
            params.put("sys_data", sysData);
            params.put("slow_data", slowPerfData);
            params.put("sign", sign);
            if (!TextUtils.isEmpty(my)) {
                params.put("ak", appKey);
                params.put("my", my);
            }
            result = HttpUtils.post("SlowPerf", url, params, null);

            if (!result && filePath != null) {
                OfflineCache.save(sysData, filePath, slowPerfData, my);
            }
        }

        return result;
    }


    /**
     * Sends adr_data with sys_data to its own endpoint; a supplied my skips encryption and the
     * values are posted as given.
     */
    public static boolean reportAdr(String sysData, String adr_data, String my, String filePath) {
        if (TextUtils.isEmpty(my)) {
            my = CryptoUtils.randomString();
            if (!TextUtils.isEmpty(my)) {
                sysData = CryptoUtils.encryptSm4Cbc(sysData, my);
                adr_data = CryptoUtils.encryptSm4Cbc(adr_data, my);
                my = CryptoUtils.encryptSm2(my);
            }
        }

        boolean result;
        if (!isNetworkAvailable() && filePath != null) {
            OfflineCache.save(sysData, filePath, adr_data, my);
            result = false;
        } else {
            String url = UrlPath.buildUrl("/adrSDK.gif");
            // 签名
            String sign = md5(adr_data + salt);
            Map<String, Object> params = new HashMap<>();
            params.put("sys_data", sysData);
            params.put("adr_data", adr_data);
            params.put("sign", sign);
            if (!TextUtils.isEmpty(my)) {
                params.put("ak", appKey);
                params.put("my", my);
            }
            result = HttpUtils.post("adr", url, params, null);

            if (!result && filePath != null) {
                OfflineCache.save(sysData, filePath, adr_data, my);
            }
        }

        return result;
    }

    /**
     * Sends acs_data with sys_data; when randomString returns an empty string the values go out
     * unencrypted and without ak or my.
     */
    public static boolean reportAcs(String sysData, String acs_data, String my, String filePath) {
        if (TextUtils.isEmpty(my)) {
            my = CryptoUtils.randomString();
            if (!TextUtils.isEmpty(my)) {
                sysData = CryptoUtils.encryptSm4Cbc(sysData, my);
                acs_data = CryptoUtils.encryptSm4Cbc(acs_data, my);
                my = CryptoUtils.encryptSm2(my);
            }
        }

        boolean result;
        if (!isNetworkAvailable() && filePath != null) {
            OfflineCache.save(sysData, filePath, acs_data, my);
            result = false;
        } else {
            String url = UrlPath.buildUrl("/acsSDK.gif");
            // 签名
            String sign = md5(acs_data + salt);
            Map<String, Object> params = new HashMap<>();
            params.put("sys_data", sysData);
            params.put("acs_data", acs_data);
            params.put("sign", sign);
            if (!TextUtils.isEmpty(my)) {
                params.put("ak", appKey);
                params.put("my", my);
            }
            result = HttpUtils.post("acs", url, params, null);

            if (!result && filePath != null) {
                OfflineCache.save(sysData, filePath, acs_data, my);
            }
        }

        return result;
    }

    /**
     * Passes "httpError_data" as the first argument to HttpUtils.post, the same text as the
     * request key for the data.
     */
    public static boolean reportHttpError(String sysData, String httpError_data, String my, String filePath) {
        if (TextUtils.isEmpty(my)) {
            my = CryptoUtils.randomString();
            if (!TextUtils.isEmpty(my)) {
                sysData = CryptoUtils.encryptSm4Cbc(sysData, my);
                httpError_data = CryptoUtils.encryptSm4Cbc(httpError_data, my);
                my = CryptoUtils.encryptSm2(my);
            }
        }

        boolean result;
        if (!isNetworkAvailable() && filePath != null) {
            OfflineCache.save(sysData, filePath, httpError_data, my);
            result = false;
        } else {
            String url = UrlPath.buildUrl("/httpErrorSDK.gif");
            // 签名
            String sign = md5(httpError_data + salt);
            Map<String, Object> params = new HashMap<>();
            params.put("sys_data", sysData);
            params.put("httpError_data", httpError_data);
            params.put("sign", sign);
            if (!TextUtils.isEmpty(my)) {
                params.put("ak", appKey);
                params.put("my", my);
            }
            result = HttpUtils.post("httpError_data", url, params, null);

            if (!result && filePath != null) {
                OfflineCache.save(sysData, filePath, httpError_data, my);
            }
        }

        return result;
    }

    /**
     * Sends fst_data with sys_data; on an offline device with a non-null filePath the encrypted
     * pair and wrapped my are cached instead.
     */
    public static boolean reportFst(String sysData, String fst_data, String my, String filePath) {
        if (TextUtils.isEmpty(my)) {
            my = CryptoUtils.randomString();
            if (!TextUtils.isEmpty(my)) {
                sysData = CryptoUtils.encryptSm4Cbc(sysData, my);
                fst_data = CryptoUtils.encryptSm4Cbc(fst_data, my);
                my = CryptoUtils.encryptSm2(my);
            }
        }

        boolean result;
        if (!isNetworkAvailable() && filePath != null) {
            OfflineCache.save(sysData, filePath, fst_data, my);
            result = false;
        } else {
            String url = UrlPath.buildUrl("/fstSDK.gif");
            // 签名
            String sign = md5(fst_data + salt);
            Map<String, Object> params = new HashMap<>();
            params.put("sys_data", sysData);
            params.put("fst_data", fst_data);
            params.put("sign", sign);
            if (!TextUtils.isEmpty(my)) {
                params.put("ak", appKey);
                params.put("my", my);
            }
            result = HttpUtils.post("fst", url, params, null);

            if (!result && filePath != null) {
                OfflineCache.save(sysData, filePath, fst_data, my);
            }
        }

        return result;
    }

    /**
     * Sends ANR data with sys_data; a failed post with a non-null filePath is cached with the same
     * encrypted values that were posted.
     */
    public static boolean reportAnr(String sysData, String anr_data, String my, String filePath) {
        if (TextUtils.isEmpty(my)) {
            my = CryptoUtils.randomString();
            if (!TextUtils.isEmpty(my)) {
                sysData = CryptoUtils.encryptSm4Cbc(sysData, my);
                anr_data = CryptoUtils.encryptSm4Cbc(anr_data, my);
                my = CryptoUtils.encryptSm2(my);
            }
        }

        boolean result;
        if (!isNetworkAvailable() && filePath != null) {
            OfflineCache.save(sysData, filePath, anr_data, my);
            result = false;
        } else {
            String url = UrlPath.buildUrl("/anrSDK.gif");
            // 签名
            String sign = md5(anr_data + salt);
            Map<String, Object> params = new HashMap<>();
            params.put("sys_data", sysData);
            params.put("anr_data", anr_data);
            params.put("sign", sign);
            if (!TextUtils.isEmpty(my)) {
                params.put("ak", appKey);
                params.put("my", my);
            }
            result = HttpUtils.post("ANR", url, params, null);

            if (!result && filePath != null) {
                OfflineCache.save(sysData, filePath, anr_data, my);
            }
        }

        return result;
    }


    /**
     * Picks the scheme from isHttpsSwitch and the host from the service's url value, where 1, 0
     * and any other number select three different hosts. Returns the offline message text when
     * there is no usable network, otherwise whatever HttpUtils.upload returns.
     */
    public static String uploadNativeLog(File file) {
        String result = "";
        String host;
        if (SamplingConfig.getInstance().isHttpsSwitch()) {
            host = "https://";
        } else {
            host = "http://";
        }

        // Integer.valueOf throws NumberFormatException if getUrl returns non-numeric text, and
        // that is not caught here.
        int url = Integer.valueOf(StatisticsService.getInstance().getUrl());
        String nativeLogUrl;
        if (1 == url) {
            nativeLogUrl = "dump-prod.example";
        } else if (0 == url) {
            nativeLogUrl = "dump-sit.example";
        } else {
            nativeLogUrl = "dump-pre.example";
        }

        String uploadNativeUrl = host + nativeLogUrl + "/uploadFiles.gif";

        // The same connectivity rule as the reports applies, so with DebugFlags.enabled set this
        // returns the offline message without uploading.
        if (!isNetworkAvailable()) {
            result = "nativeLogFile:发送失败！当前无网状态 或 仅WIFI下发送数据！";
        } else {
            result = HttpUtils.upload("nativeLogFile", uploadNativeUrl, file);
        }

        return result;
    }

    /**
     * The url value picks between only two hosts here: 1 selects one host and every other value
     * the second. Returns true only when the upload returns exactly "200"; when offline it returns
     * false without trying.
     */
    public static boolean uploadLog(File logFile) {
        boolean result = false;

        String host;
        if (SamplingConfig.getInstance().isHttpsSwitch()) {
            host = "https://";
        } else {
            host = "http://";
        }

        int url = Integer.valueOf(StatisticsService.getInstance().getUrl());
        String logUrl;
        if (1 == url) {
            logUrl = "log-prod.example";
        } else {
            logUrl = "log-sit.example";
        }

        String uploadLogUrl = host + logUrl + "/uploadFiles.gif";

        if (isNetworkAvailable()) {
            String  tempResult= HttpUtils.upload("logFile", uploadLogUrl, logFile);
            result = "200".equals(tempResult);
        }

        return result;
    }


    /**
     * Hashes the UTF-8 bytes and writes each of the 16 digest bytes as two lowercase hex digits,
     * giving 32 characters. Returns null if MD5 or UTF-8 is unavailable; a null plainText throws
     * NullPointerException.
     */
    public static String md5(String plainText) {
        String result = null;

        // 摘要字节数组
        byte[] data;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            data = md.digest(plainText.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return result;
        }

        // 创建字符缓冲区
        StringBuilder buf = new StringBuilder(data.length * 2);
        // 把字节数组转成16进制字符串
        for (byte b : data) {
            // 小于16时补0
            if ((b & 0xFF) < 0x10) {
                buf.append("0");
            }
            // b & 0xFF maps a signed byte into 0..255, so byte -1 becomes 255 and is written ff,
            // while byte 10 becomes a and the padding above makes it 0a.
            buf.append(Integer.toHexString(b & 0xFF));
        }

        result = buf.toString();

        return result;
    }


    /**
     * Returns false at once while DebugFlags.enabled is set, before any connectivity check, so
     * every caller in this class except reportCrash then treats the device as offline. Otherwise
     * it returns false when nothing is connected, or when Wi-Fi-only upload is on and the type is
     * not wifi, and logs that at debug level.
     */
    private static boolean isNetworkAvailable() {
        boolean isConnected = true;
        if (DebugFlags.enabled) {
            return false;
        }
        // 判断是否联网，以及是否仅WIFI下发送
        String networkType = NetworkUtil2.getNetworkType(StatisticsService.getAppContext());
        if (!NetworkUtil2.isConnected(networkType)
                || (SamplingConfig.getInstance().isUploadInWifi()
                && !NetworkUtil2.NetworkType.wifi.equals(networkType))) {
            isConnected = false;
            Logger.debug("发送失败！当前无网状态 或 仅WIFI下发送数据！");
        }

        return isConnected;
    }
}
