/*
 * Extends the contact DTO with a channel id and a chat id. Its parcel form is the parent's fields
 * followed by those two strings.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;

/**
 * 坐席联系人：UserContactDTO 加上所在渠道和会话
 */
public class UserContactBySeatDTO extends UserContactDTO {

    private String channelId;
    private String chatId;

    public UserContactBySeatDTO() {
    }

    protected UserContactBySeatDTO(Parcel in) {
        // The parent must read first, because writeToParcel writes the parent's fields before
        // channelId and chatId. Both sides have to keep this same order.
        super(in);
        this.channelId = in.readString();
        this.chatId = in.readString();
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.channelId);
        dest.writeString(this.chatId);
    }

    /**
     * CREATOR is declared again here, so that unparceling builds this subclass and not the parent
     * type.
     */
    public static final Creator<UserContactBySeatDTO> CREATOR = new Creator<UserContactBySeatDTO>() {
        @Override
        public UserContactBySeatDTO createFromParcel(Parcel source) {
            return new UserContactBySeatDTO(source);
        }

        @Override
        public UserContactBySeatDTO[] newArray(int size) {
            return new UserContactBySeatDTO[size];
        }
    };

    @Override
    public String toString() {
        // Puts the subclass fields first and then nests the parent's toString.
        return "UserContactBySeatDTO{" +
                "channelId='" + channelId + '\'' +
                ", chatId='" + chatId + '\'' +
                ", " + super.toString() +
                '}';
    }
}
