/*
 * Requests the status of the customer's offline pay order, sending only the customer number. A
 * successful result carries an OrderInfoBean built from statusInfo and needs both retCode "0" and
 * an object-valued statusInfo. Any other reply, including a null body, becomes a failure with no
 * data or message, while transport errors carry the error's message.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.task;

import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.OrderInfoBean;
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
 * 轮询会员码付款订单的状态
 */
public class PayOrderDetailTask extends SuningJsonTask {

    private String custNum;

    public PayOrderDetailTask(String custNum) {
        this.custNum = custNum;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.ORDER_SUNING_COM + "mobile/v2/pay/queryOfflinePayOrder.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("custNum", custNum));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        JSONObject statusInfo = json == null ? null : json.optJSONObject("statusInfo");
        // Both conditions must hold: a retCode of "0" with statusInfo missing still counts as a
        // failure.
        if (json != null && "0".equals(json.optString("retCode")) && statusInfo != null) {
            return new BasicNetResult(true, new OrderInfoBean(statusInfo));
        }
        // Unlike the other tasks here, this path records no failure statistic and passes no server
        // message.
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, suningNetError == null ? null : suningNetError.getMessage());
    }

    private String getClassName() {
        return "com.mivaro.fwplus.memberlogin.myebuy.membercode.task.PayOrderDetailTask";
    }
}
