/*
 * Carries one contact's text details and two long timestamps as public fields, so they can be
 * passed between Android components inside a Parcel. writeToParcel writes the seven strings and
 * then the two longs. The protected Parcel constructor, which Android reaches through CREATOR,
 * reads them back in that same order. Adding or moving a field therefore means changing both
 * methods in step.
 */
package com.mivaro.yunxin.fwchat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomInfo implements Parcelable {
    /**
     * Android rebuilds instances through this creator, which hands the Parcel to the protected
     * constructor; newArray only allocates slots that start as null.
     */
    public static final Parcelable.Creator<CustomInfo> CREATOR = new Parcelable.Creator<CustomInfo>() {
        @Override
        public CustomInfo createFromParcel(Parcel source) { return new CustomInfo(source); }

        @Override
        public CustomInfo[] newArray(int size) { return new CustomInfo[size]; }
    };
    public String contactId, name, roleName, contactNickname, account, departName, contactPortraitUrl;
    public long createTime, updateTime;
    public CustomInfo() {}
    @Override
    public int describeContents() { return 0; }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format: values are read back by position, not by name,
        // so swapping two strings would quietly put data in the wrong fields.
        dest.writeString(this.contactId);
        dest.writeString(this.name);
        dest.writeString(this.roleName);
        dest.writeString(this.contactNickname);
        dest.writeString(this.account);
        dest.writeString(this.departName);
        dest.writeString(this.contactPortraitUrl);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
    }
    protected CustomInfo(Parcel in) {
        this.contactId = in.readString();
        this.name = in.readString();
        this.roleName = in.readString();
        this.contactNickname = in.readString();
        this.account = in.readString();
        this.departName = in.readString();
        this.contactPortraitUrl = in.readString();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
    }
    @Override
    public String toString() {
        // A null field prints as 'null' inside its quotes.
        return "CustomInfo{" +
                "contactId='" + contactId + '\'' +
                ", name='" + name + '\'' +
                ", roleName='" + roleName + '\'' +
                ", contactNickname='" + contactNickname + '\'' +
                ", account='" + account + '\'' +
                ", departName='" + departName + '\'' +
                ", contactPortraitUrl='" + contactPortraitUrl + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                '}';
    }
}
