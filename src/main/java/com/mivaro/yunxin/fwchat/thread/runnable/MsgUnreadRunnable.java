package com.mivaro.yunxin.fwchat.thread.runnable;

import android.content.Context;

import com.mivaro.event.EventBus;
import com.mivaro.yuntai.service.eventbus.event.MessageEvent;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.ChatService;
import com.mivaro.yunxin.fwchat.model.NoticeMsgModel;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.utils.NoticeUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读数刷新。TYPE_NEW_MSG(1)：某个联系人来了新消息，先发通知（应用内响铃/震动，应用外通知栏），
 * 再刷新总数；TYPE_REFRESH(2)：只重新统计未读总数。总数更新常驻通知并通过 MessageEvent 通知角标。
 */
public class MsgUnreadRunnable implements Runnable {

    private static final String TAG = "MsgUnreadRunnable";

    public static final int TYPE_NEW_MSG = 1;

    public static final int TYPE_REFRESH = 2;

    private final Context context;
    private final int type;
    private String contactType;
    private String contactId;
    private String channelId;
    private String appCode;

    public MsgUnreadRunnable(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public MsgUnreadRunnable(Context context, int type, String contactType, String contactId, String channelId, String appCode) {
        this(context, type);
        this.contactType = contactType;
        this.contactId = contactId;
        this.channelId = channelId;
        this.appCode = appCode;
    }

    @Override
    public void run() {
        if (context == null) {
            return;
        }
        YunTaiUserInfo userInfo = YunTaiChatConfig.getInstance(context).getUserInfo();
        if (userInfo == null) {
            EventBus.getDefault().post(new MessageEvent(0));
            return;
        }
        if (type == TYPE_NEW_MSG) {
            NoticeMsgModel notice = "1".equals(contactType)
                    ? DBManager.queryNotice(context, userInfo.userID, contactId, channelId, appCode)
                    : DBManager.queryNotice(context, userInfo.userID, contactId);
            YunTaiLog.i(TAG, "notice = " + notice);
            if (notice != null) {
                List<NoticeMsgModel> list = new ArrayList<>();
                list.add(notice);
                NoticeUtil.notifyicationMessage(context, list);
            }
        }
        int unReadNum = DBManager.getUnreadMessageCount(context, userInfo.userID);
        YunTaiLog.i(TAG, "unReadNum = " + unReadNum);
        if (ChatService.getInstance() != null) {
            ChatService.getInstance().refreshServiceForeground(unReadNum);
        }
        EventBus.getDefault().post(new MessageEvent(unReadNum));
    }
}
