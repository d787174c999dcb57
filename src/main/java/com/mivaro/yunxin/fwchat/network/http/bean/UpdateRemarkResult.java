/*
 * Outcome of a remark update: a result type, an optional UserContactDTO body and a message,
 * parcelled in the order type, body, message. The Parcel constructor, reached through CREATOR,
 * reads the same three values back in that order.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateRemarkResult implements Parcelable {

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
        // The body is written with its class name through writeParcelable so the reader can find
        // its CREATOR. It may be null.
        dest.writeParcelable(this.body, flags);
        dest.writeString(this.resultMessage);
    }

    public UpdateRemarkResult() {
    }

    protected UpdateRemarkResult(Parcel in) {
        // Must keep the write order. Moving the nested read would shift every string read after
        // it.
        this.resultType = in.readString();
        this.body = in.readParcelable(UserContactBySeatDTO.class.getClassLoader());
        this.resultMessage = in.readString();
    }

    /**
     * Android rebuilds this result through this CREATOR, including when it arrives nested inside
     * UpdateRemarkResp.
     */
    public static final Parcelable.Creator<UpdateRemarkResult> CREATOR = new Parcelable.Creator<UpdateRemarkResult>() {
        @Override
        public UpdateRemarkResult createFromParcel(Parcel source) {
            return new UpdateRemarkResult(source);
        }

        @Override
        public UpdateRemarkResult[] newArray(int size) {
            return new UpdateRemarkResult[size];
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
