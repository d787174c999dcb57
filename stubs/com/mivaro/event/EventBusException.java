/*
 * Stand-in for the maker's event bus library (com.mivaro.event): error thrown by EventBus.
 */
package com.mivaro.event;

public class EventBusException extends RuntimeException {

    public EventBusException(String message) {
        super(message);
    }

    public EventBusException(String message, Throwable cause) {
        super(message, cause);
    }
}
