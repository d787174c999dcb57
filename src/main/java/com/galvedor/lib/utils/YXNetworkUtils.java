/*
 * Sends push statistics, device details, user details and a push-switch setting to remote
 * endpoints over HTTP POST, and checks network connectivity. Each public upload method hands a
 * Runnable to YXTaskManager, which builds a JSON or form body, gets the target address from
 * YXUrlUtils and calls postRequest. The three methods other than postSwitch first check their
 * input on the caller's thread. postRequest opens the connection through getHttpURLConnection,
 * optionally Base64-encodes the body and adds an MD5 "auth" header, and maps the HTTP outcome to a
 * YXNetResult code. Callers with a receiver parse the response body as JSON and report through
 * that receiver, while collectPushInfo only logs the outcome.
 */
package com.galvedor.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.galvedor.lib.bean.YXAppInfo;
import com.galvedor.lib.bean.YXNetResult;
import com.galvedor.lib.bean.GalveDorInfo;
import com.galvedor.lib.umeng.YXGatherInfoReceiver;
import com.galvedor.lib.umeng.GalveDorSwitchResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * Every member is static, so the methods are called on the class itself and share no state beyond
 * the log tag.
 */
public class YXNetworkUtils {

    private static final String TAG = "YXNetworkUtils";

    /**
     * 判断当前网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context gives false at once, before any system service lookup.
        if (context == null) {
            YXLogUtils.w(TAG, "[isNetworkAvailable] 传入 context 为空");
            return false;
        }

        // If getSystemService returns null, the method skips the checks and falls through to the
        // final false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network, or one that is not connected, counts as unavailable.
            if (networkInfo == null || !networkInfo.isConnected()) {
                YXLogUtils.w(TAG, "[isNetworkAvailable] 网络无法连接");
                return false;
            }

            // Only the CONNECTED state returns true; any other state is logged and control falls
            // through to the final false.
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            } else {
                YXLogUtils.d(TAG, "[isNetworkAvailable] 网络状态：" + networkInfo.getState());
            }
        }

        // Reached both when the manager is null and when the state above was not CONNECTED, so
        // both cases return false.
        YXLogUtils.w(TAG, "[isNetworkAvailable] ConnectivityManager 为空");
        return false;
    }

    /**
     * 收集推送数据
     *
     * @param context
     * @param pushInfo
     */
    public static void collectPushInfo(Context context, final GalveDorInfo pushInfo) {
        // Either argument being null drops the record with only a warning log; there is no
        // callback to report it.
        if (context == null || pushInfo == null) {
            YXLogUtils.w(TAG, "[collectPushInfo] context 为空 或者 appInfo 为空");
            return;
        }
        YXLogUtils.i(TAG, "[collectPushInfo] push 统计数据 pushInfo = " + pushInfo.toString());

        // A record without a message id is not sent.
        if (TextUtils.isEmpty(pushInfo.getMsgId())) {
            YXLogUtils.w(TAG, "[collectPushInfo] pushInfo msgid 为空");
            return;
        }

        // Serialisation, URL lookup and the network call all happen inside the task, so the caller
        // returns without waiting for the upload.
        YXTaskManager.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject pushInfoJson = buildPushInfoToJson(pushInfo);
                String collectUrl = YXUrlUtils.getYXCollectUrl();
                YXLogUtils.i(TAG, "[collectPushInfo] push 统计数据 url = " + collectUrl);

                // Null JSON means building failed, for example when a null token makes
                // URLEncoder.encode throw; an empty URL leaves nothing to post to. Either way the
                // task ends without a network call.
                if (pushInfoJson == null || TextUtils.isEmpty(collectUrl)) {
                    return;
                }

                // Push records go out as plain JSON: needEncode false means no Base64 body and no
                // auth header, and requestType 0 selects the application/json content type.
                YXNetResult netResult = postRequest(collectUrl, pushInfoJson.toString(), false, 0);
                YXLogUtils.i(TAG, "[collectPushInfo] response : " + netResult.toString());
            }
        });
    }

    /**
     * 把 PushInfo 转换为Json格式
     *
     * @param pushInfo
     * @return
     */
    private static JSONObject buildPushInfoToJson(GalveDorInfo pushInfo) {
        // Starts as null so that any exception while filling the object makes the method return
        // null, which the caller treats as "do not send".
        JSONObject pushInfoJson = null;
        try {
            pushInfoJson = new JSONObject();
            pushInfoJson.put("msgId", pushInfo.getMsgId());
            pushInfoJson.put("memberNo", pushInfo.getMemberNo());
            // Only the token is URL-encoded before being stored in the JSON, using UTF-8, so a
            // token "a+b/c" becomes "a%2Bb%2Fc"; the other fields go in as their getters return
            // them.
            pushInfoJson.put("token", URLEncoder.encode(pushInfo.getToken(), "UTF-8"));
            pushInfoJson.put("channel", pushInfo.getChannel());
            pushInfoJson.put("cityCode", pushInfo.getCityCode());
            pushInfoJson.put("cbType", pushInfo.getCbType());
            pushInfoJson.put("num", pushInfo.getNum());
            pushInfoJson.put("time", pushInfo.getTime());
            YXLogUtils.i(TAG, "[buildPushInfoToJson] pushInfo = " + pushInfoJson.toString());
        } catch (Exception e) {
            YXLogUtils.e(TAG, "[buildPushInfoToJson] 发生错误：" + e);
            pushInfoJson = null;
        }
        return pushInfoJson;
    }

    /**
     * 网络请求
     *
     * @param request
     * @param postData
     * @param needEncode
     * @param requestType
     * @return
     */
    private static YXNetResult postRequest(String request, String postData, boolean needEncode, int requestType) {
        // Opens a POST to the given URL, writes the body, reads the whole response and turns the
        // status into a YXNetResult. It does not throw, because every exception becomes result
        // code 4. The writer and reader are declared outside the try so the finally block can
        // close whichever ones were opened.
        PrintWriter out = null;//post获取输出流
        BufferedReader in = null;//post获取读入流

        StringBuilder responseData = new StringBuilder();
        // With needEncode the body sent is the Base64 of the UTF-8 text, so "{}" goes out as
        // "e30=".
        String endData = needEncode ? encodeBase64(postData) : postData;
        YXLogUtils.d(TAG, "[postRequest] 报文内容 postData = " + endData);

        try {
            URL baseurl = new URL(request);
            // The raw postData, not endData, is passed on, so the auth header hashes the text
            // before Base64 encoding.
            HttpURLConnection connection = getHttpURLConnection(baseurl, postData, needEncode, requestType);

            // A null connection is reported as code 2 without any I/O.
            if (connection == null) {
                YXLogUtils.d(TAG, "[postRequest] 无法创建 HttpURLConnection 连接");
                return getNetResult(2, "无法创建 HttpURLConnection 连接");
            }

            // An empty body, for example the "" a form builder returns on failure, skips opening
            // the output stream, so the request goes out with no payload.
            if (!TextUtils.isEmpty(endData)) {
                out = new PrintWriter(connection.getOutputStream());
                //发送请求参数  
                out.print(endData);
                out.flush();
            }
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            String line;
            // Lines are joined without separators, so a multi-line response body reaches callers
            // with its line breaks removed.
            while ((line = in.readLine()) != null) {
                responseData.append(line);
            }
            int responseCode = connection.getResponseCode();
            YXLogUtils.d(TAG, "[postRequest] HTTP 返回Code=" + responseCode + " 返回Message=" + connection.getResponseMessage());
            YXLogUtils.d(TAG, "[postRequest] result = " + responseData.toString());
            // Status codes are sorted by their first digit. 200 or 204 give code 0 with the body
            // as the message. 4xx gives 1 and 5xx gives 3, both carrying the status message
            // instead of the body.
            if (String.valueOf(responseCode).startsWith("2")) {
                return getNetResult(0, responseData.toString());
            } else if (String.valueOf(responseCode).startsWith("4")) {
                return getNetResult(1, connection.getResponseMessage());
            } else if (String.valueOf(responseCode).startsWith("5")) {
                return getNetResult(3, connection.getResponseMessage());
            }
            // Any other status, such as 302, is reported as code 2.
            return getNetResult(2, connection.getResponseMessage());

        } catch (Exception e) {
            // Malformed URLs, 5-second connect or read timeouts and I/O failures all end here as
            // code 4, with the exception text as the message.
            YXLogUtils.e(TAG, "[postRequest] 网络连接发生错误：" + e);
            return getNetResult(4, e.toString());
        } finally {
            // Closing runs on every path, including the early return for a null connection. A
            // failure while closing is only logged and does not change the returned result.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                YXLogUtils.e(TAG, "[postRequest] 关闭网络发生错误：" + ex);
            }
        }
    }

    /**
     * 加密报文内容 BASE64
     *
     * @param value
     * @return
     */
    private static String encodeBase64(String value) {
        // Null input or an encoding failure gives the empty string, which postRequest then treats
        // as no body to write.
        String result = "";
        if (value != null) {
            try {
                byte[] bytes = value.getBytes("utf-8");
                // NO_WRAP keeps the output on one line, without the line feeds that the default
                // flags insert every 76 characters.
                result = new String(Base64.encode(bytes, Base64.NO_WRAP), "utf-8");
            } catch (Exception e) {
                YXLogUtils.e(TAG, "[encodeBase64] 报文内容加密发生错误：" + e);
            }
        }
        return result;
    }

    /**
     * 生成请求
     *
     * @param baseUrl
     * @param postData
     * @param needEncode
     * @param requestType  0：json，1：表单
     * @return
     * @throws IOException
     */
    private static HttpURLConnection getHttpURLConnection(URL baseUrl, String postData, boolean needEncode, int requestType) throws IOException {
        // Sets up a POST connection with fixed headers and timeouts but does not connect. The
        // connection is made when postRequest first asks for its output or input stream.
        HttpURLConnection connection = (HttpURLConnection) baseUrl.openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        // A chunk length of 0 selects the default chunk size, so the body is streamed in chunks
        // and no Content-Length has to be known in advance.
        connection.setChunkedStreamingMode(0);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("connection", "Keep-Alive");
        connection.setRequestProperty("Accept", "*/*");
        connection.setRequestProperty("Accept-Charset", "utf-8");
        // requestType 1 marks a form-encoded body; every other value, including 0, is labelled
        // JSON.
        if (requestType == 1) {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } else {
            connection.setRequestProperty("Content-Type", "application/json");
        }

        // The auth header is the 32-character lowercase hex MD5 of postData, computed by
        // encodeMD5.
        if (needEncode) {
            String auth = encodeMD5(postData);
            YXLogUtils.d(TAG, "[getHttpURLConnection] 报文头 auth = " + auth);
            connection.setRequestProperty("auth", auth);
        }
        // With caching off, each upload goes to the server rather than being answered from a local
        // cache.
        connection.setUseCaches(false);
        connection.setReadTimeout(5000);// 设置读取超时为5秒
        connection.setConnectTimeout(5000);// 设置连接网络超时为5秒
        return connection;
    }

    /**
     * 加密报文 MD5
     *
     * @param s
     * @return
     */
    private static String encodeMD5(String s) {
        // Produces the lowercase hex form of the MD5 digest, so 16 bytes become 32 characters. A
        // null input makes getBytes throw, which is caught and gives "".
        try {
            byte[] btInput = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            // 获得MD5字节数组，16*8=128位
            // 转换为16进制字符串
            StringBuilder sBuilder = new StringBuilder(btInput.length * 2);
            int j;
            for (byte aBtInput : btInput) {
                // Masking with 0xff maps the signed byte into 0–255, so byte -1 becomes 255 and
                // prints as "ff" instead of a negative number.
                j = aBtInput & 0xff;
                // Values below 16 get a leading zero so every byte takes exactly two digits; 10
                // becomes "0a" rather than "a".
                if (j < 16) {
                    sBuilder.append("0");
                }
                sBuilder.append(Integer.toHexString(j));
            }
            return sBuilder.toString();
        } catch (Exception e) {
            YXLogUtils.e(TAG, "[encodeMD5] 报文内容加密发生错误：" + e);
        }
        return "";
    }

    /**
     * 获取请求返回码
     *
     * @param resultCode
     * @param resultMsg
     * @return 0：请求成功，1：api无效，2：服务器连接异常，3：服务器返回异常，4：网络连接异常
     */
    private static YXNetResult getNetResult(int resultCode, String resultMsg) {
        // The codes passed in by postRequest follow the meanings listed in the javadoc above.
        return new YXNetResult(resultCode, resultMsg);
    }

    /**
     * 设备信息收集
     *
     * @param context
     * @param appInfo
     * @param receiver
     */
    public static void gatherDeviceInfo(final Context context, final YXAppInfo appInfo, final YXGatherInfoReceiver receiver) {
        // Without a receiver there is no way to report the outcome, so the call returns after a
        // warning.
        if (receiver == null) {
            YXLogUtils.w(TAG, "[gatherDeviceInfo] YXGatherInfoReceiver 为空");
            return;
        }

        if (context == null || appInfo == null) {
            YXLogUtils.w(TAG, "[gatherDeviceInfo] context 为空 或者 appInfo 为空");
            receiver.onGatherInfoFailure("context 为空 或者 appInfo 为空");
            return;
        }

        YXLogUtils.i(TAG, "[gatherDeviceInfo] 设备信息采集数据 appInfo = " + appInfo.toString());

        // Validation runs before scheduling, so incomplete input is reported through
        // onGatherInfoFailure on the caller's thread.
        if (deviceInfoIsIllegal(appInfo)) {
            YXLogUtils.w(TAG, "[gatherDeviceInfo] appInfo 信息不完整");
            receiver.onGatherInfoFailure("appInfo 信息不完整");
            return;
        }

        YXTaskManager.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject deviceInfoJson = buildDeviceInfoToJson(appInfo);
                String gatherCollectUrl = YXUrlUtils.getYXGatherUrl();
                YXLogUtils.i(TAG, "[gatherDeviceInfo] 设备信息采集数据 url = " + gatherCollectUrl);

                // These early exits return without calling the receiver, so it gets neither
                // callback in these cases.
                if (deviceInfoJson == null || TextUtils.isEmpty(gatherCollectUrl)) {
                    return;
                }

                // Device data is sent encoded, as a Base64 JSON body with an MD5 auth header and a
                // JSON content type.
                YXNetResult netResult = postRequest(gatherCollectUrl, deviceInfoJson.toString(), true, 0);
                YXLogUtils.i(TAG, "[gatherDeviceInfo] response : " + netResult.toString());
                if (netResult.getResultCode() == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(netResult.getResultMsg());
                        // optInt gives 0 when "code" is missing or not numeric, so a body of just
                        // "{}" passes this check. The next step then fails because "data" is
                        // absent, and the receiver gets a parse failure.
                        int code = jsonObject.optInt("code");
                        if (code == 0) {
                            // "data" is read as text and parsed again, which works whether the
                            // server sends a nested object or a string holding one. optString
                            // turns an object into its JSON text, and an absent key gives "",
                            // which new JSONObject rejects.
                            String data = jsonObject.optString("data");
                            JSONObject dataObject = new JSONObject(data);
                            String suningToken = dataObject.optString("suningToken");
                            // The returned token is stored through YXDeviceUtils first and then
                            // handed to the receiver. An absent token field arrives as an empty
                            // string.
                            YXDeviceUtils.saveSuningTokenToPref(context, suningToken);
                            receiver.onGatherInfoSuccess(suningToken);
                            YXLogUtils.i(TAG, "[gatherDeviceInfo] 设备信息采集成功");
                        } else {
                            // On a non-zero code the failure message is the whole YXNetResult
                            // text, not only the server JSON.
                            receiver.onGatherInfoFailure(netResult.toString());
                            YXLogUtils.i(TAG, "[gatherDeviceInfo] 设备信息采集失败：" + jsonObject.toString());
                        }
                    } catch (Exception e) {
                        receiver.onGatherInfoFailure("设备信息采集结果解析失败：" + e);
                        YXLogUtils.e(TAG, "[gatherDeviceInfo] 设备信息采集结果解析失败：" + e);
                    }
                } else {
                    receiver.onGatherInfoFailure(netResult.toString());
                    YXLogUtils.i(TAG, "[gatherDeviceInfo] 设备信息采集网络异常：" + netResult.toString());
                }
            }
        });
    }

    /**
     * 判断设备信息是否合法
     *
     * @param appInfo
     * @return
     */
    private static boolean deviceInfoIsIllegal(YXAppInfo appInfo) {
        // True when any of these four fields is null or empty; the other fields copied into the
        // request may be empty.
        return TextUtils.isEmpty(appInfo.appCode) || TextUtils.isEmpty(appInfo.deviceType) || TextUtils.isEmpty(appInfo.devicePushSwitch) || TextUtils.isEmpty(appInfo.devicePushToken);
    }

    /**
     * 把 appInfo 设备信息转换为Json格式
     *
     * @param appInfo
     * @return
     */
    private static JSONObject buildDeviceInfoToJson(YXAppInfo appInfo) {
        // Returns null if any put throws, and the caller then skips the upload. In org.json,
        // putting a null value removes the key, so null fields are left out of the JSON rather
        // than written as null.
        JSONObject deviceInfoJson = null;
        try {
            deviceInfoJson = new JSONObject();
            deviceInfoJson.put("sdkVersion", appInfo.sdkVersion);
            deviceInfoJson.put("deviceType", appInfo.deviceType);
            deviceInfoJson.put("systemVersion", appInfo.systemVersion);
            deviceInfoJson.put("deviceBrands", appInfo.deviceBrands);
            deviceInfoJson.put("deviceModel", appInfo.deviceModel);
            deviceInfoJson.put("systemBrandsVersion", appInfo.systemBrandsVersion);
            deviceInfoJson.put("deviceImei", appInfo.deviceImei);
            deviceInfoJson.put("deviceMac", appInfo.deviceMac);
            deviceInfoJson.put("appCode", appInfo.appCode);
            deviceInfoJson.put("appVersion", appInfo.appVersion);
            deviceInfoJson.put("devicePushSwitch", appInfo.devicePushSwitch);
            deviceInfoJson.put("devicePushType", appInfo.devicePushType);
            deviceInfoJson.put("devicePushToken", appInfo.devicePushToken);
            deviceInfoJson.put("suningToken", appInfo.suningToken);
            YXLogUtils.i(TAG, "[buildDeviceInfoToJson] DeviceInfo = " + deviceInfoJson.toString());
        } catch (Exception e) {
            YXLogUtils.e(TAG, "[buildDeviceInfoToJson] 发生错误：" + e);
            deviceInfoJson = null;
        }
        return deviceInfoJson;
    }

    /**
     * 用户信息收集
     *
     * @param context
     * @param appInfo
     * @param receiver
     */
    public static void gatherUserInfo(final Context context, final YXAppInfo appInfo, final YXGatherInfoReceiver receiver) {
        // As in gatherDeviceInfo, a missing receiver ends the call with only a log line.
        if (receiver == null) {
            YXLogUtils.w(TAG, "[gatherUserInfo] YXGatherInfoReceiver 为空");
            return;
        }

        if (context == null || appInfo == null) {
            YXLogUtils.w(TAG, "[gatherUserInfo] context 为空 或者 appInfo 为空");
            receiver.onGatherInfoFailure("context 为空 或者 appInfo 为空");
            return;
        }

        YXLogUtils.i(TAG, "[gatherUserInfo] 用户信息采集数据 appInfo = " + appInfo.toString());

        // User uploads require custNo instead of the push-switch field that device uploads check.
        if (userInfoIsIllegal(appInfo)) {
            YXLogUtils.w(TAG, "[gatherUserInfo] appInfo 信息不完整");
            receiver.onGatherInfoFailure("appInfo 信息不完整");
            return;
        }

        YXTaskManager.execute(new Runnable() {
            @Override
            public void run() {
                // If the builder fails it returns "", and postRequest then sends the POST with no
                // body rather than skipping it.
                String data = buildUserInfoToText(appInfo);
                String gatherCollectUrl = YXUrlUtils.getYXUserInfoGatherUrl();
                YXLogUtils.i(TAG, "[gatherUserInfo] 用户信息采集数据 url = " + gatherCollectUrl);

                // Sent as a plain form body, with no Base64 and no auth header, and requestType 1
                // for the form content type.
                YXNetResult netResult = postRequest(gatherCollectUrl, data, false, 1);
                YXLogUtils.i(TAG, "[gatherUserInfo] response : " + netResult.toString());
                if (netResult.getResultCode() == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(netResult.getResultMsg());
                        // As with device uploads, a missing "code" counts as 0. On success the
                        // receiver gets the fixed string "success".
                        int code = jsonObject.optInt("code");
                        if (code == 0) {
                            receiver.onGatherInfoSuccess("success");
                            YXLogUtils.i(TAG, "[gatherUserInfo] 用户信息采集成功");
                        } else {
                            // Here the failure passes the server JSON, whereas gatherDeviceInfo
                            // passes the YXNetResult text.
                            receiver.onGatherInfoFailure(jsonObject.toString());
                            YXLogUtils.i(TAG, "[gatherUserInfo] 用户信息采集失败：" + jsonObject.toString());
                        }
                    } catch (Exception e) {
                        receiver.onGatherInfoFailure("用户信息采集结果解析失败：" + e);
                        YXLogUtils.e(TAG, "[gatherUserInfo] 用户信息采集结果解析失败：" + e);
                    }
                } else {
                    receiver.onGatherInfoFailure(netResult.toString());
                    YXLogUtils.i(TAG, "[gatherUserInfo] 用户信息采集网络异常：" + netResult.toString());
                }
            }
        });
    }

    /**
     * 判断用户信息是否合法
     *
     * @param appInfo
     * @return
     */
    private static boolean userInfoIsIllegal(YXAppInfo appInfo) {
        // True when any of appCode, custNo, deviceType or devicePushToken is null or empty.
        return TextUtils.isEmpty(appInfo.appCode) || TextUtils.isEmpty(appInfo.custNo) || TextUtils.isEmpty(appInfo.deviceType) || TextUtils.isEmpty(appInfo.devicePushToken);
    }

    /**
     * 把 appInfo 转换为文本格式
     *
     * @param appInfo
     * @return
     */
    private static String buildUserInfoToText(YXAppInfo appInfo) {
        // Builds an application/x-www-form-urlencoded body in which only the push token is
        // URL-encoded; the other values are appended as they are.
        StringBuilder sb = new StringBuilder();
        try {
            String pushToken = URLEncoder.encode(appInfo.devicePushToken, "UTF-8");
            // For example, custNo 42, appCode A1, deviceType 1, push type 2 and token "x+y" give
            // custNo=42&appCode=A1&deviceType=1&devicePushType=2&devicePushToken=x%2By.
            sb.append("custNo=").append(appInfo.custNo)
                    .append("&appCode=").append(appInfo.appCode)
                    .append("&deviceType=").append(appInfo.deviceType)
                    .append("&devicePushType=").append(appInfo.devicePushType)
                    .append("&devicePushToken=").append(pushToken);
            // For push type 0 the token is sent a second time under an extra key, appended without
            // URL encoding.
            if (appInfo.devicePushType == 0) {
                sb.append("&youMengToken=").append(appInfo.devicePushToken);
            }
            YXLogUtils.i(TAG, "[buildUserInfoToText] UserInfo = " + sb.toString());
        } catch (Exception e) {
            YXLogUtils.e(TAG, "[buildUserInfoToText] 发生错误：" + e);
            // An encoding failure, such as a null token, returns "" rather than a partly built
            // string.
            return "";
        }
        return sb.toString();
    }

    /**
     * 把 appInfo 用户信息转换为Json格式
     *
     * @param appInfo
     * @return
     */
    private static JSONObject buildUserInfoToJson(YXAppInfo appInfo) {
        // Builds a JSON object with customer number, app code, device type and the token field,
        // and returns null if any put throws.
        JSONObject userInfoJson = null;
        try {
            userInfoJson = new JSONObject();
            userInfoJson.put("custNo", appInfo.custNo);
            userInfoJson.put("appCode", appInfo.appCode);
            userInfoJson.put("deviceType", appInfo.deviceType);
            userInfoJson.put("suningToken", appInfo.suningToken);
            YXLogUtils.i(TAG, "[buildUserInfoToJson] UserInfo = " + userInfoJson.toString());
        } catch (Exception e) {
            YXLogUtils.e(TAG, "[buildUserInfoToJson] 发生错误：" + e);
            userInfoJson = null;
        }
        return userInfoJson;
    }

    /**
     * 开关信息采集
     *
     * @param appCode
     * @param deviceToken
     * @param pushSwitch
     * @param switchResult
     */
    public static void postSwitch(final String appCode, final String deviceToken, final String pushSwitch, final GalveDorSwitchResult switchResult) {
        // No arguments are checked before scheduling. Everything, including building the form
        // body, runs inside the task, and the outcome goes only to switchResult.
        YXTaskManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // appCode and deviceToken are URL-encoded, deviceType is the constant "1" and
                    // pushSwitch is appended as given. A null appCode or token makes encode throw,
                    // which the outer catch reports.
                    String paramString = "appCode=" + URLEncoder.encode(appCode, "UTF-8") +
                            "&deviceType=" + "1" +
                            "&deviceToken=" + URLEncoder.encode(deviceToken, "UTF-8") +
                            "&pushSwitch=" + pushSwitch;
                    String gatherCollectUrl = YXUrlUtils.getYXSwitchUrl();
                    YXNetResult netResult = postRequest(gatherCollectUrl, paramString, false, 1);
                    YXLogUtils.i(TAG, "[postSwitch] response = " + netResult.toString());
                    // Success needs both a 2xx status and a JSON "result" field equal to
                    // "success". Any other value, including an absent one (optString gives ""),
                    // goes to onSwitchFailure.
                    if (netResult.getResultCode() == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(netResult.getResultMsg());
                            String result = jsonObject.optString("result");
                            if ("success".equals(result)) {
                                switchResult.onSwitchSuccess("success");
                            } else {
                                switchResult.onSwitchFailure(result);
                            }
                        } catch (Exception e) {
                            switchResult.onSwitchFailure("开关结果解析失败：" + e);
                        }
                    } else {
                        switchResult.onSwitchFailure(netResult.toString());
                    }
                } catch (Exception e) {
                    YXLogUtils.e(TAG, "[postSwitch] 开关发生错误：" + e);
                    // The failure text is the exception's message, which Java allows to be null.
                    switchResult.onSwitchFailure(e.getMessage());
                }
            }
        });
    }
}
