/*
 * Builds a three-level card structure from JSON in its constructors: CardModel holds header fields
 * and a list of CardItemBean, each CardItemBean holds a type and a list of CardDataBean, and each
 * CardDataBean holds display fields. Missing string keys become "" through optString. A list stays
 * null unless its JSON array exists and has at least one entry. Array entries that are not JSON
 * objects are skipped.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description  : 卡券对象
 */
public class CardModel {
    private String topTitle;
    private String topIconUrl;
    private String buttonTitle;
    private String buttonLinkUrl;
    /**
     * Null, not an empty list, when the "data" array is missing or empty, so callers must
     * null-check before iterating.
     */
    private List<CardItemBean> data;

    public String getTopTitle() {
        return topTitle;
    }

    public String getTopIconUrl() {
        return topIconUrl;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getButtonLinkUrl() {
        return buttonLinkUrl;
    }

    public List<CardItemBean> getData() {
        return data;
    }

    /**
     * {topTitle,topIconUrl,buttonTitle,buttonLinkUrl,[{cardItemBean},{}]}
     */
    public CardModel(JSONObject dataJson) {
        topTitle = dataJson.optString("topTitle");
        topIconUrl = dataJson.optString("topIconUrl");
        buttonTitle = dataJson.optString("buttonTitle");
        buttonLinkUrl = dataJson.optString("buttonLinkUrl");
        // optJSONArray returns null when "data" is absent or is not an array, which the next check
        // handles.
        JSONArray itemArray = dataJson.optJSONArray("data");
        CardItemBean cardItemBean;
        if (itemArray != null && itemArray.length() > 0) {
            data = new ArrayList<>();
            int length = itemArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject itemObj = itemArray.optJSONObject(i);
                // optJSONObject returns null for entries that are not objects. For example,
                // [{...}, "x", {...}] gives a list of two items, not three.
                if (itemObj != null) {
                    cardItemBean = new CardItemBean(itemObj);
                    data.add(cardItemBean);
                }
            }
        }
    }

    /**
     * {type,[{cardDataBean},{}]}
     */
    public static class CardItemBean {
        private String type;
        private List<CardDataBean> data;

        public String getType() {
            return type;
        }

        public List<CardDataBean> getData() {
            return data;
        }
        /**
         * {type,[{},{}]}
         */
        public CardItemBean(JSONObject itemJson) {
            // A missing "type" gives "", which the next check treats as empty.
            type = itemJson.optString("type");
            JSONArray dataArray = itemJson.optJSONArray("data");
            CardDataBean cardDataBean;
            // An item with an empty type gets no data list even if its array has entries. For
            // example, type "" with three objects leaves data null.
            if (dataArray != null && dataArray.length() > 0 && !TextUtils.isEmpty(type)) {
                data = new ArrayList<>();
                int length = dataArray.length();
                for (int i = 0; i < length; i++) {
                    // Non-object entries are dropped here as in the outer loop, so the list can be
                    // shorter than the JSON array.
                    JSONObject dataObj = dataArray.optJSONObject(i);
                    if (dataObj != null) {
                        cardDataBean = new CardDataBean(dataObj);
                        data.add(cardDataBean);
                    }
                }
            }
        }
    }

    /**
     * {picUrl,title,titleColor,subTitle,linkUrl,name,nameColor}
     */
    public static class CardDataBean {
        /**
         * Colors and URLs are stored as raw text; nothing here checks their format.
         */
        private String picUrl;
        private String title;
        private String titleColor;
        private String subTitle;
        private String linkUrl;
        private String name;
        private String nameColor;
        /**
         * {picUrl,title,titleColor,subTitle,linkUrl,name,nameColor}
         */
        public CardDataBean(JSONObject dataObj) {
            // Each field defaults to "" when its key is absent, so none of these getters returns
            // null.
            picUrl = dataObj.optString("picUrl");
            title = dataObj.optString("title");
            titleColor = dataObj.optString("titleColor");
            subTitle = dataObj.optString("subTitle");
            linkUrl = dataObj.optString("linkUrl");
            name = dataObj.optString("name");
            nameColor = dataObj.optString("nameColor");
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getName() {
            return name;
        }

        public String getNameColor() {
            return nameColor;
        }
    }
}
