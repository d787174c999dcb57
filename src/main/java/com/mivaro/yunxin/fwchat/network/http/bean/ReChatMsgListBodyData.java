/*
 * Holds one chat message as eleven strings and moves it across a Parcel. The parcel order differs
 * from the declaration order, and writeToParcel and the Parcel constructor agree on it field by
 * field. ReChatMsgListBody and Android rebuild each instance through CREATOR.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReChatMsgListBodyData implements Parcelable {

    private String companyId;
    /**
     * Spelled chatID here, while ReChatMsgListBody and ReChatListBodyData use chatId.
     */
    private String chatID;
    private String messageId;
    private String from;
    private String to;
    private String msgContent;
    private String msgType;  //消息类型
    private String time;
    private String msgVersion;

    /**
     * Both are parcelled last, after msgVersion.
     */
    private String showType;
    private String showTips;

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getShowTips() {
        return showTips;
    }

    public void setShowTips(String showTips) {
        this.showTips = showTips;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getChatID() {
        return chatID;
    }

    public void setChatID(String chatID) {
        this.chatID = chatID;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMsgVersion() {
        return msgVersion;
    }

    public void setMsgVersion(String msgVersion) {
        this.msgVersion = msgVersion;
    }

    /**
     * Zero means the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is chatID, messageId, from, msgContent, msgType, time, to, companyId, msgVersion,
        // showType, showTips; the Parcel constructor reads in exactly this order, so a change must
        // be made in both places.
        dest.writeString(this.chatID);
        dest.writeString(this.messageId);
        dest.writeString(this.from);
        dest.writeString(this.msgContent);
        dest.writeString(this.msgType);
        dest.writeString(this.time);
        dest.writeString(this.to);
        dest.writeString(this.companyId);
        dest.writeString(this.msgVersion);
        dest.writeString(this.showType);
        dest.writeString(this.showTips);
    }

    public ReChatMsgListBodyData() {
    }

    /**
     * Each readString takes the next value written, so reordering one line shifts the following
     * fields; for example, swapping the first two reads would put the messageId value into chatID.
     */
    protected ReChatMsgListBodyData(Parcel in) {
        this.chatID = in.readString();
        this.messageId = in.readString();
        this.from = in.readString();
        this.msgContent = in.readString();
        this.msgType = in.readString();
        this.time = in.readString();
        this.to = in.readString();
        this.companyId = in.readString();
        this.msgVersion = in.readString();
        this.showType = in.readString();
        this.showTips = in.readString();
    }

    /**
     * createTypedArrayList in ReChatMsgListBody and Android's Parcel reader call this to build
     * instances and arrays.
     */
    public static final Parcelable.Creator<ReChatMsgListBodyData> CREATOR = new Parcelable.Creator<ReChatMsgListBodyData>() {
        @Override
        public ReChatMsgListBodyData createFromParcel(Parcel source) {
            return new ReChatMsgListBodyData(source);
        }

        @Override
        public ReChatMsgListBodyData[] newArray(int size) {
            return new ReChatMsgListBodyData[size];
        }
    };

    /**
     * Prints nine fields; showType and showTips are not included.
     */
    @Override
    public String toString() {
        return "ReChatMsgListBodyData{" +
                "companyId='" + companyId + '\'' +
                ", chatID='" + chatID + '\'' +
                ", messageId='" + messageId + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", msgType='" + msgType + '\'' +
                ", time='" + time + '\'' +
                ", msgVersion='" + msgVersion + '\'' +
                '}';
    }
}
