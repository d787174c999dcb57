/*
 * Requests the "myrecommend" endpoint with caller-supplied parameters and splits the reply into
 * four recommendation sections, each stored in a HashMap under its own reply key. Each section is
 * parsed on its own and a malformed one is logged and left out. A section yields data only when
 * its first sugGoods entry has resCode "01" or "03" and a non-empty skus array. A positive
 * floorType given at construction overrides the item type of every goods entry. Both the success
 * and error paths first collect a custom log entry for the member module's recommend interface.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.task;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.GYFCategoryInfo;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.ShoppingGardenGoods;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEbuyRecommondTask extends SuningJsonTask {
    private final String TAG = "MyEbuyRecommondTask";
    private List<NameValuePair> params;
    /**
     * Stays 0 when the one-argument constructor is used, and setRcmdFloorType then leaves item
     * types unchanged.
     */
    private int floorType;

    public MyEbuyRecommondTask(List<NameValuePair> params) {
        this.params = params;
    }

    public MyEbuyRecommondTask(List<NameValuePair> params, int floorType) {
        this.params = params;
        this.floorType = floorType;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.APPAPI_SUNING_COM + "myrecommend";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Returns the caller's own list, so changing it after construction changes the request.
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningLog.i("merge myebuy " + response);
        // Collected before the null check, so every reply is recorded, including a null one.
        CustomLogManager.get(MyebuyApplication.getInstance().getAppInstance())
                .collect(this, MemberStringUtil.getString(R.string.myebuy_module_name_member),
                        MemberStringUtil.getString(R.string.myebuy_interface_desc_myrecommend));
        BasicNetResult result;
        if (response != null) {
            HashMap<String, Object> parseRes = new HashMap<String, Object>();
            JSONObject jsonAdRecd = null, jsonComRecd = null,
                    jsonSpecialRecd = null, jsonCategory = null;

            try {
                // A missing key gives an empty string, which new JSONObject rejects, so that
                // section stays null and its parser stores nothing.
                jsonAdRecd = new JSONObject(response.optString("getAdRecommendDatas"));
            } catch (JSONException e) {
                SuningLog.e(TAG, e);
            }
            try {
                jsonComRecd = new JSONObject(response.optString("paramsBiz"));
            } catch (JSONException e) {
                SuningLog.e(TAG, e);
            }
            try {
                jsonSpecialRecd = new JSONObject(response.optString("biz"));
            } catch (JSONException e) {
                SuningLog.e(TAG, e);
            }
            try {
                jsonCategory = new JSONObject(response.optString("dyBase"));
            } catch (JSONException e) {
                SuningLog.e(TAG, e);
            }
            getJsonAdRecd(jsonAdRecd, parseRes);
            getJsonComRecd(jsonComRecd, parseRes);
            getJsonSpecialRecd(jsonSpecialRecd, parseRes);
            getJsonCategory(jsonCategory, parseRes);
            // Reports success for any non-null reply, even if no section produced data.
            result = new BasicNetResult(true, parseRes);
        } else {
            result = new BasicNetResult(false);
        }
        return result;
    }

    /**
     * Ad recommendations keep at most the first two skus and tag each with promotion type "013".
     * For example, five skus give entries from indexes 0 and 1. Only the first sugGoods element is
     * examined.
     */
    private void getJsonAdRecd(JSONObject jsonAd, HashMap<String, Object> parseRes) {
        if (jsonAd != null && jsonAd.has("sugGoods")) {
            JSONArray sugGoods = jsonAd.optJSONArray("sugGoods");
            if (sugGoods != null && sugGoods.length() > 0) {
                JSONObject good = sugGoods.optJSONObject(0);
                // A missing resCode becomes an empty string, which fails the check below, so the
                // section is skipped.
                String resCode = good.has("resCode") ? good.optString("resCode") : "";
                if ("01".equals(resCode) || "03".equals(resCode)) {
                    JSONArray skus = good.optJSONArray("skus");
                    if (skus != null && skus.length() > 0) {
                        List<ShoppingGardenGoods> goods = new ArrayList<ShoppingGardenGoods>();
                        for (int i = 0; i < skus.length() && i <= 1; i++) {
                            ShoppingGardenGoods sgg;
                            JSONObject item = skus.optJSONObject(i);
                            sgg = new ShoppingGardenGoods(item);
                            setRcmdFloorType(sgg);
                            sgg.setPromotionType("013");
                            goods.add(sgg);
                        }
                        parseRes.put("getAdRecommendDatas", goods);
                    }
                }
            }
        }
    }

    /**
     * floorType 大于 0 时，设置楼层类型
     */
    private void setRcmdFloorType(ShoppingGardenGoods sgg) {
        if (this.floorType > 0) {
            sgg.setItemType(this.floorType);
        }
    }

    /**
     * Common recommendations keep every sku and set no promotion type.
     */
    private void getJsonComRecd(JSONObject jsonComRecd, HashMap<String, Object> parseRes) {
        if (jsonComRecd != null && jsonComRecd.has("sugGoods")) {
            JSONArray sugGoods = jsonComRecd.optJSONArray("sugGoods");
            if (sugGoods != null && sugGoods.length() > 0) {
                JSONObject good = sugGoods.optJSONObject(0);
                String resCode = good.has("resCode") ? good.optString("resCode") : "";
                if ("01".equals(resCode) || "03".equals(resCode)) {
                    JSONArray skus = good.optJSONArray("skus");
                    if (skus != null && skus.length() > 0) {
                        List<ShoppingGardenGoods> goods = new ArrayList<ShoppingGardenGoods>();
                        for (int i = 0; i < skus.length(); i++) {
                            ShoppingGardenGoods sgg;
                            JSONObject item = skus.optJSONObject(i);
                            sgg = new ShoppingGardenGoods(item);
                            setRcmdFloorType(sgg);
                            goods.add(sgg);
                        }
                        parseRes.put("paramsBiz", goods);
                    }
                }
            }
        }
    }

    /**
     * Special-zone recommendations keep at most three skus (indexes 0 to 2), tagged with promotion
     * type "013".
     */
    private void getJsonSpecialRecd(JSONObject jsonSpecial, HashMap<String, Object> parseRes) {
        if (jsonSpecial != null && jsonSpecial.has("sugGoods")) {
            JSONArray sugGoods = jsonSpecial.optJSONArray("sugGoods");
            if (sugGoods != null && sugGoods.length() > 0) {
                JSONObject good = sugGoods.optJSONObject(0);
                String resCode = good.has("resCode") ? good.optString("resCode") : "";
                if ("01".equals(resCode) || "03".equals(resCode)) {
                    JSONArray skus = good.optJSONArray("skus");
                    if (skus != null && skus.length() > 0) {
                        List<ShoppingGardenGoods> zoneGoods = new ArrayList<ShoppingGardenGoods>();
                        for (int i = 0; i < skus.length() && i <= 2; i++) {
                            ShoppingGardenGoods sgg;
                            JSONObject item = skus.optJSONObject(i);
                            sgg = new ShoppingGardenGoods(item);
                            setRcmdFloorType(sgg);
                            sgg.setPromotionType("013");
                            zoneGoods.add(sgg);
                        }
                        parseRes.put("biz", zoneGoods);
                    }
                }
            }
        }
    }

    /**
     * Converts every sku into a category entry; floorType is not applied here.
     */
    private void getJsonCategory(JSONObject jsonCategory, HashMap<String, Object> parseRes) {
        if (jsonCategory != null && jsonCategory.has("sugGoods")) {
            JSONArray sugGoods = jsonCategory.optJSONArray("sugGoods");
            if (sugGoods != null && sugGoods.length() > 0) {
                JSONObject goodsObj = sugGoods.optJSONObject(0);
                String resCode = goodsObj.has("resCode") ? goodsObj.optString("resCode") : "";
                if ("01".equals(resCode) || "03".equals(resCode)) {
                    JSONArray skus = goodsObj.optJSONArray("skus");
                    if (skus != null && skus.length() > 0) {
                        List<GYFCategoryInfo> categoryInfos = new ArrayList<GYFCategoryInfo>();
                        for (int i = 0; i < skus.length(); i++) {
                            JSONObject item = skus.optJSONObject(i);
                            GYFCategoryInfo categoryInfo = new GYFCategoryInfo(item);
                            categoryInfos.add(categoryInfo);
                        }
                        // Inserted after the loop at index 0, so the list always has one more
                        // entry than skus. For example, three skus give four entries, with the
                        // server ones at indexes 1 to 3.
                        categoryInfos.add(0, new GYFCategoryInfo("", "精品推荐"));
                        parseRes.put("dyBase", categoryInfos);
                    }
                }
            }
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        CustomLogManager.get(MyebuyApplication.getInstance().getAppInstance())
                .collect(this, MemberStringUtil.getString(R.string.myebuy_module_name_member),
                        MemberStringUtil.getString(R.string.myebuy_interface_desc_myrecommend));
        SuningLog.i("MyEbuyRecommondTask " + error);
        // Returns a plain failure with no error code or message.
        return new BasicNetResult(false);
    }
}
