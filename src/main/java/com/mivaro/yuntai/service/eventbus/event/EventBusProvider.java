/*
 * Static facade over the EventBus returned by EventBus.getDefault(). Each method looks that bus up
 * again and forwards its arguments unchanged. Together they cover registration, ordinary and
 * sticky posting, and sticky event lookup and removal, so callers of this class all share that one
 * bus.
 */
package com.mivaro.yuntai.service.eventbus.event;

import com.mivaro.event.EventBus;
import com.mivaro.yuntai.service.eventbus.SuningEvent;

public class EventBusProvider {

    private static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /**
     * register accepts only an EventBusSubscriber, while unregister and both sticky registrations
     * accept any Object.
     */
    public static void register(EventBusSubscriber subscriber) {
        getEventBus().register(subscriber);
    }

    public static void unregister(Object subscriber) {
            getEventBus().unregister(subscriber);
    }

    public static void postEvent(SuningEvent event) {
        getEventBus().post(event);
    }

    public static boolean isRegistered(EventBusSubscriber subscriber){
        return getEventBus().isRegistered(subscriber);
    }

    public static void registerSticky(Object subscriber){
        getEventBus().registerSticky(subscriber);
    }

    public static void registerSticky(Object subscriber, int priority){
        getEventBus().registerSticky(subscriber,priority);
    }

    public static <T> T removeStickyEvent(Class<T> eventType){
        return getEventBus().removeStickyEvent(eventType);
    }

    /**
     * This overload removes a sticky event by its instance, while the overload above takes a class
     * and returns an event of that type.
     */
    public static boolean removeStickyEvent(Object event){
        return getEventBus().removeStickyEvent(event);
    }

    public static void removeAllStickyEvents(){
        getEventBus().removeAllStickyEvents();
    }

    public static void postSticky(Object event){
        getEventBus().postSticky(event);
    }

    public static <T> T getStickyEvent(Class<T> eventType){
        return getEventBus().getStickyEvent(eventType);
    }

}
