/*
 * Singleton that keeps one message-pull request in flight and folds extra pull triggers into a
 * single follow-up pull, using three states: idle, pulling, and waiting (another pull is wanted
 * once the current one ends). startPullOnlineMsg is the entry point. doRequestPullMsg sends a type
 * "1" packet with biz "0075" that carries the stored message version, and checkHasNeedPullMsgAgain
 * either starts the queued pull or returns to idle. Failed sends are resent under the same header
 * ID, with retryCaches counting sends per ID, and the state-changing methods synchronize on the
 * instance.
 */
package com.mivaro.yunxin.fwchat.im.biz;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.ChatManager;
import com.mivaro.yunxin.fwchat.im.ConnectionManager;
import com.mivaro.yunxin.fwchat.im.body.PullMsgBody;
import com.mivaro.yunxin.fwchat.im.listener.MessageOutListener;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.socket.core.Header;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.LogStatisticsUtils;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * pull消息的管理类，主要是防止用户切换过程中，由于网络的原因，发起多个pull消息的处理。
 */
public class PullMsgMgr {

    /**
     * Source codes passed to startPullOnlineMsg; only CONNECTION and HEART change its behaviour,
     * by forcing the state back to idle first.
     */
    public static final int PULL_MSG_SOUCRE_CONNECTION = 0;
    public static final int PULL_MSG_SOUCRE_NOTICE = 1;
    public static final int PULL_MSG_SOUCRE_SENDMSG = 2;
    public static final int PULL_MSG_SOUCRE_UNFULL = 3;
    public static final int PULL_MSG_SOUCRE_RETRY = 4;
    public static final int PULL_MSG_SOUCRE_HEART = 5;

    //空闲状态
    public static final int STATE_PULL_MSG_IDLE = 0;
    //拉取消息中
    public static final int STATE_PULL_MSG_PULLING = 1;
    //等待状态，需要再次拉去
    public static final int STATE_PULL_MSG_WAITING = 2;

    public static final String TAG = "PullMsgMgr";
    //拉取消息重试的最大次数
    public static final int TRY_PULL_MSG_MAX_COUNT = 3;

    private static PullMsgMgr instance;
    private Context context;
    private int pullState;
    /**
     * Maps a header ID to the number of resends already made under it: 0 after the first send,
     * then one more for each resend.
     */
    private ConcurrentHashMap<String, Integer> retryCaches = new ConcurrentHashMap<String, Integer>();

    private PullMsgMgr(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept, and contexts passed later are ignored.
     */
    public static synchronized PullMsgMgr getInstance(Context context) {
        if (instance == null) {
            instance = new PullMsgMgr(context);
        }
        return instance;
    }

    /**
     * 发起拉取消息请求
     *
     * @param source 请求的来源
     */
    public synchronized void startPullOnlineMsg(int source) {

        YunTaiLog.i(TAG, "_fun#startPullOnlineMsg this.pullState = " + this.pullState + ",source = " + source);

        // A new connection or a heartbeat starts a pull even if the state still says pulling or
        // waiting.
        if (source == PULL_MSG_SOUCRE_CONNECTION || source == PULL_MSG_SOUCRE_HEART) {
            this.pullState = STATE_PULL_MSG_IDLE;
        }

        // Idle starts a pull now. Pulling only marks that one more pull is wanted. Waiting already
        // has one queued, so nothing changes.
        if (this.pullState == STATE_PULL_MSG_IDLE) {
            YunTaiLog.i(TAG, "_fun#startPullOnlineMsg:pull state is idle");
            this.pullState = STATE_PULL_MSG_PULLING;
            doRequestPullMsg(null);
        } else if (this.pullState == STATE_PULL_MSG_PULLING) {
            YunTaiLog.i(TAG, "_fun#startPullOnlineMsg:pull state is pilling");
            this.pullState = STATE_PULL_MSG_WAITING;
        }
    }

    private synchronized void clearRetryCache() {

        if (retryCaches != null) {
            retryCaches.clear();
        }
    }

    /**
     * 发起拉取消息的请求
     *
     * @param reYunTaiHeaderId 重试时沿用的包头ID，为空时新生成
     */
    private synchronized void doRequestPullMsg(String reYunTaiHeaderId) {

        YunTaiLog.w(TAG, "_fun#doRequestPullMsg: thread = " + Thread.currentThread());
        YunTaiUserInfo userInfo = YunTaiChatConfig.getInstance(context).getUserInfo();
        String userId;
        if (null == userInfo) {
            userId = "";

        } else {
            userId = userInfo.userID;
        }
        // Without a user ID nothing is sent, and checkHasNeedPullMsgAgain moves the state on
        // instead of leaving it at pulling; a queued pull reaches this point again and then ends
        // idle.
        if (TextUtils.isEmpty(userId)) {
            checkHasNeedPullMsgAgain(null);
            YunTaiLog.w(TAG, "_fun#doRequestPullMsg:can't find user id ");
            return;
        }


        String msgVersion = DBManager.queryUserMsgVersion(context, userId);
        YunTaiLog.i(TAG, "_fun#doRequestPullMsg:current msgVersion = " + msgVersion);

        Header head = new Header();
        head.setBiz("0075");

        // A null ID means a fresh pull and gets a new random UUID. A resend passes the failed
        // packet's ID, which is how retryCaches finds its count.
        if (null == reYunTaiHeaderId) {

            reYunTaiHeaderId = UUID.randomUUID().toString();
        }
        head.setId(reYunTaiHeaderId);
        head.setType("1");
        head.setFrom(userId);
        head.setPriority("first");
        head.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));

