/*
 * Handles incoming packets of business type "0203" by taking the channel id from the packet body
 * and the product number from the JSON text stored under "msgCentent", then broadcasting both in a
 * ConverProductChangedEvent through the EventNotifier singleton. A null packet, head or body is
 * logged and dropped. A JSON failure is printed and no event is sent.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.content.Context;

import com.mivaro.yunxin.fwchat.im.biz.AbstractBusiness;
import com.mivaro.yunxin.fwchat.im.event.ConverProductChangedEvent;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.network.socket.core.Header;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话商品变更
 *
 */
public class ConverProductChangeBusiness extends AbstractBusiness {
    private static final String TAG = "ConverProductChangeBusiness";

    public ConverProductChangeBusiness(Context context) {
        super(context);
    }

    @Override
    public String getBizType() {
        // Code "0203" is this handler's business type; the sibling status-change handler uses
        // "0202".
        return "0203";
    }

    @Override
    protected void request(Packet<Map<String, ?>> packet) {
        YunTaiLog.i(TAG, "_fun#request:read new packet = " + packet);
        if (packet == null) {
            YunTaiLog.w(TAG, "_fun#response:packet is empty");
            return;
        }

        Header header = packet.getHead();
        Map<String, ?> body = packet.getBody();
        if (header == null || body == null) {
            YunTaiLog.w(TAG, "_fun#response:header or body is empty");
            return;
        }
        // The value must be a String holding JSON text. Any other type throws ClassCastException,
        // which the JSONException catch below does not handle.
        String msgContent = (String) getValue(body, "msgCentent"); // 键名拼写为 msgCentent
        try {
            JSONObject jsonObject = new JSONObject(msgContent);
            String channelId = (String) body.get("channelId");
            // get throws JSONException when "productNo" is absent, so a message without it
            // publishes nothing. A non-String product number fails the cast instead.
            String productId = (String) jsonObject.get("productNo");

            // Each event gets a fresh random UUID as its id, so repeated identical packets still
            // yield distinct events.
            ConverProductChangedEvent event = new ConverProductChangedEvent(MsgAction.ACTION_IN_CONVER_PRODUCT_CHANGED, UUID.randomUUID().toString());
            event.setChannelId(channelId);
            event.setProductId(productId);
            EventNotifier.getInstance().notifyEvent(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
