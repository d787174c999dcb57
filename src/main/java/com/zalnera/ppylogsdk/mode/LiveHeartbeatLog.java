/*
 * Heartbeat log entry of type 3, using the same rate keys as the end log but without the duration.
 */
package com.zalnera.ppylogsdk.mode;

/**
 * 日志：推流心跳（每分钟的平均码率、帧率）
 */
public class LiveHeartbeatLog extends BaseLog {

    public LiveHeartbeatLog() {
        setLog_type(3);
    }

    public void setAverage_bitrate(String value) {
        params.put("abr", value);
    }

    public void setAverage_fps(String value) {
        params.put("afps", value);
    }

    public void setDefault_bitrate(String value) {
        params.put("dbr", value);
    }

    public void setDefault_fps(String value) {
        params.put("dfps", value);
    }

    public void setNetwork_exception(String value) {
        // A null value leaves "ne" unset.
        if (value != null) {
            params.put("ne", value);
        }
    }
}
