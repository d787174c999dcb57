/*
 * Fetches the children of one area node as a GET request that carries the level and parent code as
 * parameters. onNetResponse succeeds only when the reply's code is "1" and it has a data array. It
 * hands back the array's JSON objects unparsed, and callers build Province, City, District or Town
 * objects from them. Network errors are returned as failed results carrying the error type and
 * message.
 */
package com.mivaro.service.ebuy.service.location.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the area tree: GET ip-web/app/area/list.do?level=province|city|district|town&parentCode=CODE
 * on the IP service host, answered by {"code":"1","data":[{"name","b2cCode","pdCode","mdmCode","lesCode"}]}.
 * The result data is the list of those JSON objects.
 */
public class AreaListTask extends SuningJsonTask {

    private final String mLevel;
    private final String mParentCode;

    public AreaListTask(String level, String parentCode) {
        mLevel = level;
        // A null parent code is sent as an empty parameter rather than being left out.
        mParentCode = parentCode == null ? "" : parentCode;
        setLoadingType(0);
    }

    @Override
    public String getUrl() {
        return SuningUrl.IPSERVICE_SUNING_COM + "ip-web/app/area/list.do";
    }

    @Override
    public int getMethod() {
        return METHOD_GET;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("level", mLevel));
        params.add(new BasicNameValuePair("parentCode", mParentCode));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        JSONArray data = response.optJSONArray("data");
        // Both checks are needed: a "1" code without a data array still fails, and the server's
        // msg text, or "" if absent, becomes the failure message.
        if (!"1".equals(response.optString("code")) || data == null) {
            return new BasicNetResult(false, response.optString("msg"));
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        // Entries that are not JSON objects are skipped, so the result list can be shorter than
        // the data array, and an empty array gives an empty successful list.
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                list.add(item);
            }
        }
        return new BasicNetResult(true, list);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The error type is passed through as the result's code so callers can tell network
        // failures from server rejections.
        return new BasicNetResult(error.errorType, error.getMessage());
    }
}
