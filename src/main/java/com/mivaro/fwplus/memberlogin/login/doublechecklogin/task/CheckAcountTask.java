/*
 * Checks a third-party ticket against the passport service's ids/thirdTicketUser endpoint, sending
 * agentType, sysCode and ticket. The JSON reply is turned into a CheckIsSameResult according to
 * its code field. Only codes 0000 and 0005 produce a successful result carrying data, which
 * DoubleCheckActivity reads in its REQUEST_CHECK_AMOUNT branch.
 */
package com.mivaro.fwplus.memberlogin.login.doublechecklogin.task;

import com.mivaro.fwplus.memberlogin.login.doublechecklogin.model.CheckIsSameResult;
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

public class CheckAcountTask extends SuningJsonTask {
    private String sysCode;
    private String ticket;

    public CheckAcountTask(String sysCode, String ticket){
        this.sysCode = sysCode;
        this.ticket = ticket;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/thirdTicketUser";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("agentType","app"));
        nvps.add(new BasicNameValuePair("sysCode",sysCode));
        nvps.add(new BasicNameValuePair("ticket",ticket));
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        BasicNetResult result;
        String code = response.optString("code");
        // optString gives an empty string for a missing code, so such replies fall through to the
        // final failure branch.
        if ("0000".equals(code)){
            String isOwn = response.optString("isOwn");
            // Compared as text, so both a JSON boolean true and the string "true" match, while a
            // missing field gives false.
            boolean isSame = "true".equals(isOwn);
            String loginTicket = response.optString("loginTicket");
            // Example: {"code":"0000","isOwn":"false","loginTicket":"T"} gives isSame false,
            // ticket T and needBind false, which sends DoubleCheckActivity on to
            // DoubleCheck2Activity with T.
            CheckIsSameResult checkIsSameResult = new CheckIsSameResult(isSame, loginTicket,false);
            result = new BasicNetResult(true, checkIsSameResult);
        }else if ("0005".equals(code)){
            // Binding case: bindTicket becomes the result's ticket and needBind is set, which
            // DoubleCheckActivity turns into the binding page URL.
            CheckIsSameResult checkIsSameResult = new CheckIsSameResult(false, response.optString("bindTicket"),true);
            result = new BasicNetResult(true, checkIsSameResult);
        } else if ("0002".equals(code)){
            result = new BasicNetResult(-2, -2, "0002");
        }else {
            result = new BasicNetResult(false);
        }
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Transport errors give an unsuccessful result, which DoubleCheckActivity reports with a
        // toast.
        return new BasicNetResult(false);
    }
}
