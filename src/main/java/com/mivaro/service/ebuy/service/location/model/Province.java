/*
 * A top-level area with no parent; getType reports TYPE_PROVINCE, and both constructors only pass
 * through to Area.
 */
package com.mivaro.service.ebuy.service.location.model;

import org.json.JSONObject;

public class Province extends Area {

    public Province(String name, String b2cCode, String pdCode, String mdmCode, long updateTime) {
        super(name, b2cCode, pdCode, mdmCode, updateTime);
    }

    public Province(JSONObject json, long updateTime) {
        super(json, updateTime);
    }

    @Override
    public int getType() {
        return TYPE_PROVINCE;
    }
}
