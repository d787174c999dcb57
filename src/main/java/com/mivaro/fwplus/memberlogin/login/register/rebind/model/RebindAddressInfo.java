/*
 * Holds one address lookup result: province, city, district and town identifiers and names plus a
 * return code. It can be filled from a JSON object or carried between Android components as a
 * Parcelable. Values are written to and read from a Parcel as eleven strings in a single fixed
 * order, and the two sides must stay in step.
 */
package com.mivaro.fwplus.memberlogin.login.register.rebind.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RebindAddressInfo implements Parcelable {
    /**
     * 省MDMID
     */
    private String pMdmId;
    /**
     * 省名称
     */
    private String pName;
    /**
     * 市MDMID
     */
    private String cMdmId;
    /**
     * 市商业大区ID
     */
    private String cCommerceId;
    /**
     * 市名称
     */
    private String cName;
    /**
     * 市区域ID
     */
    private String cLesId;
    /**
     * 区县商业大区ID
     */
    private String dCommerceId;
    /**
     * 区县名称
     */
    private String dName;
    /**
     * 区县区域ID
     */
    private String dLesId;
    /**
     * 镇区域ID
     */
    private String sLesId;
    /**
     * 返回代码
     */
    private String returnCode;

    /**
     * Uses optString for every key, so a missing key becomes an empty string rather than null. A
     * null argument would throw before any field is set.
     */
    public RebindAddressInfo(JSONObject mJSONObject) {
        this.pMdmId = mJSONObject.optString("pMdmId");
        this.pName = mJSONObject.optString("pName");
        this.cMdmId = mJSONObject.optString("cMdmId");
        this.cCommerceId = mJSONObject.optString("cCommerceId");
        this.cName = mJSONObject.optString("cName");
        this.cLesId = mJSONObject.optString("cLesId");
        this.dCommerceId = mJSONObject.optString("dCommerceId");
        this.dName = mJSONObject.optString("dName");
        this.dLesId = mJSONObject.optString("dLesId");
        this.sLesId = mJSONObject.optString("sLesId");
        this.returnCode = mJSONObject.optString("returnCode");
    }

    public String getPMdmId() {
        return pMdmId;
    }

    public void setPMdmId(String pMdmId) {
        this.pMdmId = pMdmId;
    }

    public String getPName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public String getCMdmId() {
        return cMdmId;
    }

    public void setCMdmId(String cMdmId) {
        this.cMdmId = cMdmId;
    }

    public String getCCommerceId() {
        return cCommerceId;
    }

    public void setCCommerceId(String cCommerceId) {
        this.cCommerceId = cCommerceId;
    }

    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public String getCLesId() {
        return cLesId;
    }

    public void setCLesId(String cLesId) {
        this.cLesId = cLesId;
    }

    public String getDCommerceId() {
        return dCommerceId;
    }

    public void setDCommerceId(String dCommerceId) {
        this.dCommerceId = dCommerceId;
    }

    public String getDName() {
        return dName;
    }

    public void setDName(String dName) {
        this.dName = dName;
    }

    public String getDLesId() {
        return dLesId;
    }

    public void setDLesId(String dLesId) {
        this.dLesId = dLesId;
    }

    public String getSLesId() {
        return sLesId;
    }

    public void setSLesId(String sLesId) {
        this.sLesId = sLesId;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly. Inserting,
     * removing or reordering one field shifts every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pMdmId);
        dest.writeString(this.pName);
        dest.writeString(this.cMdmId);
        dest.writeString(this.cCommerceId);
        dest.writeString(this.cName);
        dest.writeString(this.cLesId);
        dest.writeString(this.dCommerceId);
        dest.writeString(this.dName);
        dest.writeString(this.dLesId);
        dest.writeString(this.sLesId);
        dest.writeString(this.returnCode);
    }

    /**
     * Leaves every field null, unlike the JSON constructor, which leaves missing values as empty
     * strings. Callers that test for emptiness should handle both.
     */
    public RebindAddressInfo() {
    }

    /**
     * Reads the eleven strings back in the same order writeToParcel wrote them.
     */
    protected RebindAddressInfo(Parcel in) {
        this.pMdmId = in.readString();
        this.pName = in.readString();
        this.cMdmId = in.readString();
        this.cCommerceId = in.readString();
        this.cName = in.readString();
        this.cLesId = in.readString();
        this.dCommerceId = in.readString();
        this.dName = in.readString();
        this.dLesId = in.readString();
        this.sLesId = in.readString();
        this.returnCode = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel, and newArray to allocate typed
     * arrays of them.
     */
    public static final Creator<RebindAddressInfo> CREATOR = new Creator<RebindAddressInfo>() {
        @Override
        public RebindAddressInfo createFromParcel(Parcel source) {
            return new RebindAddressInfo(source);
        }

        @Override
        public RebindAddressInfo[] newArray(int size) {
            return new RebindAddressInfo[size];
        }
    };
}
