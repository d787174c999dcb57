/*
 * Hands out Boosters by context. An activity, given directly or found by unwrapping
 * ContextWrappers, gets its own booster, created on first request and kept in a map until the
 * activity is destroyed. Lifecycle callbacks, registered once on the application, forward start,
 * stop and destroy to that booster. Any other context shares a single application booster. The map
 * and the application booster are guarded by the manager's own lock, which the lifecycle callbacks
 * also take.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.manager;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;

import com.mivaro.mobile.ebuy.snsdk.meteor.Booster;
import com.mivaro.mobile.ebuy.snsdk.meteor.booster.ErrorBooster;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one Booster per activity, tied to that activity's lifecycle (started, stopped, and
 * destroyed with it), and one for the whole application for contexts that are no activity. A null
 * context, a destroyed activity or a fragment without activity get an ErrorBooster, which loads
 * nothing.
 */
public abstract class BoosterManager {

    private static final String TAG = "BoosterManager";

    /**
     * Placeholder resource id for subclasses, fixed at construction.
     */
    protected final int defaultPlaceHolderResId;
    /**
     * Holds each activity's booster from its first request until onActivityDestroyed removes it;
     * it is read and written only under this manager's lock.
     */
    private final Map<Activity, Booster> mActivityBoosters = new HashMap<Activity, Booster>();
    private Booster mApplicationBooster;
    /**
     * Ensures the lifecycle callbacks are registered once. It is only touched from
     * registerCallbacks, which runs inside the synchronized getBooster(Activity).
     */
    private boolean mCallbacksRegistered;

    protected BoosterManager(int defaultResId) {
        this.defaultPlaceHolderResId = defaultResId;
    }

    /** A new booster that loads for this context (an Activity or the application). */
    protected abstract Booster createBooster(Context context);

    public Booster getBooster(Context context) {
        if (context == null) {
            return new ErrorBooster();
        }
        Activity activity = findActivity(context);
        if (activity != null) {
            return getBooster(activity);
        }
        // No activity in the wrapper chain, as with an application or service context, so the
        // shared application booster is used, with the application context when there is one.
        return getApplicationBooster(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public Booster getBooster(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return new ErrorBooster();
        }
        return getBooster(fragment.getActivity());
    }

    public synchronized Booster getBooster(Activity activity) {
        // A booster stored for an activity that is already destroyed would never be removed, since
        // its destroy callback has already fired.
        if (activity == null || isDestroyed(activity)) {
            if (SuningLog.logEnabled) {
                SuningLog.w(TAG, "no booster for a destroyed activity");
            }
            return new ErrorBooster();
        }
        Booster booster = mActivityBoosters.get(activity);
        if (booster == null) {
            // Registration happens before the first booster is stored, so that activity's later
            // stop and destroy are forwarded.
            registerCallbacks(activity.getApplication());
            booster = createBooster(activity);
            mActivityBoosters.put(activity, booster);
        }
        return booster;
    }

    /**
     * Created once, from the first context passed here, and shared by every later non-activity
     * context; nothing here ever destroys it.
     */
    private synchronized Booster getApplicationBooster(Context appContext) {
        if (mApplicationBooster == null) {
            mApplicationBooster = createBooster(appContext);
        }
        return mApplicationBooster;
    }

    private void registerCallbacks(Application application) {
        if (mCallbacksRegistered || application == null) {
            return;
        }
        mCallbacksRegistered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Activities with no booster in the map are ignored, so only boosters made through
                // this manager get lifecycle calls.
                Booster booster = peek(activity);
                if (booster != null) {
                    booster.onStart();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Booster booster = peek(activity);
                if (booster != null) {
                    booster.onStop();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Booster booster;
                // The booster is removed under the lock, but onDestroy runs outside it, so the
                // manager's lock is not held during the booster's teardown.
                synchronized (BoosterManager.this) {
                    booster = mActivityBoosters.remove(activity);
                }
                if (booster != null) {
                    booster.onDestroy();
                }
            }
        });
    }

    private synchronized Booster peek(Activity activity) {
        return mActivityBoosters.get(activity);
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        // This walks base contexts. For example, a ContextThemeWrapper around an activity yields
        // that activity after one step. A non-wrapper context, or one that is its own base, ends
        // the walk with null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                break;
            }
            c = base;
        }
        return null;
    }

    private static boolean isDestroyed(Activity activity) {
        // Activity.isDestroyed exists only from API 17; on older versions every activity counts as
        // not destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        }
        return false;
    }
}
