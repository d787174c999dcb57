/*
 * Mutable contact record of seventeen instance fields that crosses Android component boundaries as
 * a Parcelable. writeToParcel writes the fields in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two methods
 * define one wire format. Apart from that, the class is plain getters and setters with no
 * validation.
 */
package com.mivaro.yunxin.fwchat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 联系人（sn_contact + sn_contact_details），页面间以 Parcelable 传递
 */
public class ContactBean implements Parcelable {
    /**
     * The field order here, in the Parcel constructor and in writeToParcel is the same; a new
     * field must go into both methods at the same position.
     */
    private String currentUserId;
    private String contactId;
    private String channelId;
    private String appCode;
    /**
     * The only int field, carried with writeInt; zero when never set.
     */
    private int chatType;
    private String chatId;
    /**
     * createTime and updateTime are longs, zero when unset, and travel as writeLong values.
     */
    private long createTime;
    private long updateTime;
    private String remarksName;
    private String visitArea;
    /**
     * A String, not a number, so it parcels with writeString and nothing parses it.
     */
    private String visitCount;
    private String name;
    private String roleName;
    private String nickName;
    private String account;
    private String depName;
    private String portraitUrl;

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getRemarksName() {
        return remarksName;
    }

    public void setRemarksName(String remarksName) {
        this.remarksName = remarksName;
    }

    public String getVisitArea() {
        return visitArea;
    }

    public void setVisitArea(String visitArea) {
        this.visitArea = visitArea;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    /**
     * Prints every field for logs: strings quoted, numbers bare, nulls as 'null'.
     */
    @Override
    public String toString() {
        return "ContactBean{" +
                "currentUserId='" + currentUserId + '\'' +
                ", contactId='" + contactId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", appCode='" + appCode + '\'' +
                ", chatType=" + chatType +
                ", chatId='" + chatId + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", remarksName='" + remarksName + '\'' +
                ", visitArea='" + visitArea + '\'' +
                ", visitCount='" + visitCount + '\'' +
                ", name='" + name + '\'' +
                ", roleName='" + roleName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", account='" + account + '\'' +
                ", depName='" + depName + '\'' +
                ", portraitUrl='" + portraitUrl + '\'' +
                '}';
    }

    /**
     * Used to build a bean field by field; the Parcel constructor is the other way to create one.
     */
    public ContactBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: four strings, an int, a string, two longs,
     * then nine strings. Reading one value out of order shifts or misreads every value after it.
     */
    protected ContactBean(Parcel in) {
        currentUserId = in.readString();
        contactId = in.readString();
        channelId = in.readString();
        appCode = in.readString();
        chatType = in.readInt();
        chatId = in.readString();
        createTime = in.readLong();
        updateTime = in.readLong();
        remarksName = in.readString();
        visitArea = in.readString();
        visitCount = in.readString();
        name = in.readString();
        roleName = in.readString();
        nickName = in.readString();
        account = in.readString();
        depName = in.readString();
        portraitUrl = in.readString();
    }

    /**
     * Null strings pass through writeString and readString as null, so unset fields stay null
     * after the trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currentUserId);
        dest.writeString(contactId);
        dest.writeString(channelId);
        dest.writeString(appCode);
        dest.writeInt(chatType);
        dest.writeString(chatId);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeString(remarksName);
        dest.writeString(visitArea);
        dest.writeString(visitCount);
        dest.writeString(name);
        dest.writeString(roleName);
        dest.writeString(nickName);
        dest.writeString(account);
        dest.writeString(depName);
        dest.writeString(portraitUrl);
    }

    /**
     * Zero: the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the exact name CREATOR to unmarshal the bean;
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<ContactBean> CREATOR = new Creator<ContactBean>() {
        @Override
        public ContactBean createFromParcel(Parcel in) {
            return new ContactBean(in);
        }

        // Used for typed arrays of beans; every slot starts null.
        @Override
        public ContactBean[] newArray(int size) {
            return new ContactBean[size];
        }
    };
}
