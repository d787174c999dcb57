package com.mivaro.statistics;

/**
 * 用户指定采集时间段开关回调
 */
public interface ManuallySpecifyListener {
    /**
     * @param state     1 开启，0 关闭
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    void onCallBack(int state, long startTime, long endTime);
}
