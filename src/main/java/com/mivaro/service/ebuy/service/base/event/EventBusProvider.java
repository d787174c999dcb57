/*
 * Static pass-throughs to EventBus.getDefault(), fetched anew on each call, so every caller in the
 * process shares one bus and this class holds no state. Plain and sticky registration and posting,
 * and sticky lookup and removal, all go through it unchanged.
 */
package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.event.EventBus;
import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * Static facade over the process-wide default event bus.
 */
public class EventBusProvider {

    private static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /**
     * Only this method requires an EventBusSubscriber; unregister, isRegistered and both
     * registerSticky overloads accept any object.
     */
    public static void register(EventBusSubscriber subscriber) {
        getEventBus().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        getEventBus().unregister(subscriber);
    }

    public static boolean isRegistered(Object subscriber) {
        return getEventBus().isRegistered(subscriber);
    }

    public static void postEvent(SuningEvent event) {
        getEventBus().post(event);
    }

    public static void registerSticky(Object subscriber) {
        getEventBus().registerSticky(subscriber);
    }

    public static void registerSticky(Object subscriber, int priority) {
        getEventBus().registerSticky(subscriber, priority);
    }

    public static void postSticky(Object event) {
        getEventBus().postSticky(event);
    }

    public static <T> T getStickyEvent(Class<T> eventType) {
        return getEventBus().getStickyEvent(eventType);
    }

    public static <T> T removeStickyEvent(Class<T> eventType) {
        return getEventBus().removeStickyEvent(eventType);
    }

    /**
     * Removes this exact event object, unlike the overload above that removes by class.
     */
    public static boolean removeStickyEvent(Object event) {
        return getEventBus().removeStickyEvent(event);
    }

    public static void removeAllStickyEvents() {
        getEventBus().removeAllStickyEvents();
    }
}
