/*
 * Fetches the member's code number that the barcode screen turns into a QR image. The customer
 * number from setParams and the device id from the constructor go out as the "custNum" and
 * "terminalNumber" pairs. The endpoint path gains a "msi-web/" prefix only when the configured
 * environment equals "sit", ignoring case. A "success" status with a "result" object yields a
 * successful result whose data is codeNumber; every other response, and any network error, yields
 * a failed result.
 */
package com.mivaro.fwplus.memberlogin.myebuy.mybarcode.task;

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

public class BarcodeInfoTask extends SuningJsonTask {
    private String custNum;

    private String deviceId;

    /**
     * Must be called before the task runs; until then the "custNum" pair carries null.
     */
    public void setParams(String cust) {
        this.custNum = cust;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        String url = "";
        if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            url = SuningUrl.MY_API_SUNING_COM + "msi-web/api/member/getCodeNumber.do";
        } else {
            url = SuningUrl.MY_API_SUNING_COM + "api/member/getCodeNumber.do";
        }
        return url;
    }

    public BarcodeInfoTask(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("custNum", custNum));
        params.add(new BasicNameValuePair("terminalNumber", deviceId));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        if (json != null) {
            String strStatus = json.optString("status");
            if ("success".equals(strStatus)) {
                JSONObject result = json.optJSONObject("result");
                if (result != null) {
                    // optString gives "" when codeNumber is absent, so a success can carry an
                    // empty string; the activity checks for that before drawing.
                    String codeNumber = result.optString("codeNumber");
                    return new BasicNetResult(true, codeNumber);
                }
            }
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
