/*
 * Collects a custom business event through setters and renders it in two ways: toJson builds a
 * JSON object keyed by field name, and toString builds a pipe-separated line. equals treats two
 * events as the same when every field except time and stopTime matches. hashCode is built from
 * three of those same compared fields, so equal events always share a hash.
 */
package com.mivaro.statistics.beans;

import android.text.TextUtils;

import com.mivaro.statistics.tools.StatisticsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义业务数据
 */
public final class BusinessData {
    private String time;
    private String busiId;
    private String ip;
    private String businessName;
    private String businessDetail;
    private String address;
    private String stopTime;
    private String type;
    private String busiFlag;
    private String landType;

    public void setTime(String time) {
        this.time = time;
    }

    public void setBusiId(String busiId) {
        this.busiId = busiId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setBusinessDetail(String businessDetail) {
        this.businessDetail = businessDetail;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBusiFlag(String busiFlag) {
        this.busiFlag = busiFlag;
    }

    public void setLandType(String landType) {
        this.landType = landType;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Android's JSONObject.put with a null value removes the key instead of storing it, so
            // fields that were never set are left out of the JSON.
            json.put("time", time);
            json.put("busiId", busiId);
            json.put("ip", ip);
            json.put("businessName", businessName);
            json.put("businessDetail", businessDetail);
            json.put("address", address);
            json.put("stopTime", stopTime);
            json.put("type", type);
            json.put("busiFlag", busiFlag);
            json.put("landType", landType);
        } catch (JSONException ignore) {
        }
        return json;
    }

    /**
     * 除时间外各字段相同即为同一条业务数据
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BusinessData)) return false;
        BusinessData b = (BusinessData) o;
        // TextUtils.equals treats two nulls as equal, so a field left unset on both sides still
        // matches. stopTime is not compared either, so it does not count toward equality.
        return TextUtils.equals(busiId, b.busiId) && TextUtils.equals(ip, b.ip)
                && TextUtils.equals(businessName, b.businessName) && TextUtils.equals(businessDetail, b.businessDetail)
                && TextUtils.equals(address, b.address) && TextUtils.equals(type, b.type)
                && TextUtils.equals(busiFlag, b.busiFlag) && TextUtils.equals(landType, b.landType);
    }

    @Override
    public int hashCode() {
        // Null fields are joined as "null". For example, busiId "B1", a null businessName and type
        // "2" hash the string "B1|null|2".
        return (busiId + "|" + businessName + "|" + type).hashCode();
    }

    @Override
    public String toString() {
        // Only businessDetail is base64-encoded. The other fields go in raw, and a null field is
        // printed as "null".
        return time + "|" + busiId + "|" + ip + "|" + businessName + "|" + StatisticsUtils.base64Encode(businessDetail) + "|"
                + address + "|" + stopTime + "|" + type + "|" + busiFlag + "|" + landType;
    }
}
