/*
 * Registers a device identifier with a remote binding service, and checks it, over HTTP through
 * CustomHttpRequest. initOdin posts device details and hands the reply to DataUtil for storage;
 * validateOdin sends the stored value back as a key. The binding endpoint is picked from a static
 * environment string, which setEnv must set before these calls; an empty value means ODDINURL. The
 * build type is only stored and returned here.
 */
package com.mivaro.odin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.odin.net.CustomHttpRequest;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class OdinUtil {
    private static final String ODDINURL = "https://device.example/sslserver/device/binding.do";//生产
    private static final String ODDINURL_SIT = "https://device-sit.example/sslserver/device/binding.do";//sit
    private static final String ODDINURL_XGPRE = "https://device-xgpre.example/sslserver/device/binding.do";
    private static final String VALIDATEODDINURL = "http://validate-sit.example/mtss-web/testValidation/validateKey.do";

    /**
     * Shared by all callers and read on every binding request by getOdinUrl.
     */
    private static String mEnv;
    private static String mBuildType;

    public static void validateOdin(Context context) {
        CustomHttpRequest request = new CustomHttpRequest(context);
        String odin = DataUtil.getLocalOdin(context);
        // Nothing is sent when DataUtil returns an empty or null value.
        if (!TextUtils.isEmpty(odin)) {
            NameValuePair keyValue = new BasicNameValuePair("key", odin);

            // The stored value goes out as a single GET parameter named key.
            request.httpGetByHttpClient(getValidateUrl(), new CustomHttpRequest.DataCallback() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onFail() {

                }
            }, keyValue);
        }
    }

    public static void initOdin(final Context context) {
        CustomHttpRequest request = new CustomHttpRequest(context);
        // Five fields go with the POST: a fixed platform type and four values read from
        // DeviceUtil.
        NameValuePair typeValue = new BasicNameValuePair("type", "Android");
        NameValuePair odinValue = new BasicNameValuePair("odin", DeviceUtil.getDeviceInfo(context));
        NameValuePair androidId = new BasicNameValuePair("androidId", DeviceUtil.getAndroidID(context));
        NameValuePair mac = new BasicNameValuePair("mac", DeviceUtil.getWLANMACAddress(context));
        NameValuePair imei = new BasicNameValuePair("imei", DeviceUtil.getIMEI(context));

        request.httpPostByHttpClient(getOdinUrl(), new CustomHttpRequest.DataCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The raw response string goes to DataUtil; a JSONException raised there is
                    // caught here and not passed on.
                    DataUtil.saveNewOdin(context, result);
                } catch (JSONException ex) {
                }
            }

            @Override
            public void onFail() {
            }
        }, typeValue, odinValue, androidId, mac, imei);
    }

    public static void setEnv(String env) {
        mEnv = env;
    }

    public static String getEnv() {
        return mEnv;
    }

    public static void setBuildType(String buildType) {
        mBuildType = buildType;
    }

    public static String getBuildType() {
        return mBuildType;
    }

    private static String getOdinUrl() {
        String env = getEnv();
        if (TextUtils.isEmpty(env)) {
            return ODDINURL;
        }
        // Matching is exact and case-sensitive: "sit" or "pre" give ODDINURL_SIT, and "prexg"
        // gives ODDINURL_XGPRE. Any other value, such as "SIT" or "uat", falls back to ODDINURL.
        if (env.equals("sit") || env.equals("pre")) {
            return ODDINURL_SIT;
        } else if (env.equals("prexg")) {
            return ODDINURL_XGPRE;
        } else {
            return ODDINURL;
        }
    }

    private static String getValidateUrl() {
        String env = getEnv();
        // The validation URL is the same for every environment.
        return VALIDATEODDINURL;
    }
}
