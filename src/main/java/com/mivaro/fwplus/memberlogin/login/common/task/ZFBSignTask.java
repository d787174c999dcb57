/*
 * Fetches the server-side signature data for the quick-login authorization string that AliAuthUtil
 * assembles. A reply with "success" true yields a ZFBSignModel built from its "data" object. A
 * false flag or a network error yields an unsuccessful result with no data.
 */
package com.mivaro.fwplus.memberlogin.login.common.task;

import com.mivaro.fwplus.memberlogin.login.common.model.ZFBSignModel;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

import java.util.List;

/**
 * 取支付宝快捷登录授权串的服务端签名和 target_id
 */
public class ZFBSignTask extends SuningJsonTask {

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/alipayAuthSign";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        // A missing "success" key reads as false, so that reply fails too.
        if (jsonObject.optBoolean("success")) {
            // If "data" is absent or not an object, the model is built from null.
            return new BasicNetResult(true, new ZFBSignModel(jsonObject.optJSONObject("data")));
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
