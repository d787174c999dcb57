/*
 * Department record with an id, a name and a pinyin key, which Android components can pass to each
 * other as a Parcelable. When no pinyin is stored, it is built from the name on first read and
 * cached. The parcel carries all three fields in a fixed order.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.mivaro.yunxin.fwchat.utils.PinyinUtils;

/**
 * 部门
 */
public class GetDepartmentData implements Parcelable {
    private String id;
    private String name;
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

    public String getPinyin() {
        String displayName = name;
        // Computes pinyin only when none is stored and the name is non-empty, then caches it in
        // the field, so later reads and writeToParcel see the computed value. When the name is
        // empty, pinyin is left as it was, null or empty.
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
        return "GetDepartmentData{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }

    public GetDepartmentData() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them (id, name, pinyin); adding a
     * field means changing both methods together, or every later value shifts.
     */
    protected GetDepartmentData(Parcel in) {
        id = in.readString();
        name = in.readString();
        pinyin = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(pinyin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this public static final CREATOR to rebuild instances from a Parcel; a class
     * without it cannot be unparcelled.
     */
    public static final Creator<GetDepartmentData> CREATOR = new Creator<GetDepartmentData>() {
        @Override
        public GetDepartmentData createFromParcel(Parcel in) {
            return new GetDepartmentData(in);
        }

        @Override
        public GetDepartmentData[] newArray(int size) {
            return new GetDepartmentData[size];
        }
    };
}
