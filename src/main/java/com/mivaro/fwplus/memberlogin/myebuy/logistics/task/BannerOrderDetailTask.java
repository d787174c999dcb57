/*
 * Network task that fetches the package detail list for the logistics banner, sending the client
 * type and a transaction-service version as parameters. The response becomes a result object in
 * one of three ways. It is a success carrying the package list only when retCode is "0" and the
 * list is non-empty. It is a failure carrying the server's errMsg when another code comes with a
 * message. Otherwise it is a bare failure. Transport errors also yield a bare failure.
 */
package com.mivaro.fwplus.memberlogin.myebuy.logistics.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.MyOrederBannerDetailList;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.transaction.modle.TSSystemProperty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BannerOrderDetailTask extends SuningJsonTask {
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.ORDER_SUNING_COM + "mobile/v2/logistic/queryMyPkgListDetail.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("clientType", "android"));
        params.add(new BasicNameValuePair("version", MyebuyApplication.getInstance().getTransactionService().getVersion(TSSystemProperty.OFS)));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // Starts as a failure so that a missing retCode, an empty list or a parse exception all
        // fall through to it.
        BasicNetResult basicNetResult = new BasicNetResult(false);
        try {
            if(response.has("retCode")){
                String retCode = response.optString("retCode");
                if("0".equals(retCode)){
                    // The whole JSON object is turned back into a string and parsed by Gson into
                    // the list model; only its package list is passed on as the result data.
                    MyOrederBannerDetailList retResult = new Gson().fromJson(String.valueOf(response), MyOrederBannerDetailList.class);
                    if(retResult != null && retResult.getPkgList() != null && retResult.getPkgList().size() > 0){
                        basicNetResult = new BasicNetResult(true,retResult.getPkgList());
                    }
                }else{
                    String errorMsg = response.optString("errMsg");
                    if(!TextUtils.isEmpty(errorMsg)){
                        basicNetResult = new BasicNetResult(0,-1,errorMsg);
                    }
                }
            }
        } catch (Exception e) {
            SuningLog.e("ebuy banner order crash when interface return");
        }
        return basicNetResult;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Transport errors are reported as the same plain failure object used for an unusable
        // response.
        return new BasicNetResult(false);
    }
}
