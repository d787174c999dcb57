/*
 * Loads the prompt text and link shown beneath the barcode from a JSON document, sending no
 * request parameters. onNetResponse walks the "data" array only when "code" is "1". A floor whose
 * modelFullCode is "myQRcode" fills the Bundle key "name", and one with "lbhuiyuanma" fills "url";
 * each value comes from the first item that acquireFloors builds out of that floor's "tag" array.
 * The Bundle is created on first use, so the result succeeds only when at least one of those
 * floors had an item.
 */
package com.mivaro.fwplus.memberlogin.myebuy.mybarcode.task;

import android.os.Bundle;

import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.EbuyFloorItem;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BarcodeIntroTask extends SuningJsonTask {

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.CMS_API_SUNING_COM + "app/home/myQRcode.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {

        String code = json.optString("code");
        Bundle mBundle = null;
        if ("1".equals(code)) {
            JSONArray data = json.optJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject floor = data.optJSONObject(i);
                String modelFullCode = floor.optString("modelFullCode");
                if ("myQRcode".equals(modelFullCode)) {//获取 底部 二维码提示语
                    List<EbuyFloorItem> floors = acquireFloors(floor);
                    if (floors.size() > 0 && floors.get(0) != null) {
                        if (mBundle == null) {
                            mBundle = new Bundle();
                        }
                        // If the array holds more than one matching floor, the later floor's value
                        // replaces the earlier one under the same key.
                        mBundle.putString("name", floors.get(0).getName());
                    }
                } else if ("lbhuiyuanma".equals(modelFullCode)) {//画会员码来源地址
                    List<EbuyFloorItem> floors = acquireFloors(floor);
                    if (floors.size() > 0 && floors.get(0) != null) {
                        if (mBundle == null) {
                            mBundle = new Bundle();
                        }
                        mBundle.putString("url", floors.get(0).getLinkUrl());
                    }

                }
            }
            // Either key may be absent; the activity checks each one separately.
            if (mBundle != null) {
                return new BasicNetResult(true, mBundle);
            }
        }
        return new BasicNetResult(false);
    }

    /**
     * Builds one item per entry of "tag", in order, and returns an empty list when "tag" is
     * missing or empty; an absent elementName or linkUrl becomes "". For example, a tag array of
     * two entries where only the second has linkUrl gives two items, the first with an empty link.
     */
    private List<EbuyFloorItem> acquireFloors(JSONObject floor) {
        List<EbuyFloorItem> items = new ArrayList<>();
        JSONArray tag = floor.optJSONArray("tag");
        if (tag != null && tag.length() > 0) {
            for (int j = 0; j < tag.length(); j++) {
                JSONObject tagItem = tag.optJSONObject(j);
                EbuyFloorItem item = new EbuyFloorItem();
                String eleName = "";
                if (tagItem.has("elementName")) {
                    eleName = tagItem.optString("elementName");
                }
                String linkUrl = "";
                if (tagItem.has("linkUrl")) {
                    linkUrl = tagItem.optString("linkUrl");
                }
                item.setName(eleName);
                item.setLinkUrl(linkUrl);
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
