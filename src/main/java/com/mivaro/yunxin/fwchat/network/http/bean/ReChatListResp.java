/*
 * Wraps one ReChatListBody for transport in a Parcel, writing it with writeParcelable and reading
 * it back through the protected constructor that CREATOR calls.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReChatListResp implements Parcelable {

    private ReChatListBody body;

    public ReChatListBody getBody() {
        return body;
    }

    public void setBody(ReChatListBody body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the body's class name before its data, so a null body is also
        // written and read back as null.
        dest.writeParcelable(this.body, flags);
    }

    public ReChatListResp() {
    }

    protected ReChatListResp(Parcel in) {
        // The ReChatListBody class loader resolves the class name stored by writeParcelable.
        this.body = in.readParcelable(ReChatListBody.class.getClassLoader());
    }

    public static final Parcelable.Creator<ReChatListResp> CREATOR = new Parcelable.Creator<ReChatListResp>() {
        @Override
        public ReChatListResp createFromParcel(Parcel source) {
            return new ReChatListResp(source);
        }

        @Override
        public ReChatListResp[] newArray(int size) {
            return new ReChatListResp[size];
        }
    };

    @Override
    public String toString() {
        return "ReChatListResp{" +
                "body=" + body +
                '}';
    }
}
