/*
 * Keeps the incoming-transfer queue in a single process-wide instance. Incoming transfers are
 * parsed from JSON, given 60 seconds and appended. One self-reposting tick on a main-thread
 * Handler counts every entry down once a second, drops expired entries and attempts a timeout
 * refusal for each. List changes publish a fresh snapshot through EventNotifier; removal by the
 * owner can opt out. Replies about outgoing transfers only raise a toast event. The list and the
 * ticking flag are updated under the list's own monitor.
 */
package com.mivaro.yunxin.fwchat.im.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.ChatManager;
import com.mivaro.yunxin.fwchat.im.biz.entity.TransferEntity;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.ReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.im.event.TransferChangeEvent;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * 待处理的会话转接：同事转来的会话(124)进入列表并倒计时 60 秒，每秒发 TransferChangeEvent 刷新弹层；
 * 对方取消(125)、会话关闭(112)或本人接受/拒绝后移出；超时自动拒绝。
 * 本人发起的转接被拒绝(127)或被接受(126)时只提示。
 * 124/125/127 消息内容是 TransferEntity 字段组成的 JSON。
 */
public class TransferTimerBusiness {

    private static final String TAG = "TransferTimerBusiness";

    private static final TransferTimerBusiness INSTANCE = new TransferTimerBusiness();

    /**
     * Pending incoming transfers in arrival order; every access goes through a synchronized block
     * on this list.
     */
    private final List<TransferEntity> transferCacheList = new ArrayList<>();

    /**
     * Bound to the main looper, so the tick and the refusal and events it triggers run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Gson gson = new Gson();

    /**
     * Captured by setTransferList; refuseOnTimeout needs it to read the current user and does
     * nothing while it is null.
     */
    private Context context;

    /**
     * True while a tick is pending; it keeps startTicking from posting a second callback, and the
     * tick clears it once the list is empty.
     */
    private boolean ticking = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Expired entries are collected under the lock and refused after it is released, so
            // sending and event dispatch happen without holding the list.
            List<TransferEntity> expired = new ArrayList<>();
            synchronized (transferCacheList) {
                Iterator<TransferEntity> it = transferCacheList.iterator();
                while (it.hasNext()) {
                    TransferEntity item = it.next();
                    // Worked count: an entry added with 60 reads 59 after its first tick and
                    // reaches 0 on its 60th, when it is removed and refused.
                    item.setRemainTime(item.getRemainTime() - 1);
                    if (item.getRemainTime() <= 0) {
                        it.remove();
                        expired.add(item);
                    }
                }
                // An empty list ends the chain until the next setTransferList calls startTicking
                // again.
                ticking = !transferCacheList.isEmpty();
            }
            for (TransferEntity item : expired) {
                refuseOnTimeout(item);
            }
            // Publishes on every tick, even with no expiry, so subscribers can redraw the
            // remaining seconds; the last tick publishes the empty list.
            notifyChanged();
            if (ticking) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private TransferTimerBusiness() {
    }

    public static TransferTimerBusiness getInstance() {
        return INSTANCE;
    }

    /**
     * The copy is taken under the lock, so callers can iterate it while the tick changes the live
     * list; the TransferEntity objects themselves are shared.
     */
    public List<TransferEntity> getTransferCacheList() {
        synchronized (transferCacheList) {
            return new ArrayList<>(transferCacheList);
        }
    }

    /** 124：同事转来一个会话 */
    public void setTransferList(Context context, MsgEntity msg) {
        // context must not be null; only its application context is kept, for later use by
        // refuseOnTimeout.
        this.context = context.getApplicationContext();
        TransferEntity entity = parse(msg);
        // An empty chatID here means both the payload and the message lacked one; such an entry
        // could never be removed by chat id, so it is dropped.
        if (entity == null || TextUtils.isEmpty(entity.chatID)) {
            YunTaiLog.w(TAG, "setTransferList: invalid transfer " + (msg == null ? null : msg.getMsgContent()));
            return;
        }
        entity.remainTime = 60;
        synchronized (transferCacheList) {
            // Remove-then-add: if an entry equal under TransferEntity.equals is already queued, it
            // is replaced and moved to the end instead of appearing twice.
            transferCacheList.remove(entity);
            transferCacheList.add(entity);
        }
        notifyChanged();
        startTicking();
    }

    /** 127：本人发起的转接被拒绝 */
    public void setTransferRefuse(Context context, MsgEntity msg) {
        TransferEntity entity = parse(msg);
        // Falls back to a generic name when the content is missing, not JSON or has no name; the
        // reason suffix is added only when a reason is present.
        String name = entity == null || TextUtils.isEmpty(entity.name) ? "对方" : entity.name;
        String reason = entity == null ? null : entity.refuseReason;
        toast(name + "拒绝了您的会话转接" + (TextUtils.isEmpty(reason) ? "" : "：" + reason));
    }

