package com.mivaro.statistics.agent.outenum;

/**
 * 冷启动类型
 */
public enum AppLaunchType {
    /** 图标启动 */
    icon,
    /** 推送启动 */
    push,
    /** 外部链接启动 */
    link,
    /** 其他 */
    other
}
