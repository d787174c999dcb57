/*
 * Message-connection log entry; its only action is to set log type 4.
 */
package com.zalnera.ppylogsdk.mode;

/**
 * 日志：弹幕（消息）连接
 */
public class PPMessageConnectLog extends BaseLog {

    public PPMessageConnectLog() {
        setLog_type(4);
    }
}
