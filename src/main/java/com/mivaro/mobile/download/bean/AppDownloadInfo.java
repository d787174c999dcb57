package com.mivaro.mobile.download.bean;

/**
 * An app package (apk) to download: its address, app and package name, file name and version.
 */
public class AppDownloadInfo extends BaseDownloadInfo {

    private String downloadURL;
    private String appName;
    private String packName;
    private String fileName;
    private String version;

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
