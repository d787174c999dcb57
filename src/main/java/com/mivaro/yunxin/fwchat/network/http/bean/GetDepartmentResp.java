/*
 * Outer wrapper of a department-list response, holding one GetDepartmentBody. When parcelled, that
 * body and its typed list of departments are nested inside this object's parcel.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDepartmentResp implements Parcelable{

    private GetDepartmentBody body;

    public GetDepartmentBody getBody() {
        return body;
    }

    public void setBody(GetDepartmentBody body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "GetDepartmentResp{" +
                "body=" + body +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the body with its class name; a null body is written as a null marker and
        // restored as null.
        dest.writeParcelable(this.body, flags);
    }

    public GetDepartmentResp() {
    }

    protected GetDepartmentResp(Parcel in) {
        // The class loader resolves the body's stored class name before its CREATOR reads the
        // fields.
        this.body = in.readParcelable(GetDepartmentBody.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetDepartmentResp> CREATOR = new Parcelable.Creator<GetDepartmentResp>() {
        @Override
        public GetDepartmentResp createFromParcel(Parcel source) {
            return new GetDepartmentResp(source);
        }

        @Override
        public GetDepartmentResp[] newArray(int size) {
            return new GetDepartmentResp[size];
        }
    };
}
