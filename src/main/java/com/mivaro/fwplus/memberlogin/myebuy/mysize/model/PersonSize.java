package com.mivaro.fwplus.memberlogin.myebuy.mysize.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class PersonSize implements Parcelable {

    private String saleNum;

    private String preferFlag;

    private String saleName;

    private String height;

    private String weight;

    private String clothesSize;

    private String shoeSize;

    private String gender;

    /**
     * @param jsonObject
     */
    public PersonSize(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.saleNum = jsonObject.optString("saleNum");
            this.preferFlag = jsonObject.optString("preferFlag");
            this.saleName = jsonObject.optString("saleName");
            this.height = jsonObject.optString("height");
            this.weight = jsonObject.optString("weight");
            this.clothesSize = jsonObject.optString("clothesSize");
            this.shoeSize = jsonObject.optString("shoeSize");
            this.gender = jsonObject.optString("gender");
        }
    }

    /**
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(saleNum);
        dest.writeString(preferFlag);
        dest.writeString(saleName);
        dest.writeString(height);
        dest.writeString(weight);
        dest.writeString(clothesSize);
        dest.writeString(shoeSize);
        dest.writeString(gender);
    }

    private PersonSize(Parcel in) {
        saleNum = in.readString();
        preferFlag = in.readString();
        saleName = in.readString();
        height = in.readString();
        weight = in.readString();
        clothesSize = in.readString();
        shoeSize = in.readString();
        gender = in.readString();
    }

    public static final Creator<PersonSize> CREATOR = new Creator<PersonSize>() {
        @Override
        public PersonSize createFromParcel(Parcel in) {
            return new PersonSize(in);
        }

        @Override
        public PersonSize[] newArray(int size) {
            return new PersonSize[size];
        }
    };

    /**
     * @return the saleNum
     */
    public String getSaleNum() {
        return saleNum;
    }

    /**
     * @param saleNum the saleNum to set
     */
    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    /**
     * @return the preferFlag
     */
    public String getPreferFlag() {
        return preferFlag;
    }

    /**
     * @param preferFlag the preferFlag to set
     */
    public void setPreferFlag(String preferFlag) {
        this.preferFlag = preferFlag;
    }

    /**
     * @return the saleName
     */
    public String getSaleName() {
        return saleName;
    }

    /**
     * @param saleName the saleName to set
     */
    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }

    /**
     * @return the height
     */
    public String getHeight() {
        return height;
    }

    /**
     * @param height the height to set
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * @return the weight
     */
    public String getWeight() {
        return weight;
    }

    /**
     * @param weight the weight to set
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * @return the clothesSize
     */
    public String getClothesSize() {
        return clothesSize;
    }

    /**
     * @param clothesSize the clothesSize to set
     */
    public void setClothesSize(String clothesSize) {
        this.clothesSize = clothesSize;
    }

    /**
     * @return the shoeSize
     */
    public String getShoeSize() {
        return shoeSize;
    }

    /**
     * @param shoeSize the shoeSize to set
     */
    public void setShoeSize(String shoeSize) {
        this.shoeSize = shoeSize;
    }

    /**
     * @return the gender
     */
    public String getGender() {
        return gender;
    }

    /**
     * @param gender the gender to set
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

}
