/*
 * Result of parsing a boxplay reply: one channel plus server details per stream, keyed by the
 * integer ft attribute. BoxPlayHandler2 fills the package-private map; readers go through getDt.
 */
package com.ixraren.qos.xml;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放信息（boxplay）：频道与各码流的服务器信息
 */
public class BoxPlay2 {
    /** 请求boxplay时的SystemClock.elapsedRealtime() */
    public long boxplayRequestTime;
    public Channel channel = new Channel();
    final Map<Integer, Dt> dts = new HashMap<>();

    /** 码流ft对应的服务器信息；没有时返回空信息 */
    public Dt getDt(int ft) {
        Dt dt = dts.get(ft);
        // A missing ft gets a new empty Dt that is not stored, so callers never see null.
        return dt == null ? new Dt() : dt;
    }

    public static class Channel {
        /** 频道名 */
        public String nm = "";
        /** 类型：4 直播，其他 点播 */
        public String vt = "";
    }

    public static class Dt {
        /** 服务器地址 */
        public String sh = "";
        /** 服务器时间（直播） */
        public String st;
        /** 带宽类型 */
        public String bwt = "";
    }
}
