/*
 * Watches outgoing messages for timeouts. track() stores a listener per message id and makes sure
 * a check is scheduled. Every 30 seconds a single background thread fails each listener whose age
 * since getCreateTime exceeds getTimeOut, passing CODE_MSG_TIMEOUT. The check reschedules itself
 * while any listener remains and stops once the map is empty.
 */
package com.mivaro.yunxin.fwchat.im;

import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.im.listener.MessageOutListener;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SendMessageMonitor {

    private static final String TAG = "SendMessageMonitor";

    /* 处理发送消息监听器的线程池 */
    private static ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    /**
     * Keeps a second check from being scheduled while one is pending; volatile because the
     * executor thread writes it and callers read it.
     */
    private volatile boolean isTracking = false;
    private static final int DEFAULT_TRACK_STEP_TIME = 30 * 1000;

    /* 记录正在处理的发送消息监听器 */
    private Map<String, MessageOutListener> trackers = new ConcurrentHashMap<String, MessageOutListener>();

    private static final SendMessageMonitor INSTANCE = new SendMessageMonitor();

    private SendMessageMonitor() {

    }

    public static SendMessageMonitor getInstance() {
        return INSTANCE;
    }

    public void track(String msgId, MessageOutListener packetlistener) {
        YunTaiLog.d(TAG, "_fun#track:msgId = " + msgId);
        if (TextUtils.isEmpty(msgId) || packetlistener == null) {
            return;
        }
        // Tracking an id again drops the old listener without onFailed, so only the newest one can
        // time out.
        cancelTrack(msgId);
        trackers.put(msgId, packetlistener);
        startTracking();
    }

    public MessageOutListener cancelTrack(String msgId) {
        if (!trackers.containsKey(msgId)) {
            return null;
        } else {
            return trackers.remove(msgId);
        }
    }

    private boolean canStopTrack() {
        return trackers.size() == 0;
    }

    private void startTracking() {
        if (canStopTrack()) {
            YunTaiLog.d(TAG, "_fun#startTracking:no track msg,stop tracking");
            return;
        }
        if (!isTracking) {
            YunTaiLog.d(TAG, "_fun#startTracking:start tracking");
            isTracking = true;
            // Checks run in fixed 30-second steps, so timeouts are noticed late. A message with
            // getTimeOut 10000, tracked when no check is pending, is first checked 30000 ms later;
            // 30000 > 10000, so it fails then, not at 10 s.
            executor.schedule(new Runnable() {
                public void run() {
                    YunTaiLog.d(TAG, "Tracking message time out start");
                    checkTrackMessage();
                    // Cleared before the restart call so startTracking can schedule the next
                    // check; if the map is empty by now, tracking stops until the next track().
                    isTracking = false;
                    startTracking();
                    YunTaiLog.d(TAG, "Tracking message time out end");
                }
            }, DEFAULT_TRACK_STEP_TIME, TimeUnit.MILLISECONDS);
        }
    }

    public void stopTracking() {
        // Drops all listeners without onFailed; a check already pending still runs once, finds
        // nothing and does not reschedule.
        this.trackers.clear();
    }

    private void checkTrackMessage() {
        long time = System.currentTimeMillis();
        for (Map.Entry<String, MessageOutListener> entry : trackers.entrySet()) {
            String key = entry.getKey();
            MessageOutListener packetlistener = entry.getValue();
            long space = time - packetlistener.getCreateTime();
            if (space > packetlistener.getTimeOut()) {
                // Removal goes through cancelTrack, so if another thread already removed the id,
                // null comes back and onFailed is not called; ConcurrentHashMap allows removing
                // entries during this iteration.
                packetlistener = cancelTrack(key);
                if (packetlistener != null) {
                    packetlistener.onFailed(key, MessageConstant.MsgOuterCode.CODE_MSG_TIMEOUT);
                }
            }
        }
    }
}
