/*
 * A network task run by its JSON task base: it supplies the URL, the GET method and the single
 * switchKey parameter, then turns the parsed reply or a network error into a BasicNetResult for
 * the listener.
 */
package com.mivaro.service.ebuy.service.switchs.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one switch configuration from the config server: GET switch/getSwitchConfig.do?switchKey=KEY on the
 * app API host, answered by {"code":"1","data":{...}}; the result data is that object.
 */
public class SwitchConfigTask extends SuningJsonTask {

    /**
     * Stored as given and sent as the switchKey parameter.
     */
    private final String mSwitchKey;

    public SwitchConfigTask(String switchKey) {
        mSwitchKey = switchKey;
    }

    @Override
    public String getUrl() {
        return SuningUrl.APPAPI_SUNING_COM + "switch/getSwitchConfig.do";
    }

    @Override
    public int getMethod() {
        return METHOD_GET;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("switchKey", mSwitchKey));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        // Both conditions are needed: code "1" with data missing or not an object still fails,
        // carrying msg, which optString gives as "" when absent.
        if ("1".equals(response.optString("code")) && data != null) {
            return new BasicNetResult(true, data);
        }
        return new BasicNetResult(false, response.optString("msg"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network failures pass on the error's type and message instead of a success flag.
        return new BasicNetResult(error.errorType, error.getMessage());
    }
}
