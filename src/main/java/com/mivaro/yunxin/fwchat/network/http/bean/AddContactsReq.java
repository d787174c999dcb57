/*
 * Carries the details of a contact to add as twelve string fields: ids, member types, nickname,
 * app code, remark, group, receive flag, channel, chat, picture path and session. They are set
 * through plain setters and carried between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor handle the twelve strings in their declared order, and CREATOR rebuilds
 * instances from that stream. Nothing here validates the fields, so any may be null; writeString
 * and readString carry a null through unchanged.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddContactsReq implements Parcelable {

    /**
     * userMemberType : string
     * contactId : string
     * contactMemberType : string
     * contactNick : string
     * contactAppCode : string
     * contactRemark : string
     * groupId : string
     * allowReceive : string
     * channelId : string
     * chatId : string
     * picPath : string
     * sessionId : string
     */

    private String userMemberType;
    private String contactId;
    private String contactMemberType;
    private String contactNick;
    private String contactAppCode;
    private String contactRemark;
    private String groupId;
    /**
     * Held as a String rather than a boolean, so whatever text the caller sets is passed on
     * unchanged.
     */
    private String allowReceive;
    private String channelId;
    private String chatId;
    private String picPath;
    private String sessionId;

    /**
     * The accessors neither copy nor check values; setting null stores null, and that null is what
     * gets parcelled.
     */
    public String getUserMemberType() {
        return userMemberType;
    }

    public void setUserMemberType(String userMemberType) {
        this.userMemberType = userMemberType;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactMemberType() {
        return contactMemberType;
    }

    public void setContactMemberType(String contactMemberType) {
        this.contactMemberType = contactMemberType;
    }

    public String getContactNick() {
        return contactNick;
    }

    public void setContactNick(String contactNick) {
        this.contactNick = contactNick;
    }

    public String getContactAppCode() {
        return contactAppCode;
    }

    public void setContactAppCode(String contactAppCode) {
        this.contactAppCode = contactAppCode;
    }

    public String getContactRemark() {
        return contactRemark;
    }

    public void setContactRemark(String contactRemark) {
        this.contactRemark = contactRemark;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAllowReceive() {
        return allowReceive;
    }

    public void setAllowReceive(String allowReceive) {
        this.allowReceive = allowReceive;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declared order. This order must match the reads in the Parcel
     * constructor below, because the stream has no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userMemberType);
        dest.writeString(this.contactId);
        dest.writeString(this.contactMemberType);
        dest.writeString(this.contactNick);
        dest.writeString(this.contactAppCode);
        dest.writeString(this.contactRemark);
        dest.writeString(this.groupId);
        dest.writeString(this.allowReceive);
        dest.writeString(this.channelId);
        dest.writeString(this.chatId);
        dest.writeString(this.picPath);
        dest.writeString(this.sessionId);
    }

    /**
     * Leaves every field null until a setter is called.
     */
    public AddContactsReq() {
    }

    /**
     * Reads in the same order writeToParcel writes. Inserting a field on only one side would shift
     * every later value; for example, contactId would land in userMemberType.
     */
    protected AddContactsReq(Parcel in) {
        this.userMemberType = in.readString();
        this.contactId = in.readString();
        this.contactMemberType = in.readString();
        this.contactNick = in.readString();
        this.contactAppCode = in.readString();
        this.contactRemark = in.readString();
        this.groupId = in.readString();
        this.allowReceive = in.readString();
        this.channelId = in.readString();
        this.chatId = in.readString();
        this.picPath = in.readString();
        this.sessionId = in.readString();
    }

    /**
     * The framework uses this to rebuild instances from a Parcel; newArray only allocates an array
     * of nulls of the given size.
     */
    public static final Parcelable.Creator<AddContactsReq> CREATOR = new Parcelable.Creator<AddContactsReq>() {
        @Override
        public AddContactsReq createFromParcel(Parcel source) {
            return new AddContactsReq(source);
        }

        @Override
        public AddContactsReq[] newArray(int size) {
            return new AddContactsReq[size];
        }
    };

    /**
     * Quotes each value, so null fields print as 'null'.
     */
    @Override
    public String toString() {
        return "AddContactsReq{" +
                "userMemberType='" + userMemberType + '\'' +
                ", contactId='" + contactId + '\'' +
                ", contactMemberType='" + contactMemberType + '\'' +
                ", contactNick='" + contactNick + '\'' +
                ", contactAppCode='" + contactAppCode + '\'' +
                ", contactRemark='" + contactRemark + '\'' +
                ", groupId='" + groupId + '\'' +
                ", allowReceive='" + allowReceive + '\'' +
                ", channelId='" + channelId + '\'' +
                ", chatId='" + chatId + '\'' +
                ", picPath='" + picPath + '\'' +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
