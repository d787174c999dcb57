/*
 * Abstract holder for per-download settings that subclasses share: a target directory, whether
 * progress notices are sent, whether downloading off Wi-Fi is allowed, an integer id, a version
 * code, a mobile download type string and an md5 string. It has only plain getters and setters
 * with no checks, so each field keeps its Java default (false, 0 or null) until it is set.
 */
package com.mivaro.mobile.download.bean;

/**
 * <p>Title: BaseDownloadInfo</p>
 * <p>Description: android应用数据基类，包含程序使用的公共字段</p>
 */
public abstract class BaseDownloadInfo {

	/**
	 * String labels for network generations; no code in this class reads them.
	 */
	public static final String NETWORKTYPE_2G = "2G";
	public static final String NETWORKTYPE_3G = "3G";
	public static final String NETWORKTYPE_4G = "4G";
	
	private boolean isNonWifiDownload;

	private String downloadFileDir;

	private boolean isNoticeDownloading;

	/**
	 * Integer id of the file; the field of the same name in DownloadInfo is that table's primary
	 * key.
	 */
	private int privateFileId;

	/**
	 * Numeric version code, kept apart from any version string.
	 */
	private int vCode;

	/**
	 * Free-form string that is never checked against the NETWORKTYPE constants.
	 */
	private String mobileDownloadType;

	private String md5;

	public boolean isNonWifiDownload() {
		return isNonWifiDownload;
	}

	public void setNonWifiDownload(boolean nonWifiDownload) {
		isNonWifiDownload = nonWifiDownload;
	}

	public String getDownloadFileDir() {
		return downloadFileDir;
	}

	public boolean isNoticeDownloading() {
		return isNoticeDownloading;
	}

	public void setNoticeDownloading(boolean noticeDownloading) {
		isNoticeDownloading = noticeDownloading;
	}

	public void setDownloadFileDir(String downloadFileDir) {
		this.downloadFileDir = downloadFileDir;
	}

	public int getPrivateFileId() {
		return privateFileId;
	}

	public void setPrivateFileId(int privateFileId) {
		this.privateFileId = privateFileId;
	}

	public int getVCode() {
		return vCode;
	}

	public void setVCode(int vCode) {
		this.vCode = vCode;
	}

	public String getMobileDownloadType() {
		return mobileDownloadType;
	}

	public void setMobileDownloadType(String mobileDownloadType) {
		this.mobileDownloadType = mobileDownloadType;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5){
		this.md5 = md5;
	}
}
