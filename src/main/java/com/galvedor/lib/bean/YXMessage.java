/*
 * Represents an immutable push message. Fields are copied from a Builder in which every field
 * starts as "", so a message built without setters has empty fields rather than nulls. Parsers
 * signal a failure by setting error, and GalveDorManager drops messages and clicks for which
 * isError returns true.
 */
package com.galvedor.lib.bean;

/**
 * 云信推送消息（由各厂商通道的报文解析而来）
 */
public class YXMessage {
    public final String title;
    public final String alert;
    public final String ticker;
    public final String badge;
    public final String image;
    public final String sound;
    /** 动作（页面编码或链接） */
    public final String action;
    public final String actionParam;
    /** 动作类型：0 打开应用，1 页面，2 链接 */
    public final String actionType;
    public final String upnsId;
    public final String msgId;
    /** 解析失败原因；为空表示解析成功 */
    public final String error;

    private YXMessage(Builder b) {
        title = b.title;
        alert = b.alert;
        ticker = b.ticker;
        badge = b.badge;
        image = b.image;
        sound = b.sound;
        action = b.action;
        actionParam = b.actionParam;
        actionType = b.actionType;
        upnsId = b.upnsId;
        msgId = b.msgId;
        error = b.error;
    }

    public boolean isError() {
        // Both null and "" count as success, so error(null) still reads as no error.
        return error != null && error.length() > 0;
    }

    @Override
    public String toString() {
        return "YXMessage{title=" + title + ", alert=" + alert + ", action=" + action + ", actionParam=" + actionParam
                + ", actionType=" + actionType + ", msgId=" + msgId + (isError() ? ", error=" + error : "") + "}";
    }

    /**
     * Setters store values exactly as given, including null, which replaces the "" default. The
     * builder can be reused, and each build creates a new message from its current values.
     */
    public static class Builder {
        private String title = "";
        private String alert = "";
        private String ticker = "";
        private String badge = "";
        private String image = "";
        private String sound = "";
        private String action = "";
        private String actionParam = "";
        private String actionType = "";
        private String upnsId = "";
        private String msgId = "";
        /**
         * The "" default means success; see isError.
         */
        private String error = "";

        public Builder title(String v) {
            title = v;
            return this;
        }

        public Builder alert(String v) {
            alert = v;
            return this;
        }

        public Builder ticker(String v) {
            ticker = v;
            return this;
        }

        public Builder badge(String v) {
            badge = v;
            return this;
        }

        public Builder image(String v) {
            image = v;
            return this;
        }

        public Builder sound(String v) {
            sound = v;
            return this;
        }

        public Builder action(String v) {
            action = v;
            return this;
        }

        public Builder actionParam(String v) {
            actionParam = v;
            return this;
        }

        public Builder actionType(String v) {
            actionType = v;
            return this;
        }

        public Builder upnsId(String v) {
            upnsId = v;
            return this;
        }

        public Builder msgId(String v) {
            msgId = v;
            return this;
        }

        public Builder error(String v) {
            error = v;
            return this;
        }

        public YXMessage build() {
            // Each call creates a separate message, so later setter calls do not change messages
            // already built.
            return new YXMessage(this);
        }
    }
}
