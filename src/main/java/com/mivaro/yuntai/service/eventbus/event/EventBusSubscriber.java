/*
 * Overload resolution on the event's static type picks which handler runs.
 */
package com.mivaro.yuntai.service.eventbus.event;

/**
 * 云台事件订阅者：至少接收登录状态变化和退出应用
 */
public interface EventBusSubscriber {

    void onSuningEvent(UserEvent event);

    void onSuningEvent(ExitAppEvent event);
}
