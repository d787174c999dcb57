/*
 * Looks up a product summary for a product URL and records the outcome both in a shared
 * GoodsShadowResultEntity and through an optional listener. get sends the URL as productUrl to an
 * address from the env config, and the callback reads the CommodityProjection object into a
 * ProductEntity. Every outcome sets goodsShadow.isRequest to true before the listener fires.
 * requestResult becomes true, and resultEntity is filled, only when a non-empty commodity name
 * came back. Callers can read the shadow object to tell whether a lookup has finished and whether
 * it produced a product.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.text.TextUtils;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.model.GoodsShadowResultEntity;
import com.mivaro.yunxin.fwchat.model.ProductEntity;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

public class GetCommodityProjectionHttp extends VolleyManager {

    private static final String TAG = "GetCommodityProjectionHttp";

    private OnGetCommodityProjectionInfoListener listener;
    /**
     * This object is shared with the caller and mutated from the network callback. Failure paths
     * never clear resultEntity, so a reused shadow keeps an older product after a later failed
     * lookup.
     */
    private GoodsShadowResultEntity goodsShadow;

    public GetCommodityProjectionHttp(GoodsShadowResultEntity goodsShadow, OnGetCommodityProjectionInfoListener listener) {
        this.listener = listener;
        this.goodsShadow = goodsShadow;
    }

    public void get(String goodUrl, String cityCode) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("productUrl", goodUrl);
        String url = getUrl();
        setIsURLEncoder(false);
        get(url, ajaxParams, new AjaxCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                YunTaiLog.i("GetCommodityProjectionHttp", "result= " + result);
                if (result == null) {
                    YunTaiLog.w(TAG, "_fun#onNetResponse:response is null");
                    goodsShadow.isRequest = true;
                    goodsShadow.requestResult = false;
                    if (listener != null) {
                        listener.onFailed();
                    }
                } else {
                    try {
                        // optJSONObject returns null when the key is missing, and the next
                        // optString call then throws. The catch turns that into the same failure
                        // outcome as an empty name.
                        JSONObject bodyJsonObject = result.optJSONObject("CommodityProjection");

                        ProductEntity productEntity = new ProductEntity();
                        productEntity.setGName(bodyJsonObject.optString("commodityName"));
                        productEntity.setHot(bodyJsonObject.optString("commodityHot"));
                        productEntity.setImageUrl(bodyJsonObject.optString("commodityImageUrl"));
                        productEntity.setPrice(bodyJsonObject.optString("commodityPrice"));
                        productEntity.setQualityStar(bodyJsonObject.optString("commodityQualityStar"));
                        productEntity.setUrl(bodyJsonObject.optString("commodityUrl"));
                        // The commodity name is the only content check. Price, image, URL and the
                        // other fields may be empty strings and the lookup still counts as a
                        // success.
                        if (TextUtils.isEmpty(productEntity.getGName())) {
                            goodsShadow.isRequest = true;
                            goodsShadow.requestResult = false;
                            if (listener != null) {
                                listener.onFailed();
                            }
                        } else {
                            goodsShadow.resultEntity = productEntity;
                            goodsShadow.isRequest = true;
                            goodsShadow.requestResult = true;
                            if (listener != null) {
                                listener.onSuccess(productEntity);
                            }
                        }
                    } catch (Exception e) {
                        YunTaiLog.e("GetCommodityProjectionHttp", "exception=" + e);
                        goodsShadow.isRequest = true;
                        goodsShadow.requestResult = false;
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }
                }
            }

            @Override
            public void onFailure(com.mivaro.openplatform.sdk.net.utils.VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.e("GetCommodityProjectionHttp", "error= " + error);
                goodsShadow.isRequest = true;
                goodsShadow.requestResult = false;
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    private String getUrl() {
        return YunTaiEnvConfig.commodityProjection;
    }

    /**
     * Exactly one of these methods is called for each completed request, after goodsShadow has
     * already been updated.
     */
    public interface OnGetCommodityProjectionInfoListener {
        public void onSuccess(ProductEntity productEntity);

        public void onFailed();
    }
}
