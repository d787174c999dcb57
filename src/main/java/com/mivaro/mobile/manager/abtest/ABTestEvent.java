package com.mivaro.mobile.manager.abtest;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * Posted (sticky) when the A/B test results are in.
 */
public class ABTestEvent extends SuningEvent {

    public ABTestEvent(int eventType) {
        super(eventType);
    }
}
