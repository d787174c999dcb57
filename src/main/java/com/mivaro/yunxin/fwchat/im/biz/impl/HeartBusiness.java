/*
 * Handles heartbeat packets with biz code "0030" in both directions. When the peer sends a
 * heartbeat request, request answers with a type "2" reply that carries the same id and needs no
 * confirmation. When the peer answers our heartbeat, response marks the connection ESTABLISHED,
 * stores the gap between the local clock and the packet's header time in
 * YunTaiChatConfig.ytStepTime, and ends send tracking for that id. Outgoing requests report their
 * outcome to heartListener, which raises a heart-timeout connection event on timeout.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.content.Context;

import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.ChatManager;
import com.mivaro.yunxin.fwchat.im.ConnectionManager;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.im.SendMessageMonitor;
import com.mivaro.yunxin.fwchat.im.biz.AbstractBusiness;
import com.mivaro.yunxin.fwchat.im.event.ConnectAction;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.listener.MessageOutListener;
import com.mivaro.yunxin.fwchat.network.socket.core.Header;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.network.socket.core.Status;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.LogStatisticsUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.Map;

public class HeartBusiness extends AbstractBusiness {

    private static final String TAG = "HeartBusiness";

    public HeartBusiness(Context context) {
        super(context);
    }

    @Override
    public String getBizType() {
        // Incoming packets with this code are handled here, and sendHeart stamps the same code on
        // every heartbeat it builds.
        return "0030";
    }

    @Override
    protected void request(Packet<Map<String, ?>> msg) {
        YunTaiLog.i(TAG,"_fun#request:read a request heart message");
        // 收到心跳请求时回复响应包
        sendHeart("2", msg.getHead().getId());
    }

    @Override
    protected synchronized void response(Packet<Map<String, ?>> msg) {
        YunTaiLog.i(TAG,"_fun#request:read a response heart message");
        // 心跳的响应设定连接状态
        ConnectionManager.getInstance().setConnectionState(Status.ESTABLISHED, false);
        if (msg != null && msg.getHead() != null) {
            Header header = msg.getHead();
            // The offset is the local clock minus the server header time: a local 1,000,500 ms
            // against a header time of 1,000,000 gives 500. A parsed time that is not above zero
            // skips the update and leaves the previous offset in place.
            long sTime = DataUtils.getMessageTime(header.getDate());
            if (sTime > 0) {
                long stepTime = System.currentTimeMillis() - sTime;
                YunTaiChatConfig.ytStepTime = stepTime;
                YunTaiLog.w(TAG,"_fun#response: setYxTimeStep = " + stepTime);
            }
            // The header id matches the id of the request sent through sendHeart, so this ends
            // tracking of that heartbeat.
            SendMessageMonitor.getInstance().cancelTrack(msg.getHead().getId());
        }
    }

    /**
     * Attached only to heartbeat requests. Only the timeout code raises ACTION_CONN_HEART_TIMEOUT
     * and a failure statistic, but tracking of the message id ends for every error code.
     */
    private MessageOutListener heartListener = new MessageOutListener() {
        @Override
        public void onSuccessSync(String s) {

        }

        @Override
        public void onFailed(String messageId, int errorCode) {
            YunTaiLog.w(TAG, "_class#MessageOutListener&onFailed:send heart failed errorCode = " + errorCode);
            if (errorCode == MessageConstant.MsgOuterCode.CODE_MSG_TIMEOUT) {
                // 发送心跳超时
                YunTaiLog.w(TAG, "_fun#onFailed:send heart time out");
                EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_HEART_TIMEOUT, "0030 heart timeout");
                LogStatisticsUtils.doLogStatisticsFail(context, "云信连接", "", "0", "Heart Time Out");
            }
            SendMessageMonitor.getInstance().cancelTrack(messageId);
        }

        @Override
        public void onProgress(String s) {

        }
    };

    /**
     * A doType of "2" marks a reply, which is sent with no listener; any other value is treated as
     * a request whose result goes to heartListener. The header date comes from
     * DataUtils.getStepMessageTime().
     */
    public synchronized void sendHeart(String doType, String messageId) {
        Header header = new Header();
        header.setId(messageId);
        header.setType(doType);
        header.setBiz("0030");
        header.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));
        Packet<Object> heart = new Packet<>(header, null);

        if ("2".equals(doType)) {
            // 响应的包无需确认
            ChatManager.getInstance().sendPacket(heart, null);
        } else {
            // 请求的包需确认
            ChatManager.getInstance().sendPacket(heart, heartListener);
        }
    }
}
