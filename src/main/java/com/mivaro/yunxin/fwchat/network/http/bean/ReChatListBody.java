/*
 * Holds a list of ReChatListBodyData rows and parcels it as a typed list. writeToParcel writes
 * each element through its own writeToParcel, and the Parcel constructor rebuilds them into a new
 * ArrayList with ReChatListBodyData.CREATOR.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReChatListBody implements Parcelable {

    /**
     * May be null; the getter and setter hand out and keep this same list reference.
     */
    private List<ReChatListBodyData> ReChatListBody;

    public List<ReChatListBodyData> getReChatListBody() {
        return ReChatListBody;
    }

    public void setReChatListBody(List<ReChatListBodyData> reChatListBody) {
        ReChatListBody = reChatListBody;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a count of -1, which createTypedArrayList turns back into
        // null, while an empty list comes back as an empty ArrayList.
        dest.writeTypedList(this.ReChatListBody);
    }

    public ReChatListBody() {
    }

    protected ReChatListBody(Parcel in) {
        this.ReChatListBody = in.createTypedArrayList(ReChatListBodyData.CREATOR);
    }

    public static final Parcelable.Creator<ReChatListBody> CREATOR = new Parcelable.Creator<ReChatListBody>() {
        @Override
        public ReChatListBody createFromParcel(Parcel source) {
            return new ReChatListBody(source);
        }

        @Override
        public ReChatListBody[] newArray(int size) {
            return new ReChatListBody[size];
        }
    };

    @Override
    public String toString() {
        return "ReChatListBody{" +
                "ReChatListBody=" + ReChatListBody +
                '}';
    }
}
