/*
 * SuningEvent subtype with no state of its own. Each constructor passes its arguments to the
 * matching SuningEvent constructor, so subscribers can recognise exit requests by their class.
 */
package com.mivaro.yuntai.service.eventbus.event;

import com.mivaro.yuntai.service.eventbus.SuningEvent;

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
