/*
 * One phrase inside a quick-reply group, carrying ids for the item, the user and the company, a
 * quickNum and a quickKey, the reply content, its creation time and its owning group. Every field
 * is a String that is stored as received, with nothing validated or converted. It is Serializable
 * so it can travel inside GetQuickReplyGroup.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import java.io.Serializable;

/**
 * 快捷回复分组下的一条短语
 */
public class GetQuickReplyList implements Serializable {
    private String itemId;
    private String userId;
    private String companyId;
    /**
     * quickNum is text, so sorting by it compares characters: "10" comes before "9".
     */
    private String quickNum;
    private String quickKey;
    /**
     * The reply text the user picks; it may be null when the server omits it.
     */
    private String content;
    /**
     * Creation time as text in whatever format the server sends; it is not parsed here.
     */
    private String creatTime;
    /**
     * Copies the owning group's id and name, so a phrase can be shown or stored without its
     * GetQuickReplyGroup.
     */
    private String groupId;
    private String groupName;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getQuickNum() {
        return quickNum;
    }

    public void setQuickNum(String quickNum) {
        this.quickNum = quickNum;
    }

    public String getQuickKey() {
        return quickKey;
    }

    public void setQuickKey(String quickKey) {
        this.quickKey = quickKey;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Includes content, so logging this object writes the full reply text.
     */
    @Override
    public String toString() {
        return "GetQuickReplyList{" +
                "itemId='" + itemId + '\'' +
                ", userId='" + userId + '\'' +
                ", companyId='" + companyId + '\'' +
                ", quickNum='" + quickNum + '\'' +
                ", quickKey='" + quickKey + '\'' +
                ", content='" + content + '\'' +
                ", creatTime='" + creatTime + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                '}';
    }
}
