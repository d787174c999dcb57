/*
 * Sends a request to a click address supplied by the caller and reports success whenever any JSON
 * response arrives, whatever its content.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;

import java.util.List;

import org.json.JSONObject;

/**
 * 上报广告商品的点击：请求广告给出的点击地址，不关心返回.
 */
public class RecommendAdClickTask extends SuningJsonTask {

    private final String clickUrl;

    public RecommendAdClickTask(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // The whole address comes from the constructor. No base URL is prepended and no parameters
        // are added, since getRequestBody returns null.
        return clickUrl;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // The body is ignored, so even an error payload counts as success. Only a network error
        // returns false.
        return new BasicNetResult(true);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
