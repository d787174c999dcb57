/*
 * Keeps the app's ChatService running and the device awake while the screen is off. Creation
 * schedules a persisted periodic job, and both creation and each job run start ChatService if it
 * is not in the running-services list. On Android M and later, each start command sets a one-shot
 * 30-second alarm that broadcasts to KeepLiveReceiver, then acquires or releases the shared wake
 * lock according to screen state. The wake lock field is the only state kept between calls.
 */
package com.mivaro.yunxin.fwchat.im;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;

@TargetApi (Build.VERSION_CODES.LOLLIPOP)
public class KeepLiveService extends JobService {
    public static final String TAG = "KeepLiveService";
    // Created lazily by checkIsNeedLock and kept for the service's lifetime. It is set
    // non-reference-counted before each acquire or release, so a single release frees it however
    // many acquires came before.
    private PowerManager.WakeLock mWackLock;

    // Acquires the lock when the screen is off and releases it when the screen is interactive;
    // below M it does nothing. If the screen query throws NoSuchMethodError, isLock stays true and
    // the lock is acquired.
    public void checkIsNeedLock() {
        boolean isLock = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

                if (null == mWackLock) {
                    mWackLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        if (pm.isInteractive()) {
                            YunTaiLog.i(TAG, "screen isInteractive");
                            isLock = false;
                        }
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                        if (pm.isScreenOn()) {
                            YunTaiLog.i(TAG, "screen ON");
                            isLock = false;
                        }
                    }
                } catch (NoSuchMethodError ex) {
                    YunTaiLog.e(TAG, "keep live occurred NoSuchMethodError");
                }

                // The isHeld checks make repeat calls harmless: an acquire while the lock is held
                // and a release while it is not held are both skipped.
                if (isLock) {
                    if (null != mWackLock && !mWackLock.isHeld()) {
                        YunTaiLog.i(TAG, "acquire");
                        mWackLock.setReferenceCounted(false);
                        mWackLock.acquire();
                    }
                } else {
                    if (null != mWackLock && mWackLock.isHeld()) {
                        YunTaiLog.i(TAG, "release");
                        mWackLock.setReferenceCounted(false);
                        mWackLock.release();
                    }
                }
            } catch (Exception e) {
                YunTaiLog.e(TAG, "keep live occurred exception");
            }

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YunTaiLog.i(TAG, "onCreate");
        startJobScheduler();
        keepYTServiceRunning();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        YunTaiLog.i(TAG, "onStartCommand");
        // The alarm fires once. getBroadcast with the same intent and request code 0 returns a
        // matching PendingIntent, so each call replaces the pending alarm rather than adding
        // another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // 1000 * 30 = 30000 ms, so the broadcast is due 30 seconds of elapsed realtime
                // after this call, a clock that keeps counting during deep sleep.
                int interval = 1000 * 30;

                long triggerAtTime = SystemClock.elapsedRealtime() + interval;

                Intent i = new Intent(this, KeepLiveReceiver.class);
                i.setAction("com.mivaro.msop.wakeup");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, i, 0);

                // ELAPSED_REALTIME_WAKEUP together with setAndAllowWhileIdle lets the alarm wake
                // the device and fire even in Doze idle mode.
                alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
            } catch (Exception e) {
                YunTaiLog.e(TAG, "onStartCommand occurred exception");
            }

            checkIsNeedLock();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        YunTaiLog.i(TAG, "onStartJob");
        keepYTServiceRunning();
        // Returning false tells the scheduler the work finished on this thread, so jobFinished
        // need not be called.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        YunTaiLog.i(TAG, "onStopJob");
        // Returning false asks for no retry of the interrupted run; the periodic schedule itself
        // stays in place.
        return false;
    }

    public void startJobScheduler() {
        try {
            YunTaiLog.i(TAG, "pkg = " + getPackageName());
            // A fixed id means each call from onCreate replaces the job scheduled earlier instead
            // of adding another one.
            int jobId = 0;
            JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(this, KeepLiveService.class));
            // 60000 ms is one minute; newer platform releases raise any period below their minimum
            // up to that minimum.
            builder.setPeriodic(1000 * 60);
            // Persisting across reboot needs the RECEIVE_BOOT_COMPLETED permission. Without it,
            // scheduling throws and the catch only prints the trace, so no job is left scheduled.
            builder.setPersisted(true);
            JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    private boolean isWorked(String className) {
        ActivityManager myManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        // Scans at most 200 running services. Newer Android releases return only the caller's own
        // services, which still includes ChatService.
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(200);

        if (runningService == null || runningService.isEmpty()) {
            return false;
        }

        for (ActivityManager.RunningServiceInfo info : runningService) {
            if (null != info && null != info.service) {
                if (info.service.getClassName().toString().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void keepYTServiceRunning() {
        boolean isWorking = isWorked(ChatService.class.getName());
        if (!isWorking) {
            Intent intent = new Intent(this, ChatService.class);
            startService(intent);
        }
    }
}
