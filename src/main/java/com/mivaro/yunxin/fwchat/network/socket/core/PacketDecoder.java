/*
 * Turns each length-stripped frame into a Packet by reading it as UTF-8 JSON with the shared Gson.
 * Each call receives one whole frame from the frame decoder, so the entire readable buffer is one
 * message.
 */
package com.mivaro.yunxin.fwchat.network.socket.core;

import com.google.gson.Gson;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;
import java.util.Map;

public class PacketDecoder extends ByteToMessageDecoder {
    private static final String TAG = "Packet";

    private Gson gson = null;

    public PacketDecoder(Gson gson) {
        super();
        this.gson = gson;
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        if (null == in) {
            YunTaiLog.e(TAG, "Decode buffer is null!");
            throw new NullPointerException("The ByteBuf can't be null.");
        }

        // 获取消息数据
        byte[] bytes = new byte[in.readableBytes()];
        // An empty frame produces no packet. Otherwise all bytes are consumed, and a JSON parse
        // error escapes decode and reaches the handler's exceptionCaught.
        if (bytes.length > 0) {
            in.readBytes(bytes);
            String message = new String(bytes, "UTF-8");
            YunTaiLog.i(TAG, "Decode message : " + message);
            Packet<Map<String, ?>> packet = gson.fromJson(message, Packet.class);
            out.add(packet);
        }
    }
}
