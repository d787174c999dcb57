/*
 * Asks the new-member service to draw the new-member red packet automatically for the customer
 * number passed to the constructor. getRequestBody sends fixed activity and channel values, the
 * customer number and a "detect" risk parameter. onNetResponse reports success only when code is
 * "1" and the boolean data field is true. Transport errors give false.
 */
package com.mivaro.fwplus.memberlogin.login.common.task;

import com.mivaro.detect.service.GestureUtils;
import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.riskm.MMUtils;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FreshmenGiftTask extends SuningJsonTask {

    private String custNo;
    public FreshmenGiftTask(String custNo) {
        this.custNo = custNo;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SuningUrl.NEWMEM_SUNING_COM + "newmem-web/gateway/newred/packet/drawAuto.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("activityCode", "new199"));
        params.add(new BasicNameValuePair("custNo", custNo));
        params.add(new BasicNameValuePair("channel", "1"));
        try {
            // The detect value comes from the risk module for the voucher scene. If that call
            // throws NullPointerException, the gesture utility's parameter is sent instead, so a
            // detect field is still included.
            params.add(new BasicNameValuePair("detect", MMUtils.getMMParam(com.mivaro.mobile.module.Module.getApplication(), Collector.SCENE.VOUCHER)));
        } catch (NullPointerException e) {
            params.add(new BasicNameValuePair("detect", GestureUtils.getParam()));
        }
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        String code = jsonObject.optString("code");
        if ("1".equals(code)) {
            try {
                // optBoolean falls back to false when data is absent or not boolean-like. The
                // result mirrors it, so code "1" with data false still reports false.
                boolean data = jsonObject.optBoolean("data", false);
                return new BasicNetResult(data);
            } catch (Exception e) {
                SuningLog.e("may", e);
            }
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false);
    }

}
