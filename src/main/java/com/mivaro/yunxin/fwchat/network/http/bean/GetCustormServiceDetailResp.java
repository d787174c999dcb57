/*
 * Outer wrapper of a customer-service detail response, holding one GetCustormServiceDetailBody.
 * When parcelled, it nests that body's parcel data, which in turn nests a GetUserListData. The
 * chain therefore round-trips only if each level writes and reads in matching order.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GetCustormServiceDetailResp implements Parcelable {

    private GetCustormServiceDetailBody body;

    public GetCustormServiceDetailBody getBody() {
        return body;
    }

    public void setBody(GetCustormServiceDetailBody body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null body is written as a null marker and comes back as null.
        dest.writeParcelable(this.body, flags);
    }

    public GetCustormServiceDetailResp() {
    }

    protected GetCustormServiceDetailResp(Parcel in) {
        // Rebuilds the body through the class named in the parcel, using this class loader to find
        // it.
        this.body = in.readParcelable(GetCustormServiceDetailBody.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetCustormServiceDetailResp> CREATOR = new Parcelable.Creator<GetCustormServiceDetailResp>() {
        @Override
        public GetCustormServiceDetailResp createFromParcel(Parcel source) {
            return new GetCustormServiceDetailResp(source);
        }

        @Override
        public GetCustormServiceDetailResp[] newArray(int size) {
            return new GetCustormServiceDetailResp[size];
        }
    };

    @Override
    public String toString() {
        return "GetCustormServiceDetailResp{" +
                "body=" + body +
                '}';
    }
}
