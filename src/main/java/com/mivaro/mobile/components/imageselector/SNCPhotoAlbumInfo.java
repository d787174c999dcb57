package com.mivaro.mobile.components.imageselector;

/**
 * One picture folder of the album list: its name, the picture shown for it and how many
 * pictures it holds.
 */
public class SNCPhotoAlbumInfo {
    private String folderName;
    private String imageShow;
    private int imageNum;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getImageShow() {
        return imageShow;
    }

    public void setImageShow(String imageShow) {
        this.imageShow = imageShow;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }
}
