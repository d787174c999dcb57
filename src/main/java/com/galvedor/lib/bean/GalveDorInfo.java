/*
 * Records a receipt at the moment of construction. The constructor reads the member number,
 * current channel token and channel from GalveDorManager's static state and stamps the local time,
 * so later changes to that state are not reflected.
 */
package com.galvedor.lib.bean;

import com.galvedor.lib.GalveDorManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 推送统计：一条消息的到达或点击
 */
public class GalveDorInfo {
    private final String msgId;
    private final String cbType;
    private final String memberNo;
    private final String token;
    private final String channel;
    private final String cityCode;
    private final String num;
    private final String time;

    /**
     * @param msgId  消息id
     * @param cbType 回执类型：1 到达，2 点击
     */
    public GalveDorInfo(String msgId, String cbType) {
        this.msgId = msgId;
        this.cbType = cbType;
        this.memberNo = GalveDorManager.getMemberNo();
        // getCurrentToken returns "" when no context or token is available; getToken also maps a
        // null token to "".
        this.token = GalveDorManager.getCurrentToken(GalveDorManager.getContext());
        this.channel = String.valueOf(GalveDorManager.getDevicePushCategory());
        this.cityCode = "";
        this.num = "1";
        // Uses the device's default time zone; a new SimpleDateFormat is created for each call
        // because that class is not thread-safe.
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public String getMsgId() {
        return msgId;
    }

    public String getCbType() {
        return cbType;
    }

    public String getMemberNo() {
        return memberNo;
    }

    /**
     * Maps a null token to "", so callers always get a string.
     */
    public String getToken() {
        return token == null ? "" : token;
    }

    public String getChannel() {
        return channel;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getNum() {
        return num;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String toString() {
        // memberNo, cityCode and num are left out of this text.
        return "GalveDorInfo{msgId=" + msgId + ", cbType=" + cbType + ", token=" + token + ", channel=" + channel + ", time=" + time + "}";
    }
}
