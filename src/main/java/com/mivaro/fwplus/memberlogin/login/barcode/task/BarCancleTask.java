/*
 * Cancels a pending QR login by posting the uuid to the same authorize endpoint as
 * AuthorizeLoginMobileTask, with isCancel set to 1. Both response handlers return null, so the
 * caller gets no result object for success or failure.
 */
package com.mivaro.fwplus.memberlogin.login.barcode.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BarCancleTask extends SuningJsonTask {

    private String mUuid = "";

    public BarCancleTask(String mUuid) {
        this.mUuid = mUuid;
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/qrLoginMobileAuthorize";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("uuid", mUuid));
        // This field is the only difference from the authorize request's body.
        nvps.add(new BasicNameValuePair("isCancel", "1"));
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // Success and error both yield null, so a caller cannot tell how the request ended.
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return null;
    }
}
