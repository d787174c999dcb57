/*
 * Holds one chat message as fifteen public string fields and implements Parcelable so it can
 * travel in an Intent or Bundle; every field, sizes and times included, is kept as text.
 */
package com.mivaro.yunxin.fwchat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息内容类
 */

public class MessageBean implements Parcelable {
    public String currentUserId;
    public String contactId;
    public String channelId;
    public String msgId;
    public String msgDirection;
    public String msgContent;
    public String msgType;
    public String chatId;
    public String appCode;
    public String msgSendState;
    public String msgTime;
    public String msgReadState;
    public String fileUrl;
    public String imsWidth;
    public String imsHetight;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currentUserId);
        dest.writeString(this.contactId);
        dest.writeString(this.channelId);
        dest.writeString(this.msgId);
        dest.writeString(this.msgDirection);
        dest.writeString(this.msgContent);
        dest.writeString(this.msgType);
        dest.writeString(this.chatId);
        dest.writeString(this.appCode);
        dest.writeString(this.msgSendState);
        dest.writeString(this.msgTime);
        dest.writeString(this.msgReadState);
        dest.writeString(this.fileUrl);
        dest.writeString(this.imsWidth);
        dest.writeString(this.imsHetight);
    }

    public MessageBean() {
    }

    /**
     * Reads in exactly the writeToParcel order; null strings survive the round trip.
     */
    protected MessageBean(Parcel in) {
        this.currentUserId = in.readString();
        this.contactId = in.readString();
        this.channelId = in.readString();
        this.msgId = in.readString();
        this.msgDirection = in.readString();
        this.msgContent = in.readString();
        this.msgType = in.readString();
        this.chatId = in.readString();
        this.appCode = in.readString();
        this.msgSendState = in.readString();
        this.msgTime = in.readString();
        this.msgReadState = in.readString();
        this.fileUrl = in.readString();
        this.imsWidth = in.readString();
        this.imsHetight = in.readString();
    }

    /**
     * Used by the Android framework to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel source) {
            return new MessageBean(source);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };
}
