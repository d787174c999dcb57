/*
 * Share-red-packet display data that can be built from a JSON object or rebuilt from an Android
 * Parcel. The JSON constructor is package-private, so only code in this package creates instances
 * from JSON; elsewhere, instances come through CREATOR. Writing and reading move the same seven
 * strings in the same order.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RedPkgInfo implements Parcelable {

    private String showShareRedPkgFlag; // 是否显示分享红包
    private String shareRedPkgTitle; // 标题
    private String shareRedPkgContent; // 分享红包文本
    private String shareRedPkgIconUrl; // 图标地址
    private String shareRedPkgTargetUrl; // 分享红包链接
    private String shareTitle; // 分享出去的标题
    private String shareContent; // 分享出去的文本

    /**
     * optString returns a non-null value even for a missing key, so every field is non-null after
     * this constructor.
     */
    RedPkgInfo(JSONObject baseJson) {
        showShareRedPkgFlag = baseJson.optString("showShareRedPkgFlag");
        shareRedPkgTitle = baseJson.optString("shareRedPkgTitle");
        shareRedPkgContent = baseJson.optString("shareRedPkgContent");
        shareRedPkgIconUrl = baseJson.optString("shareRedPkgIconUrl");
        shareRedPkgTargetUrl = baseJson.optString("shareRedPkgTargetUrl");
        shareTitle = baseJson.optString("shareTitle");
        shareContent = baseJson.optString("shareContent");
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding or reordering a field means changing
     * both in step, or values land in the wrong fields.
     */
    private RedPkgInfo(Parcel in) {
        showShareRedPkgFlag = in.readString();
        shareRedPkgTitle = in.readString();
        shareRedPkgContent = in.readString();
        shareRedPkgIconUrl = in.readString();
        shareRedPkgTargetUrl = in.readString();
        shareTitle = in.readString();
        shareContent = in.readString();
    }

    public static final Creator<RedPkgInfo> CREATOR = new Creator<RedPkgInfo>() {
        @Override
        public RedPkgInfo createFromParcel(Parcel in) {
            return new RedPkgInfo(in);
        }

        @Override
        public RedPkgInfo[] newArray(int size) {
            return new RedPkgInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no special objects such as file descriptors are included, which matches
        // writeToParcel writing only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(showShareRedPkgFlag);
        parcel.writeString(shareRedPkgTitle);
        parcel.writeString(shareRedPkgContent);
        parcel.writeString(shareRedPkgIconUrl);
        parcel.writeString(shareRedPkgTargetUrl);
        parcel.writeString(shareTitle);
        parcel.writeString(shareContent);
    }

}
