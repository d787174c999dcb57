/*
 * Asks the ad endpoint for the slot given by pid on behalf of a customer and turns the first
 * returned ad into a TagItem. The request body also reads the device id and the city code from
 * MyebuyApplication services, so both must be reachable when getRequestBody runs. onNetResponse
 * walks data.cpm and uses only its first element. It succeeds only when isDataNull4 reports false,
 * and every other path gives a plain failure.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.task;

import android.text.TextUtils;

import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;
import com.mivaro.fwplus.memberlogin.myebuy.base.model.TagItem;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryIdAdsTask extends SuningJsonTask {

    private String cusNum;
    /**
     * Slot id, sent as the pid parameter; cusNum is sent as user_id.
     */
    private String pid;

    /**
     * 查询广告位接口
     */
    public QueryIdAdsTask(String cusNum, String pid) {
        this.cusNum = cusNum;
        this.pid = pid;
    }


    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.TH_SUNING_COM + "cpm/getMCpmDatasGroup";
    }

    @Override
    public List<NameValuePair> getRequestBody() {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("user_id", cusNum));
        String deviceId = MyebuyApplication.getInstance().getDeviceInfoService().deviceId;
        params.add(new BasicNameValuePair("dev_id", deviceId));
        params.add(new BasicNameValuePair("clt", "ard"));
        // The city code comes from the location service. When it is null or empty, the fixed value
        // "025" is sent instead, so the city parameter is always present.
        String pdCode = MyebuyApplication.getInstance().getLocationService().getCityPDCode();
        if(TextUtils.isEmpty(pdCode))
            params.add(new BasicNameValuePair("city", "025"));
        else
            params.add(new BasicNameValuePair("city", pdCode));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        SuningNetResult result = null;

        if (jsonObject != null && jsonObject.optJSONObject("data") != null) {
            // Looks up data a second time; the null check above ensures this lookup finds the same
            // non-null object.
            JSONArray cpmArray = jsonObject.optJSONObject("data").optJSONArray("cpm");
            if (cpmArray != null && cpmArray.length() > 0) {
                // Only index 0 is read, so if cpm holds three ads the other two are ignored.
                JSONObject itemObj = cpmArray.optJSONObject(0);
                if (itemObj != null) {
                    TagItem tagItem = new TagItem();
                    // pid maps to setAdvistismentCode, adSrc to setPicUrl, clickUrl to setLinkUrl
                    // and apsClickUrl to setTrickPoint.
                    tagItem.setAdvistismentCode(itemObj.optString("pid"));
                    tagItem.setPicUrl(itemObj.optString("adSrc"));
                    tagItem.setLinkUrl(itemObj.optString("clickUrl"));
                    tagItem.setTrickPoint(itemObj.optString("apsClickUrl"));
                    // Whether the item counts as filled is decided by TagItem.isDataNull4.
                    if (!tagItem.isDataNull4())
                        result = new BasicNetResult(true, tagItem);
                    else
                        result = new BasicNetResult(false);
                } else {
                    result = new BasicNetResult(false);
                }
            } else {
                result = new BasicNetResult(false);
            }
        } else {
            result = new BasicNetResult(false);
        }
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Network errors give the same plain failure as an empty or unusable reply.
        return new BasicNetResult(false);
    }
}
