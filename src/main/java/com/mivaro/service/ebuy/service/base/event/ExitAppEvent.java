package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * Posted when the app is left for good.
 */
public class ExitAppEvent extends SuningEvent {

    public ExitAppEvent() {
        super();
    }

    public ExitAppEvent(int eventType) {
        super(eventType);
    }

    public ExitAppEvent(int eventType, Object param) {
        super(eventType, param);
    }
}
