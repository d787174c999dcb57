/*
 * One download record, stored by ORMLite in the download_update table with privateFileId as the
 * primary key, and passed between Android components as a Parcelable. Status is an integer code
 * from the constants below. STATUS_DEFAULT is never stored; DownloadSql returns it when no row
 * exists. writeToParcel and the Parcel constructor must write and read the fields in exactly the
 * same order and with the same types, because a Parcel carries no field names. A new field has to
 * be added at the same position in both.
 */
package com.mivaro.mobile.download.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * <p>Title: DownloadInfo</p>
 * <p>Description: 下载数据，一般是数据库中数据的对象</p>
 * <p/>
 * 初始化状态为STATUS_WARM_UP
 * 暂停下载状态为STATUS_PAUSE
 * */
@DatabaseTable(tableName = "download_update")
public class DownloadInfo implements Parcelable{

	/**
	 * 下载状态--下载失败
	 */
	public static final int STATUS_FAIL = 9;
	/**
	 * 下载状态--网络连接超时
	 */
	public static final int STATUS_CONNECT_TIMEOUT = 7;
	/**
	 * 下载状态--取消
	 */
	public static final int STATUS_CANCEL = 10;
	/**
	 * 下载状态--下载完成
	 */
	public static final int STATUS_FINISH = 5;
	/**
	 * 下载状态--下载中
	 */
	public static final int STATUS_DOWNLOADING = 3;
	/**
	 * 下载状态--暂停状态
	 */
	public static final int STATUS_PAUSE = 4;
	/**
	 * 下载状态--开连接
	 */
	public static final int STATUS_CONNECTING = 2;
	/**
	 * 下载状态--等待
	 */
	public static final int STATUS_WAIT = 1;
	/**
	 * 下载状态--默认准备下载（初始化状态）
	 */
	public static final int STATUS_WARM_UP = 0;
	/**
	 * 下载状态--无网络
	 */
	public static final int STATUS_NO_NETWORK = 6;
	/**
	 * 下载状态--重试
	 */
	public static final int STATUS_CONNECT_RETRY = 8;
	/**
	 * Lies outside the 0 to 10 range of stored states, so "no row" cannot be mistaken for a real
	 * state such as STATUS_WARM_UP (0).
	 */
	public static final int STATUS_DEFAULT = 11;//数据库中无记录时的默认状态

	/**
	 * Column names for queries. ORMLite names each column after its field by default, so
	 * PACKAGENAME matches the packageName column that DownloadSql filters on. These statics are
	 * not final, so reassigning one changes the column that later queries use.
	 */
	public static String APK_ID = "apkId";
	public static String PACKAGENAME = "packageName";

	/**
	 * id = true makes this the primary key, so queryForId, update, delete and createIfNotExists
	 * all locate rows by it. Two downloads with the same id share one row.
	 */
	@DatabaseField(id = true)
	private int privateFileId;//下载应用的ID
	@DatabaseField
	private String appname;//应用名称
	@DatabaseField
	private String downloadpath;//下载路径
	/**
	 * Version string, spelled as the column is named; the int vcode below holds the numeric code.
	 */
	@DatabaseField
	private String verison;//版本号
	@DatabaseField
	private boolean isNoticeDownloading;
	@DatabaseField
	private int vcode;//版本号
	@DatabaseField
	private String packageName;//应用的包名
	@DatabaseField
	private int status;//状态
	/**
	 * Count of bytes written so far. As an int it holds at most Integer.MAX_VALUE, while filesize
	 * is a long.
	 */
	@DatabaseField
	private int downlength;//已下载的长度
	@DatabaseField
	private long filesize;//文件的总大小
	@DatabaseField
	private String filedir;//文件保存路径
	@DatabaseField
	private String fileName;//文件名称
	@DatabaseField
	private long createtime;//创建时间
	@DatabaseField
	private String noticeAction;//状态变化广播通知Action
	@DatabaseField
	private boolean isAPKFile;//是否是APK文件
	@DatabaseField
	private boolean isNonWifiDownload;//非Wifi下启动下载
	@DatabaseField
	private String mobileDownloadType;//流量下载类型
	@DatabaseField
	private String md5;//md5字段

	/**
	 * ORMLite needs this no-argument constructor to build objects from rows.
	 */
	public DownloadInfo() {
	}

	/**
	 * Copies id, name, URL, version, package, status, progress, size, directory, file name and
	 * create time. isNoticeDownloading, noticeAction, isAPKFile, isNonWifiDownload,
	 * mobileDownloadType and md5 keep their defaults of false or null. A null argument gives an
	 * object whose fields are all defaults.
	 */
	public DownloadInfo(DownloadInfo download) {
		if (download != null) {
			this.privateFileId = download.privateFileId;
			this.appname = download.appname;
			this.downloadpath = download.downloadpath;
			this.verison = download.verison;
			this.vcode = download.vcode;
			this.packageName = download.packageName;
			this.status = download.status;
			this.downlength = download.downlength;
			this.filesize = download.filesize;
			this.filedir = download.filedir;
			this.fileName = download.fileName;
			this.createtime = download.createtime;
		}
	}

