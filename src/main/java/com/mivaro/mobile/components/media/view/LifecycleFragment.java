/*
 * Relays this Fragment's own lifecycle callbacks to a list of registered listeners, so a view that
 * cannot receive them directly can react to create, start, resume, pause, stop, state saving,
 * configuration changes and destroy. Each override first runs the Fragment superclass step and
 * then calls the matching method on every registered listener, in the order they were added.
 * Listeners join and leave through addLifecycleListener and removeLifecycleListener. The list is
 * created lazily, so events arriving before the first add reach nobody.
 */
package com.mivaro.mobile.components.media.view;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 监听Activity生命周期的Fragment
 * <p>
 * <p>该Fragment主要用于{@link View}监听Activity生命周期事件，{@link View}需要实现{@link LifecycleListener}接口并通过{@link LifecycleFragment#addLifecycleListener(LifecycleListener)}添加监听。
 */
public class LifecycleFragment extends Fragment {
    public static final String TAG = LifecycleFragment.class.getSimpleName();

    /**
     * Null until the first addLifecycleListener call; holds each listener at most once, in
     * insertion order, which is also the order of notification.
     */
    private List<LifecycleListener> mLifecycleListenerList;//生命周期事件监听列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The Fragment superclass runs first, so listeners see the event after the Fragment has
        // handled it; every override below keeps this same order.
        super.onCreate(savedInstanceState);
        // The null check covers the lazily created list: with no listener ever added, the event
        // stops here.
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : mLifecycleListenerList) {
                listener.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : mLifecycleListenerList) {
                listener.onStart();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : mLifecycleListenerList) {
                listener.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : mLifecycleListenerList) {
                listener.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : mLifecycleListenerList) {
                listener.onStop();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // All listeners write into the same outState Bundle that the Fragment saves, so the keys
        // they use must not clash with each other's.
        super.onSaveInstanceState(outState);
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : mLifecycleListenerList) {
                listener.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : mLifecycleListenerList) {
                listener.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : mLifecycleListenerList) {
                listener.onDestroy();
            }
        }
    }

    /**
     * 添加生命周期监听
     *
     * @param listener 监听器
     */
    public void addLifecycleListener(LifecycleListener listener) {
        if (mLifecycleListenerList == null) {
            mLifecycleListenerList = new ArrayList<>();
        }
        // contains compares with equals, so adding the same listener again is ignored rather than
        // making it fire twice per event.
        if (!mLifecycleListenerList.contains(listener)) {
            mLifecycleListenerList.add(listener);
        }
    }

    /**
     * 移除生命周期监听
     *
     * @param listener 监听器
     */
    public void removeLifecycleListener(LifecycleListener listener) {
        // Removing a listener that was never added, or removing before any add, does nothing; the
        // list stays allocated even when emptied.
        if (mLifecycleListenerList != null && mLifecycleListenerList.contains(listener)) {
            mLifecycleListenerList.remove(listener);
        }
    }

    /**
     * Description : Activity生命周期事件监听器
     * <p>
     * <p>监听Activity生命周期事件。
     */
    public interface LifecycleListener {

        void onCreate(Bundle savedInstanceState);

        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void onSaveInstanceState(Bundle outState);

        void onConfigurationChanged(Configuration newConfig);

        void onDestroy();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