        PullMsgBody body = new PullMsgBody();
        body.setMsgVersion(msgVersion);
        if (null != retryCaches) {
            try {
                // The first send of an ID stores 0, and each later send of the same ID adds one,
                // so after two resends the count is 2.
                if (!retryCaches.containsKey(reYunTaiHeaderId)) {
                    retryCaches.put(reYunTaiHeaderId, new Integer(0));
                } else {
                    Integer in = retryCaches.get(reYunTaiHeaderId);
                    if (in != null) {
                        retryCaches.put(reYunTaiHeaderId, new Integer(in + 1));
                    }

                }
            } catch (Exception e) {
            }


        }
        ChatManager.getInstance().sendPacket(new Packet(head, body),
                new MessageOutListener(30000L) {

                    @Override
                    public void onProgress(String s) {

                    }

                    @Override
                    public void onSuccessSync(String idKey) {

                        // Success here only resets the retry counts; this callback leaves the pull
                        // state unchanged.
                        PullMsgMgr.this.clearRetryCache();

                    }

                    @Override
                    public void onFailed(String idKey, int statusCode) {

                        YunTaiLog.w(TAG, "_fun#doRequestPullMsg: onFailed");
                        // Resending is tried only with a network and when no further pull is
                        // queued. Otherwise the else branch clears the counts and lets
                        // checkHasNeedPullMsgAgain start the queued pull under a new ID or go
                        // idle.
                        if (NetworkUtil.isNetworkAvailable(PullMsgMgr.this.context) && (pullState != STATE_PULL_MSG_WAITING)) {
                            LogStatisticsUtils.doLogStatisticsFail(PullMsgMgr.this.context,
                                    "\u4e91\u4fe1\u63a5\u6536\u6d88\u606f", "",
                                    "0", "pull msg time out");

                            if (ConnectionManager.getInstance().isConnected()) {
                                if (null != retryCaches) {
                                    try {
                                        if (retryCaches.containsKey(idKey)) {
                                            Integer in = retryCaches.get(idKey);
                                            YunTaiLog.w(TAG, "_fun#doRequestPullMsg: onFailed headerId = " + idKey + " retryCount " + in);
                                            // TRY_PULL_MSG_MAX_COUNT - 1 is 2, so counts 0 and 1
                                            // resend and count 2 gives up, which allows at most
                                            // three sends per ID. With the state at pulling,
                                            // startPullOnlineMsg(RETRY) sets waiting, and
                                            // checkHasNeedPullMsgAgain(idKey) then sets pulling
                                            // and resends under the same ID.
                                            if (in != null && in < TRY_PULL_MSG_MAX_COUNT - 1) {
                                                YunTaiLog.w(TAG, "_fun#doRequestPullMsg: onFailed do  pull again-");
                                                startPullOnlineMsg(PULL_MSG_SOUCRE_RETRY);
                                                checkHasNeedPullMsgAgain(idKey);
                                            } else {
                                                // With the resends used up, the counts are cleared
                                                // and the state either goes idle or starts a queued
                                                // pull.
                                                clearRetryCache();
                                                checkHasNeedPullMsgAgain(null);
                                            }
                                        }

                                    } catch (Exception e) {
                                        clearRetryCache();
                                        checkHasNeedPullMsgAgain(null);
                                    }

                                }


                            } else {
                                // The socket is not connected, so nothing is resent; the counts
                                // are cleared and the state moves on as in the other failure
                                // branches.
                                clearRetryCache();
                                checkHasNeedPullMsgAgain(null);
                            }
                        } else {
                            LogStatisticsUtils.doLogStatisticsFail(PullMsgMgr.this.context, "\u4e91\u4fe1\u63a5\u6536\u6d88\u606f", "",
                                    "0", "pull msg time out and no network");
                            clearRetryCache();
                            checkHasNeedPullMsgAgain(null);
                        }

                    }

                });
    }

    /**
     * 是否再次接收拉取消息
     */
    public synchronized void checkHasNeedPullMsgAgain(String reYunTaiHeaderId) {

        // Waiting becomes a new pull under the given ID (a fresh UUID when null) and keeps the
        // state at pulling; any other state ends as idle.
        if (pullState == STATE_PULL_MSG_WAITING) {
            pullState = STATE_PULL_MSG_PULLING;
            YunTaiLog.i(TAG, "_fun#checkHasNeedPullMsgAgain:current state is waiting,need pull again!");
            doRequestPullMsg(reYunTaiHeaderId);
        } else {
            YunTaiLog.w(TAG, "_fun#checkHasNeedPullMsgAgain: STATE_PULL_MSG_IDLE");
            pullState = STATE_PULL_MSG_IDLE;
        }


    }
}
