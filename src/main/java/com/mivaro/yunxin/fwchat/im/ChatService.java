/*
 * Runs the chat connection as a long-lived foreground Android service, holding the socket
 * listeners, a table of packet handlers and a main-thread Handler that carries out each connection
 * step one at a time. Socket status changes and connection events arrive through
 * mChannelStatusListener and mConnectListener, which turn them into Handler messages. Those
 * messages then authenticate the session, register the device, pull and resend messages and
 * schedule reconnects. Incoming packets are routed by the biz code in their header to the business
 * objects built in addBusiness. onCreate must run before getBusiness or any listener is used,
 * because it builds the business table and registers every listener; onDestroy unregisters them,
 * closes the connection and clears the static instance.
 */
package com.mivaro.yunxin.fwchat.im;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.event.EventBus;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yuntai.service.eventbus.event.EventBusProvider;
import com.mivaro.yuntai.service.eventbus.event.EventBusSubscriber;
import com.mivaro.yuntai.service.eventbus.event.ExitAppEvent;
import com.mivaro.yuntai.service.eventbus.event.MessageEvent;
import com.mivaro.yuntai.service.eventbus.event.StatusEvent;
import com.mivaro.yuntai.service.eventbus.event.UserEvent;
import com.mivaro.yunxin.fwchat.YunTaiBaseService;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.im.biz.IBusiness;
import com.mivaro.yunxin.fwchat.im.biz.MsgBizProvider;
import com.mivaro.yunxin.fwchat.im.biz.PullMsgMgr;
import com.mivaro.yunxin.fwchat.im.biz.TransferTimerBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.CancelRequestTransferBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.CloseChatBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.ConnectionBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.ConnectionConflictBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.ConverProductChangeBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.ConverProductStatusChangeBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.ConversationBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.ConversationCloseBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.HeartBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.MessageNoticeBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.NewMessageBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.NewPushMsgBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.PullMessageBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.PushMsgBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.ReadedMsgVersionBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.ReceiveTransferBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.ReconnectBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.RefuseTransferBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.RegisterDeviceBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.RequestTransferBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.SendMessageBusiness;
import com.mivaro.yunxin.fwchat.im.biz.impl.UnRegisterDeviceBusiness;
import com.mivaro.yunxin.fwchat.im.event.ConnectAction;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.SendMsgEvent;
import com.mivaro.yunxin.fwchat.im.listener.ConnectEventListener;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyJson;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyResult;
import com.mivaro.yunxin.fwchat.network.http.request.GeneralPushMessageHttp;
import com.mivaro.yunxin.fwchat.network.http.request.GetCurrentChatInfoListHttp;
import com.mivaro.yunxin.fwchat.network.http.request.GetInviteSwitchHttp;
import com.mivaro.yunxin.fwchat.network.http.request.GetMediaVedioSwitchHttp;
import com.mivaro.yunxin.fwchat.network.http.request.GetMediaVoiceSwitchHttp;
import com.mivaro.yunxin.fwchat.network.http.request.GetUserContactBySeatHttp;
import com.mivaro.yunxin.fwchat.network.socket.StatusEventDispatcher;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.network.socket.core.Status;
import com.mivaro.yunxin.fwchat.network.socket.listener.PacketInListener;
import com.mivaro.yunxin.fwchat.network.socket.listener.StatusListener;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.thread.runnable.QuickReplyDataRunnable;
import com.mivaro.yunxin.fwchat.thread.runnable.ReadedMsgVersionRunnable;
import com.mivaro.yunxin.fwchat.thread.runnable.RecoveryExceptionDataRunnable;
import com.mivaro.yunxin.fwchat.ui.activity.ConnectConflictDialogActivity;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.LogStatisticsUtils;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.NoticeUtil;
import com.mivaro.yunxin.fwchat.utils.SettingUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.business.MessageUtils;
import com.galvedor.lib.GalveDorManager;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

/**
 * 前台服务
 *
 */

