/*
 * Holds one price entry as six string fields and makes it Parcelable so Android can pass it
 * between components. writeToParcel and the Parcel constructor must handle the fields in exactly
 * the same order, which here is cmmdtyCode, cmmdtyType, bizCode, price, snPrice, priceType. That
 * order differs from the field declaration order, where snPrice comes before price.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewTrackPriceListResp implements Parcelable {

    public String cmmdtyCode;
    public String cmmdtyType;
    public String bizCode;
    public String snPrice;
    public String price;
    public String priceType;

    public String getCmmdtyCode() {
        return cmmdtyCode;
    }

    public void setCmmdtyCode(String cmmdtyCode) {
        this.cmmdtyCode = cmmdtyCode;
    }

    public String getCmmdtyType() {
        return cmmdtyType;
    }

    public void setCmmdtyType(String cmmdtyType) {
        this.cmmdtyType = cmmdtyType;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getSnPrice() {
        return snPrice;
    }

    public void setSnPrice(String snPrice) {
        this.snPrice = snPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the entry holds only strings and no file descriptors.
        return 0;
    }

    public ViewTrackPriceListResp() {
    }

    @Override
    public String toString() {
        return "ViewTrackPriceListResp{" +
                "cmmdtyCode='" + cmmdtyCode + '\'' +
                ", cmmdtyType='" + cmmdtyType + '\'' +
                ", bizCode='" + bizCode + '\'' +
                ", price='" + price + '\'' +
                ", snPrice='" + snPrice + '\'' +
                ", priceType='" + priceType + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in this fixed order, with price before snPrice. The Parcel constructor
        // reads them back by position, so any change here must be mirrored there.
        dest.writeString(this.cmmdtyCode);
        dest.writeString(this.cmmdtyType);
        dest.writeString(this.bizCode);
        dest.writeString(this.price);
        dest.writeString(this.snPrice);
        dest.writeString(this.priceType);
    }

    /**
     * Reads the values in the same order that writeToParcel wrote them. Swapping two reads would
     * silently swap values, for example putting price into snPrice, since every field is a string.
     */
    protected ViewTrackPriceListResp(Parcel in) {
        this.cmmdtyCode = in.readString();
        this.cmmdtyType = in.readString();
        this.bizCode = in.readString();
        this.price = in.readString();
        this.snPrice = in.readString();
        this.priceType = in.readString();
    }

    /**
     * Android needs this CREATOR to rebuild instances from a Parcel. newArray only allocates an
     * array of the given size whose slots are all null.
     */
    public static final Creator<ViewTrackPriceListResp> CREATOR = new Creator<ViewTrackPriceListResp>() {
        @Override
        public ViewTrackPriceListResp createFromParcel(Parcel source) {
            return new ViewTrackPriceListResp(source);
        }

        @Override
        public ViewTrackPriceListResp[] newArray(int size) {
            return new ViewTrackPriceListResp[size];
        }
    };
}
