/*
 * Handles the server's answer to a session transfer for packets of this biz type. Incoming
 * requests are only logged and checked for a body. On a response, any retCode other than the
 * success code raises a transfer-failure toast event through EventNotifier for the UI to show.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.content.Context;

import com.mivaro.yunxin.fwchat.im.biz.AbstractBusiness;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.ReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.Map;

public class ReceiveTransferBusiness extends AbstractBusiness {


    private static final String TAG = "ReceiveTransferBusiness";
    private Context mContext;

    public ReceiveTransferBusiness(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public String getBizType() {
        // Biz type string that identifies the packets this handler answers to.
        return "0009";
    }

    @Override
    protected void request(Packet<Map<String, ?>> packet) {
        YunTaiLog.w(TAG, "_fun#request: receive packet= " + packet);
        if (packet == null) {
            YunTaiLog.w(TAG, "_fun#request: packet is null!");
            return;
        }

        // Nothing is read from the body; the null check only produces a log line.
        Map<String, ?> body = packet.getBody();
        if (body == null) {
            YunTaiLog.w(TAG, "_fun#request: body is null!");
        }
    }

    @Override
    protected void response(Packet<Map<String, ?>> packet) {
        YunTaiLog.i(TAG, "response response packet = " + packet);
        if (packet == null) {
            YunTaiLog.w(TAG, "_fun#response: packet is null!");
            return;
        }

        Map<String, ?> body = packet.getBody();
        if (body == null) {
            YunTaiLog.w(TAG, "_fun#response: body is null!");
            return;
        }
        // If retCode is null, the equals check below fails and the failure branch runs.
        String retCode = (String) getValue(body, "retCode");
        if("10001".equals(retCode)){//会话转移成功
        }else{
            // The entity only carries the toast text and is never written to the database; the
            // event is keyed by this new entity's message id.
            MsgEntity msgEntity = new MsgEntity();
            msgEntity.setMsgContent("会话转移失败");
            //发送消息（界面展示）
            ReceiveMsgEvent event = new ReceiveMsgEvent(MsgAction.ACTION_IN_TRANSFER_TOAST, msgEntity.getMsgId());
            event.setMsgEntity(msgEntity);
            EventNotifier.getInstance().notifyEvent(event);
        }

    }

}
