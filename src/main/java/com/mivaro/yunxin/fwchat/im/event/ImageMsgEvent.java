/*
 * Extends SendMsgEvent with an integer progress and an online URL. The constructor leaves them at
 * 0 and null until their setters run.
 */
package com.mivaro.yunxin.fwchat.im.event;

/**
 * 图片/语音/视频消息上传进度与状态事件
 */
public class ImageMsgEvent extends SendMsgEvent {

    private int progress;

    private String onlineUrl;

    public ImageMsgEvent(MsgAction action, String msgId) {
        super(action, msgId);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }
}
