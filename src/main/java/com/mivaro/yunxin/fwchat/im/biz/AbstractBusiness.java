/*
 * Base class for packet handlers. doBusiness routes each packet by its header type to the request
 * or response hook, and a subclass overrides the hooks it needs and names its key through
 * getBizType. Helpers let subclasses read typed values from a packet body and cut a user ID down
 * to the part before "@". Others fetch the current user, session and company IDs from the
 * ChatService singleton, returning an empty string when there is no service or no user info.
 */
package com.mivaro.yunxin.fwchat.im.biz;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.im.ChatService;
import com.mivaro.yunxin.fwchat.im.SendMessageMonitor;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.utils.StringUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.Map;

/**
 * 抽象业务处理，请求和响应的公共获取陈放处
 */
public abstract class AbstractBusiness implements IBusiness {

    private static final String TAG = "AbstractBusiness";
    protected Context context;

    public AbstractBusiness(Context context) {
        this.context = context;
    }

    /**
     * 按包头类型分发：1 为请求，2 为响应
     */
    @Override
    public void doBusiness(Packet<Map<String, ?>> packet) {
        String bizType = packet.getHead().getType();
        String packetId = packet.getHead().getId();
        if (StringUtils.strEquals("1", bizType)) {
            request(packet);
        } else if (StringUtils.strEquals("2", bizType)) {
            // A type "2" packet answers one this side sent, so its ID is dropped from
            // SendMessageMonitor tracking before the response hook runs.
            SendMessageMonitor.getInstance().cancelTrack(packetId);
            response(packet);
        } else {
            YunTaiLog.w(TAG, "_fun#doBusiness:Invalid biztype");
        }

    }

    protected void request(Packet<Map<String, ?>> packet) {
    }

    protected void response(Packet<Map<String, ?>> packet) {
    }

    @Override
    public abstract String getBizType();

    /**
     * 去掉用户ID中 "@" 及其后的部分
     */
    protected String getCustomerUserId(String strUserId) {

        // Only an "@" after the first character causes a cut: "abc@host" gives "abc", while
        // "@host", text without "@", null and "" come back unchanged.
        if (!TextUtils.isEmpty(strUserId)) {
            int iIndex = strUserId.indexOf("@");
            if (iIndex > 0) {
                strUserId = strUserId.substring(0, iIndex);
            }
        }
        return strUserId;
    }

    @SuppressWarnings("unchecked")
    protected <T> T getValue(Map<String, ?> body, String key) {
        if (body.containsKey(key)) {
            return (T) body.get(key);
        }
        return null;
    }

    protected String getUserId() {
        String userId = "";
        ChatService chatService = ChatService.getInstance();
        if (chatService != null) {
            YunTaiUserInfo userInfo = chatService.getUserInfo();
            if (null == userInfo) {
                userId = "";
            } else {
                userId = userInfo.userID;
            }
        }
        return userId;
    }

    protected String getSessionId() {
        String sessionId = "";
        ChatService chatService = ChatService.getInstance();
        if (chatService != null) {
            YunTaiUserInfo userInfo = chatService.getUserInfo();
            if (null == userInfo) {
                sessionId = "";
            } else {
                sessionId = userInfo.sessionID;
            }
        }
        return sessionId;
    }

    protected String getCommpanyId() {
        String commpanyId = "";
        ChatService chatService = ChatService.getInstance();
        if (chatService != null) {
            YunTaiUserInfo userInfo = chatService.getUserInfo();
            if (null == userInfo) {
                commpanyId = "";
            } else {
                commpanyId = userInfo.commpanyID;
            }
        }
        return commpanyId;
    }


}
