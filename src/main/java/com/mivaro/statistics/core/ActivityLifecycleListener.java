/*
 * A singleton that counts started activities to tell foreground from background. It reports the
 * 0→1 and →0 transitions, and every activity resume, to registered listeners. register adds a
 * listener and hooks the lifecycle callbacks into the Application once per application instance.
 * The counter changes under the instance lock, but listeners run outside the lock on a copied
 * list, so a listener may call register without a ConcurrentModificationException.
 */
package com.mivaro.statistics.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 前后台切换监听：有Activity启动时进入前台，全部停止后进入后台
 */
public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onForeground();

        void onBackground();

        void onPageResumed(Activity activity);
    }

    private static final ActivityLifecycleListener INSTANCE = new ActivityLifecycleListener();
    /**
     * Guarded by this; it is iterated only through the copies returned by snapshot.
     */
    private final List<ForegroundListener> listeners = new ArrayList<>();
    private Application registered;
    /**
     * The number of activities between onActivityStarted and onActivityStopped since the callbacks
     * were last registered.
     */
    private int started;

    private ActivityLifecycleListener() {
    }

    public static ActivityLifecycleListener getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context, ForegroundListener listener) {
        // A listener already present, by equals, is not added again.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        // Callbacks are added only when the application object differs from the one already
        // registered, so repeated calls with the same app do not register them twice. The counter
        // resets to 0 because earlier starts were never seen, so isForeground stays false until
        // the next activity start. An application context that is not an Application registers
        // nothing.
        if (context != null && context.getApplicationContext() instanceof Application
                && registered != context.getApplicationContext()) {
            registered = (Application) context.getApplicationContext();
            registered.registerActivityLifecycleCallbacks(this);
            started = 0;
        }
    }

    public synchronized boolean isForeground() {
        return started > 0;
    }

    private synchronized List<ForegroundListener> snapshot() {
        return new ArrayList<>(listeners);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean toForeground;
        synchronized (this) {
            // Post-increment compares the old value, so only 0→1 signals foreground; 1→2 does
            // nothing.
            toForeground = started++ == 0;
        }
        if (toForeground) {
            for (ForegroundListener l : snapshot()) {
                l.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean toBackground;
        synchronized (this) {
            // The guard keeps the count from going below 0 when a stop arrives for an activity
            // that started before registration.
            if (started > 0) {
                started--;
            }
            // Also true when the count was already 0, so onBackground fires for each such
            // unmatched stop.
            toBackground = started == 0;
        }
        if (toBackground) {
            for (ForegroundListener l : snapshot()) {
                l.onBackground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Fires for every resume, not only on transitions, and also runs outside the lock.
        for (ForegroundListener l : snapshot()) {
            l.onPageResumed(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
