/*
 * Asks the order service whether the recurring-purchase list has a rebate price label, and turns
 * the answer into a boolean result. The request body is rebuilt from the application's device,
 * location and transaction services each time getRequestBody is called. onNetResponse treats a
 * reply as successful only when retCode is "0", so callers read the label flag from the result's
 * data.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.task;

import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 常购清单返点价格标签
 */
public class AlwaysBuyOrderLabelTask extends SuningJsonTask {

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.ORDER_SUNING_COM + "mobile/v2/recommend/queryRecommendPriceLabel.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Every value is sent as a string pair. The scene ids and the count of 50 are fixed, while
        // the cookie id, city code and version come from the running application's services.
        List<NameValuePair> params = new ArrayList<>();
        //  设定入参数据包
        DeviceInfoService dService = MyebuyApplication.getInstance().getDeviceInfoService();
        params.add(new BasicNameValuePair("cookieId", dService.deviceId));
        params.add(new BasicNameValuePair("cityId", MyebuyApplication.getInstance().getLocationService().getCityPDCode()));
        params.add(new BasicNameValuePair("sceneIds", "5-33"));
        params.add(new BasicNameValuePair("count", "50"));
        params.add(new BasicNameValuePair("clientType", "android"));
        params.add(new BasicNameValuePair("version", MyebuyApplication.getInstance().getTransactionService().getVersion()));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response != null) {
            String retCode = response.optString("retCode");
            if ("0".equals(retCode)) {
                // 是否有返点 0无，1有
                String priceLabel = response.optString("priceLabel");
                // Data is true only for priceLabel "1". A value of "0", a missing field or any
                // other value gives false, while the request itself still counts as successful.
                return new BasicNetResult(true, "1".equals(priceLabel));
            }
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Transport errors are reported as failure with an empty string as data, so callers must
        // check success before reading the flag.
        return new BasicNetResult(false, "");
    }

}
