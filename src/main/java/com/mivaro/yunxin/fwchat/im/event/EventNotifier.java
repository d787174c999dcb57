/*
 * Delivers message events and connection events from one shared instance to registered listeners.
 * Message listeners are kept in a map from MsgAction to a list, and connection listeners in one
 * synchronized list. Each delivery copies the list under its lock, then calls the listeners
 * outside that lock. A ReceiveMsgEvent is not delivered at once: notifyEvent queues it, and an
 * Android Handler drains the queue one event per pass, 200 ms apart. Every other event goes to
 * notifyEventImmediately on the caller's thread.
 */
package com.mivaro.yunxin.fwchat.im.event;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.mivaro.yunxin.fwchat.im.listener.ConnectEventListener;
import com.mivaro.yunxin.fwchat.im.listener.MessageEventListener;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息、连接通知辅助类
 */
public class EventNotifier {

    private final static String TAG = "MessageNotifier";

    /**
     * Returns the single instance made at class initialization, so all callers share the same
     * listener tables and queue.
     */
    public synchronized static EventNotifier getInstance() {
        return INSTANCE;
    }

    /**
     * 实例
     */
    private final static EventNotifier INSTANCE = new EventNotifier();

    /**
     * 消息通知缓存
     */
    private static List<ReceiveMsgEvent> newMsgEventCaches = new ArrayList<ReceiveMsgEvent>();

    /**
     * 消息事件监听器
     */
    private Map<MsgAction, List<MessageEventListener>> messageListeners = new ConcurrentHashMap<MsgAction, List<MessageEventListener>>();

    /**
     * 消息连接事件监听
     */
    private List<ConnectEventListener> connectLiseners = Collections
            .synchronizedList(new ArrayList<ConnectEventListener>());

    private EventNotifier() {
    }

    /**
     * Handler's no-argument constructor binds it to the Looper of the thread that created
     * INSTANCE, so queued ReceiveMsgEvent listeners run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Locks the same queue that notifyEvent locks, so taking an event and deciding whether
            // to reschedule cannot interleave with a new event being added. remove(0) keeps
            // delivery in arrival order.
            synchronized (newMsgEventCaches) {
                if (!newMsgEventCaches.isEmpty()) {
                    ReceiveMsgEvent event = newMsgEventCaches.remove(0);
                    YunTaiLog.w(TAG, "_fun#handleMessage:ReciveMsgEvent event = " + event);
                    // Listeners run with the queue lock held, so a notifyEvent call for a
                    // ReceiveMsgEvent from another thread waits until they return.
                    notifyEventImmediately(event);
                    // Reschedules only while events remain. With three queued, the first goes out
                    // at once and the others follow about 200 ms and 400 ms later.
                    if (!newMsgEventCaches.isEmpty()) {
                        handler.sendEmptyMessageDelayed(0, 200);
                    }
                }
            }
        }
    };

    /**
     * 注册消息事件
     *
     * @param type     消息类型数组
     * @param listener 事件侦听
     */
    public void registerMessageEventListener(MsgAction[] type, MessageEventListener listener) {

        // A null or empty array, or a null listener, rejects the whole call. A null entry inside a
        // valid array is logged and skipped by the single-action overload.
        if (null == type || type.length == 0 || null == listener) {
            YunTaiLog.w(TAG, "_fun#registerMessageEventListener:register invalid");
            return;
        }

        for (MsgAction action : type) {
            registerMessageEventListener(action, listener);
        }
    }

    /**
     * 注册消息事件
     *
     * @param type     消息类型
     * @param listener 事件监听器
     */
    public void registerMessageEventListener(MsgAction type, MessageEventListener listener) {

        if (null == type || null == listener) {
            YunTaiLog.w(TAG, "_fun#registerMessageEventListener:register invalid");
            return;
        }

        // Adds under the list's own lock. contains compares with equals, so registering an equal
        // listener again for one action keeps a single entry.
        if (messageListeners.containsKey(type)) {
            List<MessageEventListener> tempListener = messageListeners.get(type);
            synchronized (tempListener) {
                if (!tempListener.contains(listener)) {
                    tempListener.add(listener);
                }
            }
        } else {

            List<MessageEventListener> tempListener = new ArrayList<MessageEventListener>();
            tempListener.add(listener);
            messageListeners.put(type, tempListener);
        }
    }

    /**
     * 取消注册事件
     *
     * @param listener 事件侦听器
     */
    public void unregisterMessageEventListener(MessageEventListener listener) {

        if (null == listener) {
            YunTaiLog.w(TAG, "_fun#unregisterMessageEventListener:unregister invalid listener");
            return;
        }

        // Visits the list of every action, so one call undoes all registrations of this listener;
        // lists left empty stay in the map.
        Collection<List<MessageEventListener>> listeners = messageListeners.values();
        if (null != listeners) {
            // 根据侦听器类型，查找侦听器列表
            for (List<MessageEventListener> listenerList : listeners) {
                removeMessageEventListener(listenerList, listener);
            }
        }
    }

