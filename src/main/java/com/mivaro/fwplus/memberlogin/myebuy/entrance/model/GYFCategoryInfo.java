/*
 * Holds a category id and name. The JSON constructor shortens the name, while the two-string
 * constructor stores both values as given.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import com.mivaro.fwplus.memberlogin.login.util.CUtils;

import org.json.JSONObject;

/**
 * Description  : 选品类目信息
 */

public class GYFCategoryInfo {
    private String catalogueId;
    private String catalogueName;

    public GYFCategoryInfo(JSONObject jsonObject) {
        this.catalogueId = jsonObject.optString("catalogueId");
        // The name is passed through CUtils.interceptStr with limit 5 * 2 = 10; the id is not
        // shortened.
        this.catalogueName = CUtils.interceptStr(jsonObject.optString("catalogueName"), 5 * 2);
    }

    /**
     * This constructor stores the name without the interceptStr call, so its value may be longer
     * than a JSON-built one.
     */
    public GYFCategoryInfo(String catalogueId, String catalogueName) {
        this.catalogueId = catalogueId;
        this.catalogueName = catalogueName;
    }


    public String getCatalogueId() {
        return catalogueId;
    }

    public String getCatalogueName() {
        return catalogueName;
    }
}
