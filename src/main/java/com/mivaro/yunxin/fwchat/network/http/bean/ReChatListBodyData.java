/*
 * Carries one chat list entry as nine strings and moves it across a Parcel. writeToParcel and the
 * Parcel constructor handle the fields in one fixed sequence, and Android builds instances from a
 * Parcel through CREATOR. getDisplayName chooses the label to show by falling back across three
 * name fields.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ReChatListBodyData implements Parcelable {

    private String fileId;
    private String companyId;
    private String nickName;
    private String userName;
    private String loginName;
    private String chatId;
    private String custNo;//客户编号
    private String businessCode;//业务编号
    private String chatTime;//聊天时间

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

    /**
     * Returns the first non-empty value among userName, loginName and nickName, where
     * TextUtils.isEmpty treats null and "" alike; for example userName "" with loginName "li"
     * gives "li". If all three are empty, nickName is returned unchanged, which may be null or "".
     */
    public String getDisplayName(){
        String displayName = getUserName();
        if(TextUtils.isEmpty(displayName))
            displayName = getLoginName();
        // Reached with an empty value only when both userName and loginName were empty.
        if(TextUtils.isEmpty(displayName))
            displayName = getNickName();
        return displayName;
    }

    /**
     * Zero means the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel strings carry no names, so this write order must match the read order in the
        // Parcel constructor exactly; a new field has to be added to both at the same position.
        dest.writeString(this.fileId);
        dest.writeString(this.companyId);
        dest.writeString(this.nickName);
        dest.writeString(this.userName);
        dest.writeString(this.loginName);
        dest.writeString(this.chatId);
        dest.writeString(this.custNo);
        dest.writeString(this.businessCode);
        dest.writeString(this.chatTime);
    }

    public ReChatListBodyData() {
    }

    /**
     * Reads in the order writeToParcel wrote; a mismatch would put values into the wrong fields
     * without any error.
     */
    protected ReChatListBodyData(Parcel in) {
        this.fileId = in.readString();
        this.companyId = in.readString();
        this.nickName = in.readString();
        this.userName = in.readString();
        this.loginName = in.readString();
        this.chatId = in.readString();
        this.custNo = in.readString();
        this.businessCode = in.readString();
        this.chatTime = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to unparcel the class, and ReChatListBody
     * uses it to rebuild its list.
     */
    public static final Parcelable.Creator<ReChatListBodyData> CREATOR = new Parcelable.Creator<ReChatListBodyData>() {
        @Override
        public ReChatListBodyData createFromParcel(Parcel source) {
            return new ReChatListBodyData(source);
        }

        @Override
        public ReChatListBodyData[] newArray(int size) {
            return new ReChatListBodyData[size];
        }
    };

    @Override
    public String toString() {
        return "ReChatListBodyData{" +
                "fileId='" + fileId + '\'' +
                ", companyId='" + companyId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userName='" + userName + '\'' +
                ", loginName='" + loginName + '\'' +
                ", chatId='" + chatId + '\'' +
                ", custNo='" + custNo + '\'' +
                ", businessCode='" + businessCode + '\'' +
                ", chatTime='" + chatTime + '\'' +
                '}';
    }
}
