/*
 * Extends MsgEntity with the extra fields that a push notification carries: its type, display and
 * silence flags, lifetime and expiry values, title, images, action, path and parameters, template,
 * expiry labels, sound, and three integer categories. Fields prefixed push hold a second,
 * separately stored set of title, image, action, path and params next to the msg-prefixed ones.
 * All fields are passive storage: the accessors read and write them without checks. Flags are
 * mixed types, with isSilent an int and the other flags Strings, so each must be compared in its
 * own type.
 */
package com.mivaro.yunxin.fwchat.model;

/**
 * 推送通知消息（t_pushmsg），在聊天消息的基础上带模板、图片、跳转和过期信息
 */
public class PushMsgEntity extends MsgEntity {
    /**
     * Stored as free text; this class defines no set of allowed values.
     */
    private String pushType;
    /**
     * This display flag is a String, unlike isSilent below, so a check has to compare text, not
     * numbers.
     */
    private String isDisplay;
    /**
     * An int flag that stays 0 when unset, so an entity built without it reads as 0.
     */
    private int isSilent;
    /**
     * The lifetime and both expiry values are Strings; nothing here parses them or compares them
     * with the clock, so any expiry check must parse them first.
     */
    private String msgTimeToLive;
    private String expireTime;
    private String pushExpireTime;
    /**
     * msgTitle, msgImgs, msgAction, msgParams and msgPath belong to the message itself. pushTitle,
     * pushImage, pushMsgAction, pushMsgPath and pushMsgParams further down form a parallel set
     * that is stored separately, so setting one side leaves the other unchanged.
     */
    private String msgTitle;
    /**
     * A single String despite the plural name; a reader that needs several images must split or
     * parse it.
     */
    private String msgImgs;
    private String msgAction;
    private String msgParams;
    private String msgPath;
    /**
     * A String flag kept apart from the expiry times above; no code here keeps the flag and the
     * times consistent.
     */
    private String isExpired;
    private String pushContent;
    private String msgTemplet;
    /**
     * The expired mark, the detail and expired labels, and the detail flag are all Strings that
     * stay null until set; none of them has a default.
     */
    private String msgExpiredMark;
    private String msgDetailLabel;
    private String msgExpiredLabel;
    private String msgExpiredDetailFlag;
    private String msgRemark;
    /**
     * Expand and items data are raw Strings; if they hold structured content, the code that reads
     * them has to decode it.
     */
    private String msgExpand;
    private String msgItems;
    /**
     * Sound setting as text; null when the message specifies none.
     */
    private String msgSound;
    private String pushTitle;
    private String pushImage;
    private String pushMsgAction;
    private String pushMsgPath;
    private String pushMsgParams;
    /**
     * Three int categorisations that are each 0 when unset; this class defines no named constants
     * for their values.
     */
    private int pushContactType;
    private int subscriptionType;
    private int categoryType;

