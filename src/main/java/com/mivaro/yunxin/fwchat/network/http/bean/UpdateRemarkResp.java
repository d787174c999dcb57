/*
 * Response for a remark update that wraps a single UpdateRemarkResult and parcels it as one nested
 * Parcelable.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * 修改联系人描述响应
 */
public class UpdateRemarkResp implements Parcelable {

    private UpdateRemarkResult result;

    public UpdateRemarkResult getResult() {
        return result;
    }

    public void setResult(UpdateRemarkResult result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested result's class name is written ahead of its fields, and a null result is
        // written as null.
        dest.writeParcelable(this.result, flags);
    }

    public UpdateRemarkResp() {
    }

    protected UpdateRemarkResp(Parcel in) {
        // readParcelable uses the class loader given here to resolve the nested object's class and
        // CREATOR when reading it back.
        this.result = in.readParcelable(UpdateContactBySeatResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<UpdateRemarkResp> CREATOR = new Parcelable.Creator<UpdateRemarkResp>() {
        @Override
        public UpdateRemarkResp createFromParcel(Parcel source) {
            return new UpdateRemarkResp(source);
        }

        @Override
        public UpdateRemarkResp[] newArray(int size) {
            return new UpdateRemarkResp[size];
        }
    };

    @Override
    public String toString() {
        return "UpdateContactBySeatResp{" +
                "result=" + result +
                '}';
    }
}
