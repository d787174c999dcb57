/*
 * Handles the transfer-refusal biz type by validating incoming requests only. After the base class
 * processes the packet, it logs and stops on a null packet or body; responses keep the inherited
 * behaviour.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.content.Context;

import com.mivaro.yunxin.fwchat.im.biz.AbstractBusiness;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.Map;

public class RefuseTransferBusiness extends AbstractBusiness {

    private static final String TAG = "RefuseTransferBusiness";

    public RefuseTransferBusiness(Context context) {
        super(context);
    }

    @Override
    public String getBizType() {
        return "0010";
    }

    @Override
    protected void request(Packet<Map<String, ?>> packet) {
        // The base handling runs before the null checks below, so it also receives a null packet.
        super.request(packet);
        if (packet == null) {
            YunTaiLog.w(TAG, "_fun#request: packet is null!");
            return;
        }

        Map<String, ?> body = packet.getBody();
        if (body == null) {
            YunTaiLog.w(TAG, "_fun#request: body is null!");
            return;
        }

    }

}
