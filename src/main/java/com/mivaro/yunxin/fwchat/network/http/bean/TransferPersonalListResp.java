/*
 * Describes one person with an id, nick, name, two count strings and a picture URL, plus a sort
 * key derived from userName. getPinyin fills the key lazily: a first character that is neither in
 * the tested ideograph range nor an ASCII letter gives "#", otherwise PinyinUtils supplies it.
 * compareTo orders entries by that key, and the key travels through the Parcel with the other
 * fields.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.utils.PinyinUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransferPersonalListResp implements Parcelable, Comparable<TransferPersonalListResp> {

    public String userID;
    public String userNick;
    public String userName;
    public String userCurrentCount;
    public String userMaxCount;
    /**
     * Cached sort key: null until getPinyin or setPinyin sets it, and kept as long as it is
     * non-empty.
     */
    private String pinyin;
    public String picUrl;

    public String getPinyin() {
        // Runs only when the key is empty and userName has text, so an entry with a null or empty
        // userName returns its current key unchanged. For example, "_tom" gives "#" because '_' is
        // neither a letter nor in the ideograph range.
        if (TextUtils.isEmpty(pinyin) && !TextUtils.isEmpty(userName)) {
            if (!isChinese(userName.substring(0, 1)) && !isLetter(userName.substring(0, 1))) {
                pinyin = "#";
            } else
                pinyin = PinyinUtils.getPinyin(userName);
        }
        return pinyin;
    }

    /**
     * Because matches checks the whole input, only a one-char string between U+4E00 and U+9FA5
     * returns true.
     */
    public boolean isChinese(String str) {
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Checks the same ASCII letter ranges as isLetter through codes 65 to 90 and 97 to 122; it
     * throws on an empty string.
     */
    public static boolean test(String s) {
        char c = s.charAt(0);
        int i = (int) c;
        if ((i >= 65 && i <= 90) || (i >= 97 && i <= 122))
            return true;
        else
            return false;
    }

    /**
     * Only ASCII letters count, so an accented Latin letter or a full-width letter returns false;
     * s must be non-empty for charAt(0).
     */
    public static boolean isLetter(String s) {
        char c = s.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return true;
        }
        return false;
    }

    /**
     * Passing null or "" lets the next getPinyin call derive the key from userName again.
     */
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCurrentCount() {
        return userCurrentCount;
    }

    public void setUserCurrentCount(String userCurrentCount) {
        this.userCurrentCount = userCurrentCount;
    }

    public String getUserMaxCount() {
        return userMaxCount;
    }

    public void setUserMaxCount(String userMaxCount) {
        this.userMaxCount = userMaxCount;
    }

    public TransferPersonalListResp() {
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TransferPersonalListResp{" +
                "userID='" + userID + '\'' +
                ", userNick='" + userNick + '\'' +
                ", userName='" + userName + '\'' +
                ", userCurrentCount='" + userCurrentCount + '\'' +
                ", userMaxCount='" + userMaxCount + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", picUrl='" + picUrl + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The seven strings are read back by position, so this order and the Parcel constructor's
        // order must stay identical.
        dest.writeString(this.userID);
        dest.writeString(this.userNick);
        dest.writeString(this.userName);
        dest.writeString(this.userCurrentCount);
        dest.writeString(this.userMaxCount);
        dest.writeString(this.pinyin);
        dest.writeString(this.picUrl);
    }

    protected TransferPersonalListResp(Parcel in) {
        this.userID = in.readString();
        this.userNick = in.readString();
        this.userName = in.readString();
        this.userCurrentCount = in.readString();
        this.userMaxCount = in.readString();
        // The cached key is restored, so getPinyin on the copy returns it without recomputing.
        this.pinyin = in.readString();
        this.picUrl = in.readString();
    }

    public static final Parcelable.Creator<TransferPersonalListResp> CREATOR = new Parcelable.Creator<TransferPersonalListResp>() {
        @Override
        public TransferPersonalListResp createFromParcel(Parcel source) {
            return new TransferPersonalListResp(source);
        }

        @Override
        public TransferPersonalListResp[] newArray(int size) {
            return new TransferPersonalListResp[size];
        }
    };

    @Override
    public int compareTo(TransferPersonalListResp another) {
        // Uses String.compareTo on the keys, so case and code order apply; a null key counts as
        // empty.
        String mine = this.getPinyin();
        String other = another.getPinyin();
        return (mine == null ? "" : mine).compareTo(other == null ? "" : other);
    }
}
