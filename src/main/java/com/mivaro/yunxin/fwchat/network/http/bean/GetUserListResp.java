/*
 * Wraps one GetUserListBody so it can be carried in a Parcel. writeToParcel stores the body with
 * writeParcelable, and the protected constructor, reached through CREATOR, reads it back with
 * readParcelable.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GetUserListResp implements Parcelable {

    //获取用户信息列表，list列表
    private GetUserListBody body;

    public GetUserListBody getBody() {
        return body;
    }

    public void setBody(GetUserListBody body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "GetUserListResp{" +
                "body=" + body +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the body's class name before its data, so a null body is written
        // as a null name and read back as null.
        dest.writeParcelable(this.body, flags);
    }

    public GetUserListResp() {
    }

    protected GetUserListResp(Parcel in) {
        // The body's class loader lets readParcelable resolve the class name that writeParcelable
        // stored.
        this.body = in.readParcelable(GetUserListBody.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetUserListResp> CREATOR = new Parcelable.Creator<GetUserListResp>() {
        @Override
        public GetUserListResp createFromParcel(Parcel source) {
            return new GetUserListResp(source);
        }

        @Override
        public GetUserListResp[] newArray(int size) {
            return new GetUserListResp[size];
        }
    };
}
