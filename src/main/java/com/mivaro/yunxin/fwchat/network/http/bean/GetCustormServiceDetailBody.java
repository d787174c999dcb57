/*
 * Pairs a resultCode string with a single GetUserListData record as the body of a customer-service
 * detail response, and can be parcelled. The string is written first and the nested record second.
 * The Parcel constructor reads them back in that order, and CREATOR hands the framework that
 * constructor.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GetCustormServiceDetailBody implements Parcelable {

    private String resultCode;
    /**
     * A single record, where GetUserListBody holds a list of the same type.
     */
    private GetUserListData result;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public GetUserListData getResult() {
        return result;
    }

    public void setResult(GetUserListData result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested record is written with its class name, so a null result is recorded as null
        // and restored as null.
        dest.writeString(this.resultCode);
        dest.writeParcelable(this.result, flags);
    }

    public GetCustormServiceDetailBody() {
    }

    protected GetCustormServiceDetailBody(Parcel in) {
        this.resultCode = in.readString();
        // The class loader resolves the stored class name; GetUserListData's own CREATOR then
        // rebuilds the record.
        this.result = in.readParcelable(GetUserListData.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetCustormServiceDetailBody> CREATOR = new Parcelable.Creator<GetCustormServiceDetailBody>() {
        @Override
        public GetCustormServiceDetailBody createFromParcel(Parcel source) {
            return new GetCustormServiceDetailBody(source);
        }

        @Override
        public GetCustormServiceDetailBody[] newArray(int size) {
            return new GetCustormServiceDetailBody[size];
        }
    };

    @Override
    public String toString() {
        return "GetCustormServiceDetailBody{" +
                "resultCode='" + resultCode + '\'' +
                ", result=" + result +
                '}';
    }
}