    /** 126：本人发起的转接已被接受 */
    public void setTransferReceive(Context context, MsgEntity msg) {
        TransferEntity entity = parse(msg);
        String name = entity == null || TextUtils.isEmpty(entity.name) ? "对方" : entity.name;
        toast(name + "已接受您的会话转接");
    }

    /** 125：转来的会话被对方取消 */
    public void setTransferCancel(Context context, MsgEntity msg) {
        TransferEntity entity = parse(msg);
        // Toasts only when an entry was actually removed, so cancels for transfers that are no
        // longer queued stay silent.
        if (entity != null && removeByChatId(entity.chatID)) {
            toast((TextUtils.isEmpty(entity.name) ? "对方" : entity.name) + "取消了会话转接");
        }
    }

    /** 112：会话已关闭，不再能接收 */
    public void setTransferClose(Context context, MsgEntity msg) {
        TransferEntity entity = parse(msg);
        // parse already copies the message's chat id into a payload without one, so this fallback
        // matters when the content is empty or not a JSON object.
        String chatId = entity != null && !TextUtils.isEmpty(entity.chatID) ? entity.chatID
                : msg == null ? null : msg.getChatId();
        removeByChatId(chatId);
    }

    /** 本人已接受或拒绝，移出倒计时列表 */
    public void removeTransferFromCountDownList(TransferEntity item, boolean notify) {
        boolean removed;
        synchronized (transferCacheList) {
            removed = transferCacheList.remove(item);
        }
        if (removed && notify) {
            notifyChanged();
        }
    }

    /**
     * Removes every queued entry with this chat id and publishes one snapshot if any were removed;
     * an empty or null id matches nothing. The tick is not stopped here: it ends on its own once
     * it finds the list empty.
     */
    private boolean removeByChatId(String chatId) {
        if (TextUtils.isEmpty(chatId)) {
            return false;
        }
        boolean removed = false;
        synchronized (transferCacheList) {
            Iterator<TransferEntity> it = transferCacheList.iterator();
            while (it.hasNext()) {
                if (chatId.equals(it.next().chatID)) {
                    it.remove();
                    removed = true;
                }
            }
        }
        if (removed) {
            notifyChanged();
        }
        return removed;
    }

    private void startTicking() {
        synchronized (transferCacheList) {
            if (ticking) {
                return;
            }
            ticking = true;
        }
        handler.postDelayed(tick, 1000);
    }

    /**
     * Builds a fresh refusal rather than sending the queued entry: targetBusinessID goes out as
     * channelID, the queued userID becomes preUserID, the logged-in user becomes userID, and the
     * reason is fixed text. Nothing is sent without a context or user info.
     */
    private void refuseOnTimeout(TransferEntity item) {
        if (context == null) {
            return;
        }
        YunTaiUserInfo userInfo = YunTaiChatConfig.getInstance(context).getUserInfo();
        if (userInfo == null) {
            return;
        }
        TransferEntity entity = new TransferEntity();
        entity.chatID = item.chatID;
        entity.commanyID = item.commanyID;
        entity.channelID = item.targetBusinessID;
        entity.name = item.name;
        entity.custNo = item.custNo;
        entity.sessionID = item.sessionID;
        entity.newChatID = item.newChatID;
        entity.preUserID = item.userID;
        entity.userID = userInfo.userID;
        entity.refuseReason = "超时未接收";
        ChatManager.getInstance().sendRefuseTransfer(entity);
    }

    private TransferEntity parse(MsgEntity msg) {
        if (msg == null || TextUtils.isEmpty(msg.getMsgContent())) {
            return null;
        }
        try {
            // Parsed only to check that the content is a JSON object; a JSONException jumps to the
            // catch, and the method returns null before Gson runs.
            new JSONObject(msg.getMsgContent());
            TransferEntity entity = gson.fromJson(msg.getMsgContent(), TransferEntity.class);
            // A payload without chatID takes the message's chat id, so later lookups by chat id
            // still match it.
            if (entity != null && TextUtils.isEmpty(entity.chatID)) {
                entity.chatID = msg.getChatId();
            }
            return entity;
        } catch (Exception e) {
            YunTaiLog.w(TAG, "parse: " + e);
            return null;
        }
    }

    private void notifyChanged() {
        // A random UUID gives each snapshot event a distinct id; the list passed in is a fresh
        // copy.
        EventNotifier.getInstance().notifyEvent(new TransferChangeEvent(MsgAction.ACTION_IN_TRANSFER_CHANGED,
                UUID.randomUUID().toString(), getTransferCacheList()));
    }

    private void toast(String text) {
        // The text travels in a new MsgEntity whose own id becomes the event id;
        // ACTION_IN_TRANSFER_TOAST subscribers read the text from that entity.
        MsgEntity toastMsg = new MsgEntity();
        toastMsg.setMsgContent(text);
        ReceiveMsgEvent event = new ReceiveMsgEvent(MsgAction.ACTION_IN_TRANSFER_TOAST, toastMsg.getMsgId());
        event.setMsgEntity(toastMsg);
        EventNotifier.getInstance().notifyEvent(event);
    }
}
