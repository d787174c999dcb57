/*
 * Downloads the CMS floor configuration for the member page, sorts each floor into typed models,
 * and both returns and caches the resulting key-to-model map. The URL joins a floor version from
 * FloorVersionNameUtils with the version passed to the constructor. onNetResponse walks the "data"
 * array and dispatches each floor by its modelFullCode to a parse helper that writes into the
 * shared dataMap. Promotion, other-ad and function floors are gathered into locals during the loop
 * and combined into the map only afterwards. The canAddToCache flag, lowered by the asset and
 * head-middle parsers on malformed input, decides whether the map is stored under "new_cms_cache"
 * together with the version.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.base.model.TagItem;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.MyEbuyBrandNewCache;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.AssetBrandNewModule;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.HeadMiddleModule;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.NewPromotion;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.util.FloorVersionNameUtils;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.BPSSuningJsonTask;
import com.mivaro.fwplus.memberlogin.myebuy.utils.MyebuySystemUtils;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼层详细数据 版本号获取
 */
public class EbuyFloorBrandNewTask extends BPSSuningJsonTask {
    /**
     * Created on first use by getGson and then reused for every tag item this task parses.
     */
    private Gson mGson;
    /**
     * Holds the parsed floors under short string keys. It is replaced by a fresh map on each
     * non-empty response and is returned as the result data.
     */
    private HashMap<String, Object> dataMap;
    // 是否可以加入缓存
    private boolean canAddToCache = true;
    /**
     * Selects the JSON file in getUrl and is stored next to the map in the cache entry.
     */
    private String mVersion;

    public EbuyFloorBrandNewTask(String version) {
        super();
        this.mVersion = version;
    }

    @Override
    protected SuningNetResult onNetErrorResponseR(SuningNetError error) {
        // Network errors give a plain failed result and leave the cache untouched.
        return new BasicNetResult(false);
    }

