/*
 * Requests Alipay signing parameters from the order service. The request body is a fixed set of
 * name-value pairs with no input from the caller. onNetResponse checks retCode: "0" gives a
 * successful result carrying the signParam string. Any other code records a failure statistic and
 * returns a result built from errMsg. A network error returns a result built from the error
 * message and sends no statistic.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.task;

import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 支付宝签约接口
 */
public class AliPaySignTask extends SuningJsonTask {
    @Override
    public int getMethod() {
        // 0 is the request-method code handed to the base task.
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.ORDER_SUNING_COM + "mobile/v2/pay/aliPaySign.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Every value in the body is a constant, so each call sends an identical request.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("signScene","INDUSTRY|APPSTORE"));
        params.add(new BasicNameValuePair("signId","GENERAL_WITHHOLDING_P"));
        params.add(new BasicNameValuePair("appId","YOUR_ALIPAY_APP_ID"));
        params.add(new BasicNameValuePair("merchantId","1230000109"));
        params.add(new BasicNameValuePair("clientType","android"));
        params.add(new BasicNameValuePair("businessType","34"));
        params.add(new BasicNameValuePair("returnUrl","shopapp://m.shop.example/index?adTypeCode=1218"));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        // optString gives "" for missing keys, so a reply without retCode falls into the failure
        // branch.
        String retCode = json.optString("retCode");
        String errMsg = json.optString("errMsg");
        String signParam = json.optString("signParam");
        if("0".equals(retCode)){
            // On success the data is signParam, which may be "" if the key is absent.
            return new BasicNetResult(true,signParam);
        }else{
            StatsUtils.fail("会员线-我的易购-支付宝签约接口","msi-huiyuanma-20001", "支付宝签约接口失败", this, getClassName());
        }
        // Reached only when retCode is not "0", after the failure statistic; errMsg may be "".
        return new BasicNetResult(errMsg);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(suningNetError.getMessage());
    }

    /**
     * The fixed class name is passed to the failure statistic together with this task.
     */
    private String getClassName(){
        return "com.mivaro.fwplus.memberlogin.myebuy.membercode.task.AliPaySignTask";
    }
}
