/*
 * Request object with the contact's id and app code, the new remark text and a session id, all as
 * strings. It is Parcelable: writeToParcel and the protected Parcel constructor, reached through
 * CREATOR, must list the four fields in the same order.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * 修改联系人描述请求
 */
public class UpdateRemarkReq implements Parcelable {

    private String contactId;
    private String contactAppCode;
    private String contactRemark;
    private String sessionId;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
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

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order contactId, contactAppCode, contactRemark, sessionId is the parcel
        // layout. Reordering it here without changing the constructor would swap values between
        // fields.
        dest.writeString(this.contactId);
        dest.writeString(this.contactAppCode);
        dest.writeString(this.contactRemark);
        dest.writeString(this.sessionId);
    }

    public UpdateRemarkReq() {
    }

    protected UpdateRemarkReq(Parcel in) {
        // Reads mirror writeToParcel exactly, and a field written as null reads back as null.
        this.contactId = in.readString();
        this.contactAppCode = in.readString();
        this.contactRemark = in.readString();
        this.sessionId = in.readString();
    }

    /**
     * Static CREATOR required by the Parcelable contract. newArray only allocates an array filled
     * with nulls.
     */
    public static final Parcelable.Creator<UpdateRemarkReq> CREATOR = new Parcelable.Creator<UpdateRemarkReq>() {
        @Override
        public UpdateRemarkReq createFromParcel(Parcel source) {
            return new UpdateRemarkReq(source);
        }

        @Override
        public UpdateRemarkReq[] newArray(int size) {
            return new UpdateRemarkReq[size];
        }
    };

    @Override
    public String toString() {
        return "UpdateRemarkReq{" +
                "contactId='" + contactId + '\'' +
                ", contactAppCode='" + contactAppCode + '\'' +
                ", contactRemark='" + contactRemark + '\'' +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
