/*
 * Fetches the member's point total from the VIP service and returns it as a whole-number string.
 * No parameters are sent, and onNetResponse is the only place that shapes the result.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.task;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.List;

import org.json.JSONObject;

/**
 * 易购钻石数量
 */
public class CloudDiamondCountTask extends SuningJsonTask {
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.VIP_SUNING_COM + "jsonp/getPoints.do";
    }

    @Nullable
    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {

        // Logs the raw reply before any parsing, including a null reply.
        SuningLog.i("CloudDiamondCount response " + response);

        if (response != null) {
            String totalPoint = "";
            if (response.has("totalPoint")) {
                totalPoint = response.optString("totalPoint");
            }

            // A missing or empty totalPoint falls through to the failed result below.
            if (!TextUtils.isEmpty(totalPoint)) {
                // The dot is escaped because split takes a regex. "1234.56" splits into "1234" and
                // "56" and only "1234" is returned, so any fraction is dropped rather than
                // rounded.
                if (totalPoint.contains(".")) {
                    String[] parseString = totalPoint.split("\\.");
                    return new BasicNetResult(true, parseString[0]);
                }
                return new BasicNetResult(true, totalPoint);
            }
        }

        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors give a failed result with no data.
        return new BasicNetResult(false);
    }
}
