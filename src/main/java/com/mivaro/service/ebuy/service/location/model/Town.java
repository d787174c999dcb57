/*
 * A town-level area that keeps its parent district; getType reports TYPE_TOWN, and SNAddress(Town)
 * uses the district link to fill every level above the town.
 */
package com.mivaro.service.ebuy.service.location.model;

import org.json.JSONObject;

public class Town extends Area {

    /**
     * May be null, and then only the town fields of an SNAddress are filled.
     */
    private final District district;

    public Town(District district, String name, String b2cCode, String pdCode, String mdmCode, long updateTime) {
        super(name, b2cCode, pdCode, mdmCode, updateTime);
        this.district = district;
    }

    public Town(District district, JSONObject json, long updateTime) {
        super(json, updateTime);
        this.district = district;
    }

    public District getDistrict() {
        return district;
    }

    @Override
    public int getType() {
        return TYPE_TOWN;
    }
}