    /**
     * The accessors below only read or write their field; none of them validates, trims or
     * converts a value.
     */
    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
    }

    public int getIsSilent() {
        return isSilent;
    }

    public void setIsSilent(int isSilent) {
        this.isSilent = isSilent;
    }

    public String getMsgTimeToLive() {
        return msgTimeToLive;
    }

    public void setMsgTimeToLive(String msgTimeToLive) {
        this.msgTimeToLive = msgTimeToLive;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getPushExpireTime() {
        return pushExpireTime;
    }

    public void setPushExpireTime(String pushExpireTime) {
        this.pushExpireTime = pushExpireTime;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgImgs() {
        return msgImgs;
    }

    public void setMsgImgs(String msgImgs) {
        this.msgImgs = msgImgs;
    }

    public String getMsgAction() {
        return msgAction;
    }

    public void setMsgAction(String msgAction) {
        this.msgAction = msgAction;
    }

    public String getMsgParams() {
        return msgParams;
    }

    public void setMsgParams(String msgParams) {
        this.msgParams = msgParams;
    }

    public String getMsgPath() {
        return msgPath;
    }

    public void setMsgPath(String msgPath) {
        this.msgPath = msgPath;
    }

    public String getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(String isExpired) {
        this.isExpired = isExpired;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getMsgTemplet() {
        return msgTemplet;
    }

    public void setMsgTemplet(String msgTemplet) {
        this.msgTemplet = msgTemplet;
    }

    public String getMsgExpiredMark() {
        return msgExpiredMark;
    }

    public void setMsgExpiredMark(String msgExpiredMark) {
        this.msgExpiredMark = msgExpiredMark;
    }

    public String getMsgDetailLabel() {
        return msgDetailLabel;
    }

    public void setMsgDetailLabel(String msgDetailLabel) {
        this.msgDetailLabel = msgDetailLabel;
    }

    public String getMsgExpiredLabel() {
        return msgExpiredLabel;
    }

    public void setMsgExpiredLabel(String msgExpiredLabel) {
        this.msgExpiredLabel = msgExpiredLabel;
    }

    public String getMsgExpiredDetailFlag() {
        return msgExpiredDetailFlag;
    }

    public void setMsgExpiredDetailFlag(String msgExpiredDetailFlag) {
        this.msgExpiredDetailFlag = msgExpiredDetailFlag;
    }

    public String getMsgRemark() {
        return msgRemark;
    }

    public void setMsgRemark(String msgRemark) {
        this.msgRemark = msgRemark;
    }

    public String getMsgExpand() {
        return msgExpand;
    }

    public void setMsgExpand(String msgExpand) {
        this.msgExpand = msgExpand;
    }

    public String getMsgItems() {
        return msgItems;
    }

    public void setMsgItems(String msgItems) {
        this.msgItems = msgItems;
    }

    public String getMsgSound() {
        return msgSound;
    }

    public void setMsgSound(String msgSound) {
        this.msgSound = msgSound;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushImage() {
        return pushImage;
    }

    public void setPushImage(String pushImage) {
        this.pushImage = pushImage;
    }

    public String getPushMsgAction() {
        return pushMsgAction;
    }

    public void setPushMsgAction(String pushMsgAction) {
        this.pushMsgAction = pushMsgAction;
    }

    public String getPushMsgPath() {
        return pushMsgPath;
    }

    public void setPushMsgPath(String pushMsgPath) {
        this.pushMsgPath = pushMsgPath;
    }

    public String getPushMsgParams() {
        return pushMsgParams;
    }

    public void setPushMsgParams(String pushMsgParams) {
        this.pushMsgParams = pushMsgParams;
    }

    public int getPushContactType() {
        return pushContactType;
    }

    public void setPushContactType(int pushContactType) {
        this.pushContactType = pushContactType;
    }

    public int getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(int subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    @Override
    public String toString() {
        // Puts super.toString() first, so the MsgEntity fields come before every push field
        // declared here, all inside one PushMsgEntity{...} wrapper.
        return "PushMsgEntity{" + super.toString() + ", " +
                "pushType='" + pushType + '\'' +
                ", isDisplay='" + isDisplay + '\'' +
                ", isSilent=" + isSilent +
                ", msgTimeToLive='" + msgTimeToLive + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", pushExpireTime='" + pushExpireTime + '\'' +
                ", msgTitle='" + msgTitle + '\'' +
                ", msgImgs='" + msgImgs + '\'' +
                ", msgAction='" + msgAction + '\'' +
                ", msgParams='" + msgParams + '\'' +
                ", msgPath='" + msgPath + '\'' +
                ", isExpired='" + isExpired + '\'' +
                ", pushContent='" + pushContent + '\'' +
                ", msgTemplet='" + msgTemplet + '\'' +
                ", msgExpiredMark='" + msgExpiredMark + '\'' +
                ", msgDetailLabel='" + msgDetailLabel + '\'' +
                ", msgExpiredLabel='" + msgExpiredLabel + '\'' +
                ", msgExpiredDetailFlag='" + msgExpiredDetailFlag + '\'' +
                ", msgRemark='" + msgRemark + '\'' +
                ", msgExpand='" + msgExpand + '\'' +
                ", msgItems='" + msgItems + '\'' +
                ", msgSound='" + msgSound + '\'' +
                ", pushTitle='" + pushTitle + '\'' +
                ", pushImage='" + pushImage + '\'' +
                ", pushMsgAction='" + pushMsgAction + '\'' +
                ", pushMsgPath='" + pushMsgPath + '\'' +
                ", pushMsgParams='" + pushMsgParams + '\'' +
                ", pushContactType=" + pushContactType +
                ", subscriptionType=" + subscriptionType +
                ", categoryType=" + categoryType +
                '}';
    }
}
