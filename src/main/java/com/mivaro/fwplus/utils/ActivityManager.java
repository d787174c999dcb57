/*
 * Tracks open activities in one shared list guarded by the instance lock, so pushes, pops and bulk
 * finishes from any thread see a single order. Callers push an activity to add it at the end and
 * pop it to drop it; the bulk methods finish entries and prune the list.
 */
package com.mivaro.fwplus.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities, oldest first.
 */
public class ActivityManager {

    private static ActivityManager instance;
    private final List<Activity> mActivities = new ArrayList<>();

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public synchronized void pushActivity(Activity activity) {
        // Skips duplicates so one activity never takes two places in the order.
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** Finishes every open activity. */
    public synchronized void popAllActivity() {
        // Iterates over a copy, so changes to the list during the loop leave the iteration intact.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }

    /** Finishes every open activity but the newest. */
    public synchronized void popOtherActivity() {
        if (mActivities.isEmpty()) {
            return;
        }
        // The last pushed entry is the newest and is the one kept; with A, B and C open, only C
        // stays.
        Activity current = mActivities.get(mActivities.size() - 1);
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity != current) {
                activity.finish();
                mActivities.remove(activity);
            }
        }
    }
}
