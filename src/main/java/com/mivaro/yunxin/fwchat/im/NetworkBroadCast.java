/*
 * Handles two kinds of broadcast. A connectivity change is turned into the current network state
 * from NetworkUtil and passed to every registered NetChangeListener. The reconnect action that
 * ReconnectAlarm schedules makes ConnectionManager try to reconnect. Listeners sit in a static
 * list shared by all receiver instances and stay there until they are removed.
 */
package com.mivaro.yunxin.fwchat.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.List;

public class NetworkBroadCast extends BroadcastReceiver {
    private static final String TAG = "NetWorkBroadCast";
    /**
     * Static, so listeners can register without a receiver object; add and remove lock on the list
     * itself.
     */
    private static List<NetChangeListener> mNetListeners = new ArrayList<NetChangeListener>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                int netWorkState = NetworkUtil.getNetworkState(context);
                for (NetChangeListener netListener : mNetListeners) {
                    netListener.onNetChaned(netWorkState);
                }
            } else if (ReconnectAlarm.INTENT_ACTION_RECONNECT.equals(intent.getAction())) {
                YunTaiLog.w(TAG, "NetWorkBroadCast recived reconnect action");
                ConnectionManager.getInstance().tryReconnect();
            }
        } else {
            YunTaiLog.w(TAG, "NetWorkBroadCast recived null action");
        }
    }

    public static void addNetListener(NetChangeListener listener) {
        synchronized (mNetListeners) {
            // Duplicates are not checked, so a listener added twice is told twice about each
            // change.
            mNetListeners.add(listener);
        }
    }

    public static void removeNetListener(NetChangeListener listener) {
        synchronized (mNetListeners) {
            if (mNetListeners.contains(listener)) {
                // remove deletes only the first match, so a listener added twice needs two
                // removals.
                mNetListeners.remove(listener);
            }
        }
    }

    public static interface NetChangeListener {
        public void onNetChaned(int newState);
    }
}
