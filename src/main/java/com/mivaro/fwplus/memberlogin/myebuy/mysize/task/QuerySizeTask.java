/*
 * Fetches the list of size records for a customer and parses each entry of the reply's
 * saleInfoList into a PersonSize. The request carries only custNum, with no sign. onNetResponse
 * returns either a success result holding the list or a plain failure.
 */
package com.mivaro.fwplus.memberlogin.myebuy.mysize.task;

import com.mivaro.fwplus.memberlogin.myebuy.mysize.model.PersonSize;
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

public class QuerySizeTask extends SuningJsonTask {

    private String custNum;

    public QuerySizeTask(String custNum) {
        this.custNum = custNum;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.MY_API_SUNING_COM + "api/member/querySaleInfo.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> activityIdList = new ArrayList<NameValuePair>();
        activityIdList.add(new BasicNameValuePair("custNum", custNum));
        return activityIdList;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        PersonSize model;
        List<PersonSize> mPersonSizeList = null;
        if (json != null) {
            String status = json.optString("status");
            if ("success".equals(status)) {
                JSONObject mResult = json.optJSONObject("result");
                mPersonSizeList = new ArrayList<PersonSize>();
                // Success needs both status "success" and a result object. If result is missing,
                // the method falls through to failure even though the status said success.
                if (mResult != null) {
                    JSONArray jsonArray = mResult.optJSONArray("saleInfoList");
                    // A missing saleInfoList counts as length 0, so the reply still succeeds with
                    // an empty list. Entries that are not JSON objects are skipped, so [{...}, 5,
                    // {...}] yields two records.
                    int length = jsonArray == null ? 0 : jsonArray.length();
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonobjecr = jsonArray.optJSONObject(i);
                            if (jsonobjecr != null) { // 解析数据
                                model = new PersonSize(jsonobjecr);
                                mPersonSizeList.add(model);
                            }
                        }
                    }
                    return new BasicNetResult(true, mPersonSizeList);
                }
            }
        }
        // This line is reached for a null reply, a non-success status, or a missing result object.
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

}
