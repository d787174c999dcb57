/*
 * Stream-end log entry of type 2; each setter stores its value in the inherited params map under a
 * short key.
 */
package com.zalnera.ppylogsdk.mode;

/**
 * 日志：结束推流（含本段的平均码率、帧率）
 */
public class LiveEndLog extends BaseLog {

    public LiveEndLog() {
        setLog_type(2);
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

    /** 推流时长（秒） */
    public void setLive_duration(int seconds) {
        // Stored as a number, unlike the other setters, which store strings.
        params.put("ld", seconds);
    }

    public void setNetwork_exception(String value) {
        // A null value leaves the "ne" key out.
        if (value != null) {
            params.put("ne", value);
        }
    }
}
