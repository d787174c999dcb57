package com.mivaro.service.ebuy.service.statistics;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;

import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;

/**
 * The page and event analytics that the app supplies (see StatisticsManager.buildSAStatistics). The info
 * objects are Bundles whose keys each implementation reads.
 */
public abstract class AbstractSAStatistics implements EventBusSubscriber {

    public abstract void init(Application application);

    public abstract void pagerOnResume(Fragment fragment, IPagerStatistics pagerStatistics);

    public abstract void pagerOnResume(Activity activity, IPagerStatistics pagerStatistics);

    public abstract void pagerOnPause(Fragment fragment, IPagerStatistics pagerStatistics);

    public abstract void pagerOnPause(Activity activity, IPagerStatistics pagerStatistics);

    /** loginName, membershipNumber. */
    public abstract void login(Object info);

    public abstract void loginOut(Object info);

    /** order, orderDetail. */
    public abstract void order(Object info);

    /** registration. */
    public abstract void register(Object info);

    public abstract void search(Object info);

    /** eventname, names, valus. */
    public abstract void customEvent(Object info);

    public abstract void advertSource(Object info);

    public abstract void location(Object info);

    public abstract void setADType(Object info);

    public abstract void setPlay(Object info, Object ext);

    public abstract void setPlaying(Object info, Object ext);

    public abstract void setPushStreaming(Object info, Object ext);

    public abstract void setTimelyCustomEvent(SendResultCallback callback, String ids, String eventname,
                                              String names, String valus);

    /** Name of the preferences file the analytics keep. */
    public abstract String getSASPName();
}
