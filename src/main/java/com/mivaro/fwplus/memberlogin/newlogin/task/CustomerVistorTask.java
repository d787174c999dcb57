/*
 * Fetches the customer service address shown on the login page for visitors who are not logged in.
 * Success needs code "1" and a data object, and the result data is data.url. Anything else,
 * including a network error, is a failed result with no data.
 */
package com.mivaro.fwplus.memberlogin.newlogin.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

import java.util.List;

/**
 * 登录页客服浮窗：取未登录访客的在线客服地址，数据为地址字符串
 */
public class CustomerVistorTask extends SuningJsonTask {

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.LIB_SUNING_COM + "app/home/loginCustomer.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No request body is sent for this call.
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        JSONObject data = jsonObject.optJSONObject("data");
        // Both conditions are needed. Code "1" without a data object still fails.
        if ("1".equals(jsonObject.optString("code")) && data != null) {
            // optString gives "" when url is missing, so success can carry an empty address.
            return new BasicNetResult(true, data.optString("url"));
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
