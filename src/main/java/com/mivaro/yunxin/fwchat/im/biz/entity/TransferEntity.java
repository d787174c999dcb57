/*
 * Mutable record of a conversation transfer, held in public fields with one accessor pair for
 * remainTime; refuse marks whether it is an invitation or a refusal. Equality and hashing go by
 * chatID alone. Two entities with the same chatID therefore count as one in sets and map keys,
 * whatever their other fields hold.
 */
package com.mivaro.yunxin.fwchat.im.biz.entity;

public class TransferEntity {
    public String channelID;                //渠道ID
    public String channelName;              //渠道名称
    public String chatID;                   //会话ID
    public String commanyID;                //公司ID
    public String custNo;                   //客户编号
    public String name;                     //发送邀请的客服名称
    public String newChatID;                //新会话ID
    public String reason;                   //转移原因
    public boolean refuse = false;          //false-邀请， true-拒绝
    public String sessionID;                //sessionID
    public String targetBusinessID;         //目标技能组Id
    /**
     * These three ID fields start as empty strings, while the other string fields start as null.
     */
    public String targetUserID = "";         //目标客服id
    public String userID = "";               //客服id
    public String preUserID = "";            //中间客服id
    public String refuseReason;             //拒绝原因
    public String appcode;                  //appcode
    /**
     * Starts at 60; getRemainTime and setRemainTime read and write this same public field.
     */
    public int remainTime = 60;

    public int getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    @Override
    public String toString() {
        return "TransferEntity{" +
                "channelID='" + channelID + '\'' +
                ", channelName='" + channelName + '\'' +
                ", chatID='" + chatID + '\'' +
                ", commanyID='" + commanyID + '\'' +
                ", custNo='" + custNo + '\'' +
                ", name='" + name + '\'' +
                ", newChatID='" + newChatID + '\'' +
                ", reason='" + reason + '\'' +
                ", refuse=" + refuse +
                ", sessionID='" + sessionID + '\'' +
                ", targetBusinessID='" + targetBusinessID + '\'' +
                ", targetUserID='" + targetUserID + '\'' +
                ", userID='" + userID + '\'' +
                ", preUserID='" + preUserID + '\'' +
                ", refuseReason='" + refuseReason + '\'' +
                ", appcode='" + appcode + '\'' +
                ", remainTime=" + remainTime +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        TransferEntity entity = (TransferEntity) o;

        // With a null chatID the object is equal only to itself, even when another entity's chatID
        // is also null.
        if (chatID != null)
            return chatID.equals(entity.chatID);

        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals, since equal entities share a chatID and so share a hash; every entity
        // with a null chatID hashes to 0.
        return chatID != null ? chatID.hashCode() : 0;
    }
}
