/*
 * Groups a chat id with a list of ReChatMsgListBodyData messages and parcels both: the id first as
 * a string, then the list as a typed list rebuilt with ReChatMsgListBodyData.CREATOR.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReChatMsgListBody implements Parcelable {


    private String chatId;
    /**
     * The getter and setter share this list reference directly; it may be null.
     */
    private List<ReChatMsgListBodyData> ReChatMsgListBody;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public List<ReChatMsgListBodyData> getReChatMsgListBody() {
        return ReChatMsgListBody;
    }

    public void setReChatMsgListBody(List<ReChatMsgListBodyData> reChatMsgListBody) {
        ReChatMsgListBody = reChatMsgListBody;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // chatId must come first both here and in the Parcel constructor, because the reader takes
        // values back by position.
        dest.writeString(this.chatId);
        // A null list is written as count -1 and read back as null by createTypedArrayList; an
        // empty list returns as an empty ArrayList.
        dest.writeTypedList(this.ReChatMsgListBody);
    }

    public ReChatMsgListBody() {
    }

    protected ReChatMsgListBody(Parcel in) {
        this.chatId = in.readString();
        this.ReChatMsgListBody = in.createTypedArrayList(ReChatMsgListBodyData.CREATOR);
    }

    public static final Parcelable.Creator<ReChatMsgListBody> CREATOR = new Parcelable.Creator<ReChatMsgListBody>() {
        @Override
        public ReChatMsgListBody createFromParcel(Parcel source) {
            return new ReChatMsgListBody(source);
        }

        @Override
        public ReChatMsgListBody[] newArray(int size) {
            return new ReChatMsgListBody[size];
        }
    };

    @Override
    public String toString() {
        return "body{" +
                "chatId='" + chatId + '\'' +
                ", ReChatMsgListBody=" + ReChatMsgListBody +
                '}';
    }
}
