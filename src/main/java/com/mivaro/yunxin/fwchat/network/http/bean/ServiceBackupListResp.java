/*
 * Holds one member remark record as public strings plus a sort key derived from addUser. getPinyin
 * fills that key lazily: entries whose first character is neither in the tested ideograph range
 * nor an ASCII letter get "#", and the rest go through PinyinUtils. compareTo then orders records
 * by the key. The key is parcelled with the other fields, so a record rebuilt from a Parcel keeps
 * it.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.utils.PinyinUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceBackupListResp implements Parcelable, Comparable<ServiceBackupListResp> {
    public String memberRemarkId;
    public String memberId;
    public String addUser;
    public String userType;
    public String companyId;
    public String remarkContent;
    public String addTime;
    public String userName;
    public String userAccount;

    /**
     * Cached sort key: null until getPinyin or setPinyin sets it, and not recomputed while it is
     * non-empty.
     */
    private String pinyin;

    public String getPinyin() {
        // Computes only when no key is cached and addUser has text. With addUser null or "", the
        // current value, possibly null, is returned as is. A later change to addUser does not
        // refresh a cached key unless setPinyin clears it.
        if (TextUtils.isEmpty(pinyin) && !TextUtils.isEmpty(addUser)) {
            // substring(0, 1) cannot throw here because addUser is non-empty. For addUser "3ab"
            // the first character "3" fails both checks and the key becomes "#", while "Bob" goes
            // to PinyinUtils.
            if (!isChinese(addUser.substring(0, 1)) && !isLetter(addUser.substring(0, 1))) {
                pinyin = "#";
            } else
                pinyin = PinyinUtils.getPinyin(addUser);
        }
        return pinyin;
    }

    /**
     * Compiles the pattern on every call and uses matches, so only a string that is exactly one
     * char between U+4E00 and U+9FA5 gives true; any longer string gives false.
     */
    public boolean isChinese(String str) {
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Same check as isLetter expressed in codes: 65 to 90 are 'A' to 'Z', and 97 to 122 are 'a' to
     * 'z'.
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
     * Only an ASCII letter in first place gives true, so digits, symbols and non-ASCII letters
     * fail; charAt(0) throws on an empty string.
     */
    public static boolean isLetter(String s) {
        char c = s.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return true;
        }
        return false;
    }

    public String getmemberRemarkId() {
        return memberRemarkId;
    }

    public void setmemberRemarkId(String memberRemarkId) {
        this.memberRemarkId = memberRemarkId;
    }

    public String getmemberId() {
        return memberId;
    }

    public void setmemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getremarkContent() {
        return remarkContent;
    }

    public void setremarkContent(String remarkContent) {
        this.remarkContent = remarkContent;
    }

    public String getcompanyId() {
        return companyId;
    }

    public void setcompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getaddUser() {
        return addUser;
    }

    public void setaddUser(String addUser) {
        this.addUser = addUser;
    }

    public String getaddTime() {
        return addTime;
    }

    public void setaddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getuserName() {
        return userName;
    }

    public void setuserName(String userName) {
        this.userName = userName;
    }

    public String getuserAccount() {
        return userAccount;
    }

    public void setuserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * Setting null or "" makes the next getPinyin call derive the key again from addUser.
     */
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getuserType() {
        return userType;
    }

    public void setuserType(String userType) {
        this.userType = userType;
    }


    public ServiceBackupListResp() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ServiceBackupListResp{" +
                "memberRemarkId='" + memberRemarkId + '\'' +
                ", memberId='" + memberId + '\'' +
                ", addUser='" + addUser + '\'' +
                ", userType='" + userType + '\'' +
                ", companyId='" + companyId + '\'' +
                ", userAccount='" + userAccount + '\'' +
                ", remarkContent='" + remarkContent + '\'' +
                ", addTime='" + addTime + '\'' +
                ", userName='" + userName + '\'' +
                ", userAccount='" + userAccount + '\'' +
                ", userType='" + userType + '\'' +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.memberRemarkId);
        dest.writeString(this.memberId);
        dest.writeString(this.addUser);
        dest.writeString(this.userType);
        dest.writeString(this.companyId);
        dest.writeString(this.remarkContent);
        dest.writeString(this.addTime);
        dest.writeString(this.userName);
        dest.writeString(this.userAccount);
        // pinyin is written last and read last; all ten strings are positional, so both sequences
        // must keep the same order.
        dest.writeString(this.pinyin);
    }

    protected ServiceBackupListResp(Parcel in) {
        this.memberRemarkId = in.readString();
        this.memberId = in.readString();
        this.addUser = in.readString();
        this.userType = in.readString();
        this.companyId = in.readString();
        this.remarkContent = in.readString();
        this.addTime = in.readString();
        this.userName = in.readString();
        this.userAccount = in.readString();
        this.pinyin = in.readString();
    }

    public static final Parcelable.Creator<ServiceBackupListResp> CREATOR = new Parcelable.Creator<ServiceBackupListResp>() {
        @Override
        public ServiceBackupListResp createFromParcel(Parcel source) {
            return new ServiceBackupListResp(source);
        }

        @Override
        public ServiceBackupListResp[] newArray(int size) {
            return new ServiceBackupListResp[size];
        }
    };

    @Override
    public int compareTo(ServiceBackupListResp another) {
        // Compares the keys in plain String order. "#" (code 35) sorts before any key that starts
        // with a letter (code 65 and up). A null key counts as empty.
        String mine = this.getPinyin();
        String other = another.getPinyin();
        return (mine == null ? "" : mine).compareTo(other == null ? "" : other);
    }
}
