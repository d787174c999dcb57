package com.mivaro.service.ebuy.service.base.event;

/**
 * A subscriber of the SDK event bus: it hears login changes and the app's exit.
 */
public interface EventBusSubscriber {

    void onSuningEvent(UserEvent event);

    void onSuningEvent(ExitAppEvent event);
}
