/*
 * Plain holder of an integer event type and an optional payload, both fixed at construction; the
 * no-argument form leaves the type 0 and param null.
 */
package com.mivaro.yuntai.service.eventbus;

/**
 * 云台事件基类：事件类型与可选参数
 */
public class SuningEvent {

    private int eventType;

    private Object param;

    public SuningEvent() {
    }

    public SuningEvent(int eventType) {
        this.eventType = eventType;
    }

    public SuningEvent(int eventType, Object param) {
        this.eventType = eventType;
        this.param = param;
    }

    public int getEventType() {
        return eventType;
    }

    public Object getParam() {
        return param;
    }
}
