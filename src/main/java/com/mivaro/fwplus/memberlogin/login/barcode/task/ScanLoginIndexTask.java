/*
 * GETs the scan page's content JSON and turns it into a map keyed by floor: scanindex, scanad1,
 * scanad2 and button. Parsing runs only when the top-level code is the string 1; each floor object
 * present under data goes through acquireAssets, which reads the first entry of its tag array into
 * an EbuyFloorItem and prefixes the image path with an environment-dependent host through
 * contactPicUrl. The result is flagged successful with a possibly empty map, whose values can be
 * null for floors without tags.
 */
package com.mivaro.fwplus.memberlogin.login.barcode.task;

import com.mivaro.fwplus.memberlogin.login.barcode.model.EbuyFloorItem;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ScanLoginIndexTask extends SuningJsonTask {

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.LIB_SUNING_COM + "api/app/scanindex.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // A GET request carries no body parameters.
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningLog.i("ScanLoginIndexTask response " + response);
        // Remains empty when the code key is missing, so such a response falls through to an empty
        // map.
        String code = "";
        if (response.has("code")) {
            code = response.optString("code");
        }
        // Built before the code check, so responses whose code is not 1 still return a non-null,
        // empty map.
        HashMap<String, EbuyFloorItem> parseRes = new HashMap<>();
        if ("1".equals(code)) {
            JSONObject data = null;
            if (response.has("data")) {
                data = response.optJSONObject("data");
            }
            if (data != null) {
                JSONObject scanindex = null;
                if (data.has("scanindex")) {
                    scanindex = data.optJSONObject("scanindex");
                }
                if (scanindex != null) {
                    // acquireAssets returns null for a floor with no tags, so a key can map to
                    // null; callers must check the value, not just the key.
                    parseRes.put("scanindex", acquireAssets(scanindex, "scanindex"));
                }
                JSONObject scanad1 = null;
                if (data.has("scanad1")) {
                    scanad1 = data.optJSONObject("scanad1");
                }
                if (scanad1 != null) {
                    parseRes.put("scanad1", acquireAssets(scanad1, "scanad1"));
                }
                JSONObject scanad2 = null;
                if (data.has("scanad2")) {
                    scanad2 = data.optJSONObject("scanad2");
                }
                if (scanad2 != null) {
                    parseRes.put("scanad2", acquireAssets(scanad2, "scanad2"));
                }

                JSONObject scanbutton = null;
                // Unlike the other floors, the JSON key, map key and mode code here are all
                // button.
                if (data.has("button")) {
                    scanbutton = data.optJSONObject("button");
                }

                if (scanbutton != null) {
                    parseRes.put("button", acquireAssets(scanbutton, "button"));
                }
            }
        }
        // Flagged successful even when nothing was parsed; an empty map is the only sign of that.
        return new BasicNetResult(true, parseRes);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network failure gives a result holding just the error message, with no map.
        return new BasicNetResult(error.getMessage());
    }

    /**
     * 将楼层的第一个tag解析为EbuyFloorItem，没有tag时返回null
     */
    private EbuyFloorItem acquireAssets(JSONObject floor, String modeCode) {
        EbuyFloorItem item = null;
        JSONArray tag = null;
        if (floor.has("tag")) {
            tag = floor.optJSONArray("tag");
        }
        if (tag != null && tag.length() > 0) {
            // Only the first tag is read; any later entries in the array are ignored.
            JSONObject obj = tag.optJSONObject(0);
            item = new EbuyFloorItem();
            // Every text field defaults to an empty string when its key is absent, so missing keys
            // never become null fields.
            String name = "";
            if (obj.has("elementName")) {
                name = obj.optString("elementName");
            }
            String desc = "";
            if (obj.has("elementDesc")) {
                desc = obj.optString("elementDesc");
            }
            String picUrl = "";
            if (obj.has("picUrl")) {
                picUrl = obj.optString("picUrl");
            }
            // The host prefix is applied after defaulting, and an empty path stays empty.
            picUrl = contactPicUrl(picUrl);
            String linkUrl = "";
            if (obj.has("linkUrl")) {
                linkUrl = obj.optString("linkUrl");
            }
            String productSpecialFlag = "";
            if (obj.has("productSpecialFlag")) {
                productSpecialFlag = obj.optString("productSpecialFlag");
            }
            // modeCode is the floor key passed in by onNetResponse, for example scanad1.
            item.setModeCode(modeCode);
            item.setName(name);
            item.setDescContent(desc);
            item.setIconUrl(picUrl);
            item.setLinkUrl(linkUrl);
            item.setProductSpecialFlag(productSpecialFlag);
        }
        return item;
    }

    private String contactPicUrl(String picUrl) {
        // Null, empty or whitespace-only paths are returned unchanged; a path such as a/b.png gets
        // the production host prefix in the prd environment and the other host prefix otherwise.
        if (picUrl != null && !picUrl.trim().equals("")) {
            // equalsIgnoreCase means PRD or Prd also selects the production image host.
            if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                picUrl = "http://image.suning.cn/" + picUrl;
            } else {
                picUrl = "http://uimgpre.cnsuning.com/" + picUrl;
            }
        }
        return picUrl;
    }
}
