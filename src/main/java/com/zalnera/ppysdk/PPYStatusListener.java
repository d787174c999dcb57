package com.zalnera.ppysdk;

/**
 * 推流状态回调：state 为状态码（11 连接中，12 已连接，13 推流中，15 推流错误，20~30 各类错误，
 * 27/28 网络差/恢复，33 截图成功，34 截图失败），msg 为附带信息
 */
public interface PPYStatusListener {
    void onStateChanged(int state, Object msg);
}