    @Override
    protected String getTaskName() {
        return "我的易购-楼层详情";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // With a floor version of "3" and an mVersion of "12", the path ends in
        // "AppMyyigouv3-12.json". Changing either value fetches a different file.
        return SuningUrl.CMS_API_SUNING_COM + "app/home/AppMyyigouv" + FloorVersionNameUtils.getBrandNewFloorVersion() + "-" + mVersion + ".json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // A null reply is reported to the tracker through fail with its own code and yields an
        // unsuccessful result.
        if (response == null) {
            fail("msi-xbyilc-10001", "jsonObj_null", "返回的jsonObj为空");
            return new BasicNetResult(false);
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = response.getJSONArray("data");
        } catch (JSONException e) {
            // A reply without a "data" array is recorded through success() for tracking, yet still
            // returns an unsuccessful result, so nothing is cached.
            success();
            return new BasicNetResult(false);
        }
        if (jsonArray == null) {
            return new BasicNetResult(false);
        }
        int length = jsonArray.length();
        // An empty floor list is tracked as a failure and returns before the cache write, so the
        // stored entry stays as it was.
        if (length == 0) {
            fail("msi-xbyilc-20001", "jsonArray_0", "返回的json列表长度为0");
            return new BasicNetResult(false);
        }
        // A new map for each response keeps floors from an earlier call on the same task out of
        // this result.
        dataMap = new HashMap<String, Object>();

        // promotion
        String promotionTitle = "";
        String promotionUrl = "";
        String promotionBg = "";
        ArrayList<TagItem> promotionContents = null;
        // others ad
        String otherAdTitle = "";
        String otherAdUrl = "";
        ArrayList<TagItem> othersContents = null;
        // 功能区
        ArrayList<TagItem> funcs = new ArrayList<TagItem>();

        // Each floor matches at most one branch, tested top to bottom. All branches but the
        // function-area one need an exact modelFullCode, so a floor with an unlisted code is
        // skipped silently. The function-area branch matches any code that starts with "app_con",
        // and each such floor adds one entry to funcs.
        for (int i = 0; i < length; i++) {
            JSONObject obj = null;
            // A JSONException in one floor abandons only that floor; the loop goes on with the
            // next one.
            try {
                // 解析楼层代码
                obj = jsonArray.getJSONObject(i);
                // Null entries in the array are skipped without affecting the cache flag.
                if (obj == null) {
                    continue;
                }
                // The first seven codes share parseTagItem, which stores only the first tag item
                // and uses the floor code itself as the map key.
                if (hasSomeFloor(obj, "xinhuiyuanma")) {
                    // 新会员码
                    parseTagItem(obj, "xinhuiyuanma");
                } else if (hasSomeFloor(obj, "zhongchaoicon")) {
                    // 众超市icon
                    parseTagItem(obj, "zhongchaoicon");
                } else if (hasSomeFloor(obj, "fufeihuiyuan")) {
                    // 付费会员
                    parseTagItem(obj, "fufeihuiyuan");
                } else if (hasSomeFloor(obj, "cainixihaunguang")) {
                    // 你可能会喜欢
                    parseTagItem(obj, "cainixihaunguang");
                } else if (hasSomeFloor(obj, "buchang")) {
                    // 补偿
                    parseTagItem(obj, "buchang");
                } else if (hasSomeFloor(obj, "ffhuiyuanwenan")) {
                    // 易购会员文案
                    parseTagItem(obj, "ffhuiyuanwenan");
                } else if (hasSomeFloor(obj, "qiyehuiyuan")) {
                    // 企业会员
                    parseTagItem(obj, "qiyehuiyuan");
                } else if (hasSomeFloor(obj, "msi_cloud_drill")) {
                    // 易购会员 头部中间的
                    parseHeadMiddle(obj);
                } else if (hasSomeFloor(obj, "msi_great_title")) {
                    // 超级大促title
                    promotionTitle = parsePromotionTitle(obj);
                    // Title and link both come from the first tag item. They take effect after the
                    // loop only if content items were also found.
                    promotionUrl = parsePromotionUrl(obj);
                } else if (hasSomeFloor(obj, "msi_promotion")) {
                    // 易购会员 超级大促内容
                    promotionContents = parsePromotion(obj);
                } else if (hasSomeFloor(obj, "msi_dacubeijing")) {
                    // Only the relative picture path is kept here; the CMS image prefix is added
                    // after the loop.
                    promotionBg = CUtils.getCmsFormatString(obj, "picUrl");
                } else if (hasSomeFloor(obj, "adstitle")) {
                    //其他广告超级大促title
                    if (obj.has("tag")) {
                        // A malformed tag array is only logged. The other-ad title then stays
                        // empty, so no "moa" entry is made.
                        try {
                            JSONArray items = obj.optJSONArray("tag");
                            if (items != null && items.length() > 0) {
                                // Only the first tag item supplies the title and link; later items
                                // are ignored.
                                JSONObject item = items.getJSONObject(0);
                                if (item != null) {
                                    otherAdTitle = item.optString("elementName");
                                    otherAdUrl = item.optString("linkUrl");
                                }
                            }
                        } catch (JSONException e) {
                            SuningLog.e("ssss " + "JSONException error");
                        }
                    }
                } else if (hasSomeFloor(obj, "adscertain")) {
                    //其他广告内容
                    othersContents = parseOtherAdContent(obj);
                } else if (hasSomeFloor(obj, "app_assets")) {
                    // 资产区
                    parseAsset(obj);
                } else if (hasSomeFloor(obj, "NewPrivilege")) {
                    // 新的首次开通会员专享
                    parseNew(obj);
                } else if (hasSomeFloor(obj, "PayRecAd")) {
                    // 付费会员专项
                    parsePayAd(obj);
                } else if (hasSomeFloor(obj, "RecAd")) {
                    // 未开通付费会员专享
                    parseNoPayAd(obj);
                } else if (hasSomeFloor(obj, "msi_game")) {
                    // 游戏
                    parseGameAd(obj);
                } else if (isFunc(obj, "app_con")) {
                    //功能区
                    parseFunc(obj, funcs);
                } else if (hasSomeFloor(obj, "biaotiad")) {
                    // 长标广告
                    parseBiaoTiAd(obj);
                } else if (hasSomeFloor(obj, "myapp_pullsur")) {
                    // 拉新
                    parsePull(obj);
                } else if (hasSomeFloor(obj, "msi_voucher")) {
                    // 红包许愿池
                    parseCoupon(obj);
                } else if (hasSomeFloor(obj, "near1")) {
                    //附近的圈子
                    parseQuanZi(obj);
                }
            } catch (JSONException e) {

            }
        }
        //缓存处理 promotion item
        if (promotionContents != null && promotionContents.size() > 0 && !TextUtils.isEmpty(promotionTitle)) {
            // For example, a title "A", two content items and a background "bg.png" give one
            // NewPromotion under "mp" whose background URL is the CMS image prefix followed by
            // "bg.png". Setting the URL after the put still reaches the stored entry, because the
            // map holds the same object.
            NewPromotion model = new NewPromotion(promotionTitle, promotionUrl, promotionContents);
            getDataMap().put("mp", model);
            if (!TextUtils.isEmpty(promotionBg)) {
                model.setBgUrl(ImageUrlBuilder.getCMSImgPrefixURI() + promotionBg);
            }
        }
        //缓存处理 other ad
        if (othersContents != null && othersContents.size() > 0 && !TextUtils.isEmpty(otherAdTitle)) {
            // Stored under "moa" only when both a title and at least one content item arrived.
            NewPromotion model = new NewPromotion(otherAdTitle, otherAdUrl, othersContents);
            getDataMap().put("moa", model);
        }
        //功能区加入缓存
        if (funcs.size() > 0) {
            // Function entries from every matching floor are stored together as one list under
            // "mf", in floor order.
            getDataMap().put("mf", funcs);
        }
        // The result is returned as successful even when caching is skipped; only the stored copy
        // depends on canAddToCache.
        if (canAddToCache) {
            try {
                // The entry pairs mVersion with the map. Any exception from storing it is
                // swallowed, so a cache failure never changes the returned result.
                SuningSP.getInstance().putObject("new_cms_cache", new MyEbuyBrandNewCache(mVersion, dataMap));
            } catch (Exception e) {
            }
        }
        return new BasicNetResult(true, dataMap);
    }

