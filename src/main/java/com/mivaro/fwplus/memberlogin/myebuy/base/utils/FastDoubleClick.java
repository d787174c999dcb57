/*
 * Debounces clicks for all callers through one static last-accepted time, guarded by the class
 * lock.
 */
package com.mivaro.fwplus.memberlogin.myebuy.base.utils;

/**
 * 防止连续点击.
 */
public class FastDoubleClick {

    private static final int MIN_CLICK_DELAY_TIME = 800;

    private static long lastClickTime;

    /**
     * @return 距上次被接受的点击不足800毫秒时为true
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Suppose the last accepted click was at 1000 ms. A click at 1500 is rejected and leaves
        // lastClickTime at 1000; one at 1900 is accepted. If the clock moved back, the difference
        // is negative and the click is accepted.
        if (time - lastClickTime >= 0 && time - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
