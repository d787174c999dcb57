package com.mivaro.yunxin.fwchat.thread.runnable;

import android.content.ContentValues;
import android.content.Context;

import com.mivaro.yunxin.fwchat.im.ChatManager;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.request.GetReadMsgVerHttp;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.utils.NoticeUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.List;

/**
 * 已读版本同步。
 * TYPE_READ_SESSION(0)：进入会话，本地把该会话消息置为已读，并把收到的最大版本号(0040)告诉服务端；
 * TYPE_SYNC_ALL(0x01)：连接成功后，向服务端查询每个会话的已读版本，把不大于它的消息置为已读。
 * 两种情况最后都刷新未读总数。
 */
public class ReadedMsgVersionRunnable implements Runnable {

    private static final String TAG = "ReadedMsgVersionRunnable";

    public static final int TYPE_READ_SESSION = 0;

    public static final int TYPE_SYNC_ALL = 0x01;

    private final Context context;
    private final SessionBean session;
    private final int type;
    private final YunTaiUserInfo userInfo;

    public ReadedMsgVersionRunnable(Context context, int type, YunTaiUserInfo userInfo) {
        this(context, null, type, userInfo);
    }

    public ReadedMsgVersionRunnable(Context context, SessionBean session, int type, YunTaiUserInfo userInfo) {
        this.context = context.getApplicationContext();
        this.session = session;
        this.type = type;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        if (userInfo == null) {
            YunTaiLog.w(TAG, "user info is null");
            return;
        }
        try {
            if (type == TYPE_SYNC_ALL) {
                syncAllSessions();
            } else if (session != null) {
                readSession(session);
            }
        } catch (Exception e) {
            YunTaiLog.e(TAG, "run: " + e);
        }
        new MsgUnreadRunnable(context, MsgUnreadRunnable.TYPE_REFRESH).run();
    }

    private void readSession(SessionBean item) {
        MsgEntity maxVersionMsg = "1".equals(item.getChatType())
                ? DBManager.queryMaxVersionMessage(context, userInfo.userID, item.getContactId(), item.getChannelId(), item.getAppCode())
                : DBManager.queryMaxVersionMessage(context, userInfo.userID, item.getContactId());
        ContentValues values = new ContentValues();
        values.put("yx_msg_read_state", 1);
        long readVersion = maxVersionMsg == null ? Long.MAX_VALUE : maxVersionMsg.getMsgVersion();
        if ("1".equals(item.getChatType())) {
            DBManager.updateMessageReadStateByReadMsgVersion(context, userInfo.userID, item.getContactId(),
                    item.getChannelId(), item.getAppCode(), readVersion, values);
        } else {
            DBManager.updateMessageReadStateByReadMsgVersion(context, userInfo.userID, item.getContactId(),
                    readVersion, values);
        }
        NoticeUtil.cancelNotice(context, item.getContactId());
        if (maxVersionMsg != null) {
            if (maxVersionMsg.getChatType() == null) {
                maxVersionMsg.setChatType(item.getChatType());
            }
            if (maxVersionMsg.getChannelId() == null) {
                maxVersionMsg.setChannelId(item.getChannelId());
            }
            if (maxVersionMsg.getChatId() == null) {
                maxVersionMsg.setChatId(item.getChatId());
            }
            ChatManager.getInstance().sendReadedMsgVersionConfirm(userInfo, maxVersionMsg);
        }
    }

    private void syncAllSessions() {
        List<SessionBean> sessions = DBManager.querySessionList(context, userInfo.userID);
        if (sessions == null) {
            return;
        }
        for (final SessionBean item : sessions) {
            if (item == null || item.getUnReadMsgCount() <= 0) {
                continue;
            }
            new GetReadMsgVerHttp(new GetReadMsgVerHttp.OnGetReadMsgVerListener() {
                @Override
                public void onSuccess(long readMsgVer) {
                    if (readMsgVer <= 0) {
                        return;
                    }
                    final long version = readMsgVer;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ContentValues values = new ContentValues();
                            values.put("yx_msg_read_state", 1);
                            if ("1".equals(item.getChatType())) {
                                DBManager.updateMessageReadStateByReadMsgVersion(context, userInfo.userID, item.getContactId(),
                                        item.getChannelId(), item.getAppCode(), version, values);
                            } else {
                                DBManager.updateMessageReadStateByReadMsgVersion(context, userInfo.userID, item.getContactId(),
                                        version, values);
                            }
                            new MsgUnreadRunnable(context, MsgUnreadRunnable.TYPE_REFRESH).run();
                        }
                    }).start();
                }

                @Override
                public void onFailed() {
                    YunTaiLog.w(TAG, "getReadMsgVer failed for " + item.getContactId());
                }
            }).post(userInfo.userID, "SNYT", item.getContactId(), item.getAppCode(), item.getChannelId(),
                    item.getChatId(), item.getChatType());
        }
    }
}