    /**
     * Converts every tag item to a TagItem, drops nulls, and stores the list under the given key.
     * A missing or empty tag array leaves the key unset.
     */
    private void parseAllTagItem(JSONObject gameAdJSONObject, String key) {
        try {
            if (gameAdJSONObject.has("tag")) {
                JSONArray item = gameAdJSONObject.getJSONArray("tag");
                if (item == null || item.length() == 0) {
                    return;
                }
                List<TagItem> models = new ArrayList<>();
                TagItem model;
                for (int i = 0; i < item.length(); i++) {
                    model = getGson().fromJson(item.getString(i), TagItem.class);
                    if (model != null) {
                        models.add(model);
                    }
                }
                getDataMap().put(key, models);
                return;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Stores the non-null items of the long-title ad floor as a list under "mba". A later floor
     * with the same code replaces the earlier list.
     */
    private void parseBiaoTiAd(JSONObject gameAdJSONObject) {
        try {
            if (gameAdJSONObject.has("tag")) {
                JSONArray item = gameAdJSONObject.getJSONArray("tag");
                if (item == null || item.length() == 0) {
                    return;
                }
                List<TagItem> models = new ArrayList<>();
                TagItem model;
                for (int i = 0; i < item.length(); i++) {
                    model = getGson().fromJson(item.getString(i), TagItem.class);
                    if (model != null) {
                        models.add(model);
                    }
                }
                getDataMap().put("mba", models);
                return;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Returns null when the floor has no tag array or it is empty, which the caller treats as no
     * other-ad content. Otherwise it returns one model per tag item.
     */
    private ArrayList<TagItem> parseOtherAdContent(JSONObject gameAdJSONObject) {
        ArrayList<TagItem> models = null;
        try {
            if (gameAdJSONObject.has("tag")) {
                JSONArray item = gameAdJSONObject.getJSONArray("tag");
                if (item == null || item.length() == 0) {
                    return models;
                }
                models = new ArrayList<>();
                TagItem model;
                for (int i = 0; i < item.length(); i++) {
                    model = getGson().fromJson(item.getString(i), TagItem.class);
                    models.add(model);
                }
                return models;
            }
        } catch (JSONException e) {
        }
        return models;
    }

    /**
     * Stores the non-null game ad items as a list under "mga".
     */
    private void parseGameAd(JSONObject gameAdJSONObject) {
        try {
            if (gameAdJSONObject.has("tag")) {
                JSONArray item = gameAdJSONObject.getJSONArray("tag");
                if (item == null || item.length() == 0) {
                    return;
                }
                List<TagItem> models = new ArrayList<>();
                TagItem model;
                for (int i = 0; i < item.length(); i++) {
                    model = getGson().fromJson(item.getString(i), TagItem.class);
                    if (model != null) {
                        models.add(model);
                    }
                }
                getDataMap().put("mga", models);
                return;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Only the first tag item of the circle floor is kept, as a single TagItem under "mq_item".
     */
    private void parseQuanZi(JSONObject pullJSONObject) {
        try {
            if (pullJSONObject.has("tag")) {
                JSONArray item = pullJSONObject.getJSONArray("tag");
                if (item == null || item.length() == 0) {
                    return;
                }
                TagItem model = getGson().fromJson(item.getString(0), TagItem.class);
                getDataMap().put("mq_item", model);
                return;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Only the first tag item is kept, as a single TagItem under "mc".
     */
    private void parseCoupon(JSONObject pullJSONObject) {
        try {
            if (pullJSONObject.has("tag")) {
                JSONArray item = pullJSONObject.getJSONArray("tag");
                if (item == null || item.length() == 0) {
                    return;
                }
                TagItem model = getGson().fromJson(item.getString(0), TagItem.class);
                getDataMap().put("mc", model);
                return;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Only the first tag item is kept, as a single TagItem under "mpr".
     */
    private void parsePull(JSONObject pullJSONObject) {
        try {
            if (pullJSONObject.has("tag")) {
                JSONArray item = pullJSONObject.getJSONArray("tag");
                if (item == null || item.length() == 0) {
                    return;
                }
                TagItem model = getGson().fromJson(item.getString(0), TagItem.class);
                getDataMap().put("mpr", model);
                return;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Takes the first tag item of a function-area floor and shortens its description and name
     * through MyebuySystemUtils.split with a limit of 8. It copies the floor's modelFullCode onto
     * the item and appends it to funcs only when isDataNull3() is false. The log line runs either
     * way.
     */
    private void parseFunc(JSONObject hymJSONObject, List<TagItem> funcs) {
        try {
            if (hymJSONObject.has("tag")) {
                JSONArray item = hymJSONObject.getJSONArray("tag");
                if (item == null || item.length() == 0) {
                    return;
                }
                TagItem model = getGson().fromJson(item.getJSONObject(0).toString(), TagItem.class);
                // Descriptions that are blank after trimming are left as they are instead of being
                // split.
                if(!TextUtils.isEmpty(model.getElementDesc()) && !TextUtils.isEmpty(model.getElementDesc().trim())){
                    model.setElementDesc(MyebuySystemUtils.split(model.getElementDesc(), 8));
                }
                model.setModelFullCode(hymJSONObject.optString("modelFullCode"));
                if (!model.isDataNull3()) {
                    model.setElementName(MyebuySystemUtils.split(model.getElementName(), 8));
                    funcs.add(model);
                }
                SuningLog.i("EbuyFloorBrandNewTask", "parseFunc" + model.getElementName());
                return;
            }
        } catch (JSONException e) {
            SuningLog.i("EbuyFloorBrandNewTask", "parseFunc error " + e.getMessage());
        }
    }

    /**
     * Returns the elementName of the first tag item, or "" when the tags are missing, empty or
     * malformed. An empty title later blocks the promotion model.
     */
    private String parsePromotionTitle(JSONObject promotionJSONObject) {
        try {
            if (promotionJSONObject.has("tag")) {
                JSONArray item = promotionJSONObject.getJSONArray("tag");
                if (item == null || item.length() == 0) {
                    return "";
                }
                JSONObject obj = item.getJSONObject(0);
                return obj.optString("elementName");
            }
        } catch (JSONException e) {
        }
        return "";
    }

    /**
     * Same lookup as the title, but for linkUrl. An empty link does not block the promotion.
     */
    private String parsePromotionUrl(JSONObject promotionJSONObject) {
        try {
            if (promotionJSONObject.has("tag")) {
                JSONArray item = promotionJSONObject.getJSONArray("tag");
                if (item == null || item.length() == 0) {
                    return "";
                }
                JSONObject obj = item.getJSONObject(0);
                return obj.optString("linkUrl");
            }
        } catch (JSONException e) {
        }
        return "";
    }

    /**
     * Returns null when there is no tag array or it is empty, and otherwise every item converted.
     * The caller's size check then decides whether a promotion is built.
     */
    private ArrayList<TagItem> parsePromotion(JSONObject promotionJSONObject) {
        ArrayList<TagItem> models = null;
        try {
            if (promotionJSONObject.has("tag")) {
                JSONArray item = promotionJSONObject.getJSONArray("tag");
                if (item == null || item.length() == 0) {
                    return models;
                }
                models = new ArrayList<>();
                TagItem model;
                for (int i = 0; i < item.length(); i++) {
                    model = getGson().fromJson(item.getString(i), TagItem.class);
                    models.add(model);
                }
                return models;
            }
        } catch (JSONException e) {
        }
        return models;
    }

    /**
     * Stores the non-null items under "mua".
     */
    private void parseNoPayAd(JSONObject adJSONObject) {
        try {
            if (adJSONObject.has("tag")) {
                JSONArray item = adJSONObject.getJSONArray("tag");
                if (item == null || item.length() == 0) {
                    return;
                }
                List<TagItem> models = new ArrayList<>();
                TagItem model;
                for (int i = 0; i < item.length(); i++) {
                    model = getGson().fromJson(item.getString(i), TagItem.class);
                    if (model != null) {
                        models.add(model);
                    }
                }
                getDataMap().put("mua", models);
                return;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Stores the non-null items under "mpa".
     */
    private void parsePayAd(JSONObject adJSONObject) {
        try {
            if (adJSONObject.has("tag")) {
                JSONArray item = adJSONObject.getJSONArray("tag");
                if (item == null || item.length() == 0) {
                    return;
                }
                List<TagItem> models = new ArrayList<>();
                TagItem model;
                for (int i = 0; i < item.length(); i++) {
                    model = getGson().fromJson(item.getString(i), TagItem.class);
                    if (model != null) {
                        models.add(model);
                    }
                }
                getDataMap().put("mpa", models);
                return;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Keeps only items whose elementName is non-empty and stores them under "me". The list can be
     * empty when every name is empty.
     */
    private void parseNew(JSONObject jsonObject) {
        try {
            if (jsonObject.has("tag")) {
                JSONArray tag = jsonObject.getJSONArray("tag");
                if (tag == null || tag.length() == 0) {
                    return;
                }
                ArrayList<TagItem> models = new ArrayList<>();
                TagItem model;
                for (int i = 0; i < tag.length(); i++) {
                    model = getGson().fromJson(tag.getString(i), TagItem.class);
                    if (!TextUtils.isEmpty(model.getElementName())) {
                        models.add(model);
                    }
                }
                getDataMap().put("me", models);
                return;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Needs at least two tag items. Fewer items, no tag array or a parse error clears
     * canAddToCache and leaves "ma" unset; a single item, for example, makes the whole response
     * uncacheable. Otherwise only models with a non-empty elementName are kept.
     */
    private void parseAsset(JSONObject assetJSONObject) {
        try {
            if (assetJSONObject.has("tag")) {
                JSONArray item = assetJSONObject.getJSONArray("tag");
                if (item == null || item.length() < 2) {
                    canAddToCache = false;
                    return;
                }
                List<AssetBrandNewModule> models = new ArrayList<>();
                AssetBrandNewModule model;
                for (int i = 0; i < item.length(); i++) {
                    model = getGson().fromJson(item.getString(i), AssetBrandNewModule.class);
                    if (model != null && !TextUtils.isEmpty(model.getElementName())) {
                        models.add(model);
                    }
                }
                getDataMap().put("ma", models);
                return;
            } else {
                canAddToCache = false;
            }
        } catch (JSONException e) {
            canAddToCache = false;
        }
    }

    /**
     * True only for an exact match. A floor without modelFullCode gives "" from optString and so
     * matches no listed code.
     */
    private boolean hasSomeFloor(JSONObject obj, String jgjcString) {
        if (jgjcString.equals(obj.optString("modelFullCode"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A prefix test, so "app_con" itself and any longer code beginning with it both count as
     * function floors.
     */
    private boolean isFunc(JSONObject obj, String jgjcString) {
        return obj.optString("modelFullCode").startsWith(jgjcString);
    }

    private Gson getGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    /**
     * Lazy creation lets helpers write even if they run before onNetResponse has made a new map.
     */
    private HashMap<String, Object> getDataMap() {
        if (dataMap == null) {
            dataMap = new HashMap<>();
        }
        return dataMap;
    }

    /**
     * 头部中间模块解析
     *
     * @param middleJSONObject
     */
    private void parseHeadMiddle(JSONObject middleJSONObject) {
        // Uses the same two-item minimum as parseAsset: fewer items, no tag array or a parse error
        // clears canAddToCache. Otherwise every item becomes a HeadMiddleModule in the list stored
        // under "mhd".
        try {
            if (middleJSONObject.has("tag")) {
                JSONArray item = middleJSONObject.getJSONArray("tag");
                if (item == null || item.length() < 2) {
                    canAddToCache = false;
                    return;
                }
                List<HeadMiddleModule> models = new ArrayList<>();
                HeadMiddleModule model;
                for (int i = 0; i < item.length(); i++) {
                    model = getGson().fromJson(item.getString(i), HeadMiddleModule.class);
                    models.add(model);
                }
                getDataMap().put("mhd", models);
                return;
            } else {
                canAddToCache = false;
            }
        } catch (JSONException e) {
            canAddToCache = false;
        }
    }

    /**
     * 解析楼层的第一个标签项，按 key 存入数据
     *
     * @param hymJSONObject
     */
    private void parseTagItem(JSONObject hymJSONObject, String key) {
        // Stores the first item as a single TagItem rather than a list, so a second floor with the
        // same code overwrites the first.
        try {
            if (hymJSONObject.has("tag")) {
                JSONArray item = hymJSONObject.getJSONArray("tag");
                if (item == null || item.length() < 1) {
                    return;
                }
                getDataMap().put(key, getGson().fromJson(item.getString(0), TagItem.class));
                return;
            }
        } catch (JSONException e) {
        }
    }

    @Override
    protected String getClassNotName() {
        // The fully qualified class name is a string literal, so it has to be edited if the class
        // is renamed or moved.
        return "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.EbuyFloorBrandNewTask";
    }

}
