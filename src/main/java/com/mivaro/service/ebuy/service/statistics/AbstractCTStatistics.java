package com.mivaro.service.ebuy.service.statistics;

import android.app.Activity;
import android.app.Application;

import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;

/**
 * The performance-trace statistics that the app supplies (see StatisticsManager.buildCTStatistics).
 */
public abstract class AbstractCTStatistics implements EventBusSubscriber {

    public abstract void init(Application application);

    public abstract void pagerOnResume(Activity activity, IPagerStatistics pagerStatistics);

    public abstract void pagerOnPause(Activity activity, IPagerStatistics pagerStatistics);

    /** A Bundle with userId, userLevel, isSuper. */
    public abstract void login(Object info);

    public abstract void loginOut(Object info);

    public abstract void location(Object info);

    /** A Bundle with type, key, object. */
    public abstract void customData(Object info);
}
