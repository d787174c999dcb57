/*
 * Sends a device unregistration packet for the current user over the chat socket. It mirrors
 * registration, but takes the user id from getUserId instead of the stored user and sets no app
 * code or push tokens. Every incoming packet of its biz type is ignored.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.content.Context;

import com.mivaro.yunxin.fwchat.im.ChatManager;
import com.mivaro.yunxin.fwchat.im.biz.AbstractBusiness;
import com.mivaro.yunxin.fwchat.im.body.UnRegisterDeviceBody;
import com.mivaro.yunxin.fwchat.network.socket.core.Header;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.utils.DataUtils;

import java.util.Map;
import java.util.UUID;

public class UnRegisterDeviceBusiness extends AbstractBusiness {

    public UnRegisterDeviceBusiness(Context context) {
        super(context);
    }

    @Override
    public String getBizType() {
        return "0072";
    }

    @Override
    protected void request(Packet<Map<String, ?>> packet) {

    }

    @Override
    protected void response(Packet<Map<String, ?>> packet) {

    }

    public void unRegisterDevice() {

        Header header = new Header();
        header.setBiz("0072");
        header.setId(UUID.randomUUID().toString());
        header.setType("1");// 消息类型
        // The sender and the identity both come from getUserId, unlike registration, which reads
        // the talk id from UserService.
        header.setFrom(getUserId()); // 请求人
        header.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));

        UnRegisterDeviceBody body = new UnRegisterDeviceBody();
        body.setIdentity(getUserId()); // 身份标识

        Packet<UnRegisterDeviceBody> packet = new Packet<>(header, body);
        // The packet is sent without a callback and nothing follows, so the outcome is not
        // observed here.
        ChatManager.getInstance().sendPacket(packet, null);
    }

}
