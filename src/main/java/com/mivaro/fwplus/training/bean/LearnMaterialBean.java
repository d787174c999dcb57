/*
 * Parcelable holder for one learning material: id, name, page count, progress, pass state, schema
 * code, a list of courseware image URLs and video fields. Every scalar is kept as a String;
 * getIsNewStatus is the only accessor that interprets a value, turning it into a boolean.
 * writeToParcel and the Parcel constructor must handle fields in exactly the same order, since a
 * Parcel is read back by position and not by name.
 */
package com.mivaro.fwplus.training.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LearnMaterialBean implements Parcelable {
    /**
     * 判断学习资料是否更新   1更新
     */
    private String isNewStatus;

    /**
     * 学习资料id
     */
    private String learnMaterialsId;

    /**
     * 学习资料名称
     */
    private String learnMaterialsName;

    /**
     * 学习资料的页数
     */
    private String learnPage;

    /**
     * 学习进度
     */
    private String progressValue;

    /**
     * 通过状态
     */
    private String learnPassStatus;

    /**
     * 学习编码
     */
    private String schemaCode;

    private String isVideo;//是否为视频学习内容
    private String learnMaterialsVideo;
    private String coverImg;

    /**
     * 课件图路径
     */
    private List<String> learnMaterialsUrlList;

    public String getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(String isVideo) {
        this.isVideo = isVideo;
    }

    public String getLearnMaterialsVideo() {
        return learnMaterialsVideo;
    }

    public void setLearnMaterialsVideo(String learnMaterialsVideo) {
        this.learnMaterialsVideo = learnMaterialsVideo;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    /**
     * The only constructor here; it reads seven strings, then the URL list, then isVideo,
     * learnMaterialsVideo and coverImg, mirroring writeToParcel. A new field needs its read and
     * its write inserted at matching places, or every later value shifts into the wrong field.
     */
    protected LearnMaterialBean(Parcel in) {
        isNewStatus = in.readString();
        learnMaterialsId = in.readString();
        learnMaterialsName = in.readString();
        learnPage = in.readString();
        progressValue = in.readString();
        learnPassStatus = in.readString();
        schemaCode = in.readString();
        learnMaterialsUrlList = in.createStringArrayList();
        isVideo = in.readString();
        learnMaterialsVideo = in.readString();
        coverImg = in.readString();
    }

    /**
     * Android rebuilds Parcelable objects through a public static final field named CREATOR, so
     * this field's name and modifiers must stay as they are.
     */
    public static final Creator<LearnMaterialBean> CREATOR = new Creator<LearnMaterialBean>() {
        @Override
        public LearnMaterialBean createFromParcel(Parcel in) {
            return new LearnMaterialBean(in);
        }

        @Override
        public LearnMaterialBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects
            // for typed arrays.
            return new LearnMaterialBean[size];
        }
    };

    /**
     * Returns true only for the exact string "1"; null, "0" or "true" all give false.
     */
    public boolean getIsNewStatus() {
        return "1".equals(isNewStatus);
    }

    public void setIsNewStatus(String isNewStatus) {
        this.isNewStatus = isNewStatus;
    }

    public String getLearnMaterialsId() {
        return learnMaterialsId;
    }

    public void setLearnMaterialsId(String learnMaterialsId) {
        this.learnMaterialsId = learnMaterialsId;
    }

    public String getLearnMaterialsName() {
        return learnMaterialsName;
    }

    public void setLearnMaterialsName(String learnMaterialsName) {
        this.learnMaterialsName = learnMaterialsName;
    }

    public String getLearnPage() {
        return learnPage;
    }

    public void setLearnPage(String learnPage) {
        this.learnPage = learnPage;
    }

    public String getProgressValue() {
        return progressValue;
    }

    public void setProgressValue(String progressValue) {
        this.progressValue = progressValue;
    }

    public String getLearnPassStatus() {
        return learnPassStatus;
    }

    public void setLearnPassStatus(String learnPassStatus) {
        this.learnPassStatus = learnPassStatus;
    }

    public String getSchemaCode() {
        return schemaCode;
    }

    public void setSchemaCode(String schemaCode) {
        this.schemaCode = schemaCode;
    }

    public List<String> getLearnMaterialsUrlList() {
        return learnMaterialsUrlList;
    }

    public void setLearnMaterialsUrlList(List<String> learnMaterialsUrlList) {
        this.learnMaterialsUrlList = learnMaterialsUrlList;
    }

    /**
     * 0 means the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isNewStatus);
        dest.writeString(learnMaterialsId);
        dest.writeString(learnMaterialsName);
        dest.writeString(learnPage);
        dest.writeString(progressValue);
        dest.writeString(learnPassStatus);
        dest.writeString(schemaCode);
        // The list goes between schemaCode and isVideo, matching the createStringArrayList call in
        // the constructor.
        dest.writeStringList(learnMaterialsUrlList);
        dest.writeString(isVideo);
        dest.writeString(learnMaterialsVideo);
        dest.writeString(coverImg);
    }
}
