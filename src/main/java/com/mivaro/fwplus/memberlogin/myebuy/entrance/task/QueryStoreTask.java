/*
 * Fetches one nearby store for the given coordinates and store type and wraps it as a single list
 * entry. The three constructor values are sent unchanged as request parameters. A response counts
 * only if code is "1", a data object exists and its imgUrl is non-empty; anything else is reported
 * to stats and returns a failed result.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.task;

import android.text.TextUtils;

import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.ShoppingGardenGoods;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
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

/**
 * 附近门店，结果为「猜你喜欢」列表中的门店条目 ShoppingGardenGoods.
 */
public class QueryStoreTask extends SuningJsonTask {

    /**
     * Coordinates are kept as strings and passed through without range checks or formatting.
     */
    private final String longitude;
    private final String latitude;
    private final String storeType;

    public QueryStoreTask(String longitude, String latitude, String storeType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.storeType = storeType;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.APPAPI_SUNING_COM + "nearbyStore";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("longitude", longitude));
        params.add(new BasicNameValuePair("latitude", latitude));
        params.add(new BasicNameValuePair("storeType", storeType));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // A null response makes data null, so the && below short-circuits before
        // response.optString is called.
        JSONObject data = response == null ? null : response.optJSONObject("data");
        if (data != null && "1".equals(response.optString("code")) && !TextUtils.isEmpty(data.optString("imgUrl"))) {
            // The leading true flag is passed to ShoppingGardenGoods together with the image, link
            // and slogan. cmmdtyUrl and storeSlogan are not checked and come back as empty strings
            // when missing.
            return new BasicNetResult(true, new ShoppingGardenGoods(true, data.optString("imgUrl"),
                    data.optString("cmmdtyUrl"), data.optString("storeSlogan")));
        }
        StatsUtils.fail("会员线-我的易购-附近门店接口", "msi-store-20001", "附近门店查询失败", this,
                QueryStoreTask.class.getName());
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
