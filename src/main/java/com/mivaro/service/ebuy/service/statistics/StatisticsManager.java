/*
 * Keeps the app's single page-analytics and performance-trace implementations and starts them
 * once. Callers first hand buildSAStatistics and buildCTStatistics the concrete classes, which are
 * created by reflection, and then call initStatistics. That call runs each built implementation's
 * init and registers it on the event bus. Either implementation may be missing, and the getters
 * then return null.
 */
package com.mivaro.service.ebuy.service.statistics;

import android.app.Application;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;

/**
 * Holds the app's two statistics implementations, made from the classes it names, and starts them.
 */
public class StatisticsManager {

    private static final String TAG = "StatisticsManager";

    /**
     * Volatile, with the double check in getInstance, so only one instance is made even when first
     * called from several threads.
     */
    private static volatile StatisticsManager sInstance;

    private AbstractSAStatistics mSAStatistics;
    private AbstractCTStatistics mCTStatistics;
    private boolean mInitialized;

    public static StatisticsManager getInstance() {
        if (sInstance == null) {
            synchronized (StatisticsManager.class) {
                if (sInstance == null) {
                    sInstance = new StatisticsManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Needs a public no-argument constructor; if creation fails the error is logged and the
     * previous value, possibly null, is kept.
     */
    public void buildSAStatistics(Class<? extends AbstractSAStatistics> clazz) {
        try {
            mSAStatistics = clazz.newInstance();
        } catch (Exception e) {
            SuningLog.e(TAG, e);
        }
    }

    public void buildCTStatistics(Class<? extends AbstractCTStatistics> clazz) {
        try {
            mCTStatistics = clazz.newInstance();
        } catch (Exception e) {
            SuningLog.e(TAG, e);
        }
    }

    /**
     * Runs only once: implementations built after this call are neither initialized nor
     * registered, so the build calls must come first. The flag is set before the init calls, so a
     * failing init is not retried.
     */
    public synchronized void initStatistics(Application application) {
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        if (mSAStatistics != null) {
            mSAStatistics.init(application);
            EventBusProvider.register(mSAStatistics);
        }
        if (mCTStatistics != null) {
            mCTStatistics.init(application);
            EventBusProvider.register(mCTStatistics);
        }
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public AbstractSAStatistics getSAStatistics() {
        return mSAStatistics;
    }

    public AbstractCTStatistics getCTStatistics() {
        return mCTStatistics;
    }
}
