/*
 * GET task that requests "s/<command>" on a host chosen by environment and returns the response's
 * "data" field as a string. Success needs code "1". Any other code fails with an empty payload,
 * and a network error is passed on as the failure payload.
 */
package com.mivaro.mobile.base.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.List;

import org.json.JSONObject;

public class NewMsgTask extends SuningJsonTask {
    private String mEsComman;

    public NewMsgTask(String esComman) {
        mEsComman = esComman;
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getUrl() {
        StringBuilder urlBuiler = new StringBuilder();
        // Only the "prexg" environment uses the fixed host; every other value uses
        // SuningUrl.T_SUNING_CN.
        if ("prexg".equals(SuningUrl.ENVIRONMENT)) {
            urlBuiler.append("http://preview.example/");
        } else {
            urlBuiler.append(SuningUrl.T_SUNING_CN);
        }
        // No suffix follows the command, so a null or empty command leaves the URL ending in "s/".
        urlBuiler.append("s/");
        if (!TextUtils.isEmpty(mEsComman)) {
            urlBuiler.append(mEsComman);
        } else {
            urlBuiler.append("");
        }
        return urlBuiler.toString();
    }


    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject result) {
        String jsonCode = result.optString("code");
        if ("1".equals(jsonCode)) {
            // optString gives "" when "data" is missing and the text form of the value when it is
            // an object or array.
            return new BasicNetResult(true, result.optString("data"));
        }
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, error);
    }
}
