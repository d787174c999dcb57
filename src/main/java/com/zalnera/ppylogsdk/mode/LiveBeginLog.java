/*
 * Stream-start log entry; its only action is to set log type 1.
 */
package com.zalnera.ppylogsdk.mode;

/**
 * 日志：开始推流
 */
public class LiveBeginLog extends BaseLog {

    public LiveBeginLog() {
        setLog_type(1);
    }
}
