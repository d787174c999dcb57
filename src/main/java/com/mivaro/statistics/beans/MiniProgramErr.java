/*
 * Mutable holder for one mini-program error report. Setters fill the fields, and getMap copies
 * them into a string map under wire key names, some of which differ from the field names. Two
 * error-type constants are defined beside the fields; nothing in the class ties them to errorType.
 */
package com.mivaro.statistics.beans;

import java.util.HashMap;
import java.util.Map;

/**
 * 小程序错误
 */
public final class MiniProgramErr {
    public static final String BIZ_ERR = "0";
    public static final String SYS_ERR = "1";

    /**
     * Every field starts as null until its setter is called.
     */
    private String sminipId;
    private String app;
    private String sminipSdkVersion;
    private String jsSdkVersion;
    private String errorType;
    private String errorCode;
    private String errorDetail;
    private String sminipExclusive;

    public String getSminipId() {
        return sminipId;
    }

    public void setSminipId(String sminipId) {
        this.sminipId = sminipId;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getSminipSdkVersion() {
        return sminipSdkVersion;
    }

    public void setSminipSdkVersion(String sminipSdkVersion) {
        this.sminipSdkVersion = sminipSdkVersion;
    }

    public String getJsSdkVersion() {
        return jsSdkVersion;
    }

    public void setJsSdkVersion(String jsSdkVersion) {
        this.jsSdkVersion = jsSdkVersion;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public String getSminipExclusive() {
        return sminipExclusive;
    }

    public void setSminipExclusive(String sminipExclusive) {
        this.sminipExclusive = sminipExclusive;
    }

    public Map<String, String> getMap() {
        // A new HashMap is built on each call, so callers can change the result without affecting
        // this object.
        Map<String, String> map = new HashMap<>();
        map.put("sminipId", sminipId);
        map.put("app", app);
        map.put("sminipSdkVersion", sminipSdkVersion);
        map.put("jsSdkVersion", jsSdkVersion);
        // Three keys are shortened from the field names (errType, errCode, errDetail); renaming a
        // key changes the map that consumers receive.
        map.put("errType", errorType);
        map.put("errCode", errorCode);
        // Only errDetail and sminipExclusive have null turned into ""; the other six entries may
        // hold null values, which HashMap accepts.
        map.put("errDetail", errorDetail == null ? "" : errorDetail);
        map.put("sminipExclusive", sminipExclusive == null ? "" : sminipExclusive);
        return map;
    }
}
