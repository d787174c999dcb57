/*
 * Holds the payload for the device and user gather calls. Device fields are read from
 * android.os.Build when the object is created, and each builder fills the fields its request
 * needs: DeviceInfoBuilder sets the push switch, app version and suningToken, while
 * UserInfoBuilder sets custNo instead. build returns the same instance each time, so builder calls
 * made after build change the object already returned.
 */
package com.galvedor.lib.bean;

import android.os.Build;

/**
 * 设备/用户采集信息
 */
public class YXAppInfo {
    public String sdkVersion = "2.0";
    /** 设备类型：1 Android */
    public String deviceType = "1";
    /**
     * Build values are the same for every instance on a device; deviceImei and deviceMac stay ""
     * unless assigned directly.
     */
    public String systemVersion = Build.VERSION.RELEASE;
    public String deviceBrands = Build.BRAND;
    public String deviceModel = Build.MODEL;
    public String systemBrandsVersion = Build.DISPLAY;
    public String deviceImei = "";
    public String deviceMac = "";
    public String appCode;
    public String appVersion = "";
    /**
     * Stays null unless DeviceInfoBuilder sets it.
     */
    public String devicePushSwitch;
    /** 推送通道：0 友盟，2 小米，3 华为，4 魅族 */
    public int devicePushType;
    public String devicePushToken;
    public String suningToken = "";
    /**
     * Stays null unless UserInfoBuilder sets it; toString then prints "null".
     */
    public String custNo;

    @Override
    public String toString() {
        return "YXAppInfo{appCode=" + appCode + ", deviceType=" + deviceType + ", devicePushType=" + devicePushType
                + ", devicePushToken=" + devicePushToken + ", devicePushSwitch=" + devicePushSwitch + ", appVersion=" + appVersion
                + ", custNo=" + custNo + "}";
    }

    public static class DeviceInfoBuilder {
        private final YXAppInfo info = new YXAppInfo();

        public DeviceInfoBuilder(String appCode, int pushType, String pushToken, String pushSwitch) {
            info.appCode = appCode;
            info.devicePushType = pushType;
            info.devicePushToken = pushToken;
            info.devicePushSwitch = pushSwitch;
        }

        public DeviceInfoBuilder appVersion(String appVersion) {
            // Null becomes "", which keeps the field's empty default.
            info.appVersion = appVersion == null ? "" : appVersion;
            return this;
        }

        public DeviceInfoBuilder suningToken(String suningToken) {
            // Null becomes "" in the same way as appVersion.
            info.suningToken = suningToken == null ? "" : suningToken;
            return this;
        }

        public YXAppInfo build() {
            return info;
        }
    }

    public static class UserInfoBuilder {
        private final YXAppInfo info = new YXAppInfo();

        public UserInfoBuilder(String appCode, String custNo, int pushType, String pushToken) {
            info.appCode = appCode;
            info.custNo = custNo;
            info.devicePushType = pushType;
            info.devicePushToken = pushToken;
        }

        public YXAppInfo build() {
            return info;
        }
    }
}
