/*
 * Group-info record of ten string fields that can cross Android process or component boundaries as
 * a Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The two lists must stay aligned or
 * values land in the wrong fields. The fields are public and also exposed through getters and
 * setters, so they can be changed either way.
 */
package com.mivaro.yunxin.fwchat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc   : 群信息
 */

public class ChatGroupEntity implements Parcelable {

    public String fileId;
    public String companyId;
    public String nickName;
    public String userName;
    public String loginName;
    public String chatId;
    public String custNo;
    public String businessCode;
    public String chatTime;
    public String userPic;

    /**
     * Leaves every field null until set.
     */
    public ChatGroupEntity() {
    }

    /**
     * Android uses this factory to rebuild entities from a Parcel and to allocate typed arrays
     * when unparcelling lists of them.
     */
    public static final Parcelable.Creator<ChatGroupEntity> CREATOR = new Creator<ChatGroupEntity>() {
        @Override
        public ChatGroupEntity createFromParcel(Parcel source) {
            return new ChatGroupEntity(source);
        }

        @Override
        public ChatGroupEntity[] newArray(int size) {
            return new ChatGroupEntity[size];
        }
    };

    /**
     * Each field is written as a string, nulls included, and flag is ignored. Adding a field means
     * appending a writeString here and a matching readString in the Parcel constructor at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(fileId);
        parcel.writeString(companyId);
        parcel.writeString(nickName);
        parcel.writeString(userName);
        parcel.writeString(loginName);
        parcel.writeString(chatId);
        parcel.writeString(custNo);
        parcel.writeString(businessCode);
        parcel.writeString(chatTime);
        parcel.writeString(userPic);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, for example fileId first and userPic tenth;
     * swapping two reads would silently swap those values rather than fail.
     */
    public ChatGroupEntity(Parcel source) {
        fileId = source.readString();
        companyId = source.readString();
        nickName = source.readString();
        userName = source.readString();
        loginName = source.readString();
        chatId = source.readString();
        custNo = source.readString();
        businessCode = source.readString();
        chatTime = source.readString();
        userPic = source.readString();
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getChatTime() {
        return chatTime;
    }

    public void setChatTime(String chatTime) {
        this.chatTime = chatTime;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    /**
     * Debug text listing all ten fields in parcel order.
     */
    @Override
    public String toString() {
        return "ChatGroupEntity{" +
                "fileId=" + fileId +
                "', companyId='" + companyId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userName='" + userName + '\'' +
                ", loginName='" + loginName + '\'' +
                ", chatId='" + chatId + '\'' +
                ", custNo='" + custNo + '\'' +
                ", businessCode=" + businessCode +
                ", chatTime='" + chatTime + '\'' +
                ", userPic='" + userPic + '\'' +
                '}';
    }

    /**
     * 0 because no field holds a file descriptor, only strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
