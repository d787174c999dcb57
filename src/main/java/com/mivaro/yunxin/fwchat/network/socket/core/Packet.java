/*
 * Pairs a Header with a body of any type to form one long-connection packet, plus a local flag
 * that records whether the packet has been sent.
 */
package com.mivaro.yunxin.fwchat.network.socket.core;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 长连接报文 {"head":{...},"body":{...}}；send 只在本地标记是否已写出，不参与序列化
 */
public class Packet<T> implements Serializable {
    @Expose
    private Header head;
    @Expose
    private T body;

    private transient boolean send;

    public Packet() {
    }

    public Packet(Header head, T body) {
        this.head = head;
        this.body = body;
    }

    public Header getHead() {
        return head;
    }

    public void setHead(Header head) {
        this.head = head;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    @Override
    public String toString() {
        return "Packet{" +
                "head=" + head +
                ", body=" + body +
                ", send=" + send +
                '}';
    }
}
