/*
 * Writes each outbound Packet as UTF-8 JSON bytes, and the length prepender that follows in the
 * outbound path adds the 4-byte size.
 */
package com.mivaro.yunxin.fwchat.network.socket.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.lang.reflect.Type;

public class PacketEncoder extends MessageToByteEncoder<Packet<?>> {
    private static final String TAG = "Packet";

    private Gson gson = null;

    public PacketEncoder(Gson gson) {
        super();
        this.gson = gson;
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, Packet<?> packet, ByteBuf out) throws Exception {
        if (null == packet) {
            YunTaiLog.e(TAG, "Encode packet is null!");
            throw new NullPointerException("The packet can't be null.");
        }
        try {
            // Typing the packet as Packet<Object> lets one serializer handle packets with any
            // payload type.
            Type type = new TypeToken<Packet<Object>>() {
            }.getType();
            String message = gson.toJson(packet, type);
            YunTaiLog.i(TAG, "Encode message : " + message);
            byte[] buf = message.getBytes("UTF-8");
            out.writeBytes(buf);
        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#encode:" + e);
        }

    }
}
