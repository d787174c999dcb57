/*
 * Holds one signed-in user's account, company, department and sync-version details as public
 * fields, and lets the whole record be passed between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must handle the same fields in the same order: twenty-two
 * strings, then the two long timestamps, then four more strings. A parcel carries no field names,
 * so reordering one side alone shifts every later value into the wrong field. isEffective reports
 * whether the three fields it checks are all non-empty. isAutoUpdateStatus and priorUserStatus are
 * left out of the parcel, so a copy rebuilt through CREATOR has them back at their defaults.
 */
package com.mivaro.yunxin.fwchat.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.yunxin.fwchat.utils.StringUtils;

public class YunTaiUserInfo implements Parcelable {


    public String logonId;
    public String passWord;
    public String userID;
    public String name;

    public String nickName;

    public String sessionID;
    public String userPhoto;

    public String email;
    public String commpanyCode;
    public String commpanyID;
    public String commpanyName;
    public String companyStatus;
    public String roleName;
    public String departmentId;
    public String department;
    public String userType;
    public String creatUser;
    public String isSnUser;
    public String accountType;
    public String userStatus;
    public String comment;
    public String updateUser;
    public long createTime;
    public long updateTime;
    public String msgVersion;
    public String contactVersion;
    public String groupVersion;
    public String aclList;

    /**
     * Starts as true on every new instance. It is not parcelled, so an instance recreated from a
     * Parcel is also true, whatever value the sender held.
     */
    public boolean isAutoUpdateStatus = true;

    /**
     * Not parcelled either, so it is null after a round trip through CREATOR.
     */
    public String priorUserStatus;

    /**
     * Leaves every string null, both timestamps 0 and isAutoUpdateStatus true; callers fill the
     * public fields directly.
     */
    public YunTaiUserInfo() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must be added at
     * the same position on both sides.
     */
    protected YunTaiUserInfo(Parcel in) {
        logonId = in.readString();
        passWord = in.readString();
        userID = in.readString();
        name = in.readString();
        nickName = in.readString();
        sessionID = in.readString();
        userPhoto = in.readString();
        email = in.readString();
        commpanyCode = in.readString();
        commpanyID = in.readString();
        commpanyName = in.readString();
        companyStatus = in.readString();
        roleName = in.readString();
        departmentId = in.readString();
        department = in.readString();
        userType = in.readString();
        creatUser = in.readString();
        isSnUser = in.readString();
        accountType = in.readString();
        userStatus = in.readString();
        comment = in.readString();
        updateUser = in.readString();
        // The two longs sit between the strings. Reading them out of place or as strings would
        // misalign every field that follows.
        createTime = in.readLong();
        updateTime = in.readLong();
        msgVersion = in.readString();
        contactVersion = in.readString();
        groupVersion = in.readString();
        aclList = in.readString();
    }

    /**
     * The framework calls this to rebuild instances, for example from Intent extras or a Bundle;
     * it delegates to the Parcel constructor.
     */
    public static final Creator<YunTaiUserInfo> CREATOR = new Creator<YunTaiUserInfo>() {
        @Override
        public YunTaiUserInfo createFromParcel(Parcel in) {
            return new YunTaiUserInfo(in);
        }

        @Override
        public YunTaiUserInfo[] newArray(int size) {
            return new YunTaiUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(logonId);
        dest.writeString(passWord);
        dest.writeString(userID);
        dest.writeString(name);
        dest.writeString(nickName);
        dest.writeString(sessionID);
        dest.writeString(userPhoto);
        dest.writeString(email);
        dest.writeString(commpanyCode);
        dest.writeString(commpanyID);
        dest.writeString(commpanyName);
        dest.writeString(companyStatus);
        dest.writeString(roleName);
        dest.writeString(departmentId);
        dest.writeString(department);
        dest.writeString(userType);
        dest.writeString(creatUser);
        dest.writeString(isSnUser);
        dest.writeString(accountType);
        dest.writeString(userStatus);
        dest.writeString(comment);
        dest.writeString(updateUser);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeString(msgVersion);
        dest.writeString(contactVersion);
        dest.writeString(groupVersion);
        dest.writeString(aclList);
    }


    /**
     * The user counts as usable only when sessionID, userID and commpanyCode all pass
     * StringUtils.strIsEmpty as non-empty. For example, a record with a userID and company code
     * but a null sessionID returns false at the first check. No other field affects the result.
     */
    public boolean isEffective(){
        if (StringUtils.strIsEmpty(sessionID)) return false;
        if (StringUtils.strIsEmpty(userID)) return false;
        if (StringUtils.strIsEmpty(commpanyCode)) return false;
        return true;
    }


    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null'. The two long
        // timestamps are quoted too, even though they are numbers.
        return "YunTaiUserInfo{" +
                "logonId='" + logonId + '\'' +
                ", passWord='" + passWord + '\'' +
                ", userID='" + userID + '\'' +
                ", name='" + name + '\'' +
                ", nickName='" + nickName + '\'' +
                ", sessionID='" + sessionID + '\'' +
                ", userPhoto='" + userPhoto + '\'' +
                ", email='" + email + '\'' +
                ", commpanyCode='" + commpanyCode + '\'' +
                ", commpanyID='" + commpanyID + '\'' +
                ", commpanyName='" + commpanyName + '\'' +
                ", companyStatus='" + companyStatus + '\'' +
                ", roleName='" + roleName + '\'' +
                ", departmentId='" + departmentId + '\'' +
                ", department='" + department + '\'' +
                ", userType='" + userType + '\'' +
                ", creatUser='" + creatUser + '\'' +
                ", isSnUser='" + isSnUser + '\'' +
                ", accountType='" + accountType + '\'' +
                ", userStatus='" + userStatus + '\'' +
                ", comment='" + comment + '\'' +
                ", updateUser='" + updateUser + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", msgVersion='" + msgVersion + '\'' +
                ", contactVersion='" + contactVersion + '\'' +
                ", groupVersion='" + groupVersion + '\'' +
                ", aclList='" + aclList + '\'' +
                '}';
    }
}
