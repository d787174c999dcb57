/*
 * Asks the recommendation service for ad goods to mix into the recommendations, sending the member
 * number, device id and city product location code read from MyebuyApplication's services, a fixed
 * scene value and a count of two. onNetResponse reads the first sugGoods entry. When its resCode
 * is "01" or "03" and its skus array has entries, every sku becomes a ShoppingGardenGoods,
 * success() is called and the list is returned in a successful BasicNetResult. Any other shape
 * passes a detail text to normalFail under a fixed error code and returns a failed result with no
 * data.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.task;

import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.ShoppingGardenGoods;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.BPSSuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 「猜你喜欢」中插入的广告商品，结果为 List<ShoppingGardenGoods>
 */

public class RecommendAdTask extends BPSSuningJsonTask {


    @Override
    protected SuningNetResult onNetErrorResponseR(SuningNetError suningNetError) {
        // A network error gives a failed result with no data and, unlike the parse failures below,
        // makes no normalFail call.
        return new BasicNetResult(false);
    }

    @Override
    protected String getTaskName() {
        return "我的易购-猜你喜欢广告接口";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // The host constant is shared with the category task; only the path differs, adBiz here
        // against paramsBiz there.
        return SuningUrl.TUIJIAN_SUNING_COM + "recommend-portal/recommend/adBiz.jsonp";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        //会员编号
        pairs.add(new BasicNameValuePair("u", MyebuyApplication.getInstance().getUserService().getCustNum()));
        //手机串号
        pairs.add(new BasicNameValuePair("c", MyebuyApplication.getInstance().getDeviceInfoService().deviceId));
        //城市对应的productLocationCode
        pairs.add(new BasicNameValuePair("cityId", MyebuyApplication.getInstance().getLocationService().getCityPDCode()));
        pairs.add(new BasicNameValuePair("sceneIds", "18-47"));
        //请求个数
        pairs.add(new BasicNameValuePair("count", "2"));

        return pairs;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        String errMsgDetail;
        // The failed result is built before parsing and is returned by every path except the
        // single success return inside the skus branch.
        BasicNetResult result = new BasicNetResult(false);
        if (response.has("sugGoods")) {
            JSONArray sugGoodsArray = response.optJSONArray("sugGoods");
            if (sugGoodsArray != null && sugGoodsArray.length() > 0) {
                // Only the first entry of sugGoods is read; any further entries are ignored.
                JSONObject sugGoodsObj = sugGoodsArray.optJSONObject(0);
                String resCode = "";
                //如果为01或者03，解析skus
                if (sugGoodsObj.has("resCode")) {
                    // When resCode is absent it stays "", which fails the check below and ends in
                    // the resCode message.
                    resCode = sugGoodsObj.optString("resCode");
                }
                if ("01".equals(resCode) || "03".equals(resCode)) {
                    JSONArray skusArray = sugGoodsObj.optJSONArray("skus");

                    if (skusArray != null && skusArray.length() > 0) {

                        List<ShoppingGardenGoods> shoppingGardenGoodsList = new ArrayList<ShoppingGardenGoods>();
                        // Each sku becomes one goods entry in array order, so two skus give a list
                        // of two goods.
                        for (int i = 0; i < skusArray.length(); i++) {
                            JSONObject object = skusArray.optJSONObject(i);
                            ShoppingGardenGoods shoppingGardenGoods = new ShoppingGardenGoods(object);
                            shoppingGardenGoodsList.add(shoppingGardenGoods);
                        }
                        //数据处理完成，成功回调数据
                        success();
                        return new BasicNetResult(true, shoppingGardenGoodsList);
                    } else {
                        errMsgDetail = "skus字段为空";
                    }
                } else {
                    errMsgDetail = "resCode的值不为01或者03";
                }
            } else {
                // Also reached when sugGoods is present but not an array, because optJSONArray
                // then returns null.
                errMsgDetail = "sugGoods字段为空";
            }
        } else {
            errMsgDetail = "没有sugGoods字段";
        }

        //解析数据出错，失败回调空数据
        normalFail("msi-cnxh-20004", errMsgDetail);
        return result;
    }

    @Override
    protected String getClassNotName() {
        // The name is a plain string literal, so a rename or package move does not update it and
        // it must be changed by hand.
        return "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.RecommendAdTask";
    }


}
