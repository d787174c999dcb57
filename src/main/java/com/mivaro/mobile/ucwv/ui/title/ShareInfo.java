package com.mivaro.mobile.ucwv.ui.title;

import org.json.JSONObject;

/**
 * What a web page offers to share. appType "1" means the page allows sharing.
 */
public class ShareInfo {
    public String title;
    public String context;
    public String wxCircleTitle;
    public String shareurl;
    public String shareimg;
    public String appType;

    /**
     * Reads the share info a page hands over ({"title", "content", "wxCircleTitle", "url",
     * "imgUrl", "appType"}); sharing is allowed unless appType says otherwise.
     */
    public static ShareInfo fromJson(JSONObject json) {
        ShareInfo info = new ShareInfo();
        if (json != null) {
            info.title = json.optString("title");
            info.context = json.optString("content", json.optString("context"));
            info.wxCircleTitle = json.optString("wxCircleTitle");
            info.shareurl = json.optString("url", json.optString("shareurl"));
            info.shareimg = json.optString("imgUrl", json.optString("shareimg"));
            info.appType = json.optString("appType", "1");
        }
        return info;
    }
}
