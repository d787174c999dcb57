/*
 * Holds a stockholder's profile as parsed from a JSON object, with a sex code turned into a
 * localized label and an audit state that callers set separately. The JSON constructor fills the
 * fields, and setters let callers adjust a few of them afterwards.
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.model;

import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;

import java.io.Serializable;

import org.json.JSONObject;

public class StockHolderBasicInfo implements Serializable {
    private static final long serialVersionUID = -1287917835668283179L;
    private String custNum, ownerId, name, sex, selectSex, identityId, mobile, telephoneAreaCode, telephone, telephoneExtn;
    private String email, address, uuid, custType, securityAccount, picProve, picProveUrl, picAccountCard, picAccountCardUrl;
    private boolean haveCertfy, needPictureCode, isStockholder, needUpload, stockMember;
    private long stockNum;
    private int auditState;

    public StockHolderBasicInfo() {
    }

    /**
     * Reads every key with the opt* accessors, so a missing key leaves a string empty, a boolean
     * false and stockNum 0 instead of throwing. auditState is never read here, so it stays 0 until
     * setAuditState is called.
     */
    public StockHolderBasicInfo(JSONObject object) {
        custNum = object.optString("custNum");
        ownerId = object.optString("ownerId");
        name = object.optString("name");
        // An empty or missing sex falls back to "124000000010", so selectSex is never empty and,
        // traced through getGender, sex becomes the male label.
        selectSex = TextUtils.isEmpty(object.optString("sex")) ? "124000000010" : object.optString("sex");
        sex = getGender(selectSex);
        identityId = object.optString("identityId");
        haveCertfy = object.optBoolean("haveCertfy");
        mobile = object.optString("mobile");
        telephoneAreaCode = object.optString("telephoneAreaCode");
        telephone = object.optString("telephone");
        telephoneExtn = object.optString("telephoneExtn");
        email = object.optString("email");
        address = object.optString("address");
        needPictureCode = object.optBoolean("needPictureCode");
        isStockholder = object.optBoolean("isStockholder");
        needUpload = object.optBoolean("needUpload");
        uuid = object.optString("uuid");
        custType = object.optString("custType");
        stockNum = object.optLong("stockNum");
        securityAccount = object.optString("securityAccount");
        picProve = object.optString("picProve");
        picAccountCard = object.optString("picAccountCard");
    }

    /**
     * Maps the two sex codes to string resources and returns the empty string for any other code.
     * It reads resources through the MyebuyApplication singleton, so that instance must be set up
     * before the JSON constructor runs.
     */
    private String getGender(String selectSex) {
        String sex = "";
        if ("124000000010".equals(selectSex)) {
            sex = MyebuyApplication.getInstance().getAppInstance().getResources().getString(R.string.myebuy_stock_sex_male);
        } else if ("124000000020".equals(selectSex)) {
            sex = MyebuyApplication.getInstance().getAppInstance().getResources().getString(R.string.myebuy_stock_sex_female);
        }
        return sex;
    }

    public String getCustNum() {

        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getAuditState() {
        return auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }
}
