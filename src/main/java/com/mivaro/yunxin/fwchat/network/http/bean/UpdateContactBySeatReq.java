/*
 * Carries the four string fields of a contact update request and lets Android pass it between
 * components as a Parcel. writeToParcel writes the fields in a fixed order, and the protected
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so the two must
 * always change together.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateContactBySeatReq implements Parcelable {

    private String contactId;
    private String contactAppCode;
    private String updateType;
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

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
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
        // The order here is the parcel layout: contactId, contactAppCode, updateType, sessionId. A
        // null string is written as null and reads back as null.
        dest.writeString(this.contactId);
        dest.writeString(this.contactAppCode);
        dest.writeString(this.updateType);
        dest.writeString(this.sessionId);
    }

    public UpdateContactBySeatReq() {
    }

    protected UpdateContactBySeatReq(Parcel in) {
        // Must read in exactly the order writeToParcel wrote, or values end up in the wrong
        // fields.
        this.contactId = in.readString();
        this.contactAppCode = in.readString();
        this.updateType = in.readString();
        this.sessionId = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild single instances and typed arrays.
     */
    public static final Parcelable.Creator<UpdateContactBySeatReq> CREATOR = new Parcelable.Creator<UpdateContactBySeatReq>() {
        @Override
        public UpdateContactBySeatReq createFromParcel(Parcel source) {
            return new UpdateContactBySeatReq(source);
        }

        @Override
        public UpdateContactBySeatReq[] newArray(int size) {
            return new UpdateContactBySeatReq[size];
        }
    };

    @Override
    public String toString() {
        return "UpdateContactBySeatReq{" +
                "contactId='" + contactId + '\'' +
                ", contactAppCode='" + contactAppCode + '\'' +
                ", updateType='" + updateType + '\'' +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
