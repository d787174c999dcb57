/*
 * Schedules reconnect attempts with growing gaps. startReconnect sets a wake-up alarm that
 * broadcasts INTENT_ACTION_RECONNECT, which NetworkBroadCast turns into a reconnect try. It then
 * doubles the delay for the next call, up to one minute. stopReconnect cancels the pending alarm
 * and returns the delay to its start value.
 */
package com.mivaro.yunxin.fwchat.im;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

public class ReconnectAlarm extends IManager {
    public static final String INTENT_ACTION_RECONNECT = "intent.action.reconnect";

    private static final String TAG = "ReconnectAlarm";
    private static final ReconnectAlarm INSTANCE = new ReconnectAlarm();
    /**
     * Delay before the first attempt, and the value a reset restores.
     */
    private static final int RECONNECT_DEFAULT_STEP_TIMES = 2000; // 2S
    private static final int RECONNECT_MAX_STEP_TIMES = 60000;

    /**
     * Delay used by the next startReconnect; it is read there before being doubled.
     */
    private int mReconnectStepTime = RECONNECT_DEFAULT_STEP_TIMES;
    private AlarmManager mAlarmManager;
    private PendingIntent mReconnectIntent;

    private ReconnectAlarm() {

    }

    public static ReconnectAlarm getInstance() {
        return INSTANCE;
    }

    private AlarmManager getAlarmManager(Context context) {
        if (mAlarmManager == null) {
            mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        return mAlarmManager;
    }

    public void startReconnect() {
        YunTaiLog.i(TAG, "_fun#startReconnect: start reconnect after " + mReconnectStepTime + "ms");
        if (mReconnectIntent == null) {
            Intent reconnectIntent = new Intent(INTENT_ACTION_RECONNECT);
            mReconnectIntent = PendingIntent.getBroadcast(context, 0, reconnectIntent, 0);
        }
        // Cancelling first keeps a single alarm pending for this intent. On the first call the
        // cached manager is still null, so nothing is cancelled.
        if (mAlarmManager != null) {
            mAlarmManager.cancel(mReconnectIntent);
        }
        getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + mReconnectStepTime,
                mReconnectIntent);

        newReconnectTimes();
    }

    public void stopReconnect() {
        YunTaiLog.i(TAG, "_fun#stopReconnect: stop reconnect ");
        // Before any startReconnect both are null, so nothing is cancelled and the delay is not
        // reset.
        if (mAlarmManager != null && mReconnectIntent != null) {
            mAlarmManager.cancel(mReconnectIntent);
            resetReconnectTimes();
        }
    }

    /**
     * Doubles with a cap of 60000 ms. Successive calls wait 2000, 4000, 8000, 16000 and 32000 ms,
     * then 60000 ms, because 32000*2=64000 exceeds the cap; the delay stays at 60000 after that.
     */
    private synchronized void newReconnectTimes() {
        if (mReconnectStepTime * 2 > RECONNECT_MAX_STEP_TIMES) {
            mReconnectStepTime = RECONNECT_MAX_STEP_TIMES;
        } else {
            mReconnectStepTime = mReconnectStepTime * 2;
        }
    }

    private synchronized void resetReconnectTimes() {
        this.mReconnectStepTime = RECONNECT_DEFAULT_STEP_TIMES;
    }
}
