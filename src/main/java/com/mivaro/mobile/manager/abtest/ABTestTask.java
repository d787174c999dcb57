/*
 * Describes the network request for A/B experiment values that ABTestManager starts. The request
 * path carries a device identifier and the app version name, and the request has no body. Both the
 * JSON response and a network error are turned into a BasicNetResult, which
 * ABTestManager.setABTest then reads. Only a response whose code is "0" counts as success.
 */
package com.mivaro.mobile.manager.abtest;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.util.ApkUtil;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.List;

import org.json.JSONObject;

/**
 * 描述：AB Test请求
 */
public class ABTestTask extends SuningJsonTask {
    /**
     * Needed both for the version name in the URL and for the telephony and Wi-Fi services behind
     * the device identifier.
     */
    private Context mContext;

    public ABTestTask(Context context) {
        mContext = context;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // The path is base + "mts-web/abTest/" + identifier + "/" + version name + "/20000.do"; an
        // empty identifier leaves two adjacent slashes.
        return SuningUrl.M_SUNING_COM + "mts-web/abTest/" + getPhoneFlag() + "/" + ApkUtil.getVersionName(mContext) + "/" + "20000.do";
    }

    /**
     * Prefers the telephony device id and falls back to the Wi-Fi MAC when the telephony service
     * is missing, the call throws, or the id is empty.
     */
    private String getPhoneFlag() {
        String phoneFlag;
        String macAddress;
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                phoneFlag = tm.getDeviceId();
            } catch (Exception e) {
                SuningLog.e("ABTestTask---getPhoneFlag--:", e);
                phoneFlag = null;
            }
            if (TextUtils.isEmpty(phoneFlag)) {
                phoneFlag = getMacAddress();
            }
        } else {
            phoneFlag = getMacAddress();
        }
        // Colons are stripped, so "a1:b2" becomes "a1b2"; when neither source gives a value the
        // result is "" rather than null.
        if (!TextUtils.isEmpty(phoneFlag)) {
            SuningLog.i("======  " + getClass().getName() + "  " + phoneFlag.replace(":", ""));
            macAddress = phoneFlag.replace(":", "");
        } else {
            macAddress = "";
        }
        return macAddress;
    }

    /**
     * 获取Mac地址
     *
     * @return mac address
     */
    private String getMacAddress() {
        // Uses the application context for the Wi-Fi service; any exception, or a missing service
        // or connection info, yields "".
        try {
            WifiManager wm = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo wi = wm.getConnectionInfo();
                if (wi != null) {
                    return wi.getMacAddress();
                }
            }
        } catch (Exception e) {
            SuningLog.e("ABTestTask---getMacAddress--:", e);
        }
        return "";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // On code "0" the data array is passed on and may be null when absent, which setABTest
        // treats as a reset; any other code fails with "" as data.
        return ("0".equals(response.optString("code")) ? new BasicNetResult(true, response.optJSONArray("data")) : new BasicNetResult(false, ""));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Wraps the network error as a failed result, which sends setABTest to its reset path.
        return new BasicNetResult(false, error);
    }

}
