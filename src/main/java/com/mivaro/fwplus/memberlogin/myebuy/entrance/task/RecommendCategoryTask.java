/*
 * Builds the request for the recommendation category tabs and turns the reply into a list of
 * GYFCategoryInfo that always starts with a fixed "精品推荐" entry. The request carries the customer
 * number, the device id and the city code, plus fixed scene, parameter and count values. Only the
 * first element of "sugGoods" is read, and only when its resCode is "01" or "03" and its "skus"
 * array is non-empty. In that case success() runs and a successful result holds the list. Any
 * other reply runs fail() with a fixed error code. A network error returns a failed result without
 * calling fail().
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.task;

import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.GYFCategoryInfo;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StaSuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类名: RecommendCategoryTask<br>
 * 包名: com.mivaro.fwplus.memberlogin.myebuy.entrance.task<br>
 * 功能描述: 查询猜你喜欢tab切接口，列表首项为"精品推荐"
 */

public class RecommendCategoryTask extends StaSuningJsonTask {
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.TUIJIAN_SUNING_COM + "recommend-portal/dyBase.jsonp";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> lParams = new ArrayList<NameValuePair>();
        // getCustomNo yields an empty string when no user service is available, so "u" is still
        // sent, just empty.
        String customNo = getCustomNo();
        lParams.add(new BasicNameValuePair("u",customNo));
        DeviceInfoService dService = MyebuyApplication.getInstance().getDeviceInfoService();
        String cookie = dService.deviceId;
        lParams.add(new BasicNameValuePair("c", cookie));
        String cityId = MyebuyApplication.getInstance().getLocationService().getCityPDCode();
        lParams.add(new BasicNameValuePair("cityId", cityId));

        lParams.add(new BasicNameValuePair("sceneIds", "9-61"));
        lParams.add(new BasicNameValuePair("parameter", "961"));
        lParams.add(new BasicNameValuePair("count", "10"));
        return lParams;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // Every unmet condition in this nested chain falls through to fail() at the end.
        if (response != null && response.has("sugGoods")) {
            JSONArray goods = response.optJSONArray("sugGoods");
            if (goods != null && goods.length() > 0) {
                // Any entries after the first in "sugGoods" are ignored.
                JSONObject good = goods.optJSONObject(0);
                String resCode = "";
                if (good.has("resCode")) {
                    resCode = good.optString("resCode");
                }
                // A missing resCode leaves it as "", so it fails just like any other code such as
                // "02".
                if ("01".equals(resCode) || "03".equals(resCode)) {
                    JSONArray skuArr = good.optJSONArray("skus");
                    if (skuArr != null && skuArr.length() > 0) {
                        List<GYFCategoryInfo> categoryInfos = new ArrayList<>();
                        GYFCategoryInfo categoryInfo = null;
                        for (int i = 0; i < skuArr.length(); i++) {
                            JSONObject item = skuArr.optJSONObject(i);
                            // Each sku object is handed whole to GYFCategoryInfo, and the skus
                            // keep their server order.
                            categoryInfo = new GYFCategoryInfo(item);
                            categoryInfos.add(categoryInfo);
                        }
                        // Inserted after the loop at index 0, which shifts the skus right; for
                        // example, three skus give a list of four, with "精品推荐" at 0 and the skus
                        // at 1 to 3.
                        categoryInfos.add(0, new GYFCategoryInfo("", "精品推荐"));
                        success();
                        return new BasicNetResult(true, categoryInfos);
                    }
                }
            }
        }
        fail();
        return new BasicNetResult(false);
    }

    /**
     * Passes this interface's fixed error code and message to the inherited fail(code, msg).
     */
    private void fail() {
        String errCode = "msi-cnxhtab-20001";
        String errMsg = "查询猜你喜欢tab切接口失败";
        fail(errCode, errMsg);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Unlike a bad reply, a network error does not call fail(), so only the empty-message
        // failed result reports it.
        return new BasicNetResult(false, "");
    }

    private String getCustomNo(){
        String custNum = "";
        UserService userService = MyebuyApplication.getInstance().getUserService();
        if (userService != null) {
            custNum = userService.getCustNum();
        }
        return custNum;
    }

    @Override
    protected String getModuleName() {
        return "会员线-我的易购-查询猜你喜欢tab接口";
    }

    @Override
    protected String getPkgName() {
        return "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.RecommendCategoryTask";
    }
}
