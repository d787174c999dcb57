/*
 * Defines a single GET request with an empty body to the passport's login-status endpoint. It
 * turns the reply into a result whose success flag says whether the session is still logged in, or
 * into an error result when the request fails.
 */
package com.mivaro.service.ebuy.service.user.task;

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
 * Asks the passport whether the session cookies are still logged in: GET ids/loginStatus, answered by
 * {"loginStatus":true|false}. Success means logged in.
 */
public class FetchLoginStatusTask extends SuningJsonTask {

    public FetchLoginStatusTask() {
        setLoadingType(0);
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/loginStatus";
    }

    @Override
    public int getMethod() {
        return METHOD_GET;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return new ArrayList<NameValuePair>();
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // A missing loginStatus, or one that cannot be read as a boolean, counts as false, so a
        // malformed reply reads as logged out instead of failing.
        return new BasicNetResult(response.optBoolean("loginStatus", false));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network failure carries its error type and message rather than a login flag.
        return new BasicNetResult(error.errorType, error.getMessage());
    }
}
