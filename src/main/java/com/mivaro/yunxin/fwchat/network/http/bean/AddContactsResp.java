/*
 * Wraps one AddContactsResult as the response to an add-contact call. When parcelled, the result's
 * own data is nested inside this object's parcel through writeParcelable and readParcelable.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddContactsResp implements Parcelable {

    private AddContactsResult result;

    public AddContactsResult getResult() {
        return result;
    }

    public void setResult(AddContactsResult result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the result's class name before its fields, so the reader can
        // find the matching CREATOR. A null result is written as a null marker and comes back as
        // null.
        dest.writeParcelable(this.result, flags);
    }

    public AddContactsResp() {
    }

    protected AddContactsResp(Parcel in) {
        // The class loader only resolves the class name that writeParcelable stored. That class's
        // CREATOR then rebuilds the result.
        this.result = in.readParcelable(UpdateContactBySeatResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<AddContactsResp> CREATOR = new Parcelable.Creator<AddContactsResp>() {
        @Override
        public AddContactsResp createFromParcel(Parcel source) {
            return new AddContactsResp(source);
        }

        @Override
        public AddContactsResp[] newArray(int size) {
            return new AddContactsResp[size];
        }
    };

    @Override
    public String toString() {
        return "UpdateContactBySeatResp{" +
                "result=" + result +
                '}';
    }
}
