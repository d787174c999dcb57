/*
 * Holds the outcome of a contact update: a result type string, an optional UserContactDTO body and
 * a message string. The three values are parcelled in the order type, body, message. The Parcel
 * constructor reads them back in that order, and the body goes through its own Parcelable code.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateContactBySeatResult implements Parcelable {

    private String resultType;
    private UserContactDTO body;
    private String resultMessage;

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public UserContactDTO getBody() {
        return body;
    }

    public void setBody(UserContactDTO body) {
        this.body = body;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resultType);
        // The body goes through writeParcelable, which records its class name first so the reader
        // can locate UserContactDTO's CREATOR. A null body round-trips as null.
        dest.writeParcelable(this.body, flags);
        dest.writeString(this.resultMessage);
    }

    public UpdateContactBySeatResult() {
    }

    protected UpdateContactBySeatResult(Parcel in) {
        // Reads mirror the write order. The strings before and after the nested body must stay in
        // place, or the message would be read from the wrong position.
        this.resultType = in.readString();
        this.body = in.readParcelable(UserContactBySeatDTO.class.getClassLoader());
        this.resultMessage = in.readString();
    }

    public static final Parcelable.Creator<UpdateContactBySeatResult> CREATOR = new Parcelable.Creator<UpdateContactBySeatResult>() {
        @Override
        public UpdateContactBySeatResult createFromParcel(Parcel source) {
            return new UpdateContactBySeatResult(source);
        }

        @Override
        public UpdateContactBySeatResult[] newArray(int size) {
            return new UpdateContactBySeatResult[size];
        }
    };

    @Override
    public String toString() {
        return "UpdateContactBySeatResult{" +
                "resultType='" + resultType + '\'' +
                ", body=" + body +
                ", resultMessage='" + resultMessage + '\'' +
                '}';
    }
}
