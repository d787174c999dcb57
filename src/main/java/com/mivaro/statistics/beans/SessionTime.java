/*
 * Immutable pair of foreground and background times, printed by toString as
 * "foreground|background"; a null value prints as "null".
 */
package com.mivaro.statistics.beans;

/**
 * 一次前台时段
 */
public final class SessionTime {
    private final String foregroundTime;
    private final String backgroundTime;

    public SessionTime(String foregroundTime, String backgroundTime) {
        this.foregroundTime = foregroundTime;
        this.backgroundTime = backgroundTime;
    }

    @Override
    public String toString() {
        return foregroundTime + "|" + backgroundTime;
    }
}
