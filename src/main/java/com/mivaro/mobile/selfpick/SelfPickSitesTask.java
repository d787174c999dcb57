/*
 * Builds a request for the self-pick sites of one district and turns the JSON reply into a list of
 * SNSelfPickSiteModel objects wrapped in a successful BasicNetResult. The district code is carried
 * in the URL path rather than the body, and a network error yields an unsuccessful result with no
 * data.
 */
package com.mivaro.mobile.selfpick;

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

public class SelfPickSitesTask extends SuningJsonTask {

    private String mDistrictCode;

    public SelfPickSitesTask(String districtCode) {
        this.mDistrictCode = districtCode;
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getUrl() {
        // The district code is concatenated into the path unencoded, so a null code would appear
        // as the text null.
        return SuningUrl.IPSERVICE_SUNING_COM + "ip-web/app/selfLift/getSelfLiftByDistrictId_" + mDistrictCode + "_SNCS_111.html";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        JSONArray data = jsonObject.optJSONArray("data");
        List<SNSelfPickSiteModel> list = new ArrayList<SNSelfPickSiteModel>();
        SNSelfPickSiteModel model;
        // A missing or non-array data field gives an empty list that is still reported as success.
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and that null is
                // passed to the model as is.
                model = new SNSelfPickSiteModel(data.optJSONObject(i));
                list.add(model);
            }
        }
        return new BasicNetResult(true, list);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false);
    }
}
