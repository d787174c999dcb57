/*
 * Holds an order's installation details, such as the install type, the factory name and phone, and
 * the SN text and link, read from a JSON object. Any missing key comes back as an empty string.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2;

import org.json.JSONObject;

public class InstallInfoModel {
    private String installType;                //安装方式 0：上门安装 1： 厂家安装
    private String factoryName;                //	安装厂家名称
    private String factoryPhone;                //	安装厂家电话
    private String snContent;                //	sn文案
    private String snLink;                //	sn查看详情跳转


    /**
     * jo must not be null, because each field is read through optString on it.
     */
    public InstallInfoModel(JSONObject jo) {
        installType=jo.optString("installType");
        factoryName=jo.optString("factoryName");
        factoryPhone=jo.optString("factoryPhone");
        snContent=jo.optString("snContent");
        snLink=jo.optString("snLink");

    }

    public String getInstallType() {
        return installType;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public String getFactoryPhone() {
        return factoryPhone;
    }

    public String getSnContent() {
        return snContent;
    }

    public String getSnLink() {
        return snLink;
    }
}
