/*
 * Handles business type "0014", sent when the connection conflicts with another login. An incoming
 * request stops the reconnect alarm and then broadcasts ACTION_CONN_CONFLICT; a response is only
 * logged.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.content.Context;

import com.mivaro.yunxin.fwchat.im.ReconnectAlarm;
import com.mivaro.yunxin.fwchat.im.biz.AbstractBusiness;
import com.mivaro.yunxin.fwchat.im.event.ConnectAction;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.Map;

/**
 * 有连接冲突
 */
public class ConnectionConflictBusiness extends AbstractBusiness {
    private static final String TAG = "ConnectionConflictBusiness";

    public ConnectionConflictBusiness(Context context) {
        super(context);
    }

    @Override
    public String getBizType() {
        return "0014";
    }


    @Override
    protected void request(Packet<Map<String, ?>> packet) {
        // Reconnection is stopped before the event is sent, so listeners receiving
        // ACTION_CONN_CONFLICT find the alarm already told to stop.
        YunTaiLog.d(TAG, "_fun#request: conection conflict message" + ",stop reconnect");
        // 有登陆冲突不重连

        ReconnectAlarm.getInstance().stopReconnect();
        EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_CONFLICT, "0014 conflict");
    }

    @Override
    protected void response(Packet<Map<String, ?>> packet) {
        // A response needs no action beyond logging.
        YunTaiLog.d(TAG, "_fun#response: conection conflict message");
    }
}
