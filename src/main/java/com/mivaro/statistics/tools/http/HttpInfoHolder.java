package com.mivaro.statistics.tools.http;

import com.mivaro.statistics.beans.HttpInformationEntry;

/**
 * 持有HttpEntry的容器, 采取ThreadLocal的方式.
 * Container that holds HttpEntry, in ThreadLocal manner.
 */
public final class HttpInfoHolder {

    /**
     * 持有一个ThreadLocal, 用来便捷获取HttpInfoHolder实例.
     * HttpInfoHolder instance contained in a ThreadLocal for fast retrieval.
     */
    protected static final ThreadLocal<HttpInfoHolder> current = new ThreadLocal<>();

    /**
     * HttpInformationEntry 实例，首次获取时创建.
     * HttpInformationEntry instance, created lazily on first access.
     */
    private HttpInformationEntry entry;

    /**
     * 状态管控, 先置为最初值.
     * Status controller, initialized to the first phase.
     */
    private int state = Phase.FIRST;

    /**
     * Constructing a holder binds it to the calling thread at once, replacing any holder already
     * bound there.
     */
    protected HttpInfoHolder() {
        current.set(this);
    }

    public static boolean isAbsent() {
        return current.get() == null;
    }

    public static HttpInfoHolder getInstance() {
        HttpInfoHolder holder = current.get();
        // A holder created here binds itself through the constructor, so later calls on this
        // thread return it and isAbsent() turns false.
        return (holder == null) ? new HttpInfoHolder() : holder;
    }

    public final HttpInformationEntry getEntry() {
        // Created on first use with no locking; the holder is reached through a per-thread slot.
        if (this.entry == null) {
            this.entry = new HttpInformationEntry();
        }
        return this.entry;
    }

    /**
     * 分段管理目标.
     * Phase controller.
     */
    static final class Phase {
        public static final int FIRST = 0x1;

        public static final int SECOND = 0x2;

        public static final int THIRD = 0x3;

        private static final int[] values = {FIRST, SECOND, THIRD};
    }

}