public class ChatService extends YunTaiBaseService implements
        EventBusSubscriber {
    /**
     * Sent through LocalBroadcastManager when the server reports a conflicting login, so only
     * receivers inside this process get it.
     */
    public static final String INTENT_ACTION_CONNECTION_CONFLICT = "intent.action.message.conflict";

    /**
     * Sent as a normal system broadcast when the connection reports that the user is not logged
     * in, so other components can ask for a fresh login.
     */
    public static final String INTENT_ACTION_YUNXIN_LOGIN = "intent.action.suning.yunxin.login";

    private static final String TAG = "ChatService";

    /**
     * Message ids handled by mHandler; several of them are removed or checked with hasMessages
     * before being posted, so only one copy of each is queued at a time.
     */
    private static final int MSG_DO_ESTABLISHED = 0x6001;

    private static final int MSG_DO_HEART = 0x6002;

    private static final int MSG_DO_PULL_MESSAGE = 0x6003;

    private static final int MSG_DO_REGISTER_DEVICE = 0x6004;

    private static final int MSG_DO_UNREGISTER_DEVICE = 0x6005;

    /**
     * Posted from getLoginUserInfo only while isFirstFlag is set; the handler marks messages that
     * were still sending before the reconnect as failed.
     */
    private static final int MSG_DO_SENDING_MESSAGE = 0x6007;

    private static final int MSG_DO_UNSEND_MESSAGE = 0x6008;

    /**
     * Posted 2000 ms after a connectivity change; each new change removes the pending copy first,
     * so a burst of changes within that window leads to a single reconnect attempt.
     */
    private static final int MSG_DO_NET_CHANGED = 0x6009;

    private static final int MSG_DO_RECONNECT = 0x6010;

    private static final int MSG_DO_UPLOAD_CONNECTION_INFO = 0x6011;

    private static final int MSG_DO_CLEAR_CONNECTION_INFO = 0x6012;

    private static final int MSG_DO_NOTIFY_UNREAD_NUM = 0x6013;

    private static final int MSG_DO_RECEIVER_PUSH_DATA = 0x6014;

    private static final int MSG_DO_GET_CURRENT_CHAT_INFO_LIST = 0x6015;

    private static final int MSG_DO_SHOW_CONFLICT = 0x6016;

    private static final int MSG_DO_GET_READED_MSG_VERSION = 0x6017;

    private static final int MSG_DO_SYNC_QUICK_REPLY = 0x6018;

    private static final int MSG_DO_GET_LOGIN_USERINFO_CONNECT = 0x6020;

    /**
     * The handler re-posts this message every 65000 ms while the connection is up; every failure
     * path in mConnectListener and mChannelStatusListener removes it, which ends the loop.
     */
    private static final int MSG_DO_ACTIVE_HEART = 0x6021;

    private static final int MSG_DO_CANCEL_NEW_MSG_NOTICE = 0x6022;

    private static final int MSG_DO_SHOW_NEW_MSG_NOTICE = 0x6023;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null outside the service's
     * lifetime.
     */
    private static ChatService instance;

    private NetworkBroadCast mNetworkReciver;

    /**
     * Last network state seen; the change listener compares against it so that repeated broadcasts
     * carrying the same state are ignored.
     */
    private int mNetState;

    /**
     * Unread count last shown by refreshServiceForeground; it skips rebuilding when the count is
     * unchanged, and createKeepLiveNotification compares against it to decide whether to show a
     * ticker.
     */
    private int mUnreadNum;

    private HeartBusiness mHeartBusiness;

    private PushMsgBusiness mPushMsgBusiness;

    private MsgBizProvider mBussinessProvider;

    /**
     * Set when the server reports a conflicting login; while it is true, network changes are
     * ignored and startReconnect does nothing. onStartCommand's normal path and
     * ACTION_CONN_RECONNECT clear it.
     */
    private boolean isConnConflict = false;

    public SoundPool soundPool;

    /**
     * Makes getLoginUserInfo mark in-flight messages as failed only once; it is set back to true
     * on a conflict and in onDestroy, so the next successful login check marks them again.
     */
    private boolean isFirstFlag = true;

    /**
     * Device token last used for registration; onStartCommand compares a token passed in the
     * intent against it to decide whether to register the device again.
     */
    private String mUMToken = "";

    /**
     * Fixed id for the persistent foreground notification; each startForeground call reuses it, so
     * the existing notification is replaced rather than a second one being added.
     */
    private int mKeepNotificationId = "云信消息".hashCode();

    /**
     * Returns null before onCreate and after onDestroy, so callers must check the result.
     */
    public static ChatService getInstance() {
        return instance;
    }

    /**
     * Created during field initialisation, which happens on the main thread for a service, so
     * every message below runs on the main looper one after another.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DO_ESTABLISHED) {
                YunTaiLog.i(TAG, "do  establlished");
                // Reached after the status listener sees ESTABLISHED; completes the connection
                // with the current user's data.
                ConnectionManager.getInstance().doEstablishConnection(getUserInfo());
            } else if (msg.what == MSG_DO_HEART) {
                YunTaiLog.i(TAG, "do  send heart ");
                // The heartbeat handler is looked up by its biz code and may be null if nothing is
                // registered under it; each heartbeat carries a fresh random UUID.
                HeartBusiness bus = (HeartBusiness) getBusiness("0030");
                if (bus != null) {
                    bus.sendHeart("1", UUID.randomUUID().toString());
                }
            } else if (msg.what == MSG_DO_PULL_MESSAGE) {
                YunTaiLog.i(TAG, "do  pull msg ");
                // 拉取在线消息
                new GetUserContactBySeatHttp(that, new GetUserContactBySeatHttp.OnGetGetUserContactBySeatHttpListener() {
                    @Override
                    public void onSuccess() {
                        PullMsgMgr.getInstance(that).startPullOnlineMsg(0);
                    }

                    @Override
                    public void onFailed() {
                        PullMsgMgr.getInstance(that).startPullOnlineMsg(0);
                    }
                }).post(getUserInfo().userID, getUserInfo().sessionID);
            } else if (msg.what == MSG_DO_REGISTER_DEVICE) {
                YunTaiLog.i(TAG, "do  register device ");
                RegisterDeviceBusiness rdb = (RegisterDeviceBusiness) getBusiness("0070");
                if (rdb != null) {
                    // The token is refreshed before registering so that onStartCommand can later
                    // tell whether a token it receives is new.
                    mUMToken = GalveDorManager.getDeviceToken();
                    YunTaiLog.i(TAG, "do  register getUMToken " + mUMToken);
                    rdb.registerDevice();
                }
            } else if (msg.what == MSG_DO_UNREGISTER_DEVICE) {
                UnRegisterDeviceBusiness urdb = (UnRegisterDeviceBusiness) getBusiness("0072");
                if (urdb != null) {
                    YunTaiLog.i(TAG, "do  unrigster device ");
                    urdb.unRegisterDevice();
                }
            } else if (msg.what == MSG_DO_SENDING_MESSAGE) {
                YunTaiLog.i(TAG, "do  sending msgs ");
                // Pending resend packets are dropped, then the database update runs on a worker
                // thread because it reads and writes stored messages.
                ChatManager.getInstance().clearResendPacket();
                // 将重连之前正在发送的消息标记为发送失败
                new Thread(new FailedMsgWhenEstablishedRunnable()).start();
            } else if (msg.what == MSG_DO_UNSEND_MESSAGE) {
                YunTaiLog.i(TAG, "do  resend msgs ");
                ChatManager.getInstance().resendUnsendMsgs();
            } else if (msg.what == MSG_DO_NET_CHANGED) {
                // Runs 2000 ms after the change and does nothing if the network went away again in
                // between; otherwise it cancels scheduled reconnects and redoes the login check,
                // which connects only when checkSocketIsNeedToConnect allows it.
                if (NetworkUtil.isNetworkAvailable(that)) {
                    YunTaiLog.i(TAG, "do  net changed : network is avaiable ");
                    stopReconnect();
                    getLoginUserInfo(false);
                }
            } else if (msg.what == MSG_DO_RECONNECT) {
                YunTaiLog.i(TAG, "do  start reconnect");
                startReconnect();
            } else if (msg.what == MSG_DO_UPLOAD_CONNECTION_INFO) {
                // Both this case and the next only write a log line.
                YunTaiLog.i(TAG, "do  upload connect information");
            } else if (msg.what == MSG_DO_CLEAR_CONNECTION_INFO) {
                YunTaiLog.i(TAG, "do  clear connect information");
            } else if (msg.what == MSG_DO_NOTIFY_UNREAD_NUM) {
                doNotifyUnreadMsgNum();
            } else if (msg.what == MSG_DO_GET_CURRENT_CHAT_INFO_LIST) {
                doGetCurrentChatInfoList();
            } else if (msg.what == 1000) {
                // 切换到优先状态
                YunTaiUserInfo userInfo = getUserInfo();
                if (userInfo != null) {
                    String priorStatus = userInfo.priorUserStatus;
                    userInfo.userStatus = TextUtils.isEmpty(priorStatus) || "4".equals(priorStatus) ? SettingUtil.getDefaultStatus(that) : priorStatus;
                    EventBus.getDefault().post(new StatusEvent(userInfo.userStatus));
                    // The toast appears only when automatic status updates flip from off to on,
                    // not on every reconnect.
                    if (!userInfo.isAutoUpdateStatus) {
                        YunTaiLog.i(TAG, "SET isAutoUpdateStatus = TRUE");
                        userInfo.isAutoUpdateStatus = true;
                        Toast.makeText(that, "切换成功", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (msg.what == MSG_DO_SHOW_CONFLICT) {
                Intent intent = new Intent(ChatService.this, ConnectConflictDialogActivity.class);
                // A service context has no activity task, so FLAG_ACTIVITY_NEW_TASK is required to
                // start the conflict dialog.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (msg.what == MSG_DO_GET_READED_MSG_VERSION) {
                new Thread(new ReadedMsgVersionRunnable(that, 0x01, getUserInfo())).start();
            } else if (msg.what == MSG_DO_GET_LOGIN_USERINFO_CONNECT) {
                YunTaiLog.i(TAG, "handler message do get login user info");
                // arg1 of 1 means the request came from a login; onStartCommand always posts 0.
                getLoginUserInfo(msg.arg1 == 1);
            } else if (msg.what == MSG_DO_SYNC_QUICK_REPLY) {
                YunTaiLog.i(TAG, "handler message do get quick replay");
                getQuickReplyData();
                getQuickReplyTeamData();
            } else if (msg.what == MSG_DO_ACTIVE_HEART) {
                // A heartbeat is sent and the next one scheduled only while connected; once
                // disconnected the message is not re-posted and the loop ends.
                if (mHeartBusiness != null && ConnectionManager.getInstance().isConnected()) {
                    mHeartBusiness.sendHeart("1", UUID.randomUUID().toString());
                    sendEmptyMessageDelayed(MSG_DO_ACTIVE_HEART, 65000);
                }
            } else if (MSG_DO_CANCEL_NEW_MSG_NOTICE == msg.what) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // arg1 carries the notification id that cancelNewMsgNotification stored, which for
                // new-message notices is -7654.
                notificationManager.cancel(msg.arg1);
            }
        }
    };

    /**
     * socket数据接收监听器
     */
    private PacketInListener mPacketListener = new PacketInListener() {
        // Each packet goes to the business registered for its header's biz code; a packet with an
        // unknown code is only logged, and one without a header gets a warning.
        @Override
        public void onPacket(Packet<Map<String, ?>> packet) {
            YunTaiLog.i(TAG, "_fun#onPacket:read new packet = " + packet);
            if (packet != null && packet.getHead() != null) {
                IBusiness business = getBusiness(packet.getHead().getBiz());
                YunTaiLog.i(TAG, "_fun#onPacket:getBusiness = " + business + ",biz = " + packet.getHead().getBiz());
                if (business != null) {
                    business.doBusiness(packet);
                }
            } else {
                YunTaiLog.w(TAG, "_class#PacketInListener:onPacket recive invalid packet");
            }
        }
    };

    /**
     * 检查网络状态监听
     */
    private NetworkBroadCast.NetChangeListener mNetChangeListener = new NetworkBroadCast.NetChangeListener() {

        @Override
        public void onNetChaned(int state) {
            // Handles a network state change reported by NetworkBroadCast.
            YunTaiLog.i(TAG, "Network state changed : " + state + ", old state = " + mNetState + ",isConnConflict = "
                    + isConnConflict);
            // Only real state changes count. A new state resets the stored auth error so the next
            // attempt is not blocked by an earlier failure; nothing else happens during a login
            // conflict.
            if (mNetState != state) {
                mNetState = state;
                ConnectionManager.getInstance().resetUserAuthError();
                if (!isConnConflict) {
                    mHandler.removeMessages(MSG_DO_NET_CHANGED);
                    // When the network is available the reconnect is delayed by 2000 ms; when it
                    // is lost, stopConnectection(false) closes the socket at once without
                    // unregistering the device.
                    if (NetworkUtil.isNetworkAvailable(that)) {
                        mHandler.sendEmptyMessageDelayed(MSG_DO_NET_CHANGED, 2000);
                    } else {
                        stopConnectection(false);
                    }
                }
            }
        }
    };

    /**
     * 云信连接状态监听
     */
    private StatusListener mChannelStatusListener = new StatusListener() {
        @Override
        public void onChanged(Status status) {
            // ESTABLISHED hands off to the handler; EXCEPTION and CLOSED schedule a reconnect one
            // second later and stop the active heartbeat; IDLE starts an extra online-message pull
            // with argument 5.
            if (status == Status.INITIALIZED) {
                YunTaiLog.i(TAG, "_class#StatusListener:INITIALIZED");
            } else if (status == Status.CONNECTING) {
                YunTaiLog.i(TAG, "_class#StatusListener:CONNECTING");
            } else if (status == Status.ESTABLISHED) {
                YunTaiLog.i(TAG, "_class#StatusListener:ESTABLISHED");
                mHandler.sendEmptyMessage(MSG_DO_ESTABLISHED);
            } else if (status == Status.EXCEPTION) {
                // 开始重连
                YunTaiLog.e(TAG, "_class#StatusListener:EXCEPTION");
                handleReconnectMsg();
                mHandler.sendEmptyMessage(MSG_DO_UPLOAD_CONNECTION_INFO);

                // The connection failure is also reported to LogStatisticsUtils with code "EB3".
                LogStatisticsUtils.doLogStatisticsFail(ChatService.this, "云信连接",
                        "", "EB3", "连接异常关闭");

                mHandler.removeMessages(MSG_DO_ACTIVE_HEART);
            } else if (status == Status.CLOSED) {
                YunTaiLog.e(TAG, "_class#StatusListener:CLOSED");
                handleReconnectMsg();
                mHandler.sendEmptyMessage(MSG_DO_UPLOAD_CONNECTION_INFO);
                mHandler.removeMessages(MSG_DO_ACTIVE_HEART);
            } else if (status == Status.IDLE) {
                // 补偿性拉取在线消息
                YunTaiLog.w(TAG, "_class#StatusListener:IDLE");
                PullMsgMgr.getInstance(ChatService.this).startPullOnlineMsg(5);
            }
        }
    };

    /**
     * Accumulates exception records as bracketed text, each stamped with DataUtils.getDate();
     * clearExceptionStatisis replaces it with an empty buffer.
     */
    public StringBuffer mExceptionStatitisBuffer = new StringBuffer();

    /**
     * 记录异常信息
     *
     * @param exception
     */
    private void addExceptionStatisis(String exception) {
        // Empty or null text is ignored, so only real exception strings are recorded.
        if (!TextUtils.isEmpty(exception)) {
            mExceptionStatitisBuffer.append("[ exception : " + exception + ",time = " + DataUtils.getDate() + "]");
        }
    }

    /**
     * 清空异常数据
     *
     */
    public void clearExceptionStatisis() {
        // The buffer is replaced only when it is non-null, so after a clear it is always an empty
        // buffer rather than null.
        if (mExceptionStatitisBuffer != null) {
            mExceptionStatitisBuffer = null;
            mExceptionStatitisBuffer = new StringBuffer();
        }
    }

    /**
     * 连接回调监听
     */
    private ConnectEventListener mConnectListener = new ConnectEventListener() {

        @Override
        public void onEvent(ConnectAction action, String msg) {
            // On success the follow-up steps are staggered: status restore and register device run
            // at once, the chat list after 50 ms, pull after 100 ms, resend after 200 ms, read
            // version after 700 ms, quick replies after 1000 ms and the first active heartbeat
            // after 65000 ms.
            if (action == ConnectAction.ACTION_CONN_SUCCESS) {
                // 连接成功
                mHandler.sendEmptyMessage(1000);
                mHandler.sendEmptyMessage(MSG_DO_CLEAR_CONNECTION_INFO);
                YunTaiLog.i(TAG, "_class#ConnectEventListener:connection success");
                stopReconnect(); // 停止重连
                mHandler.sendEmptyMessage(MSG_DO_REGISTER_DEVICE); // 注册CID
                // 最近联系人
                mHandler.sendEmptyMessageDelayed(MSG_DO_GET_CURRENT_CHAT_INFO_LIST, 50);
                mHandler.sendEmptyMessageDelayed(MSG_DO_PULL_MESSAGE, 100);// 拉取消息
                // The resend, read-version, quick-reply and heartbeat steps are posted only if not
                // already pending, so fast repeated successes do not queue duplicates.
                if (!mHandler.hasMessages(MSG_DO_UNSEND_MESSAGE)) {
                    mHandler.sendEmptyMessageDelayed(MSG_DO_UNSEND_MESSAGE, 200); // 重发消息
                }
                if (!mHandler.hasMessages(MSG_DO_GET_READED_MSG_VERSION)) {
                    mHandler.sendEmptyMessageDelayed(MSG_DO_GET_READED_MSG_VERSION, 700); // 获取已读消息版本
                }
                if (!mHandler.hasMessages(MSG_DO_SYNC_QUICK_REPLY)) {
                    mHandler.sendEmptyMessageDelayed(MSG_DO_SYNC_QUICK_REPLY, 1000); // 同步快捷回复
                }
                doNotifyUnreadMsgNum();
                if (!mHandler.hasMessages(MSG_DO_ACTIVE_HEART)) {
                    mHandler.sendEmptyMessageDelayed(MSG_DO_ACTIVE_HEART, 65000);
                }
            } // 帐号冲突
            else if (action == ConnectAction.ACTION_CONN_CONFLICT) {
                YunTaiLog.i(TAG, "_class#ConnectEventListener:connection conflict,stop reconnect");
                isConnConflict = true;
                isFirstFlag = true;
                stopReconnect(); // 停止重连
                if (that != null) {
                    LocalBroadcastManager.getInstance(that).sendBroadcast(new Intent(INTENT_ACTION_CONNECTION_CONFLICT));
                }
                if (getUserInfo() != null) {
                    getUserInfo().userStatus = "4";
                    YunTaiChatConfig.getInstance(that).setLogin(false);
                    EventBus.getDefault().post(new StatusEvent(getUserInfo().userStatus));
                }
                mHandler.sendEmptyMessage(MSG_DO_SHOW_CONFLICT);
                mHandler.removeMessages(MSG_DO_ACTIVE_HEART);
            } // 断开重连
            else if (action == ConnectAction.ACTION_CONN_FAILED) {
                YunTaiLog.i(TAG, "_class#ConnectEventListener:connection failed");
                ConnectionManager.getInstance().setConnectionState(Status.EXCEPTION, false);
                handleReconnectMsg();
                mHandler.sendEmptyMessage(MSG_DO_UPLOAD_CONNECTION_INFO);
                mHandler.removeMessages(MSG_DO_ACTIVE_HEART);
            } else if (action == ConnectAction.ACTION_CONN_NO_LOGIN) {
                YunTaiLog.i(TAG, "_class#ConnectEventListener:no login");
                ConnectionManager.getInstance().setConnectionState(Status.EXCEPTION, false);
                stopConnectection(false);
                mHandler.sendEmptyMessage(MSG_DO_UPLOAD_CONNECTION_INFO);
                that.sendBroadcast(new Intent(INTENT_ACTION_YUNXIN_LOGIN));
                mHandler.removeMessages(MSG_DO_ACTIVE_HEART);

            } else if (action == ConnectAction.ACTION_CONN_HEART_TIMEOUT) {
                YunTaiLog.i(TAG, "_class#ConnectEventListener:heart timeout");
                stopConnectection(false);
                handleReconnectMsg();
                mHandler.sendEmptyMessage(MSG_DO_UPLOAD_CONNECTION_INFO);
                mHandler.removeMessages(MSG_DO_ACTIVE_HEART);
            } else if (action == ConnectAction.ACTION_CONN_RECONNECT) {
                // A server-requested reconnect clears the conflict flag and goes through
                // getLoginUserInfo directly instead of the reconnect alarm.
                YunTaiLog.i(TAG, "_class#ConnectEventListener:need reconnect");
                ConnectionManager.getInstance().setConnectionState(Status.EXCEPTION, false);
                isConnConflict = false;
                getLoginUserInfo(false);
                mHandler.removeMessages(MSG_DO_ACTIVE_HEART);
            } else if (action == ConnectAction.ACTION_CONN_NO_PERMISSION) {
                YunTaiLog.i(TAG, "_class#ConnectEventListener:no permission do connect ");
                // With no permission the state is set to ESTABLISHED, which makes
                // checkSocketIsNeedToConnect return false, so no further connection attempts start
                // on their own.
                ConnectionManager.getInstance().setConnectionState(Status.ESTABLISHED, false);
                stopReconnect();
            } else if (action == ConnectAction.ACTION_CONN_REPORTED) {
                YunTaiLog.w(TAG, "_class#ConnectEventListener:the current user reported");
                ConnectionManager.getInstance().setConnectionState(Status.EXCEPTION, false);
                stopReconnect();
                mHandler.removeMessages(MSG_DO_ACTIVE_HEART);
            }

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        YunTaiLog.i(TAG, "_fun#onCreate:Chat Service onCreate1111");
        instance = this;
        EventBusProvider.register(this);
        mNetState = NetworkUtil.getNetworkState(that);

        // initialize config
        initializeConfig();
        // initialize business
        initializeBusiness();
        initializeReciver();
        // 监听Socket 数据
        registerPacketListener();
        new GetMediaVedioSwitchHttp(mHandler).get(instance);
        new GetMediaVoiceSwitchHttp(mHandler).get(instance);
        new GetInviteSwitchHttp(mHandler).get(instance);
        // 提示
        initNoticeSound();
        // KeepLiveService is started only on Lollipop and later; a NoClassDefFoundError is caught
        // so a missing class just logs instead of stopping onCreate.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                startService(new Intent(this, KeepLiveService.class));
            } catch (NoClassDefFoundError ndfe) {
                YunTaiLog.e(TAG, "_fun#onCreate:NoClassDefFoundError KeepLiveService.class");
            }
        }
        // 处理应用因为异常关闭未处理的会话数据
        new Thread(new RecoveryExceptionDataRunnable(this)).start();

        //请求一般推送关键字
        requestGeneralPushMessage();
    }

    /**
     * Needs mPushMsgBusiness from addBusiness, so it must run after initializeBusiness; the
     * response goes to that business's listener.
     */
    private void requestGeneralPushMessage() {
        if (mPushMsgBusiness != null) {
            new GeneralPushMessageHttp(that, mPushMsgBusiness.getListener()).post(GalveDorManager.getCurrentToken(that));
        }
    }

    /**
     * 提示载入
     */
    private void initNoticeSound() {
        // Allows up to 10 simultaneous streams on the ring stream; the sound loads asynchronously.
        // On an exception only a log is written, and soundPool may stay null.
        try {
            soundPool = new SoundPool(10, AudioManager.STREAM_RING, 5);
            soundPool.load(instance, R.raw.yt_chat_msg, 1);
        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#voiceNotice: " + e);
        }
    }

    /**
     * 声音销毁释放
     */
    private void destroyNoticeSound() {
        // Release errors are caught so onDestroy continues with the rest of its teardown.
        if (soundPool != null) {
            try {
                soundPool.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * May return null if initNoticeSound failed or has not run.
     */
    public SoundPool getNoticeSound() {
        return soundPool;
    }

    /**
     * 初始化网络广播监听
     */
    private void initializeReciver() {
        // Listens both for system connectivity changes and for the reconnect broadcast, so one
        // receiver drives both network recovery and timed reconnects.
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        netFilter.addAction("intent.action.reconnect");

        // The receiver is reused if already created. It is registered with the service's context,
        // so the system's connectivity broadcasts and the reconnect alarm's broadcast reach it.
        if (mNetworkReciver == null) {
            mNetworkReciver = new NetworkBroadCast();
        }
        registerReceiver(mNetworkReciver, netFilter);
        // The listener is added to a static list on NetworkBroadCast, not to the receiver
        // instance.
        NetworkBroadCast.addNetListener(mNetChangeListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        YunTaiLog.d(TAG, "_fun#onStartCommand : startId = " + startId);
        startForeground(mKeepNotificationId, createKeepLiveNotification(mUnreadNum));
        if (intent != null && "umeng".equalsIgnoreCase(intent.getStringExtra("from"))) {
            String token = intent.getStringExtra("token");
            YunTaiLog.d(TAG, "_fun#onStartCommand : from umeng and token  = " + token + ",mUMtoken = " + mUMToken);
            RegisterDeviceBusiness rdb = (RegisterDeviceBusiness) getBusiness("0070");
            // Registration is redone only when connected and the token is non-empty and differs
            // from mUMToken; for example, stored "a" and incoming "b" registers with "b", while a
            // repeated "a" falls through to doNewRequestForStartUpApp.
            if (rdb != null && !TextUtils.isEmpty(token) && (TextUtils.isEmpty(mUMToken) || !token.equals(mUMToken)) && ConnectionManager.getInstance().isConnected()) {
                mUMToken = token;
                rdb.registerDevice();
            } else if (rdb != null) {
                rdb.doNewRequestForStartUpApp();
            }
            return super.onStartCommand(intent, flags, startId);
        }
        isConnConflict = false;
        // Any pending login check is dropped, so quick repeated starts collapse into one check one
        // second after the last start.
        clearHandlerMessage(MSG_DO_GET_LOGIN_USERINFO_CONNECT);

        Message message = new Message();
        message.what = MSG_DO_GET_LOGIN_USERINFO_CONNECT;
        message.arg1 = 0;
        mHandler.sendMessageDelayed(message, 1000);
        // START_STICKY makes the system recreate the service with a null intent, which takes the
        // normal login-check path above.
        return START_STICKY;
    }

    /**
     * Removes any queued messages of the given type so the next post replaces them.
     */
    private void clearHandlerMessage(int type) {
        if (mHandler.hasMessages(type)) {
            mHandler.removeMessages(type);
        }
    }

    @Override
    public void onDestroy() {
        YunTaiLog.i(TAG, "_fun#onDestroy:Chat Service onDestroy");
        if (that != null && mNetworkReciver != null) {
            that.unregisterReceiver(mNetworkReciver);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        StatusEventDispatcher.getInstance().unregisterStatusListener(mChannelStatusListener);
        EventNotifier.getInstance().unregisterConnectEventListener(mConnectListener);
        try {
            // A NoSuchMethodError from the event bus is logged instead of aborting the teardown.
            EventBusProvider.unregister(this);
        } catch (NoSuchMethodError e) {
            YunTaiLog.e(TAG, e);
        }
        SendMessageMonitor.getInstance().stopTracking();
        isFirstFlag = true;
        stopConnectection(true);
        destroyNoticeSound();
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onSuningEvent(UserEvent event) {
    }

    /**
     * EventBus 退出APP事件，仅记录日志
     *
     */
    @Override
    public void onSuningEvent(ExitAppEvent exitAppEvent) {
        YunTaiLog.i(TAG, "_fun#onSuningEvent: exitAppEvent = " + exitAppEvent);
    }

    /**
     * 链接服务器，开始监听Socket回调
     */

    private void getLoginUserInfo(boolean isFromLogin) {
        YunTaiLog.i(TAG, "_fun#getLoginUserInfo: isFromLogin = " + isFromLogin);
        YunTaiUserInfo supplierInfo = getUserInfo();
        YunTaiLog.i(TAG, "_fun#getLoginUserInfo: userInfo = " + supplierInfo);
        if (!isLogin()) {
            YunTaiLog.w(TAG, "_fun#getLoginUserInfo:un login");
        } else if (supplierInfo != null) {
            if (isFirstFlag) {
                isFirstFlag = false;
                mHandler.sendEmptyMessage(MSG_DO_SENDING_MESSAGE); // 将发送中的消息标记为失败
            }
            if (checkSocketIsNeedToConnect()) {
                // 监听Socket 数据
                registerPacketListener();
                YunTaiLog.i(TAG, "_fun#getLoginUserInfo: need connect socket");
                ConnectionManager.getInstance().doSessionAuth();
            }
        }
    }

    /**
     * True only when the state is neither ESTABLISHED, IDLE nor CONNECTING; for example CLOSED or
     * EXCEPTION return true, so an attempt already in progress is never restarted.
     */
    public static boolean checkSocketIsNeedToConnect() {
        return !ChatService.checkSocketIsEstablished()
                && ConnectionManager.getInstance().getConnectionState() != Status.IDLE
                && ConnectionManager.getInstance().getConnectionState() != Status.CONNECTING;
    }

    /**
     * Compares the current connection state with ESTABLISHED.
     */
    public static boolean checkSocketIsEstablished() {
        return ConnectionManager.getInstance().getConnectionState() == Status.ESTABLISHED;
    }

    /**
     * Called from onCreate, getLoginUserInfo and startReconnect, so it runs once for every
     * connection attempt.
     */
    private void registerPacketListener() {
        ConnectionManager.getInstance().getConnection().addPacketListener(mPacketListener);
    }

    private void unregisterPacketListener() {
        ConnectionManager.getInstance().getConnection().removePacketListener(mPacketListener);
    }

    /**
     * Hands the application context to the connection, chat and reconnect-alarm managers; each
     * needs it before use.
     */
    private void initializeConfig() {
        ConnectionManager.getInstance().initialize(that);
        ChatManager.getInstance().initialize(that);
        ReconnectAlarm.getInstance().initialize(that);
    }

    /**
     * The status listener is registered for all six states it handles. The connect-event listener
     * is registered before the business table is built.
     */
    private void initializeBusiness() {
        StatusEventDispatcher.getInstance()
                .registerStatusListener(new Status[]{Status.CONNECTING, Status.INITIALIZED, Status.ESTABLISHED,
                        Status.CLOSED, Status.EXCEPTION, Status.IDLE}, mChannelStatusListener);
        EventNotifier.getInstance().registerConnectEventListener(mConnectListener);
        addBusiness();
    }

    /**
     * Builds a new provider each time; getBusiness later looks entries up by biz code. The
     * heartbeat and push businesses are also kept in fields for direct calls from the handler and
     * requestGeneralPushMessage.
     */
    private void addBusiness() {
        mBussinessProvider = new MsgBizProvider();
        mBussinessProvider.addBusiness(new ConnectionBusiness(that));
        mBussinessProvider.addBusiness(new SendMessageBusiness(that));
        mBussinessProvider.addBusiness(new MessageNoticeBusiness(that));
        mHeartBusiness = new HeartBusiness(that);
        mBussinessProvider.addBusiness(mHeartBusiness);
        mPushMsgBusiness = new NewPushMsgBusiness(that, UserService.getInstance());
        mBussinessProvider.addBusiness(mPushMsgBusiness);
        mBussinessProvider.addBusiness(new NewMessageBusiness(that));
        mBussinessProvider.addBusiness(new ConversationBusiness(that));
        mBussinessProvider.addBusiness(new ConnectionConflictBusiness(that));
        mBussinessProvider.addBusiness(new RegisterDeviceBusiness(that));
        mBussinessProvider.addBusiness(new UnRegisterDeviceBusiness(that));
        mBussinessProvider.addBusiness(new ReconnectBusiness(that));
        mBussinessProvider.addBusiness(new ConversationCloseBusiness(that));
        mBussinessProvider.addBusiness(new RequestTransferBusiness(that));
        mBussinessProvider.addBusiness(new CancelRequestTransferBusiness(that));
        mBussinessProvider.addBusiness(new ReceiveTransferBusiness(that));
        mBussinessProvider.addBusiness(new RefuseTransferBusiness(that));
        mBussinessProvider.addBusiness(new ReadedMsgVersionBusiness(that));
        mBussinessProvider.addBusiness(new PullMessageBusiness(that));
        mBussinessProvider.addBusiness(new CloseChatBusiness(that));
        mBussinessProvider.addBusiness(new ConverProductStatusChangeBusiness(that));
        mBussinessProvider.addBusiness(new ConverProductChangeBusiness(that));
        // 初始化转接定时器
        TransferTimerBusiness.getInstance();
    }

    /**
     * mBussinessProvider is set only in addBusiness, so this must not be called before onCreate;
     * it returns null for a code with no handler.
     */
    public IBusiness getBusiness(String bizType) {
        return mBussinessProvider.getBusiness(bizType);
    }

    /**
     * Skipped when logged out or during a login conflict; the packet listener is re-registered
     * before the alarm starts.
     */
    private void startReconnect() {
        YunTaiLog.i(TAG, "_fun#startReconnect: is login = " + isLogin() + ", isConnConflict = " + isConnConflict);
        if (isLogin() && !isConnConflict) {
            registerPacketListener();
            ReconnectAlarm.getInstance().startReconnect();
        }
    }

    /**
     * Cancels both a reconnect still queued in the handler and the running reconnect alarm;
     * clearing only one would let the other restart the connection.
     */
    private void stopReconnect() {
        mHandler.removeMessages(MSG_DO_RECONNECT);
        ReconnectAlarm.getInstance().stopReconnect();
    }

    /**
     * Replaces any queued reconnect with one due in 1000 ms, so several failures within a second
     * start a single reconnect.
     */
    private void handleReconnectMsg() {
        mHandler.removeMessages(MSG_DO_RECONNECT);
        mHandler.sendEmptyMessageDelayed(MSG_DO_RECONNECT, 1000);
    }

    /**
     * 退出，或者会话超时，注销socket连接
     *
     * @param resetStatus
     */
    private void stopConnectection(boolean resetStatus) {
        YunTaiLog.i(TAG, "_fun#stopConnectection");
        if (resetStatus) {
            UnRegisterDeviceBusiness business = (UnRegisterDeviceBusiness) mBussinessProvider.getBusiness("0072");
            if (business != null) {
                business.unRegisterDevice();
            }
        }
        SendMessageMonitor.getInstance().stopTracking();

        // 停止重连
        stopReconnect();
        ConnectionManager.getInstance().release();
        ConnectionManager.getInstance().setConnectionState(Status.CLOSED, true);
        YunTaiLog.i(TAG, "_fun#stopConnectection : stopConnectection ");
    }

    public Context getThat() {
        return that;
    }

    /**
     * 获取未读消息总数并通知UI显示
     */
    private void doNotifyUnreadMsgNum() {
        // The unread count is read from the database, so it runs on a new thread.
        YunTaiLog.i(TAG, "_fun#doNotifyUnreadMsgNum");
        new Thread(new GetUnreadMsgNumRunnable()).start();
    }

    /**
     * 获取当前所有会话列表
     *
     */
    private void doGetCurrentChatInfoList() {
        // Skipped when there is no user; otherwise the user's id, session and company id are sent.
        if (getUserInfo() != null) {
            YunTaiLog.i(TAG, "_fun#doGetCurrentChatInfoList");
            YunTaiUserInfo myInfo = getUserInfo();
            GetCurrentChatInfoListHttp http = new GetCurrentChatInfoListHttp(that);
            http.get(myInfo.userID, myInfo.sessionID, myInfo.commpanyID);
        }
    }

    /**
     * 新消息提示
     *
     * @param entity 消息实体
     */
    public void notificationNewMsg(MsgEntity entity) {
        // Skipped for a null entity, while the app is in the foreground, or when the display text
        // or message id is empty. Each notice reuses id -7654, so a new one replaces the previous,
        // and the pending cancel is removed and rescheduled for 2000 ms later.
        if (entity == null) {
            return;
        }
        //当前处于前台时，不显示消息推送提示
        if (!NoticeUtil.isForeground(this)) {
            String content = MessageUtils.getMessageDisplayContent(entity);
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(entity.getMsgId())) {
                return;
            }
            mHandler.removeMessages(MSG_DO_CANCEL_NEW_MSG_NOTICE);
            Intent intent = new Intent();
            intent.setAction("com.mivaro.msop.YUNTAI_CHAT");
            // Both PendingIntents use request code 0 with FLAG_UPDATE_CURRENT, so each call
            // updates the extras of an existing matching PendingIntent instead of adding a new
            // one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent piFullScreen = PendingIntent.getBroadcast(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder notice = new NotificationCompat.Builder(this).setContentTitle("云信消息").setContentText(content)
                    .setTicker(content).setAutoCancel(true).setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(NoticeUtil.getNoticeLargeIcon(this, R.mipmap.ic_launcher)).setShowWhen(false)
                    .setOnlyAlertOnce(true).setFullScreenIntent(piFullScreen, true).setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setCategory(Notification.CATEGORY_MESSAGE).setContentIntent(pendingIntent);

            Notification nc = notice.build();
            nc.flags |= Notification.FLAG_AUTO_CANCEL;

            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.notify(-7654, nc);
            //2秒后消失
            getInstance().cancelNewMsgNotification(-7654);
        }

    }

    /**
     * 延时取消新消息提示
     *
     * @param id 通知id
     */
    public void cancelNewMsgNotification(int id) {
        // Posts a cancel for the given notification id 2000 ms later; the handler reads the id
        // from arg1.
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = MSG_DO_CANCEL_NEW_MSG_NOTICE;
            msg.arg1 = id;
            mHandler.sendMessageDelayed(msg, 2000);
        }
    }

    /**
     * 更新前台服务UI显示
     *
     * @param unreadNum
     */
    public void refreshServiceForeground(int unreadNum) {
        // Skips the rebuild when the count is unchanged. mUnreadNum is updated after the
        // notification is built so the ticker check still sees the old count; for example 3 then 5
        // shows a ticker, while 5 then 2 updates silently.
        YunTaiLog.d(TAG, "_fun#refreshServiceForeground : unreadNum = " + unreadNum);
        if (mUnreadNum != unreadNum) {
            startForeground(mKeepNotificationId, createKeepLiveNotification(unreadNum));
            mUnreadNum = unreadNum;
        }
    }

    /**
     * Text is "no unread" for zero or negative counts and includes the count otherwise.
     * FLAG_NO_CLEAR keeps the foreground notification from being swiped away.
     */
    private Notification createKeepLiveNotification(int unreadNum) {
        Intent intent = new Intent();
        intent.setAction("com.mivaro.fwplus.YUNXIN_CHAT");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String content = "您没有未读消息";
        if (unreadNum > 0) {
            content = "您有" + unreadNum + "条未读消息";
        }
        NotificationCompat.Builder notice = new NotificationCompat.Builder(this).setContentTitle("云信消息").setContentText(content)
                .setAutoCancel(false).setPriority(Notification.PRIORITY_MAX).setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(NoticeUtil.getNoticeLargeIcon(this, R.mipmap.ic_launcher)).setShowWhen(false)
                .setContentIntent(pendingIntent);
        // The ticker appears only when the count is positive and higher than mUnreadNum.
        if (unreadNum > 0 && unreadNum > mUnreadNum) {
            notice.setTicker(content);
        }
        Notification nc = notice.build();
        nc.flags |= Notification.FLAG_NO_CLEAR;
        return nc;
    }

    /**
     * Re-posts the foreground notification and an unread MessageEvent from a worker thread; with
     * no user both use 0. mUnreadNum is left unchanged, so a later refreshServiceForeground still
     * compares against its own last value.
     */
    private class GetUnreadMsgNumRunnable implements Runnable {

        @Override
        public void run() {
            if (getUserInfo() != null) {
                int unReadNum = DBManager.getUnreadMessageCount(that, getUserInfo().userID);
                startForeground(mKeepNotificationId, createKeepLiveNotification(unReadNum));
                YunTaiLog.i(TAG, "_class#GetUnreadMsgNumRunnable:unReadNum = " + unReadNum + ",ID = " + getUserInfo().userID);
                EventBus.getDefault().post(new MessageEvent(unReadNum));
            } else {
                startForeground(mKeepNotificationId, createKeepLiveNotification(0));
                EventBus.getDefault().post(new MessageEvent(0));
            }

        }

    }

    /**
     * Marks each message still in sending state for the current user as status 2, using the same
     * value in the entity, the yx_msg_send_state column and the UI event. It stops send-monitor
     * tracking for each one.
     */
    public class FailedMsgWhenEstablishedRunnable implements Runnable {

        private void doSendFailedMsg(MsgEntity entity) {
            if (entity != null) {
                YunTaiLog.e(TAG, "_class#doSendFailedMsg:FAILED : " + entity);

                entity.setMsgStatus(2);
                ContentValues values = new ContentValues();
                values.put("yx_msg_send_state", 2);
                DBManager.updateMessageByMsgId(that, values, entity.getMsgId());

                SendMessageMonitor.getInstance().cancelTrack(entity.getMsgId());
                // UI显示
                SendMsgEvent event = new SendMsgEvent(MsgAction.ACTION_OUT_MSG_STATUS_CHANGED,
                        entity.getMsgId());
                event.setMsgStatus(2);
                event.setEntity(entity);
                EventNotifier.getInstance().notifyEvent(event);
            }
        }

        @Override
        public void run() {
            YunTaiLog.i(TAG, "_class#ResendMsgWhenEstablishedRunnable:start");
            // getUserInfo is non-null here because the runnable is only queued from
            // getLoginUserInfo after that check, although the user could change before it runs.
            List<MsgEntity> values = DBManager.querySendingMessage(that, getUserInfo().userID);
            if (values != null && !values.isEmpty()) {
                for (MsgEntity element : values) {
                    doSendFailedMsg(element);
                }
            }
            YunTaiLog.i(TAG, "_fun#ResendMsgWhenEstablishedRunnable:end");
        }
    }

    /**
     * 请求获取快捷回复，实时快捷回复
     *
     */
    public void getQuickReplyData() {
        AjaxParams params = new AjaxParams();
        params.put("sessionId", getUserInfo() == null ? "" : getUserInfo().sessionID);
        params.put("reqtype", "1");
        VolleyManager finalHttp = new VolleyManager();
        String url = YunTaiEnvConfig.chatTimelyQuickListReply;
        finalHttp.setIsURLEncoder(false);
        finalHttp.post(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                YunTaiLog.i(TAG, "onSuccess:" + data);
                try {
                    GetQuickReplyJson result = null;
                    GetQuickReplyResult resp = new Gson().fromJson(data, GetQuickReplyResult.class);
                    result = resp.getResult();
                    if (result != null) {
                        new Thread(new QuickReplyDataRunnable(ChatService.this, result.getResdata(), 0)).start();
                    }
                } catch (Exception e) {
                    YunTaiLog.e(TAG, "exception:" + e);
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.e(TAG, "onFailure:" + error);
            }
        });
    }

    /**
     * 请求获取团队快捷回复
     *
     */
    public void getQuickReplyTeamData() {
        AjaxParams params = new AjaxParams();
        params.put("sessionId", getUserInfo() == null ? "" : getUserInfo().sessionID);
        params.put("reqtype", "1");
        VolleyManager finalHttp = new VolleyManager();
        String url = YunTaiEnvConfig.chatTimelyQuickListReplyTeam;
        finalHttp.setIsURLEncoder(false);
        finalHttp.post(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                YunTaiLog.i(TAG, "onSuccess:" + data);
                try {
                    GetQuickReplyJson result = null;
                    GetQuickReplyResult resp = new Gson().fromJson(data, GetQuickReplyResult.class);
                    result = resp.getResult();
                    if (result != null) {
                        new Thread(new QuickReplyDataRunnable(ChatService.this, result.getResdata(), 1)).start();
                    }
                } catch (Exception e) {
                    YunTaiLog.e(TAG, "exception:" + e);
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.e(TAG, "onFailure:" + error);
            }
        });
    }

    /**
     * 屏幕未亮时唤醒屏幕
     *
     */
    public void notifyScreenOn() {
        // Wakes the screen only when it is off, using isInteractive from KitKat Watch on and
        // isScreenOn before that. If that call throws NoSuchMethodError, acquire stays true and
        // the wake lock is taken anyway.
        try {
            boolean acquire = true;
            boolean isScreenOn = false;
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    isScreenOn = powerManager.isInteractive();
                    if (isScreenOn) {
                        YunTaiLog.i(TAG, "notifyScreenOn screen isInteractive");
                        acquire = false;
                    }
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                    isScreenOn = powerManager.isScreenOn();
                    if (isScreenOn) {
                        YunTaiLog.i(TAG, "notifyScreenOn screen ON");
                        acquire = false;
                    }
                }

            } catch (NoSuchMethodError nse) {
                YunTaiLog.e(TAG, "notifyScreenOn occurred NoSuchMethodError");
            }

            if (acquire) {
                PowerManager.WakeLock wakeLock;
                // ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired, and ON_AFTER_RELEASE
                // keeps it on for a short time after release; the lock is therefore released
                // straight away and the screen is not held on.
                wakeLock = powerManager
                        .newWakeLock(
                                (PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK
                                        | PowerManager.ON_AFTER_RELEASE), "ChatService");
                if (!wakeLock.isHeld()) {
                    YunTaiLog.i(TAG, "notifyScreenOn acquire");
                    wakeLock.setReferenceCounted(false);
                    wakeLock.acquire();
                }

                YunTaiLog.i(TAG, "notifyScreenOn release");
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.setReferenceCounted(false);
                    wakeLock.release();
                }
            }
        } catch (Exception e) {
            YunTaiLog.e(TAG, "notifyScreenOn occurred exception");
        }
    }

    /**
     * Lets callers check whether the last connection event was a login conflict that is still in
     * effect.
     */
    public boolean isConnConflict() {
        return isConnConflict;
    }

}