    /**
     * 通知事件
     *
     * @param event 事件
     */
    public void notifyEvent(MessageEvent event) {

        if (null == event) {
            YunTaiLog.w(TAG, "_fun#notifyEvent:invalid event");
            return;
        }

        // A ReceiveMsgEvent returns before any listener runs; other events are delivered
        // synchronously.
        if (event instanceof ReceiveMsgEvent) {
            // 与 handler 共用同一把锁，避免并发修改缓存或漏发调度
            synchronized (newMsgEventCaches) {
                // Only the add that finds the queue empty sends a message. A non-empty queue means
                // a handler pass is already due, and that pass reschedules itself until the queue
                // drains.
                if (newMsgEventCaches.isEmpty()) {
                    newMsgEventCaches.add((ReceiveMsgEvent) event);
                    handler.sendEmptyMessage(0);
                } else {
                    newMsgEventCaches.add((ReceiveMsgEvent) event);
                }
            }
            return;
        } else {
            notifyEventImmediately(event);
        }
    }

    /**
     * Listeners run in registration order on the calling thread. A listener registered or
     * unregistered inside onEvent takes effect from the next event.
     */
    public void notifyEventImmediately(MessageEvent event) {
        if (null == event) {
            YunTaiLog.w(TAG, "_fun#notifyEvent:invalid event");
            return;
        }

        MsgAction type = event.getAction();
        if (messageListeners.containsKey(type)) {
            // 根据侦听器类型，查找侦听器列表
            List<MessageEventListener> listeners = messageListeners.get(type);
            if (null != listeners) {
                List<MessageEventListener> snapshot;
                synchronized (listeners) {
                    // Listeners are called on a copy, so changes to the list from other threads
                    // cannot throw ConcurrentModificationException in the loop.
                    snapshot = new ArrayList<MessageEventListener>(listeners);
                }
                // 通知所有侦听器，收到一条新消息
                for (MessageEventListener listener : snapshot) {
                    // An exception from a listener reaches the caller and skips the rest of the
                    // snapshot.
                    listener.onEvent(event);
                }
            }
        }
    }

    /**
     * 从侦听器列表删除已存在的侦听器
     *
     * @param listeners 消息事件侦听器列表
     * @param listener  消息事件侦听器
     */
    private void removeMessageEventListener(List<MessageEventListener> listeners,
                                            MessageEventListener listener) {
        if (null == listeners || null == listener) {
            YunTaiLog.w(TAG, "_fun#removeMessageEventListener:remove invalid");
        }

        // Compares by identity and walks the whole list, removing every entry that is this same
        // object.
        synchronized (listeners) {
            for (Iterator<MessageEventListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                if (listener == iterator.next()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 注册连接事件
     *
     * @param listener 连接事件监听器
     */
    public void registerConnectEventListener(ConnectEventListener listener) {

        if (null == listener) {
            YunTaiLog.w(TAG, "_fun#registerConnectEventListener:register invalid");
            return;
        }

        if (!connectLiseners.contains(listener)) {
            connectLiseners.add(listener);
        }
    }

    /**
     * 取消注册连接事件
     *
     * @param listener 连接事件监听器
     */
    public void unregisterConnectEventListener(ConnectEventListener listener) {
        if (null == listener) {
            YunTaiLog.w(TAG, "_fun#registerConnectEventListener:register invalid");
            return;
        }

        // Iterating a synchronizedList needs the caller to hold its lock, because the wrapper
        // locks only single calls.
        synchronized (connectLiseners) {
            for (Iterator<ConnectEventListener> iterator = connectLiseners.iterator(); iterator
                    .hasNext(); ) {
                if (listener == iterator.next()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 通知连接事件
     *
     * @param action 连接动作
     * @param error  错误描述
     */
    public void notifyEvent(ConnectAction action, String error) {
        // Every registered listener gets the same action and error text. Listeners added or
        // removed from inside onEvent take effect from the next connect event.
        List<ConnectEventListener> snapshot;
        synchronized (connectLiseners) {
            snapshot = new ArrayList<ConnectEventListener>(connectLiseners);
        }
        for (Iterator<ConnectEventListener> iterator = snapshot.iterator(); iterator
                .hasNext(); ) {

            // 通知异常
            ConnectEventListener listener = iterator.next();
            // action and error go to each listener as given, even when null; an exception from one
            // listener ends the loop and reaches the caller.
            listener.onEvent(action, error);
        }
    }
}
