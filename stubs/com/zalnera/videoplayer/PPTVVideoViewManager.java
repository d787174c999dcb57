// Stand-in for the PPTV player SDK's per-view playback bookkeeping (com.zalnera.videoplayer, not
// available): the values the QoS report reads.
package com.zalnera.videoplayer;

public class PPTVVideoViewManager {
    /** 起播延时（毫秒） */
    public long s_play_delay;
    public String s_userName = "";
    /** 频道id */
    public String s_cid = "";
    /** 观看时长（毫秒） */
    public long s_watch_time;
    public String s_sid = "";
    /** 最大单次缓冲时长（毫秒） */
    public long s_max_buffer_time;
    /** 最大连续缓冲次数 */
    public long s_max_buffer_count;
    public String s_realcdnip = "";

    private final Statistics statistics = new Statistics();

    public Statistics getStatistics() {
        return statistics;
    }

    public class Statistics {
        private long bufferStart;
        private long bufferCount;

        public void onBufferStart(long now) {
            bufferStart = now;
            bufferCount++;
            if (bufferCount > s_max_buffer_count) {
                s_max_buffer_count = bufferCount;
            }
        }

        public void onBufferEnd(long now) {
            if (bufferStart > 0 && now - bufferStart > s_max_buffer_time) {
                s_max_buffer_time = now - bufferStart;
            }
            bufferStart = 0;
        }

        public void onPlaying() {
            bufferCount = 0;
        }

        public void resetMaxDuration() {
            s_max_buffer_time = 0;
            s_max_buffer_count = 0;
        }
    }
}
