/*
 * Base for send callbacks; each records its own creation time and a timeout, 30000 ms unless one
 * is given. For example, a listener created at time T is overdue from T + 30000.
 */
package com.mivaro.yunxin.fwchat.im.listener;

import com.mivaro.yunxin.fwchat.network.socket.listener.PacketOutListener;

/**
 * 报文发送回调：发送前 onProgress，写出后 onSuccessSync，超时(SendMessageMonitor)或失败 onFailed。
 * 超时从创建时刻算起。
 */
public abstract class MessageOutListener implements PacketOutListener {

    private static final long DEFAULT_TIME_OUT = 30 * 1000L;

    /**
     * Captured once per instance at construction, in epoch milliseconds.
     */
    private final long createTime = System.currentTimeMillis();

    private final long timeOut;

    public MessageOutListener() {
        this(DEFAULT_TIME_OUT);
    }

    public MessageOutListener(long timeOut) {
        this.timeOut = timeOut;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public abstract void onProgress(String msgId);
}
