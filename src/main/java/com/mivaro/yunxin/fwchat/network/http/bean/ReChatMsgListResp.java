/*
 * Wraps one ReChatMsgListBody for Parcel transport. writeToParcel writes it with writeParcelable,
 * and the protected constructor, reached through CREATOR, reads it back with readParcelable.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReChatMsgListResp implements Parcelable {

    private ReChatMsgListBody body;

    /**
     * Returns the stored body, or null when none was set or a null was parcelled.
     */
    public ReChatMsgListBody getBody() {
        return body;
    }

    public void setBody(ReChatMsgListBody body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the body's class name ahead of its fields, and a null body is
        // written as a null name.
        dest.writeParcelable(this.body, flags);
    }

    public ReChatMsgListResp() {
    }

    protected ReChatMsgListResp(Parcel in) {
        this.body = in.readParcelable(ReChatListBody.class.getClassLoader());
    }

    public static final Parcelable.Creator<ReChatMsgListResp> CREATOR = new Parcelable.Creator<ReChatMsgListResp>() {
        @Override
        public ReChatMsgListResp createFromParcel(Parcel source) {
            return new ReChatMsgListResp(source);
        }

        @Override
        public ReChatMsgListResp[] newArray(int size) {
            return new ReChatMsgListResp[size];
        }
    };

    @Override
    public String toString() {
        return "ReChatMsgListResp{" +
                "body=" + body +
                '}';
    }
}
