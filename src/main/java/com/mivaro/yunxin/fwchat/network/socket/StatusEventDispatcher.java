/*
 * Keeps one process-wide table from each Status to the listeners registered for it, and calls
 * those listeners when that Status is dispatched. Registration adds a listener to each requested
 * status, with no duplicates per status. Unregistering removes the listener from every status.
 * dispatch calls the listeners of one status synchronously, in the order they were added, on the
 * calling thread.
 */
package com.mivaro.yunxin.fwchat.network.socket;

import com.mivaro.yunxin.fwchat.network.socket.core.Status;
import com.mivaro.yunxin.fwchat.network.socket.listener.StatusListener;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatusEventDispatcher {
    private static final String TAG = "StatusEventDispatcher";
    /**
     * The instance is created when the class loads, so getInstance only returns it.
     */
    private static final StatusEventDispatcher INSTANCE = new StatusEventDispatcher();
    /**
     * The map is a ConcurrentHashMap, but each per-status list is an ordinary ArrayList created in
     * registerStatusListener.
     */
    private Map<Status, List<StatusListener>> statuListeners = null;

    private StatusEventDispatcher() {
        statuListeners = new ConcurrentHashMap<Status, List<StatusListener>>();
    }

    public synchronized static StatusEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void registerStatusListener(Status[] status, StatusListener listener) {
        if (status == null || status.length == 0 || listener == null) {
            YunTaiLog.w(TAG, "_fun#registerStatusListener:"
                    + "register invalid params");
            return;
        }
        // A status repeated in the array does no harm, because the single-status overload skips a
        // listener already in the list.
        for (Status s : status) {
            registerStatusListener(s, listener);
        }
    }

    public void registerStatusListener(Status status, StatusListener listener) {
        if (status == null || listener == null) {
            YunTaiLog.w(TAG, "_fun#registerStatusListener:"
                    + "register invalid params");
            return;
        }
        if (statuListeners.containsKey(status)) {
            List<StatusListener> listenerList = statuListeners.get(status);
            // contains compares with equals, while removal below compares by reference. A listener
            // with a custom equals may therefore be kept out here but not matched for removal.
            if (!listenerList.contains(listener)) {
                listenerList.add(listener);
            }
        } else {
            // The first listener for a status creates that status's list. Later listeners are
            // appended to it.
            List<StatusListener> list = new ArrayList<StatusListener>();
            list.add(listener);
            statuListeners.put(status, list);
        }
    }

    public void unregisterStatusListener(StatusListener listener) {
        if (listener == null) {
            YunTaiLog.w(TAG, "_fun#unregisterStatusListener:"
                    + "unregister invalid listener");
            return;
        }
        Collection<List<StatusListener>> allStatusListeners = statuListeners
                .values();
        if (allStatusListeners == null)
            return;
        Iterator<List<StatusListener>> it = allStatusListeners.iterator();
        while (it.hasNext()) {
            // Lists emptied by removal stay in the map, so later dispatches for that status simply
            // iterate an empty list.
            removeStatusListener(it.next(), listener);
        }
    }

    private void removeStatusListener(List<StatusListener> list,
                                      StatusListener listener) {
        // This only logs. The callers in this class pass map values and a listener that has
        // already been checked for null.
        if (list == null || listener == null) {
            YunTaiLog.w(TAG, "_fun#removeStatusListener:" + "remove invalid");
        }
        Iterator<StatusListener> it = list.iterator();
        while (it.hasNext()) {
            // Every matching reference is removed, though registration keeps at most one per
            // status.
            if (listener == it.next()) {
                it.remove();
            }
        }
    }

    /**
     * A null status, or one with no registrations, dispatches nothing.
     */
    public void dispatch(Status status) {
        if (status != null) {
            List<StatusListener> listenerList = statuListeners.get(status);
            if (listenerList != null) {
                // The list is iterated directly. A listener that registers or unregisters for this
                // same status inside onChanged changes the ArrayList during iteration, and the
                // iterator then throws ConcurrentModificationException.
                for (StatusListener l : listenerList) {
                    l.onChanged(status);
                }
            }
        }
    }
}
