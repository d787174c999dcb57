/*
 * Holds eight string fields of one message record and carries them between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in that same order for CREATOR to rebuild the bean. Adding or moving a field requires
 * changing both lists together, or later fields are read into the wrong slots.
 */
package com.mivaro.mobile.bean.common;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgSecretBean implements Parcelable {


    /**
     * Required by Android to unmarshal the bean; it delegates to the Parcel constructor.
     */
    public static final Creator<MsgSecretBean> CREATOR = new Creator<MsgSecretBean>() {
        @Override
        public MsgSecretBean createFromParcel(Parcel source) {
            return new MsgSecretBean(source);
        }

        @Override
        public MsgSecretBean[] newArray(int size) {
            return new MsgSecretBean[size];
        }
    };

    /**
     * reqSystem : TZ
     * activityNo : 3
     * pageType : 1
     * content : 审核不通过
     * loseTime : 3
     */

    private String reqSystem;
    /**
     * Only activityNo starts as ""; the other fields are null until set. A null set later is
     * written and read back as null.
     */
    private String activityNo="";
    private String pageType;
    private String pageUrl;
    private String content;
    private String impUrl;
    private String pageRouting;
    private String loseTime;

    /**
     * Used by MsgSecretTask, which then fills every field through the setters.
     */
    public MsgSecretBean() {

    }

    /**
     * Reads must follow writeToParcel's order exactly, because a Parcel holds values by position
     * only.
     */
    protected MsgSecretBean(Parcel in) {
        this.reqSystem = in.readString();
        this.activityNo = in.readString();
        this.pageType = in.readString();
        this.pageUrl = in.readString();
        this.content = in.readString();
        this.impUrl = in.readString();
        this.pageRouting = in.readString();
        this.loseTime = in.readString();
    }

    public String getReqSystem() {
        return reqSystem;
    }

    public void setReqSystem(String reqSystem) {
        this.reqSystem = reqSystem;
    }

    public String getActivityNo() {
        return activityNo;
    }

    public void setActivityNo(String activityNo) {
        this.activityNo = activityNo;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImpUrl() {
        return impUrl;
    }

    public void setImpUrl(String impUrl) {
        this.impUrl = impUrl;
    }

    public String getPageRouting() {
        return pageRouting;
    }

    public void setPageRouting(String pageRouting) {
        this.pageRouting = pageRouting;
    }

    public String getLoseTime() {
        return loseTime;
    }

    public void setLoseTime(String loseTime) {
        this.loseTime = loseTime;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is mirrored by the Parcel constructor.
        dest.writeString(this.reqSystem);
        dest.writeString(this.activityNo);
        dest.writeString(this.pageType);
        dest.writeString(this.pageUrl);
        dest.writeString(this.content);
        dest.writeString(this.impUrl);
        dest.writeString(this.pageRouting);
        dest.writeString(this.loseTime);
    }
}
