package com.mivaro.service.ebuy.service.base;

/**
 * Base of the events that go through the SDK event bus: a type code and an optional parameter.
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
