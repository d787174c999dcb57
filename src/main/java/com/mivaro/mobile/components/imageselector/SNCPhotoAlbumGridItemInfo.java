/*
 * Holds one album photo: its path, whether it is picked, its pick order number and three
 * folder-related counters. It can be passed between activities as a Parcelable. Two instances are
 * equal when their paths match, so list lookups such as contains treat a copy read back from a
 * Parcel as the same photo.
 */
package com.mivaro.mobile.components.imageselector;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SNCPhotoAlbumGridItemInfo implements Parcelable {
    private String photoPath;// 地址
    private boolean isSelected;// 是否选中
    private int number;// 编号
    private int fileNumber; // 文件夹名
    private int photoNumber; // 文件中所有图片名的最小值
    private int totalNumber; // 文件夹中图片个数
    
    public SNCPhotoAlbumGridItemInfo() {
        super();
    }
    
    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later value.
     */
    protected SNCPhotoAlbumGridItemInfo(Parcel in) {
        photoPath = in.readString();
        isSelected = in.readByte() != 0;
        number = in.readInt();
        fileNumber = in.readInt();
        photoNumber = in.readInt();
        totalNumber = in.readInt();
    }
    
    public int getNumber() {
        return number;
    }
    
    public void setNumber(int number) {
        this.number = number;
    }
    
    public String getPhotoPath() {
        return photoPath;
    }
    
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
    
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
    
    public boolean isSelected() {
        return isSelected;
    }
    
    /**
     * 功能描述：计算编号
     *
     * @param isPlus 是否加1
     */
    public void calculateNumber(boolean isPlus) {
        if (isPlus) {
            number++;
        } else {
            number--;
            number = number <= 0 ? 0 : number;
        }
    }

    /**
     *获取文件夹名
     */
    public int getFileNumber() {
        return fileNumber;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null paths as equal. Every other field, including the
        // selection state, is ignored.
        return o instanceof SNCPhotoAlbumGridItemInfo && TextUtils.equals(photoPath,
                ((SNCPhotoAlbumGridItemInfo) o).photoPath);
    }

    @Override
    public int hashCode() {
        // Uses the path alone, which keeps it consistent with equals.
        int result = photoPath.hashCode();
        result = 31 * result + photoPath.hashCode();
        return result;
    }

    /**
     *设置文件夹名
     */
    public void setFileNumber(int fileNumber) {
        this.fileNumber = fileNumber;
    }
    
    public int getPhotoNumber() {
        return photoNumber;
    }
    
    public void setPhotoNumber(int photoNumber) {
        this.photoNumber = photoNumber;
    }
    
    public int getTotalNumber() {
        return totalNumber;
    }
    
    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoPath);
        // The boolean is stored as one byte, 1 for selected and 0 otherwise, and is read back as
        // true for any nonzero byte.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(number);
        dest.writeInt(fileNumber);
        dest.writeInt(photoNumber);
        dest.writeInt(totalNumber);
    }

    /**
     * Used by the Intent and Bundle parcelable-list calls to rebuild instances.
     */
    public static final Creator<SNCPhotoAlbumGridItemInfo> CREATOR = new Creator<SNCPhotoAlbumGridItemInfo>() {
        @Override
        public SNCPhotoAlbumGridItemInfo createFromParcel(Parcel in) {
            return new SNCPhotoAlbumGridItemInfo(in);
        }
        
        @Override
        public SNCPhotoAlbumGridItemInfo[] newArray(int size) {
            return new SNCPhotoAlbumGridItemInfo[size];
        }
    };
}
