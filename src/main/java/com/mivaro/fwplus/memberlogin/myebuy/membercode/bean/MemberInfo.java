/*
 * Reads six string attributes of the member from a JSON response with optString, so a missing key
 * yields an empty string. The object has no setters and keeps the values it was built with.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class MemberInfo implements Serializable {
    private String ecologicalValue;
    private String aliasName;
    private String eppCodeIsShow;
    private String sysHeadPicFlag;
    private String sysHeadPicNum;
    private String custType;

    /**
     * Throws NullPointerException if response is null; eppCodeIsShow and sysHeadPicFlag stay raw
     * strings, so callers compare their text rather than a boolean.
     */
    public MemberInfo(JSONObject response) {
        this.sysHeadPicFlag = response.optString("sysHeadPicFlag");
        this.sysHeadPicNum = response.optString("sysHeadPicNum");
        this.aliasName = response.optString("aliasName");
        this.custType = response.optString("custType");
        this.ecologicalValue = response.optString("ecologicalValue");
        this.eppCodeIsShow = response.optString("eppCodeIsShow");
    }

    public String getSysHeadPicFlag() {
        return sysHeadPicFlag;
    }

    public String getSysHeadPicNum() {
        return sysHeadPicNum;
    }

    public String getAliasName() {
        return aliasName;
    }

    public String getCustType() {
        return custType;
    }

    public String getEcologicalValue() {
        return ecologicalValue;
    }

    public String getEppCodeIsShow() {
        return eppCodeIsShow;
    }
}
