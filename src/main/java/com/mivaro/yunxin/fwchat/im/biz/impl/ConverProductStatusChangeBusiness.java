/*
 * Handles packets of business type "0202" by reading the member id and the "orderItemDtoList" list
 * from the packet body. The list is flattened into a map from each item's "cmmdtyCode" to its
 * "orderItemStatus", and both are published in a ConverProductStatusChangedEvent through the
 * EventNotifier singleton. A null packet, head or body is logged and ignored, and a missing list
 * means no event is sent.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.content.Context;

import com.mivaro.yunxin.fwchat.im.biz.AbstractBusiness;
import com.mivaro.yunxin.fwchat.im.event.ConverProductStatusChangedEvent;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.network.socket.core.Header;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 会话商品状态变更
 *
 */
public class ConverProductStatusChangeBusiness extends AbstractBusiness {
    private static final String TAG = "ConverProductStatusChangeBusiness";

    public ConverProductStatusChangeBusiness(Context context) {
        super(context);
    }

    @Override
    public String getBizType() {
        return "0202";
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

        // memberId is read straight from the body rather than through getValue, and a null value
        // is passed on unchanged.
        String custNo = (String) body.get("memberId");
        // The cast is unchecked, so each element is assumed to be a map; a wrong element type only
        // fails when read inside the loop.
        List<Map<String, ?>> productList = (List<Map<String, ?>>) getValue(body, "orderItemDtoList");

        if (productList != null) {
            // Duplicate codes overwrite earlier entries. For example, items (A, "1") then (A, "2")
            // leave A mapped to "2". An empty list still publishes an event with an empty map.
            HashMap<String, String> productInfoMap = new HashMap<String, String>();
            for (int i = 0, len = productList.size(); i < len; i++) {
                productInfoMap.put((String) productList.get(i).get("cmmdtyCode"), (String) productList.get(i).get("orderItemStatus"));
            }

            ConverProductStatusChangedEvent event = new ConverProductStatusChangedEvent(MsgAction.ACTION_IN_CONVER_PRODUCT_STATUS_CHANGED, UUID.randomUUID().toString());
            event.setCustNo(custNo);
            event.setProductInfoMap(productInfoMap);
            EventNotifier.getInstance().notifyEvent(event);
        }
    }

}