	public int getPrivateFileId() {
		return privateFileId;
	}

	public void setPrivateFileId(int apkId) {
		this.privateFileId = apkId;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getDownloadpath() {
		return downloadpath;
	}

	public void setDownloadpath(String downloadpath) {
		this.downloadpath = downloadpath;
	}

	public String getVerison() {
		return verison;
	}

	public void setVerison(String verison) {
		this.verison = verison;
	}

	public boolean isNoticeDownloading() {
		return isNoticeDownloading;
	}

	public void setNoticeDownloading(boolean isNoticeDownloading) {
		this.isNoticeDownloading = isNoticeDownloading;
	}

	public int getVcode() {
		return vcode;
	}

	public void setVcode(int vcode) {
		this.vcode = vcode;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDownlength() {
		return downlength;
	}

	public void setDownlength(int downlength) {
		this.downlength = downlength;
	}

	public long getFilesize() {
		return filesize;
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}

	public String getFiledir() {
		return filedir;
	}

	public void setFiledir(String filedir) {
		this.filedir = filedir;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public String getNoticeAction() {
		return noticeAction;
	}

	public void setNoticeAction(String noticeAction) {
		this.noticeAction = noticeAction;
	}

	public boolean isAPKFile() {
		return isAPKFile;
	}

	public void setAPKFile(boolean isAPKFile) {
		this.isAPKFile = isAPKFile;
	}

	public boolean isNonWifiDownload() {
		return isNonWifiDownload;
	}

	public void setNonWifiDownload(boolean NonWifiDownload) {
		isNonWifiDownload = NonWifiDownload;
	}

	public String getMobileDownloadType() {
		return mobileDownloadType;
	}

	public void setMobileDownloadType(String mobileDownloadType) {
		this.mobileDownloadType = mobileDownloadType;
	}

	public String getMd5(){
		return md5;
	}

	public void setMd5(String md5){
		this.md5 = md5;
	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in a fixed order: int id, three strings, int vcode, package name, the
	 * notice flag, then status, length, size, directory, file name, time, action, two flags, type
	 * and md5. DownloadInfo(Parcel) reads them back in this exact order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.privateFileId);
		dest.writeString(this.appname);
		dest.writeString(this.downloadpath);
		dest.writeString(this.verison);
		dest.writeInt(this.vcode);
		dest.writeString(this.packageName);
		// A boolean goes out as one byte, 1 for true and 0 for false.
		dest.writeByte(this.isNoticeDownloading ? (byte) 1 : (byte) 0);
		dest.writeInt(this.status);
		dest.writeInt(this.downlength);
		dest.writeLong(this.filesize);
		dest.writeString(this.filedir);
		dest.writeString(this.fileName);
		dest.writeLong(this.createtime);
		dest.writeString(this.noticeAction);
		dest.writeByte(this.isAPKFile ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isNonWifiDownload ? (byte) 1 : (byte) 0);
		dest.writeString(this.mobileDownloadType);
		dest.writeString(this.md5);
	}

	/**
	 * Android calls createFromParcel to rebuild a DownloadInfo that was carried in a Parcel, for
	 * example in an Intent extra, and calls newArray for typed arrays.
	 */
	public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
		@Override
		public DownloadInfo createFromParcel(Parcel source) {
			return new DownloadInfo(source);
		}

		@Override
		public DownloadInfo[] newArray(int size) {
			return new DownloadInfo[size];
		}
	};

	/**
	 * Reads in the order writeToParcel wrote. Swapping two reads, such as status and the notice
	 * byte, would shift every later field and fill them with the wrong values.
	 */
	protected DownloadInfo(Parcel in) {
		this.privateFileId = in.readInt();
		this.appname = in.readString();
		this.downloadpath = in.readString();
		this.verison = in.readString();
		this.vcode = in.readInt();
		this.packageName = in.readString();
		// Any non-zero byte reads back as true.
		this.isNoticeDownloading = in.readByte() != 0;
		this.status = in.readInt();
		this.downlength = in.readInt();
		this.filesize = in.readLong();
		this.filedir = in.readString();
		this.fileName = in.readString();
		this.createtime = in.readLong();
		this.noticeAction = in.readString();
		this.isAPKFile = in.readByte() != 0;
		this.isNonWifiDownload = in.readByte() != 0;
		this.mobileDownloadType = in.readString();
		this.md5 = in.readString();
	}
}
