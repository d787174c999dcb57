/*
 * Wraps a single UpdateContactBySeatResult under the field result and parcels it by handing off to
 * that nested object's own Parcelable code.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateContactBySeatResp implements Parcelable {

    private UpdateContactBySeatResult result;

    public UpdateContactBySeatResult getResult() {
        return result;
    }

    public void setResult(UpdateContactBySeatResult result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the nested object's class name before its fields, so a null
        // result is written as null and read back as null.
        dest.writeParcelable(this.result, flags);
    }

    public UpdateContactBySeatResp() {
    }

    protected UpdateContactBySeatResp(Parcel in) {
        // readParcelable uses this class loader to find the nested type's CREATOR while reading.
        this.result = in.readParcelable(UpdateContactBySeatResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<UpdateContactBySeatResp> CREATOR = new Parcelable.Creator<UpdateContactBySeatResp>() {
        @Override
        public UpdateContactBySeatResp createFromParcel(Parcel source) {
            return new UpdateContactBySeatResp(source);
        }

        @Override
        public UpdateContactBySeatResp[] newArray(int size) {
            return new UpdateContactBySeatResp[size];
        }
    };

    @Override
    public String toString() {
        return "UpdateContactBySeatResp{" +
                "result=" + result +
                '}';
    }
}
