/*
 * Changes the customer's default member-code pay type. setParams must run before execution, since
 * the request body is built from its fields. On retCode "0" the result carries back the requested
 * pay type, so the listener learns which type was set. On any other reply a failure statistic is
 * recorded, with the server's errMsg as the message.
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
 * 修改会员码默认支付方式：01 易付宝，02 支付宝
 */
public class UpdatePaySignTask extends SuningJsonTask {

    private String custNum;
    private String payType;

    /**
     * No validation happens here; both values, null included, go into the request as given.
     */
    public void setParams(String custNum, String payType) {
        this.custNum = custNum;
        this.payType = payType;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.ORDER_SUNING_COM + "mobile/v2/pay/updateOfflinePayType.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("custNum", custNum));
        params.add(new BasicNameValuePair("payType", payType));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        if (json != null && "0".equals(json.optString("retCode"))) {
            // The returned payType is the field value read when the reply is handled, not a value
            // taken from the server.
            return new BasicNetResult(true, payType);
        }
        StatsUtils.fail("会员线-我的易购-会员码修改支付方式接口", "msi-huiyuanma-20006",
                "修改支付方式失败", this, getClassName());
        // A null body gives a null message; a body lacking errMsg gives an empty one.
        return new BasicNetResult(false, json == null ? null : json.optString("errMsg"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, suningNetError == null ? null : suningNetError.getMessage());
    }

    private String getClassName() {
        return "com.mivaro.fwplus.memberlogin.myebuy.membercode.task.UpdatePaySignTask";
    }
}
