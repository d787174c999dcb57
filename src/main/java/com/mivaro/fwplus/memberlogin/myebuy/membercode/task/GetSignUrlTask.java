/*
 * Asks the order service for a signing URL. The body is made of constant pairs plus the current
 * device token from DeviceFpManager. onNetResponse counts a reply as successful only when retCode
 * is "0" and the url field is non-empty; it then returns true with that URL. Every other reply
 * records a failure statistic and returns a false result with no data. A network error returns
 * false with the error message and records no statistic.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.task;

import android.text.TextUtils;

import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.DeviceFpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取易付宝签约URL参数
 */
public class GetSignUrlTask extends SuningJsonTask {
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.ORDER_SUNING_COM + "mobile/v2/pay/offlinePaySign.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> pairList = new ArrayList<>();
        pairList.add(new BasicNameValuePair("signScene", "DKRE1020001"));
        pairList.add(new BasicNameValuePair("merchantId", "RE1020"));
        pairList.add(new BasicNameValuePair("businessType", "34"));
        pairList.add(new BasicNameValuePair("goodsType", "201541"));
        pairList.add(new BasicNameValuePair("terminal", "android"));
        pairList.add(new BasicNameValuePair("sceneCode", "CSIMCDK"));
        // The token is read each time the body is built, so it reflects the token at request time,
        // not at construction.
        pairList.add(new BasicNameValuePair("egoAppToken", DeviceFpManager.getToken()));
        pairList.add(new BasicNameValuePair("fromSource", "mySuning"));
        return pairList;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        boolean result = false;
        String retCode = jsonObject.optString("retCode");
        if("0".equals(retCode)){
            String signUrl = jsonObject.optString("url");
            // A retCode of "0" with an empty or missing url is still treated as a failure and
            // falls through to the statistic below.
            if(!TextUtils.isEmpty(signUrl)){
                result = true;
                return new BasicNetResult(result,signUrl);
            }
        }
        // Reached for a non-"0" retCode or an empty URL; both cases report under the same code.
        StatsUtils.fail("会员线-我的易购-易付宝签约接口","msi-huiyuanma-20002",
                "易付宝签约接口失败", this, getClassName());
        // result is always false here, because the only true path has already returned.
        return new BasicNetResult(result);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Unlike the JSON failure path, this keeps the error message and sends no failure
        // statistic.
        return new BasicNetResult(false,suningNetError.getMessage());
    }

    private String getClassName(){
        return "com.mivaro.fwplus.memberlogin.myebuy.membercode.task.GetSignUrlTask";
    }
}
