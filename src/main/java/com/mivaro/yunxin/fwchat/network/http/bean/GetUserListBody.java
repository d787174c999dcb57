/*
 * Holds a resultCode and a list of GetUserListData records as the body of a user-list response,
 * and can be parcelled. The string is written first, then the list as a typed list. The Parcel
 * constructor reads them back in that order, rebuilding each record with GetUserListData.CREATOR.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetUserListBody implements Parcelable {

    private String resultCode;
    /**
     * A list, where GetCustormServiceDetailBody holds a single GetUserListData.
     */
    private List<GetUserListData> result;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public List<GetUserListData> getResult() {
        return result;
    }

    public void setResult(List<GetUserListData> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "GetUserListBody{" +
                "resultCode='" + resultCode + '\'' +
                ", result=" + result +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the count and then each record's fields; a null list is stored as
        // a count of -1.
        dest.writeString(this.resultCode);
        dest.writeTypedList(this.result);
    }

    public GetUserListBody() {
    }

    protected GetUserListBody(Parcel in) {
        this.resultCode = in.readString();
        // A stored count of -1 restores null, and zero restores an empty ArrayList. The reads must
        // follow the write order of string, then list.
        this.result = in.createTypedArrayList(GetUserListData.CREATOR);
    }

    public static final Parcelable.Creator<GetUserListBody> CREATOR = new Parcelable.Creator<GetUserListBody>() {
        @Override
        public GetUserListBody createFromParcel(Parcel source) {
            return new GetUserListBody(source);
        }

        @Override
        public GetUserListBody[] newArray(int size) {
            return new GetUserListBody[size];
        }
    };
}
