/*
 * Holds a resultCode and a list of GetDepartmentData entries as the body of a department-list
 * response, and can be parcelled. The string goes first, then the list as a typed list. The Parcel
 * constructor reads them in that order, rebuilding the entries with GetDepartmentData.CREATOR.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetDepartmentBody implements Parcelable {

    private String resultCode;
    private List<GetDepartmentData> result;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public List<GetDepartmentData> getResult() {
        return result;
    }

    public void setResult(List<GetDepartmentData> result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resultCode);
        // writeTypedList writes the element count and then each element's fields, without class
        // names. A null list is written as a count of -1.
        dest.writeTypedList(this.result);
    }

    public GetDepartmentBody() {
    }

    protected GetDepartmentBody(Parcel in) {
        this.resultCode = in.readString();
        // A count of -1 gives a null list, so a null result survives the round trip; an empty list
        // comes back as an empty ArrayList.
        this.result = in.createTypedArrayList(GetDepartmentData.CREATOR);
    }

    public static final Parcelable.Creator<GetDepartmentBody> CREATOR = new Parcelable.Creator<GetDepartmentBody>() {
        @Override
        public GetDepartmentBody createFromParcel(Parcel source) {
            return new GetDepartmentBody(source);
        }

        @Override
        public GetDepartmentBody[] newArray(int size) {
            return new GetDepartmentBody[size];
        }
    };

    @Override
    public String toString() {
        return "GetDepartmentBody{" +
                "resultCode='" + resultCode + '\'' +
                ", result=" + result +
                '}';
    }
}
