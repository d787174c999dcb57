/*
 * Sends this device's identifier to the member service. When the reply carries code "1" with a
 * data object, it saves the returned memberId in app preferences under "cipher_order" and reports
 * success. The base task builds the request from getMethod, getUrl and getRequestBody, then passes
 * the parsed JSON to onNetResponse or a transport failure to onNetErrorResponse. Every failure
 * path yields a plain false result with no payload.
 */
package com.mivaro.fwplus.memberlogin.login.common.task;

import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 联合登录-双网合一接入模块
 *
 */
public class BindNetUnionTask extends SuningJsonTask {

    @Override
    public int getMethod() {
        // Returns 0, while every other task here returns 1. The base task turns this code into the
        // request method.
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.M_SUNING_COM + "mts-web/redpackpush/private/doCheckRegularMemAndPushRedPack.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // The device id is read from the login application's device info service each time the
        // body is built, not when the task is constructed.
        params.add(new BasicNameValuePair("deviceNo", LoginApplication.getInstance().getDeviceInfoService().deviceId));
        params.add(new BasicNameValuePair("denType", "02"));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        if (jsonObject != null) {
            String success = jsonObject.optString("code");
            if ("1".equals(success)) {
                JSONObject jsonData = jsonObject.optJSONObject("data");
                if (jsonData != null) {
                    String memberID = jsonData.optString("memberId");
                    SuningLog.i("BindNetUnionTask memberId " + memberID);
                    // optString gives an empty string when memberId is absent. That value is still
                    // written and the call still counts as success.
                    SuningSP.getInstance().putPreferencesVal("cipher_order", memberID);
                    return new BasicNetResult(true);
                }
            }
        }
        // Reached for a null body, any code other than "1", or a code of "1" without a data
        // object.
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false);
    }

}
