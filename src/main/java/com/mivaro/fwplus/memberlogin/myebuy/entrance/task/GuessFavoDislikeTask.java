/*
 * Sends a "don't like this product" signal for a guess-you-like item to the recommendation
 * service. setParams must supply the city and product codes before the body is built, where they
 * are joined by the customer number and device id. The reply is not parsed: both the response path
 * and the error path return false with an empty string.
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
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的易购-首页-猜你喜欢-我不喜欢此商品 接口
 */

public class GuessFavoDislikeTask extends SuningJsonTask {
    private String pdCityCode;
    private String productCode;

    /**
     * Both values are stored as given. If this is not called first, the body carries "null:3" for
     * parameter and a null cityId.
     */
    public void setParams(String pdCityCode, String productCode) {
        this.pdCityCode = pdCityCode;
        this.productCode = productCode;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.TUIJIAN_SUNING_COM + "recommend-portal/recPersonal/biz.jsonp";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("u", getCustomNo()));
        pairs.add(new BasicNameValuePair("c", MyebuyApplication.getInstance().getDeviceInfoService().deviceId));
        // The product code gets a fixed ":3" suffix, so product 12345 is sent as 12345:3.
        pairs.add(new BasicNameValuePair("parameter", productCode + ":3"));
        pairs.add(new BasicNameValuePair("cityId", pdCityCode));
        pairs.add(new BasicNameValuePair("sceneIds", "18-46"));

        return pairs;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, "");
    }

    /**
     * Falls back to an empty string when the application has no user service, so the u parameter
     * is then sent empty rather than left out.
     */
    private String getCustomNo() {
        String custNum = "";
        UserService userService = MyebuyApplication.getInstance().getUserService();
        if (userService != null) {
            custNum = userService.getCustNum();
        }
        return custNum;
    }
}
