/*
 * Calls the act mainPage endpoint without parameters and reduces the reply to a bare flag: success
 * only when data.status is "0". The result carries no data, so callers can read only whether it
 * succeeded.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.List;

import org.json.JSONObject;

public class QueryIsNewPerson extends SuningJsonTask {
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.ACT_SUNING_COM + "act-wap-web/tokenRed/gateway/mainPage.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No request parameters are supplied for this call.
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        SuningNetResult suningNetResult = null;
        if (jsonObject != null && jsonObject.optJSONObject("data") != null) {
            String status = jsonObject.optJSONObject("data").optString("status");
            // Here status "0" means success, while the isNewPerson parsing in MyEbuySecondTask
            // maps status "1" to true. A missing status reads as an empty string and fails.
            if ("0".equals(status)) {
                suningNetResult = new BasicNetResult(true);
            } else {
                suningNetResult = new BasicNetResult(false);
            }
        } else {
            suningNetResult = new BasicNetResult(false);
        }
        return suningNetResult;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false);
    }
}
