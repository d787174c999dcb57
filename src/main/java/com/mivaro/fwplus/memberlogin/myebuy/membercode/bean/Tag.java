/*
 * One content element read from a JSON object: name, description, link, picture and point text,
 * each read with optString so absent keys become empty strings. MemberCodeCmsInfo builds these
 * from its tag array, and ChangePayTypeDialog shows the description as promotion text.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class Tag implements Serializable {
    private String elementName;
    private String elementDesc;
    private String linkUrl;
    private String picUrl;
    private String trickPoint;

    public Tag(JSONObject tag) {
        this.elementName = tag.optString("elementName");
        this.elementDesc = tag.optString("elementDesc");
        this.linkUrl = tag.optString("linkUrl");
        this.picUrl = tag.optString("picUrl");
        this.trickPoint = tag.optString("trickPoint");
    }

    public String getElementName() {
        return elementName;
    }

    public String getElementDesc() {
        return elementDesc;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTrickPoint() {
        return trickPoint;
    }
}
