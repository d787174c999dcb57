/*
 * Records the total time spent on one socket, keyed by socketKey, as start and end milliseconds,
 * and emits them as a pipe-delimited line whose final column is the elapsed time.
 */
package com.mivaro.statistics.beans;

import com.mivaro.statistics.tools.Logger;
import com.mivaro.statistics.tools.StatisticsUtils;

/**
 * Socket总耗时数据
 */
public final class SocketTotalTimeData implements StatisticsData2 {
	/** 创建时间 */
	private String createTime = StatisticsUtils.formatNow();
	/** socket的key */
	private String socketKey;
	/** 开始时间(单位毫秒) */
	private long startTime;
	/** 结束时间(单位毫秒) */
	private long endTime;

	public void setSocketKey(final String socketKey) {
		this.socketKey = socketKey;
	}

	/**
	 * 标记开始时间
	 */
	public void markStartTime() {
		this.startTime = StatisticsUtils.currentTimeMillis();
	}

	/**
	 * 设置开始时间
	 * 
	 * @param startTime 开始时间
	 */
	public void setStartTime(final long startTime) {
		// Lets a caller supply a start time taken earlier instead of reading the clock now, as
		// markStartTime does.
		this.startTime = startTime;
	}

	/**
	 * 标记结束时间
	 */
	public void markEndTime() {
		this.endTime = StatisticsUtils.currentTimeMillis();
	}

	@Override
	public String toString() {
		Logger.log("SocketTotalTimeData [createTime=" + createTime + ", socketKey=" + socketKey
				+ ", startTime=" + startTime + ", endTime=" + endTime + "]");
		StringBuffer buffer = new StringBuffer(30);
		// As in SocketRwData, the duration is clamped to zero when the end is unset or comes
		// before the start.
		buffer.append(this.createTime).append("|")//
				.append(this.socketKey).append("|")//
				.append(this.startTime).append("|")//
				.append(this.endTime).append("|")//
				.append(this.endTime - this.startTime > 0 ? this.endTime - this.startTime : 0);
		return buffer.toString();
	}
}
