/*
 * Fetches the current user's stockholder status without request parameters and wraps it in a
 * StockHolderBasicInfo. The response counts as successful only when errCode is "0".
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.task;

import com.mivaro.fwplus.memberlogin.myebuy.setting.model.StockHolderBasicInfo;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.List;

import org.json.JSONObject;

public class CustNoStockHolderStatusTask extends SuningJsonTask {
    public CustNoStockHolderStatusTask() {
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.MRS_SUNING_COM + "mrs-web/identification/app/getStockHolderStatus.htm";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Returning null means the request carries no parameters.
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        SuningNetResult result;
        // A null response or any errCode other than "0" fails with no payload.
        if (null != jsonObject) {
            String errCode = jsonObject.optString("errCode");
            if ("0".equals(errCode)) {
                // auditState is read from the top level, not from data, and becomes 0 when
                // missing.
                int status = jsonObject.optInt("auditState");
                JSONObject data = jsonObject.optJSONObject("data");
                StockHolderBasicInfo stockHolderBasicInfo;
                // A missing data object still yields success, with an empty StockHolderBasicInfo
                // that carries only the audit state.
                if (data != null) {
                    stockHolderBasicInfo = new StockHolderBasicInfo(data);
                } else {
                    stockHolderBasicInfo = new StockHolderBasicInfo();
                }
                stockHolderBasicInfo.setAuditState(status);
                result = new BasicNetResult(true, stockHolderBasicInfo);
            } else {
                result = new BasicNetResult(false);
            }
        } else {
            result = new BasicNetResult(false);
        }

        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false);
    }
}
