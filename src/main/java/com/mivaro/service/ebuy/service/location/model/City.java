/*
 * A city-level area that keeps its parent province; getType reports TYPE_CITY, and SNAddress
 * follows the province link to fill its province fields.
 */
package com.mivaro.service.ebuy.service.location.model;

import org.json.JSONObject;

public class City extends Area {

    /**
     * May be null, and SNAddress then leaves its province fields untouched.
     */
    private final Province province;

    public City(Province province, String name, String b2cCode, String pdCode, String mdmCode, long updateTime) {
        super(name, b2cCode, pdCode, mdmCode, updateTime);
        this.province = province;
    }

    public City(Province province, JSONObject json, long updateTime) {
        super(json, updateTime);
        this.province = province;
    }

    public Province getProvince() {
        return province;
    }

    @Override
    public int getType() {
        return TYPE_CITY;
    }
}
