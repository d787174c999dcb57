/*
 * POSTs a QR-login uuid to the passport qrLoginMobileAuthorize endpoint to authorize the login. A
 * reply is wrapped as a successful result carrying the res_code string, while a network error
 * yields a result holding only the error message. BarCancleTask posts to the same URL with an
 * extra isCancel field.
 */
package com.mivaro.fwplus.memberlogin.login.barcode.task;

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

public final class AuthorizeLoginMobileTask extends SuningJsonTask {

    /**
     * The constructor always overwrites this default, even with a null uuid.
     */
    private String mUuid = "";

    public AuthorizeLoginMobileTask(String uuid) {
        mUuid = uuid;
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public String getUrl() {
        // Identical URL to BarCancleTask; only the isCancel field separates the two requests.
        return SuningUrl.PASSPORT_SUNING_COM + "ids/qrLoginMobileAuthorize";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("uuid", mUuid));
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // optString returns an empty string when res_code is missing, and the result is still
        // flagged successful, so callers must inspect the code itself.
        String res_cood = response.optString("res_code");
        return new BasicNetResult(true, res_cood);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(error.getMessage());
    }

}
