/*
 * Stand-in for the maker's event bus library (com.mivaro.event, EventBus-2 style, not served). Subscribers
 * declare public one-argument methods: onEvent (posting thread), onEventMainThread and onSuningEvent (main
 * thread), onEventBackgroundThread and onEventAsync (a worker thread). An event reaches every method whose
 * parameter type it is an instance of; higher priority subscribers are called first. Registering an object
 * that is already registered does nothing; an exception in a subscriber is logged and the other subscribers
 * still get the event.
 */
package com.mivaro.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {

    private static final String TAG = "Event";

    private static volatile EventBus defaultInstance;

    private enum Mode { POSTING, MAIN, BACKGROUND }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> eventType;
        final Mode mode;
        final int priority;

        Subscription(Object subscriber, Method method, Class<?> eventType, Mode mode, int priority) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = eventType;
            this.mode = mode;
            this.priority = priority;
        }
    }

    private final List<Subscription> subscriptions = new ArrayList<>();
    private final Map<Class<?>, Object> stickyEvents = new HashMap<>();
    private final ExecutorService background = Executors.newCachedThreadPool();
    private Handler mainHandler;

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    public void register(Object subscriber) {
        register(subscriber, false, 0);
    }

    public void register(Object subscriber, int priority) {
        register(subscriber, false, priority);
    }

    public void registerSticky(Object subscriber) {
        register(subscriber, true, 0);
    }

    public void registerSticky(Object subscriber, int priority) {
        register(subscriber, true, priority);
    }

    private void register(Object subscriber, boolean sticky, int priority) {
        // A second register of the same object returns silently in this stub, whereas EventBus 2
        // throws EventBusException for a subscriber already registered to an event type.
        if (isRegistered(subscriber)) {
            return;
        }
        List<Subscription> added = new ArrayList<>();
        // An object with no matching public methods is accepted with nothing added, while EventBus
        // 2 throws EventBusException for a subscriber class that has no onEvent methods.
        for (Method method : subscriber.getClass().getMethods()) {
            Mode mode = modeOf(method);
            if (mode == null) {
                continue;
            }
            added.add(new Subscription(subscriber, method, method.getParameterTypes()[0], mode, priority));
        }
        List<Object> stickies;
        synchronized (this) {
            for (Subscription s : added) {
                int i = 0;
                while (i < subscriptions.size() && subscriptions.get(i).priority >= priority) {
                    i++;
                }
                subscriptions.add(i, s);
            }
            stickies = sticky ? new ArrayList<>(stickyEvents.values()) : null;
        }
        if (stickies != null) {
            for (Object event : stickies) {
                for (Subscription s : added) {
                    if (s.eventType.isInstance(event)) {
                        deliver(s, event);
                    }
                }
            }
        }
    }

    private static Mode modeOf(Method method) {
        if (method.getParameterTypes().length != 1 || Modifier.isStatic(method.getModifiers())
                || method.isBridge() || method.isSynthetic()) {
            return null;
        }
        String name = method.getName();
        if ("onEvent".equals(name)) {
            return Mode.POSTING;
        }
        if ("onEventMainThread".equals(name) || "onSuningEvent".equals(name)) {
            return Mode.MAIN;
        }
        if ("onEventBackgroundThread".equals(name) || "onEventAsync".equals(name)) {
            return Mode.BACKGROUND;
        }
        return null;
    }

    public synchronized boolean isRegistered(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    public synchronized void unregister(Object subscriber) {
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            if (subscriptions.get(i).subscriber == subscriber) {
                subscriptions.remove(i);
            }
        }
    }

    /**
     * Delivery starts at once, even for a post made from inside a subscriber, and no
     * NoSubscriberEvent is posted when nothing matches. EventBus 2 queues nested posts per thread
     * until the current event is done, and posts a NoSubscriberEvent when no subscriber takes an
     * event.
     */
    public void post(Object event) {
        List<Subscription> targets = new ArrayList<>();
        synchronized (this) {
            for (Subscription s : subscriptions) {
                if (s.eventType.isInstance(event)) {
                    targets.add(s);
                }
            }
        }
        for (Subscription s : targets) {
            deliver(s, event);
        }
    }

    public void postSticky(Object event) {
        synchronized (this) {
            stickyEvents.put(event.getClass(), event);
        }
        post(event);
    }

    public synchronized <T> T getStickyEvent(Class<T> eventType) {
        return eventType.cast(stickyEvents.get(eventType));
    }

    public synchronized <T> T removeStickyEvent(Class<T> eventType) {
        return eventType.cast(stickyEvents.remove(eventType));
    }

    public synchronized boolean removeStickyEvent(Object event) {
        Class<?> type = event.getClass();
        if (event.equals(stickyEvents.get(type))) {
            stickyEvents.remove(type);
            return true;
        }
        return false;
    }

    public synchronized void removeAllStickyEvents() {
        stickyEvents.clear();
    }

    private void deliver(final Subscription s, final Object event) {
        switch (s.mode) {
            case MAIN:
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    invoke(s, event);
                } else {
                    mainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            invoke(s, event);
                        }
                    });
                }
                break;
            case BACKGROUND:
                // Both onEventBackgroundThread and onEventAsync run in parallel on a cached pool.
                // In EventBus 2 only onEventAsync does that; onEventBackgroundThread runs on the
                // posting thread when that is not the main thread, and otherwise on one background
                // thread in order.
                background.execute(new Runnable() {
                    @Override
                    public void run() {
                        invoke(s, event);
                    }
                });
                break;
            default:
                invoke(s, event);
                break;
        }
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private void invoke(Subscription s, Object event) {
        synchronized (this) {
            if (!subscriptions.contains(s)) {
                return;
            }
        }
        try {
            s.method.setAccessible(true);
            s.method.invoke(s.subscriber, event);
        } catch (InvocationTargetException e) {
            // as EventBus 2 does by default: a failing subscriber is logged, the others still get the event
            Log.e(TAG, "Could not dispatch event: " + event.getClass() + " to subscribing class "
                    + s.subscriber.getClass(), e.getCause());
        } catch (IllegalAccessException e) {
            // EventBus 2 throws IllegalStateException here rather than EventBusException.
            throw new EventBusException("Cannot call " + s.method, e);
        }
    }
}
