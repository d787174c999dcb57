/*
 * Fetches the polling timing for a customer's member-code payment result, sending only the
 * customer number. A reply with retCode "0" is passed whole to PollingInfo. Any other reply
 * records a failure statistic and returns a failure without data or message.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.task;

import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.PollingInfo;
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
 * 会员码支付结果轮询的总时长和间隔（毫秒）
 */
public class TimePollingTask extends SuningJsonTask {

    private String custNum;

    public TimePollingTask(String custNum) {
        this.custNum = custNum;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.ORDER_SUNING_COM + "mobile/v2/pay/queryPollingTime.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("custNum", custNum));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        if (json != null && "0".equals(json.optString("retCode"))) {
            // Success depends only on retCode; the timing fields are not checked here, so
            // PollingInfo receives the reply even if they are missing.
            return new BasicNetResult(true, new PollingInfo(json));
        }
        StatsUtils.fail("会员线-我的易购-会员码轮询时间接口", "msi-huiyuanma-20005",
                "轮询时间查询失败", this, getClassName());
        // No server message is attached, so callers get only the failure flag.
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, suningNetError == null ? null : suningNetError.getMessage());
    }

    private String getClassName() {
        return "com.mivaro.fwplus.memberlogin.myebuy.membercode.task.TimePollingTask";
    }
}
