/*
 * Holds the outcome of an add-contact call: a resultType string, a resultMessage string and the
 * contact record as a UserContactBySeatDTO body. When parcelled, the body is nested between the
 * two strings. writeToParcel and the Parcel constructor must therefore keep the string,
 * parcelable, string order, or resultMessage would be read from the body's bytes.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddContactsResult implements Parcelable {

    /**
     * The class stores resultType as opaque text; callers interpret it themselves.
     */
    private String resultType;
    private UserContactBySeatDTO body;
    private String resultMessage;

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public UserContactBySeatDTO getBody() {
        return body;
    }

    public void setBody(UserContactBySeatDTO body) {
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
        // The body is written with its class name and its own fields. A null body is written as a
        // marker and reads back as null.
        dest.writeParcelable(this.body, flags);
        dest.writeString(this.resultMessage);
    }

    public AddContactsResult() {
    }

    protected AddContactsResult(Parcel in) {
        this.resultType = in.readString();
        // The UserContactBySeatDTO class loader resolves the class name stored by writeParcelable.
        this.body = in.readParcelable(UserContactBySeatDTO.class.getClassLoader());
        this.resultMessage = in.readString();
    }

    public static final Parcelable.Creator<AddContactsResult> CREATOR = new Parcelable.Creator<AddContactsResult>() {
        @Override
        public AddContactsResult createFromParcel(Parcel source) {
            return new AddContactsResult(source);
        }

        @Override
        public AddContactsResult[] newArray(int size) {
            return new AddContactsResult[size];
        }
    };

    @Override
    public String toString() {
        // The body is printed through its own toString, so its format depends on that class.
        return "UpdateContactBySeatResult{" +
                "resultType='" + resultType + '\'' +
                ", body=" + body +
                ", resultMessage='" + resultMessage + '\'' +
                '}';
    }
}
