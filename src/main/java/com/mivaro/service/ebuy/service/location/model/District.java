/*
 * A district-level area that keeps its parent city; getType reports TYPE_DISTRICT, and SNAddress
 * walks from here up through the city to the province.
 */
package com.mivaro.service.ebuy.service.location.model;

import org.json.JSONObject;

public class District extends Area {

    /**
     * May be null, and SNAddress then fills only the district fields.
     */
    private final City city;

    public District(City city, String name, String b2cCode, String pdCode, String mdmCode, long updateTime) {
        super(name, b2cCode, pdCode, mdmCode, updateTime);
        this.city = city;
    }

    public District(City city, JSONObject json, long updateTime) {
        super(json, updateTime);
        this.city = city;
    }

    public City getCity() {
        return city;
    }

    @Override
    public int getType() {
        return TYPE_DISTRICT;
    }
}
