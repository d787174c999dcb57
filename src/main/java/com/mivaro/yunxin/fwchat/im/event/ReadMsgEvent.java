/*
 * Read-receipt event holding the message id, chat, channel, version and both ends of the exchange,
 * each as a field filled by a setter after construction. It keeps its own msgId and chatType
 * fields and overrides the inherited accessors to use them.
 */
package com.mivaro.yunxin.fwchat.im.event;

public class ReadMsgEvent extends MessageEvent {
    public ReadMsgEvent(MsgAction action, String msgId) {
        super(action, msgId);
    }

    /**
     * These start null and stay so until their setters run; toString lists every one of them.
     */
    private String msgId;
    private String chatId;
    private String chatType;
    private String from;
    private String fromAppCode;
    private String to;
    private String toAppCode;

    /**
     * Returns this class's own field, not the id passed to the constructor, which goes only to the
     * superclass; it is null until setMsgId is called.
     */
    @Override
    public String getMsgId() {
        return msgId;
    }

    @Override
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    /**
     * Like getMsgId, this reads the local chatType field, so any value held by the superclass is
     * not seen here.
     */
    @Override
    public String getChatType() {
        return chatType;
    }

    @Override
    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Zero until set; toString prints it in quotes like the string fields.
     */
    private long msgVersion;

    public long getMsgVersion() {
        return msgVersion;
    }

    public void setMsgVersion(long msgVersion) {
        this.msgVersion = msgVersion;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromAppCode() {
        return fromAppCode;
    }

    public void setFromAppCode(String fromAppCode) {
        this.fromAppCode = fromAppCode;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getToAppCode() {
        return toAppCode;
    }

    public void setToAppCode(String toAppCode) {
        this.toAppCode = toAppCode;
    }

    @Override
    public String toString() {
        return "ReadMsgEvent{" +
                "msgId='" + msgId + '\'' +
                ", chatId='" + chatId + '\'' +
                ", chatType='" + chatType + '\'' +
                ", channelId='" + channelId + '\'' +
                ", msgVersion='" + msgVersion + '\'' +
                ", from='" + from + '\'' +
                ", fromAppCode='" + fromAppCode + '\'' +
                ", to='" + to + '\'' +
                ", toAppCode='" + toAppCode + '\'' +
                '}';
    }
}
