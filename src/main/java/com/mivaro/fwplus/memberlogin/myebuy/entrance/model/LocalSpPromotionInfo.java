/*
 * Stores three skin-related strings. Only the refresh color goes through a check; the other two
 * values are stored as given.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

/**
 * Description  : 本地存储苏宁宜购换肤产品的相关数据
 */

public class LocalSpPromotionInfo {
    private String userInfoBg;//用户信息背景
    private String floatHeadBg;//浮头背景颜色
    private String refreshColorString;//下拉刷新和列表刷新的字体颜色


    public LocalSpPromotionInfo() {
    }


    public void setUserInfoBg(String userInfoBg) {
        this.userInfoBg = userInfoBg;
    }

    public void setFloatHeadBg(String floatHeadBg) {
        this.floatHeadBg = floatHeadBg;
    }

    public void setRefreshColorString(String refreshColorString) {
        // An invalid value is ignored, so the field keeps its earlier value, or null if nothing
        // valid was set before.
        if(ensureColorRight(refreshColorString)){
            this.refreshColorString = refreshColorString;
        }
    }

    /**
     * Accepts exactly seven characters starting with '#'. "#FF0000" passes, while "#FFF" and
     * "FF00000" fail. The other six characters are not checked, so "#GGGGGG" also passes. The
     * argument must be non-null, because length() is called on it directly.
     */
    private boolean ensureColorRight(String refreshColorString) {
        if(refreshColorString.length()==7 && refreshColorString.startsWith("#")){
            return true;
        }else{
            return false;
        }
    }

    public String getUserInfoBg() {
        return userInfoBg;
    }

    public String getFloatHeadBg() {
        return floatHeadBg;
    }

    public String getRefreshColorString() {
        return refreshColorString;
    }
}
