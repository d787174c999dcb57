/*
 * Carries the status string both in its own field and as the base param, with base event type 0.
 */
package com.mivaro.yuntai.service.eventbus.event;

import com.mivaro.yuntai.service.eventbus.SuningEvent;

/**
 * 客服在线状态变化：status 为 UpdateStatusManager 的 STATUS_* 值
 */
public class StatusEvent extends SuningEvent {

    public String status;

    public StatusEvent(String status) {
        super(0, status);
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
