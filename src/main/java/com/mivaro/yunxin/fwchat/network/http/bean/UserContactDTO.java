/*
 * Describes one contact by combining contact record fields with the customer's name, picture path,
 * mobile and sex, plus a cached pinyin sort key. getDisplayName picks the best label, getPinyin
 * derives the sort key from that label and caches it, and compareTo orders contacts by that key,
 * so sorting a list fills the cache as a side effect. All eighteen fields, pinyin included, are
 * parcelled in one fixed order that writeToParcel and the Parcel constructor share.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.utils.PinyinUtils;

/**
 * 坐席视角的联系人信息
 */
public class UserContactDTO implements Parcelable, Comparable<UserContactDTO> {

    private int id;
    /**
     * Starts as an empty string rather than null, so a new object's display name falls back to ""
     * when remark and nick are both empty. Reading from a parcel can still set it to null.
     */
    private String userId = "";
    private String contactId;
    private String contactAppCode;
    private String groupId;
    private String createTime;
    private String contactRemark;
    private String contactNick;
    private String contactLabel;
    private String addType;
    private String recordState;
    private String versionNum;
    private String allowReceive;
    //用户信息
    private String custName;
    private String custPicPath;
    private String custMobi;
    private String custSex;
    /**
     * Cached sort key. Once it is non-empty it is returned as is, even if remark, nick or userId
     * change later, until setPinyin replaces it.
     */
    private String pinyin;

    public UserContactDTO() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, starting with id as an int. The
     * userId initializer runs first, but the parcel value overwrites it.
     */
    protected UserContactDTO(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readString();
        this.contactId = in.readString();
        this.contactAppCode = in.readString();
        this.groupId = in.readString();
        this.createTime = in.readString();
        this.contactRemark = in.readString();
        this.contactNick = in.readString();
        this.contactLabel = in.readString();
        this.addType = in.readString();
        this.recordState = in.readString();
        this.versionNum = in.readString();
        this.allowReceive = in.readString();
        this.custName = in.readString();
        this.custPicPath = in.readString();
        this.custMobi = in.readString();
        this.custSex = in.readString();
        this.pinyin = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactAppCode() {
        return contactAppCode;
    }

    public void setContactAppCode(String contactAppCode) {
        this.contactAppCode = contactAppCode;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContactRemark() {
        return contactRemark;
    }

    public void setContactRemark(String contactRemark) {
        this.contactRemark = contactRemark;
    }

    public String getContactNick() {
        return contactNick;
    }

    public void setContactNick(String contactNick) {
        this.contactNick = contactNick;
    }

    public String getContactLabel() {
        return contactLabel;
    }

    public void setContactLabel(String contactLabel) {
        this.contactLabel = contactLabel;
    }

    public String getAddType() {
        return addType;
    }

    public void setAddType(String addType) {
        this.addType = addType;
    }

    public String getRecordState() {
        return recordState;
    }

    public void setRecordState(String recordState) {
        this.recordState = recordState;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getAllowReceive() {
        return allowReceive;
    }

    public void setAllowReceive(String allowReceive) {
        this.allowReceive = allowReceive;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustPicPath() {
        return custPicPath;
    }

    public void setCustPicPath(String custPicPath) {
        this.custPicPath = custPicPath;
    }

    public String getCustMobi() {
        return custMobi;
    }

    public void setCustMobi(String custMobi) {
        this.custMobi = custMobi;
    }

    public String getCustSex() {
        return custSex;
    }

    public void setCustSex(String custSex) {
        this.custSex = custSex;
    }

    /**
     * Returns the cached key when it is non-empty. It also returns the cache unchanged, whether
     * null or empty, when there is no display name to derive from. Otherwise it converts the
     * display name with PinyinUtils and stores the result, so later calls skip the conversion
     * while the cache stays non-empty.
     */
    public String getPinyin() {
        String displayName = getDisplayName();
        // Example: remark "" and nick "Li" give display name "Li". With an empty cache, the key
        // becomes PinyinUtils.getPinyin("Li") and is stored in the field.
        if (!TextUtils.isEmpty(pinyin) || TextUtils.isEmpty(displayName)) {
            return pinyin;
        }
        pinyin = PinyinUtils.getPinyin(displayName);
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * 获取联系人在UI上的显示名
     */
    public String getDisplayName() {
        // Falls back from remark to nick to userId, treating null and "" alike through
        // TextUtils.isEmpty. For example, remark null, nick "" and userId "u1" give "u1". If all
        // three are empty, the result is whatever userId holds, which can be "" or null.
        String displayName = getContactRemark();
        if (TextUtils.isEmpty(displayName)) {
            displayName = getContactNick();
        }
        if (TextUtils.isEmpty(displayName)) {
            displayName = getUserId();
        }

        return displayName;
    }

    @Override
    public String toString() {
        // Debug text listing every field, including the cached pinyin. It reads the field
        // directly, so calling it never triggers pinyin computation.
        return "UserContactDTO{" +
                "id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                "contactId='" + contactId + '\'' +
                ", contactAppCode='" + contactAppCode + '\'' +
                ", groupId='" + groupId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", contactRemark='" + contactRemark + '\'' +
                ", contactNick='" + contactNick + '\'' +
                ", contactLabel='" + contactLabel + '\'' +
                ", addType='" + addType + '\'' +
                ", recordState='" + recordState + '\'' +
                ", versionNum='" + versionNum + '\'' +
                ", allowReceive='" + allowReceive + '\'' +
                ", custName='" + custName + '\'' +
                ", custPicPath='" + custPicPath + '\'' +
                ", custMobi='" + custMobi + '\'' +
                ", custSex='" + custSex + '\'' +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout: id as an int, then the seventeen strings in declaration order, ending
        // with pinyin. The constructor above must read the same sequence. Writing the cached key
        // lets the receiving side skip recomputing it.
        dest.writeInt(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.contactId);
        dest.writeString(this.contactAppCode);
        dest.writeString(this.groupId);
        dest.writeString(this.createTime);
        dest.writeString(this.contactRemark);
        dest.writeString(this.contactNick);
        dest.writeString(this.contactLabel);
        dest.writeString(this.addType);
        dest.writeString(this.recordState);
        dest.writeString(this.versionNum);
        dest.writeString(this.allowReceive);
        dest.writeString(this.custName);
        dest.writeString(this.custPicPath);
        dest.writeString(this.custMobi);
        dest.writeString(this.custSex);
        dest.writeString(this.pinyin);
    }

    /**
     * Android uses this static CREATOR to rebuild contacts from a Parcel, including when one is
     * nested inside the result classes.
     */
    public static final Creator<UserContactDTO> CREATOR = new Creator<UserContactDTO>() {
        @Override
        public UserContactDTO createFromParcel(Parcel source) {
            return new UserContactDTO(source);
        }

        @Override
        public UserContactDTO[] newArray(int size) {
            return new UserContactDTO[size];
        }
    };

    @Override
    public int compareTo(UserContactDTO o) {
        // Compares by pinyin key and calls getPinyin, so a missing key is computed and cached
        // first. A null key counts as "" and sorts before any non-empty key. String.compareTo is
        // case-sensitive and compares UTF-16 code units, so "Zhang" sorts before "li".
        String thisPinyin = this.getPinyin();
        String otherPinyin = o.getPinyin();
        return (thisPinyin == null ? "" : thisPinyin).compareTo(otherPinyin == null ? "" : otherPinyin);
    }
}
