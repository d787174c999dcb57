/*
 * Colleague record under a department, holding ids, names, account, avatar URL, appCode,
 * department, channelId and a pinyin key, all as Strings. It travels between Android components as
 * a Parcelable. When no pinyin is stored, getPinyin derives it from the nickname, or from the name
 * when the nickname is empty, and caches it. The Parcel constructor and writeToParcel move the ten
 * fields in the same fixed order.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.mivaro.yunxin.fwchat.utils.PinyinUtils;

/**
 * 部门下的客服（同事）信息
 */
public class GetUserListData implements Parcelable {
    private String id;
    private String name;
    /**
     * Preferred over name when pinyin is derived; an empty nickName falls back to name.
     */
    private String nickName;
    private String account;
    private String picUrl;
    private String appCode;
    private String depId;
    private String depName;
    /**
     * Channel id for reaching this colleague; stored as given and null when absent.
     */
    private String channelId;
    private String pinyin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPinyin() {
        // Chooses the pinyin source text. For example, with nickName "" and name "A" the source is
        // "A"; with nickName "B" it is "B", whatever the name is.
        String displayName = TextUtils.isEmpty(nickName) ? name : nickName;
        // Computes pinyin only when none is stored, then caches it. Changing nickName or name
        // later therefore does not refresh it until setPinyin(null) or setPinyin("") clears it; an
        // empty source leaves it unchanged.
        if (TextUtils.isEmpty(pinyin) && !TextUtils.isEmpty(displayName)) {
            pinyin = PinyinUtils.getPinyin(displayName);
        }
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public String toString() {
        return "GetUserListData{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", nickName='" + nickName + '\'' +
                ", account='" + account + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", appCode='" + appCode + '\'' +
                ", depId='" + depId + '\'' +
                ", depName='" + depName + '\'' +
                ", channelId='" + channelId + '\'' +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }

    public GetUserListData() {
    }

    /**
     * Reads the ten fields in exactly the order writeToParcel writes them; swapping or adding one
     * without the other shifts every later value.
     */
    protected GetUserListData(Parcel in) {
        id = in.readString();
        name = in.readString();
        nickName = in.readString();
        account = in.readString();
        picUrl = in.readString();
        appCode = in.readString();
        depId = in.readString();
        depName = in.readString();
        channelId = in.readString();
        pinyin = in.readString();
    }

    /**
     * Writes pinyin as it is currently stored, which can be null if getPinyin was never called;
     * the receiving copy then computes it on its first read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(nickName);
        dest.writeString(account);
        dest.writeString(picUrl);
        dest.writeString(appCode);
        dest.writeString(depId);
        dest.writeString(depName);
        dest.writeString(channelId);
        dest.writeString(pinyin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android requires this public static final CREATOR to rebuild GetUserListData objects and
     * arrays from a Parcel.
     */
    public static final Creator<GetUserListData> CREATOR = new Creator<GetUserListData>() {
        @Override
        public GetUserListData createFromParcel(Parcel in) {
            return new GetUserListData(in);
        }

        @Override
        public GetUserListData[] newArray(int size) {
            return new GetUserListData[size];
        }
    };
}
