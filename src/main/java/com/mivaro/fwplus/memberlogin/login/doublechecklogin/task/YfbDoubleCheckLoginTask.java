/*
 * Sends the trust-ticket login used by DoubleCheck2Activity to the same ids/login endpoint as
 * DoubleCheckLoginTask, but passes the ticket as trustTicket and sends no sysCode. Success is
 * signalled by res_code instead of a success flag. Otherwise the mapping matches: -3 carrying
 * snapshotId when the user is not bound, a successful result for every other reply, and an
 * unsuccessful one only on a transport error.
 */
package com.mivaro.fwplus.memberlogin.login.doublechecklogin.task;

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

public class YfbDoubleCheckLoginTask extends SuningJsonTask {
    /**
     * Comes from the ticket returned by DoubleCheckActivity's account check.
     */
    private String trustTicket;
    private String targetUrl;

    public YfbDoubleCheckLoginTask(String trustTicket, String targetUrl){
        this.trustTicket = trustTicket;
        this.targetUrl = targetUrl;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/login";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("trustTicket",trustTicket));
        nvps.add(new BasicNameValuePair("targetUrl",targetUrl));
        nvps.add(new BasicNameValuePair("viewType","json"));
        nvps.add(new BasicNameValuePair("agentType","app"));
        nvps.add(new BasicNameValuePair("rememberMe","true"));
        nvps.add(new BasicNameValuePair("rememberMeType","app"));
        nvps.add(new BasicNameValuePair("loginChannel","208000202003"));
        nvps.add(new BasicNameValuePair("client","app"));
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        BasicNetResult result ;
        if (response==null){
            result = new BasicNetResult(true);
        }else {
            String res_code = response.optString("res_code");
            String errorCode = response.optString("errorCode");
            // Compared as text, so a numeric 1 and the string "1" both match; a missing res_code
            // gives an empty string and falls through.
            if ("1".equals(res_code)){
                result = new BasicNetResult(true);
            }else if ("trustLoginUserNotBinding".equals(errorCode)){
                // Example:
                // {"res_code":"0","errorCode":"trustLoginUserNotBinding","snapshotId":"S"} gives a
                // -3 result carrying S, which DoubleCheck2Activity turns into the binding page
                // URL.
                result = new BasicNetResult(-3, response.optString("snapshotId"));
            }else {
                result = new BasicNetResult(true);
            }
        }
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
