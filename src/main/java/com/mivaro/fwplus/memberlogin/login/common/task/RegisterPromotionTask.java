/*
 * Fetches the promotion floors for the registration-success page and turns the reply into a map
 * from floor code to that floor's tag items. The network base class builds the request from
 * getMethod, getUrl and getRequestBody, then passes the parsed JSON to onNetResponse or the
 * failure to onNetErrorResponse. A rejected reply and a network error both give an unsuccessful
 * result with no data.
 */
package com.mivaro.fwplus.memberlogin.login.common.task;

import com.mivaro.fwplus.memberlogin.login.barcode.model.EbuyFloorItem;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 注册成功页的推广楼层：楼层编码 -> 该楼层的 tag 列表
 */
public class RegisterPromotionTask extends SuningJsonTask {

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.LIB_SUNING_COM + "app/home/registerpromotion.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // A null reply, or any reply whose "code" does not read as "1", fails as a whole, so
        // callers never get partial floor data.
        if (response == null || !"1".equals(response.optString("code"))) {
            return new BasicNetResult(false);
        }
        // HashMap keeps no key order, so the floor order in the JSON is lost.
        HashMap<String, List<EbuyFloorItem>> floors = new HashMap<>();
        JSONObject data = response.optJSONObject("data");
        if (data != null) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject floor = data.optJSONObject(key);
                // A floor that is not an object, or has no "tag" array, still gets an entry with
                // an empty list. For example, data {"A":{"tag":[{},5]},"B":"x"} gives A one item
                // (the 5 is skipped) and B none.
                JSONArray tags = floor == null ? null : floor.optJSONArray("tag");
                List<EbuyFloorItem> items = new ArrayList<>();
                for (int i = 0; tags != null && i < tags.length(); i++) {
                    JSONObject tag = tags.optJSONObject(i);
                    if (tag == null) {
                        continue;
                    }
                    EbuyFloorItem item = new EbuyFloorItem();
                    // Each item carries its floor key. Missing fields come back from optString as
                    // empty strings, not null.
                    item.setModeCode(key);
                    item.setName(tag.optString("elementName"));
                    item.setLinkUrl(tag.optString("linkUrl"));
                    item.setIconUrl(tag.optString("picUrl"));
                    items.add(item);
                }
                floors.put(key, items);
            }
        }
        return new BasicNetResult(true, floors);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
