/*
 * Measures one socket read or write. The caller sets the key and direction, brackets the operation
 * with markStartTime and markEndTime, and records the byte count; toString then logs the values
 * and returns them as a pipe-delimited line ending with the elapsed milliseconds.
 */
package com.mivaro.statistics.beans;

import com.mivaro.statistics.tools.Logger;
import com.mivaro.statistics.tools.StatisticsUtils;

/**
 * Socket读写数据
 */
public final class SocketRwData implements StatisticsData2 {
	/** 创建时间 */
	private String createTime = StatisticsUtils.formatNow();
	/** socket的key */
	private String socketKey;
	/** 读写类型 */
	private String type;
	/** 开始时间(单位毫秒) */
	private long startTime;
	/** 结束时间(单位毫秒) */
	private long endTime;
	/** 读写字节数 */
	private long length;

	/**
	 * 构造函数
	 */
	public SocketRwData() {
	}

	/**
	 * 构造函数
	 * 
	 * @param socketKey socket的key
	 * @param rwType 读写类型
	 */
	public SocketRwData(final String socketKey, final RwType rwType) {
		this.socketKey = socketKey;
		setType(rwType);
	}

	/**
	 * 设置socket的key
	 * 
	 * @param socketKey socket的key
	 */
	public void setSocketKey(final String socketKey) {
		this.socketKey = socketKey;
	}

	/**
	 * 设置读写类型
	 * 
	 * @param rwType 读写类型
	 */
	public void setType(final RwType rwType) {
		// Stores the enum name lower-cased, so WRITE becomes "write" and READ becomes "read"; a
		// null rwType throws NullPointerException.
		this.type = rwType.name().toLowerCase();
	}

	/**
	 * 标记开始时间
	 */
	public void markStartTime() {
		this.startTime = StatisticsUtils.currentTimeMillis();
	}

	/**
	 * 标记结束时间
	 */
	public void markEndTime() {
		this.endTime = StatisticsUtils.currentTimeMillis();
	}

	/**
	 * 设置读写字节数
	 * 
	 * @param length 读写字节数
	 */
	public void setLength(final long length) {
		this.length = length;
	}

	@Override
	public String toString() {
		Logger.log("SocketRwData [createTime=" + createTime + ", socketKey=" + socketKey + ", type="
				+ type + ", startTime=" + startTime + ", endTime=" + endTime + ", length=" + length
				+ "]");
		StringBuffer buffer = new StringBuffer(50);
		// The last column is endTime minus startTime, clamped at zero. Start 1000 and end 1250
		// give 250, while an unmarked end (still 0) gives a negative difference and so 0.
		buffer.append(this.createTime).append("|")//
				.append(this.socketKey).append("|")//
				.append(this.type).append("|")//
				.append(this.startTime).append("|")//
				.append(this.endTime).append("|")//
				.append(this.length).append("|")//
				.append(this.endTime - this.startTime > 0 ? this.endTime - this.startTime : 0);
		return buffer.toString();
	}

	/**
	 * 读写类型
	 */
        public enum RwType {
		/** 写 */
		WRITE,
		/** 读 */
		READ
	}
}
