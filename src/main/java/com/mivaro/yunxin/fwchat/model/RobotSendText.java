/*
 * Holds the single text value Gson parses from a robot recommendation message; it is null when the
 * key is missing.
 */
package com.mivaro.yunxin.fwchat.model;

/**
 * 机器人推荐消息(300)，Gson 从 {"text":...} 解析
 */
public class RobotSendText {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
