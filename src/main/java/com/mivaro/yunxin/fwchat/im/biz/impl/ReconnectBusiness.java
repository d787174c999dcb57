/*
 * Reacts to a server-pushed reconnect notice. Any incoming packet of this biz type makes request
 * broadcast a reconnect connection event, whatever its body, while responses are only logged.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.content.Context;

import com.mivaro.yunxin.fwchat.im.biz.AbstractBusiness;
import com.mivaro.yunxin.fwchat.im.event.ConnectAction;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.log.YXLog;

import java.util.Map;

public class ReconnectBusiness extends AbstractBusiness {

    private static final String TAG = "ReconnectBusiness";

    public ReconnectBusiness(Context context) {
        super(context);
    }

    @Override
    public String getBizType() {
        return "0016";
    }

    @Override
    protected void request(Packet<Map<String, ?>> packet) {
        YunTaiLog.i(TAG, "_fun#request:recive reconnect biztype");
        YXLog.i(TAG, "request", "receive 0016 packet");
        // The packet is never inspected, so even a null or empty packet triggers the reconnect
        // event.
        EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_RECONNECT, "0016 notice reconnection");
    }

    @Override
    protected void response(Packet<Map<String, ?>> packet) {
        YunTaiLog.i(TAG, "_fun#response:recive reconnect biztype");
    }
}
