/*
 * Request holding a session id and a version number, both strings set through plain setters. It
 * can be passed between Android components as a Parcelable: the two strings are written and read
 * in declared order, sessionId first. CREATOR rebuilds copies through the Parcel constructor.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GetUserContactBySeatReq  implements Parcelable {

    private String sessionId;
    /**
     * Stored as a String, so the value the caller sets is passed on as-is without parsing.
     */
    private String versionNum;

    public GetUserContactBySeatReq() {
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: sessionId, then versionNum. Swapping one side
        // would exchange the two values.
        dest.writeString(this.sessionId);
        dest.writeString(this.versionNum);
    }

    protected GetUserContactBySeatReq(Parcel in) {
        // Reads sessionId then versionNum, mirroring writeToParcel.
        this.sessionId = in.readString();
        this.versionNum = in.readString();
    }

    public static final Parcelable.Creator<GetUserContactBySeatReq> CREATOR = new Parcelable.Creator<GetUserContactBySeatReq>() {
        @Override
        public GetUserContactBySeatReq createFromParcel(Parcel source) {
            return new GetUserContactBySeatReq(source);
        }

        @Override
        public GetUserContactBySeatReq[] newArray(int size) {
            return new GetUserContactBySeatReq[size];
        }
    };

    @Override
    public String toString() {
        return "GetUserContactBySeatReq{" +
                "sessionId='" + sessionId + '\'' +
                ", versionNum='" + versionNum + '\'' +
                '}';
    }
}
