/*
 * Holds one node of the area tree: its name, its four codes and an update time, with each subclass
 * supplying its level through getType and a link to its parent. Both constructors and setLesCode
 * turn null text into the empty string, so the text getters never return null. The les code starts
 * equal to the delivery code and changes only through a non-empty server value or setLesCode.
 */
package com.mivaro.service.ebuy.service.location.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One place of the area tree (province 1, city 2, district 3, town 4) with its codes in the several
 * systems: b2c, pd (the delivery code), mdm and les.
 */
public abstract class Area implements Serializable {

    /**
     * Levels in tree order; SelectAreaDialog compares them numerically, so TYPE_TOWN being the
     * largest matters.
     */
    public static final int TYPE_PROVINCE = 1;
    public static final int TYPE_CITY = 2;
    public static final int TYPE_DISTRICT = 3;
    public static final int TYPE_TOWN = 4;

    private final String name;
    private final String b2cCode;
    private final String pdCode;
    private final String mdmCode;
    private String lesCode;
    private final long updateTime;

    protected Area(String name, String b2cCode, String pdCode, String mdmCode, long updateTime) {
        this.name = name == null ? "" : name;
        this.b2cCode = b2cCode == null ? "" : b2cCode;
        this.pdCode = pdCode == null ? "" : pdCode;
        this.mdmCode = mdmCode == null ? "" : mdmCode;
        // The les code defaults to the delivery code, so an area built from plain codes still has
        // one.
        this.lesCode = this.pdCode;
        this.updateTime = updateTime;
    }

    /** An area from the server's {"name","b2cCode","pdCode","mdmCode","lesCode"}. */
    protected Area(JSONObject json, long updateTime) {
        // optString yields the empty string for a missing field, so every absent code becomes "".
        this(json.optString("name"), json.optString("b2cCode"), json.optString("pdCode"), json.optString("mdmCode"),
                updateTime);
        String les = json.optString("lesCode");
        // Only a non-empty server value replaces the default; an empty or missing lesCode keeps
        // the delivery code.
        if (les.length() > 0) {
            lesCode = les;
        }
    }

    public abstract int getType();

    public String getName() {
        return name;
    }

    public String getB2cCode() {
        return b2cCode;
    }

    public String getPdCode() {
        return pdCode;
    }

    public String getMdmCode() {
        return mdmCode;
    }

    public String getLesCode() {
        return lesCode;
    }

    public void setLesCode(String lesCode) {
        this.lesCode = lesCode == null ? "" : lesCode;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public String toString() {
        return name;
    }
}
