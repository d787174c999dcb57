/*
 * Holds a list of UserContactBySeatDTO contacts and a versionNum string, and can be parcelled. The
 * list is written first as a typed list, then the version string. The Parcel constructor reads
 * them back in that order, rebuilding each contact with UserContactBySeatDTO.CREATOR.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetUserContactBySeatResp implements Parcelable {

    private List<UserContactBySeatDTO> result;
    private String versionNum;

    public List<UserContactBySeatDTO> getResult() {
        return result;
    }

    public void setResult(List<UserContactBySeatDTO> result) {
        this.result = result;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    @Override
    public String toString() {
        return "GetUserContactBySeatResp{" +
                "result=" + result +
                ", versionNum='" + versionNum + '\'' +
                '}';
    }

    public GetUserContactBySeatResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The typed list is written as a count followed by each contact's fields, with no class
        // names; a null list is written as -1.
        dest.writeTypedList(this.result);
        dest.writeString(this.versionNum);
    }

    protected GetUserContactBySeatResp(Parcel in) {
        // A stored count of -1 yields a null list, and zero yields an empty ArrayList. versionNum
        // must be read only after the list, because the list is written first.
        this.result = in.createTypedArrayList(UserContactBySeatDTO.CREATOR);
        this.versionNum = in.readString();
    }

    public static final Parcelable.Creator<GetUserContactBySeatResp> CREATOR = new Parcelable.Creator<GetUserContactBySeatResp>() {
        @Override
        public GetUserContactBySeatResp createFromParcel(Parcel source) {
            return new GetUserContactBySeatResp(source);
        }

        @Override
        public GetUserContactBySeatResp[] newArray(int size) {
            return new GetUserContactBySeatResp[size];
        }
    };
}
