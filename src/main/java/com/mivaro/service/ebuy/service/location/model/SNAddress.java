/*
 * Flattens one picked place into separate province, city, district and town name and code fields
 * that can be serialized with the address. It is filled from a Town or District by walking up
 * their parent links, from the server's flat JSON fields, or level by level through the public
 * setters. Each level is filled independently, so a partial address keeps "" in the levels nobody
 * set. Only the district carries a les code.
 */
package com.mivaro.service.ebuy.service.location.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An address down to the district (and the town when known), with each level's name and codes.
 */
public class SNAddress implements Serializable {

    /**
     * Every field starts as "", so unset levels read as empty rather than null.
     */
    private String provinceName = "";
    private String provinceB2CCode = "";
    private String provincePDCode = "";
    private String provinceMDMCode = "";
    private String cityName = "";
    private String cityB2CCode = "";
    private String cityPDCode = "";
    private String cityMDMCode = "";
    private String districtName = "";
    private String districtB2CCode = "";
    private String districtPDCode = "";
    private String districtMDMCode = "";
    /**
     * Copied from District.getLesCode, or set to the delivery code by the four-argument
     * setDistrict.
     */
    private String districtlesCode = "";
    private String townName = "";
    private String townB2CCode = "";
    private String townPDCode = "";
    private String townMDMCode = "";

    public SNAddress() {
    }

    /**
     * A null district leaves every field empty.
     */
    public SNAddress(District district) {
        setDistrict(district);
    }

    /**
     * A null town gives an empty address; a town whose district is null fills only the town
     * fields.
     */
    public SNAddress(Town town) {
        if (town != null) {
            setDistrict(town.getDistrict());
            townName = town.getName();
            townB2CCode = town.getB2cCode();
            townPDCode = town.getPdCode();
            townMDMCode = town.getMdmCode();
        }
    }

    /** An address from the server's flat fields (provinceName, provinceB2CCode, provincePDCode ...). */
    public SNAddress(JSONObject json) {
        provinceName = json.optString("provinceName");
        provinceB2CCode = json.optString("provinceB2CCode");
        provincePDCode = json.optString("provincePDCode");
        provinceMDMCode = json.optString("provinceMDMCode");
        cityName = json.optString("cityName");
        cityB2CCode = json.optString("cityB2CCode");
        cityPDCode = json.optString("cityPDCode");
        cityMDMCode = json.optString("cityMDMCode");
        districtName = json.optString("districtName");
        districtB2CCode = json.optString("districtB2CCode");
        districtPDCode = json.optString("districtPDCode");
        districtMDMCode = json.optString("districtMDMCode");
        // Falls back to the district delivery code only when the key is absent; unlike Area, a
        // present but empty value is kept as "".
        districtlesCode = json.optString("districtLesCode", districtPDCode);
        townName = json.optString("townName");
        townB2CCode = json.optString("townB2CCode");
        townPDCode = json.optString("townPDCode");
        townMDMCode = json.optString("townMDMCode");
    }

    /**
     * Copies the district, then climbs to its city and then to the province, stopping at the first
     * null parent and leaving the higher levels as they were. The town fields are never touched
     * here.
     */
    private void setDistrict(District district) {
        if (district == null) {
            return;
        }
        districtName = district.getName();
        districtB2CCode = district.getB2cCode();
        districtPDCode = district.getPdCode();
        districtMDMCode = district.getMdmCode();
        districtlesCode = district.getLesCode();
        City city = district.getCity();
        if (city != null) {
            cityName = city.getName();
            cityB2CCode = city.getB2cCode();
            cityPDCode = city.getPdCode();
            cityMDMCode = city.getMdmCode();
            Province province = city.getProvince();
            if (province != null) {
                provinceName = province.getName();
                provinceB2CCode = province.getB2cCode();
                provincePDCode = province.getPdCode();
                provinceMDMCode = province.getMdmCode();
            }
        }
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvinceB2CCode() {
        return provinceB2CCode;
    }

    public String getProvincePDCode() {
        return provincePDCode;
    }

    public String getProvinceMDMCode() {
        return provinceMDMCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityB2CCode() {
        return cityB2CCode;
    }

    public String getCityPDCode() {
        return cityPDCode;
    }

    public String getCityMDMCode() {
        return cityMDMCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getDistrictB2CCode() {
        return districtB2CCode;
    }

    public String getDistrictPDCode() {
        return districtPDCode;
    }

    public String getDistrictMDMCode() {
        return districtMDMCode;
    }

    public String getDistrictlesCode() {
        return districtlesCode;
    }

    public String getTownName() {
        return townName;
    }

    public String getTownB2CCode() {
        return townB2CCode;
    }

    public String getTownPDCode() {
        return townPDCode;
    }

    public String getTownMDMCode() {
        return townMDMCode;
    }

    /**
     * These setters store their arguments as given, with no null check, unlike the constructors
     * and the Area model.
     */
    public void setProvince(String name, String b2cCode, String pdCode, String mdmCode) {
        provinceName = name;
        provinceB2CCode = b2cCode;
        provincePDCode = pdCode;
        provinceMDMCode = mdmCode;
    }

    public void setCity(String name, String b2cCode, String pdCode, String mdmCode) {
        cityName = name;
        cityB2CCode = b2cCode;
        cityPDCode = pdCode;
        cityMDMCode = mdmCode;
    }

    /**
     * Also resets the les code to the delivery code, replacing any les code copied earlier from a
     * District.
     */
    public void setDistrict(String name, String b2cCode, String pdCode, String mdmCode) {
        districtName = name;
        districtB2CCode = b2cCode;
        districtPDCode = pdCode;
        districtMDMCode = mdmCode;
        districtlesCode = pdCode;
    }

    /**
     * Changes only the town fields; the district stays as it was, so callers must keep the two
     * consistent.
     */
    public void setTown(String name, String b2cCode, String pdCode, String mdmCode) {
        townName = name;
        townB2CCode = b2cCode;
        townPDCode = pdCode;
        townMDMCode = mdmCode;
    }

    @Override
    public String toString() {
        // Joins the four names with no separator; empty levels add nothing, so a district-only
        // address prints just province, city and district.
        return provinceName + cityName + districtName + townName;
    }
}
