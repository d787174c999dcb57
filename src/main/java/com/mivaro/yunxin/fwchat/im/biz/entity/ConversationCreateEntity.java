/*
 * Plain holder of public string fields plus one long time value, read and written directly by
 * other code, with toString as its only behaviour.
 */
package com.mivaro.yunxin.fwchat.im.biz.entity;

/**
 * Has no constructor of its own, so instances come from the default constructor and are filled in
 * field by field.
 */
public class ConversationCreateEntity {
    public String companyId;
    public String channelId;
    public String chatId;
    public String preChatID;
    public String custNo;
    public String custAppCode;
    public String custNike;
    public String chatFlag;
    public String custName;
    public String custIP;
    public String custArea;
    public String accessSource;
    public String orderNo;
    public String productNo;
    public String referTitle;
    public String custType;
    public String lastServiceUserID;
    public String userId;
    public String contactNo;
    public String isFamiliar;
    public String userPIC;
    public String companyWelcome;
    public String userWelcome;
    public String userNick;
    public String preUserName;
    /**
     * msgTime is the only non-string field and starts at 0, while every string field starts as
     * null.
     */
    public long msgTime;

    @Override
    public String toString() {
        // Lists every field in declaration order, with each string in single quotes and msgTime
        // unquoted. A null field prints as chatId='null', which looks the same as the text "null".
        return "ConversationCreateEntity{" +
                "companyId='" + companyId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", chatId='" + chatId + '\'' +
                ", preChatID='" + preChatID + '\'' +
                ", custNo='" + custNo + '\'' +
                ", custAppCode='" + custAppCode + '\'' +
                ", custNike='" + custNike + '\'' +
                ", chatFlag='" + chatFlag + '\'' +
                ", custName='" + custName + '\'' +
                ", custIP='" + custIP + '\'' +
                ", custArea='" + custArea + '\'' +
                ", accessSource='" + accessSource + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", productNo='" + productNo + '\'' +
                ", referTitle='" + referTitle + '\'' +
                ", custType='" + custType + '\'' +
                ", lastServiceUserID='" + lastServiceUserID + '\'' +
                ", userId='" + userId + '\'' +
                ", contactNo='" + contactNo + '\'' +
                ", isFamiliar='" + isFamiliar + '\'' +
                ", userPIC='" + userPIC + '\'' +
                ", companyWelcome='" + companyWelcome + '\'' +
                ", userWelcome='" + userWelcome + '\'' +
                ", userNick='" + userNick + '\'' +
                ", preUserName='" + preUserName + '\'' +
                ", msgTime=" + msgTime +
                '}';
    }
}
