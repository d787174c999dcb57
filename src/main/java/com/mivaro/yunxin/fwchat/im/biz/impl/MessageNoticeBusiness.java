/*
 * Handles biz code "0005" notices arriving as requests. A null packet or body is logged and
 * ignored, and only a msgNotice value of "1" triggers the pull of online messages, passing 1.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.content.Context;

import com.mivaro.yunxin.fwchat.im.biz.AbstractBusiness;
import com.mivaro.yunxin.fwchat.im.biz.PullMsgMgr;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.Map;

/**
 * 消息通知业务类，收到通知后拉取在线消息。
 */
public class MessageNoticeBusiness extends AbstractBusiness {

    private static final String TAG = "MessageNoticeBusiness";

    @Override
    public String getBizType() {
        return "0005";
    }

    public MessageNoticeBusiness(Context context) {
        super(context);
    }

    @Override
    protected void request(Packet<Map<String, ?>> packet) {
        if (packet == null) {
            YunTaiLog.w(TAG, "_fun#request: packet is null!");
            return;
        }

        Map<String, ?> body = packet.getBody();
        if (body == null) {
            YunTaiLog.w(TAG, "_fun#request: body is null!");
            return;
        }

        // The value is cast to String, so a non-String msgNotice throws ClassCastException here; a
        // missing key gives null, which matches nothing.
        String msgType = (String) body.get("msgNotice");
        YunTaiLog.i(TAG, "_fun#request: msg notice code = " + msgType);
        if ("1".equals(msgType)) {
            PullMsgMgr.getInstance(context).startPullOnlineMsg(1);
        }

    }

}
