/*
 * Holds a record of public string fields (part number, product name, supplier code, price, type,
 * picture, collection time, sku ids, trace value) plus a cached pinyin key. getPinyin derives that
 * key from supplierCode. If its first character is neither a CJK ideograph in the checked range
 * nor an ASCII letter, the key is "#". compareTo sorts records by that key. writeToParcel writes
 * the fields and the Parcel constructor reads them back in the same sequence.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.utils.PinyinUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewTrackListResp implements Parcelable, Comparable<ViewTrackListResp> {

    public String partnumber;
    public String productName;
    public String supplierCode;
    public String price;
    public String catentryType;
    public String productPic;
    public String collectionTime;
    public String skuids;
    public String traceValue;
    private String pinyin;

    public String getPinyin() {
        // Computes only when the cache is empty and supplierCode is non-empty, so the substring(0,
        // 1) below always has a character to take. With no supplierCode, the cached value,
        // possibly null, is returned as is.
        if (TextUtils.isEmpty(pinyin) && !TextUtils.isEmpty(supplierCode)) {
            //判断首字符是否为字母 或汉字
            if (!vd(supplierCode.substring(0, 1)) && !isLetter(supplierCode.substring(0, 1))) {
                pinyin = "#";
            } else {
                pinyin = PinyinUtils.getPinyin(supplierCode);
            }
        }
        return pinyin;
    }

    // true if the string is a single CJK unified ideograph
    public boolean vd(String str) {
        // matches() requires the whole input to match, so a longer string returns false even if
        // its first character is in range. The pattern is compiled again on every call.
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    public static boolean test(String textStr) {
        // Checks the first char against ASCII code ranges 65–90 ('A'–'Z') and 97–122 ('a'–'z'),
        // the same test isLetter makes. An empty string throws StringIndexOutOfBoundsException.
        char first = textStr.charAt(0);
        return ((first >= 65 && first <= 90) || (first >= 97 && first <= 122));
    }

    public static boolean isLetter(String str) {
        // Only ASCII letters count. Accented or full-width letters return false, and in getPinyin
        // such a first character leads to the "#" key.
        char first = str.charAt(0);
        return ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z'));
    }

    public String getPartnumber() {
        return partnumber;
    }

    public void setPartnumber(String partnumber) {
        this.partnumber = partnumber;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(String collectionTime) {
        this.collectionTime = collectionTime;
    }

    public String getCatentryType() {
        return catentryType;
    }

    public void setCatentryType(String catentryType) {
        this.catentryType = catentryType;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getSkuids() {
        return skuids;
    }

    public void setSkuids(String skuids) {
        this.skuids = skuids;
    }

    public String getTraceValue() {
        return traceValue;
    }

    public void setTraceValue(String traceValue) {
        this.traceValue = traceValue;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    /**
     * Replaces the cached key. Setting null or "" makes the next getPinyin recompute it from
     * supplierCode.
     */
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public ViewTrackListResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Shows the cached pinyin field as it stands, without computing it, so it may print null.
        return "ViewTrackListResp{" +
                "partnumber='" + partnumber + '\'' +
                ", productName='" + productName + '\'' +
                ", supplierCode='" + supplierCode + '\'' +
                ", price='" + price + '\'' +
                ", catentryType='" + catentryType + '\'' +
                ", productPic='" + productPic + '\'' +
                ", collectionTime='" + collectionTime + '\'' +
                ", skuids='" + skuids + '\'' +
                ", traceValue='" + traceValue + '\'' +
                ", productPic='" + productPic + '\'' +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence is the parcel layout. The constructor below reads the same eleven
        // strings in the same order, so any change must be made in both places.
        dest.writeString(this.partnumber);
        dest.writeString(this.productName);
        dest.writeString(this.supplierCode);
        dest.writeString(this.price);
        dest.writeString(this.catentryType);
        dest.writeString(this.productPic);
        dest.writeString(this.collectionTime);
        dest.writeString(this.skuids);
        dest.writeString(this.traceValue);
        dest.writeString(this.productPic);
        dest.writeString(this.pinyin);
    }

    /**
     * Mirrors writeToParcel string for string. pinyin comes last, so a cached key survives the
     * round trip.
     */
    protected ViewTrackListResp(Parcel in) {
        this.partnumber = in.readString();
        this.productName = in.readString();
        this.supplierCode = in.readString();
        this.price = in.readString();
        this.catentryType = in.readString();
        this.productPic = in.readString();
        this.collectionTime = in.readString();
        this.skuids = in.readString();
        this.traceValue = in.readString();
        this.productPic = in.readString();
        this.pinyin = in.readString();
    }

    public static final Parcelable.Creator<ViewTrackListResp> CREATOR = new Parcelable.Creator<ViewTrackListResp>() {
        @Override
        public ViewTrackListResp createFromParcel(Parcel source) {
            return new ViewTrackListResp(source);
        }

        @Override
        public ViewTrackListResp[] newArray(int size) {
            return new ViewTrackListResp[size];
        }
    };

    @Override
    public int compareTo(ViewTrackListResp o) {
        // getPinyin may compute and cache the keys of both objects. Null keys count as "" and sort
        // first, and a "#" key (code 35) sorts before any key starting with an ASCII letter.
        String mine = this.getPinyin();
        String other = o.getPinyin();
        return (mine == null ? "" : mine).compareTo(other == null ? "" : other);
    }
}
