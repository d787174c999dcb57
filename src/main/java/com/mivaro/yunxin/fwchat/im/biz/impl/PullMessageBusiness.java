/*
 * Handles the server's reply to a message pull. response() either stores a bare arrival version,
 * or turns the "list" entries into MsgEntity objects through getMsgList, filters them, inserts the
 * ones not yet stored and groups those by conversation into ChatInfoBean entries. Conversation
 * rows are then inserted or updated and new-message events published, read markers are applied
 * against the just-inserted batch, and the last entry's version is saved locally and posted to the
 * server. Contact details come from the local CustomInfo table or from lookup runnables queued on
 * a single-thread executor. Every path through response ends by asking PullMsgMgr whether another
 * pull is needed.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.mivaro.event.EventBus;
import com.mivaro.fwplus.R;
import com.mivaro.yuntai.service.eventbus.event.MessageEvent;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.ChatService;
import com.mivaro.yunxin.fwchat.im.SendMessageMonitor;
import com.mivaro.yunxin.fwchat.im.biz.AbstractBusiness;
import com.mivaro.yunxin.fwchat.im.biz.PullMsgMgr;
import com.mivaro.yunxin.fwchat.im.biz.TransferTimerBusiness;
import com.mivaro.yunxin.fwchat.im.event.BatchReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.LocalChatInfoEvent;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.ReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.model.ChatInfoBean;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.CustomInfo;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.request.SetArrivMsgVerHttp;
import com.mivaro.yunxin.fwchat.network.socket.core.Header;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.thread.runnable.GetContactInfoRunnable;
import com.mivaro.yunxin.fwchat.thread.runnable.GetCustInfoRunnable;
import com.mivaro.yunxin.fwchat.utils.CommonUtil;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.LogStatisticsUtils;
import com.mivaro.yunxin.fwchat.utils.NoticeUtil;
import com.mivaro.yunxin.fwchat.utils.StringUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.business.MessageUtils;
import com.mivaro.yunxin.fwchat.utils.business.MsgHasReadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * @描述 拉取消息
 */

public class PullMessageBusiness extends AbstractBusiness {
    private static final String TAG = "PullMessageBusiness";

    /**
     * Single worker thread, so the GetCustInfoRunnable and GetContactInfoRunnable tasks queued by
     * doGetChatInfoCompleteAndNotify run one at a time in the order they were submitted, off the
     * thread that calls response.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    public PullMessageBusiness(Context ctx ) {
        super(ctx);
    }

    @Override
    public String getBizType() {
        return "0075";
    }

    /**
     * Entry point for a pull reply. A null packet, header or body goes straight to
     * checkHasNeedPullMsgAgain. All other work runs inside try, so the early returns there
     * (version-only reply, missing list, empty list) still reach the finally call. Any exception
     * is logged and swallowed, which drops the rest of the reply.
     */
    @Override
    protected void response(Packet<Map<String,?>> packet) {
        YunTaiLog.i(TAG, "_fun#response: packet = " + packet);
        long start = System.currentTimeMillis();

        if(packet == null) {
            YunTaiLog.w(TAG, "_fun#response: packet is null");
            PullMsgMgr.getInstance(context).checkHasNeedPullMsgAgain(null);
            return;
        }

        Header head = packet.getHead();
        Map<String, ?> body = packet.getBody();

        if(head == null || body == null) {
            YunTaiLog.w(TAG, "_fun#response: header or body is null");
            PullMsgMgr.getInstance(context).checkHasNeedPullMsgAgain(null);
            return;
        }

        try {
            // The reply for this header id has arrived, so the send monitor stops tracking that
            // request.
            SendMessageMonitor.getInstance().cancelTrack(head.getId());
            boolean hasReceiveUnreadMsg = false;
            MsgEntity lastReceiveUnreadItem = null;
            String userID = getUserId();
            String isNeedUpdateArriveVer = "";
            // The flag may arrive as a String or a Double. A Double such as 1.0 is truncated with
            // longValue and rendered as "1". Any other type leaves the flag empty, and the reply
            // is then handled as a message list.
            Object isNeedUpdateArriveVerO = getValue(body, "isNeedUpdateArriveVer");
            if(isNeedUpdateArriveVerO != null) {
                if(isNeedUpdateArriveVerO instanceof String) {
                    isNeedUpdateArriveVer = isNeedUpdateArriveVerO.toString();
                } else if(isNeedUpdateArriveVerO instanceof Double) {
                    isNeedUpdateArriveVer = String.valueOf(((Double)isNeedUpdateArriveVerO).longValue());
                }
            }

            // Version-only reply: the arrival version is written for the user and the method
            // returns without reading the list. An arriveVer that is missing, of another type, or
            // empty returns without writing anything.
            if("1".equals(isNeedUpdateArriveVer)) {
                Object arriveVerO = getValue(body, "arriveVer");
                String arriveVer = "";
                if(arriveVerO != null) {
                    if(arriveVerO instanceof Double) {
                        // Going through longValue keeps a Double like 12345.0 from being stored as
                        // "12345.0". Long values are printed directly, and Strings are used
                        // unchanged.
                        arriveVer = String.valueOf(((Double)arriveVerO).longValue());
                    } else if(arriveVerO instanceof Long) {
                        arriveVer = String.valueOf(Long.valueOf((long)arriveVerO));
                    } else if(arriveVerO instanceof String) {
                        arriveVer = (String)arriveVerO;
                    }
                }

                if(arriveVer == null || TextUtils.isEmpty(arriveVer)) {
                    return;
                }

                DBManager.updateUserMsgVersion(context, userID, arriveVer);
                return;
            }

            // Unchecked cast. Each element is expected to be a map keyed by the field names that
            // getMsgList reads. A wrong shape surfaces there as a ClassCastException, which the
            // catch below absorbs.
            List<Map<String, ?>> msgList = (List<Map<String, ?>>) getValue(body, "list");
            if(msgList == null) {
                return;
            }

            List<MsgEntity> newMsgList = getMsgList(userID, msgList);
            if(newMsgList == null || newMsgList.isEmpty()) {
                return;
            }

            List<MsgEntity> unExistMsgList = new ArrayList<>();
            List<MsgEntity> readedMsgList = new ArrayList<>();
            List<ChatInfoBean> chatInfoList = new ArrayList<>();
            // Overwritten for every entry before any filtering. After the loop it therefore holds
            // the version of the last entry in list order, even if that entry was a read marker or
            // was skipped, and not necessarily the largest one.
            long msgVersion = 0;
            for (MsgEntity item : newMsgList) {
                msgVersion = item.getMsgVersion();

                // Type 151 entries are never inserted as messages. They are set aside for
                // doHasReadMsgList, which runs only after this batch's new messages are stored.
                if("151".equals(item.getMsgType())) {
                    readedMsgList.add(item);
                    continue;
                }

                // Order of checks: entries handled by TransferTimerBusiness are dropped before
                // validation. Type 300 gets its msgContent1 filled in and then continues through
                // validation and storage.
                if(isNeedSpecialHandle(item)) {
                    continue;
                }

                if(isInvalidMsg(item)) {
                    continue;
                }

                // Coercion happens after isInvalidMsg and before the chat type is copied into the
                // conversation entry, so stored messages and conversations only carry chatType 1
                // or 3.
                doMsgToLegitimate(item);

                // The check reads only the database, and nothing is inserted until after the loop.
                // Two entries with the same msgId in one reply therefore both pass.
                boolean isExist = DBManager.existMessageByMsgId(context, item.getMsgId());
                if(!isExist) {
                    unExistMsgList.add(item);

                    // Incoming (direction 1) and unread. The flag drives the sound/vibration and
                    // badge refresh after persistence, and the last such entry is what gets passed
                    // to doRemindNewMsg.
                    if(item.getMsgDirect() == 1 && item.getReadState() == 0) {
                        hasReceiveUnreadMsg = true;
                        lastReceiveUnreadItem = item;
                    }

                    // A fresh ChatInfoBean is built per message. doMsgChatInfoAddToChatList folds
                    // it into an equal entry already in chatInfoList, so the grouping depends on
                    // ChatInfoBean.equals.
                    ChatInfoBean temp = createChatInfoFromMsg(item);

                    doMsgChatInfoAddToChatList(item, temp, chatInfoList);
                }
            }

            // Messages are inserted before read markers are applied, so doHasReadMsgList can act
            // on rows from this same reply. Conversation rows are written after that, and that
            // step also publishes the new-message events.
            doPersistenceMsg(unExistMsgList);

            doHasReadMsgList(unExistMsgList, readedMsgList);

            doPersistenceChatInfo(chatInfoList);

            // Only a positive version is saved. It is stored locally first and then reported to
            // the server together with the current session id.
            if(msgVersion > 0) {
                DBManager.updateUserMsgVersion(context, userID, String.valueOf(msgVersion));
                new SetArrivMsgVerHttp(context, null, userID).post(getSessionId(), String.valueOf(msgVersion));
            }

            // The sound/vibration notice and the unread recount run once per reply, not once per
            // message.
            if(hasReceiveUnreadMsg) {
                NoticeUtil.voiceOrVibrateNotice(context);
                doRemindNewMsg(userID, lastReceiveUnreadItem);
            }

            // Resolves contact details for every conversation touched by this reply, either
            // synchronously from local CustomInfo or through background lookups.
            doGetChatInfoCompleteAndNotify(YunTaiChatConfig.getInstance(context).getUserInfo(), chatInfoList);

            // An empty list returned earlier, so this branch runs every time messages were
            // processed. It starts a follow-up online pull with argument 3.
            if(!newMsgList.isEmpty()) {
                PullMsgMgr.getInstance(context).startPullOnlineMsg(3);
            }

            YunTaiLog.w(TAG, "_fun#response: end time = " + (System.currentTimeMillis() - start));
        }catch(Exception e) {
            YunTaiLog.w(TAG, "_fun#response: occurred exception");
        } finally {
            // Reached on every exit from the try block, including the early returns and swallowed
            // exceptions.
            PullMsgMgr.getInstance(context).checkHasNeedPullMsgAgain(null);
        }
    }

    /**
     * Counts unread messages from the database after the batch has been inserted, so the count
     * includes this reply. The foreground service is refreshed and the screen woken only when a
     * ChatService instance exists. The EventBus post with the count happens either way.
     */
    private void doRemindNewMsg(String userID, MsgEntity lastReceiveUnreadItem) {

        int unReadNum = DBManager.getUnreadMessageCount(context, userID);

        if(ChatService.getInstance() != null) {
            ChatService.getInstance().refreshServiceForeground(unReadNum);
            ChatService.getInstance().notifyScreenOn();
        }

        // 更新首页红点显现
        EventBus.getDefault().post(new MessageEvent(unReadNum));
    }

    /**
     * For each grouped conversation, looks for an existing row. Type 1 is looked up by user,
     * contact, channel and app code; type 3 by user and contact only. When no row is found the
     * in-memory bean is inserted, and this also covers any other contactType, since neither query
     * runs for it. New-message events are published for every entry, whether it was inserted or
     * matched.
     */
    private void doPersistenceChatInfo(List<ChatInfoBean> chatInfoList) {
        if(chatInfoList != null && !chatInfoList.isEmpty()) {
            for(ChatInfoBean item : chatInfoList) {
                ChatInfoBean temp = null;

                if("1".equals(item.contactType)) {
                    temp = DBManager.queryChatInfoById(
                            context,
                            item.currentUserId,
                            item.contactId,
                            item.channelId,
                            item.appCode
                    );
                } else if("3".equals(item.contactType)) {
                    temp = DBManager.queryChatInfoById(
                            context,
                            item.currentUserId,
                            item.contactId
                    );
                }

                // For an existing type-1 row, only yx_chat_id is rewritten, taking the chat id of
                // the last message merged into this entry. An existing type-3 row is left
                // unchanged.
                if(temp != null) {
                    // 补齐聊天会话ID
                    if("1".equals(temp.contactType)) {
                        temp.chatId = item.chatId;
                        ContentValues values = new ContentValues();
                        values.put("yx_chat_id", temp.chatId);
                        DBManager.updateChatInfoByContentValues(
                                context,
                                item.currentUserId,
                                temp.contactId,
                                temp.channelId,
                                item.appCode,
                                values
                        );
                    }
                } else {
                    DBManager.insertChatInfo(context, item);
                }

                notifyNewMsgEvent(item);
            }
        }
    }

    /**
     * One message goes through insertMessage and several through insertMessageList. A null or
     * empty list writes nothing.
     */
    private void doPersistenceMsg(List<MsgEntity> unExistMsgList) {
        if(unExistMsgList != null && !unExistMsgList.isEmpty()) {
            if(unExistMsgList.size() == 1) {
                DBManager.insertMessage(context, unExistMsgList.get(0));
            } else {
                DBManager.insertMessageList(context, unExistMsgList);
            }
        }
    }

    /**
     * If an equal conversation is already listed, the message is appended to that entry's tmp list
     * and the entry's chatId is replaced by this message's. Otherwise the new bean is listed with
     * the message as its first tmp entry. Either way tmp messages keep reply order, which
     * notifyNewMsgEvent relies on when it treats the last one as newest.
     */
    private void doMsgChatInfoAddToChatList(MsgEntity item, ChatInfoBean temp, List<ChatInfoBean> chatInfoList) {
        int index = chatInfoList.indexOf(temp);
        if(index != -1) {
            ChatInfoBean sourceChat = chatInfoList.get(index);
            sourceChat.chatId = temp.chatId;
            sourceChat.addTmpMsg(item);
        } else {
            temp.addTmpMsg(item);
            chatInfoList.add(temp);
        }
    }

    /**
     * Any chatType other than "1" or "3", including null, becomes "1".
     */
    private void doMsgToLegitimate(MsgEntity item) {
        if(!"1".equals(item.getChatType()) && !"3".equals(item.getChatType())) {
            item.setChatType("1");
        }
    }

    /**
     * Copies the conversation key fields and display defaults from a message. The draft starts
     * empty and chatState at 1. A null message yields null.
     */
    private ChatInfoBean createChatInfoFromMsg(MsgEntity item) {
        ChatInfoBean temp = null;
        if(item != null) {
            temp = new ChatInfoBean();
            temp.currentUserId = item.getCurrentUserId();
            temp.contactId = item.getContactNo();
            temp.draftContent = "";
            temp.chatId = item.getChatId();
            temp.appCode = item.getAppCode();
            temp.contactType = item.getChatType();
            temp.appCode = item.getAppCode();
            temp.channelId = item.getChannelId();
            temp.chatState = 1;
        }

        return temp;
    }

    // 只有已知类型且带有渠道和联系人的消息才有效
    private boolean isInvalidMsg(MsgEntity item) {
        // Starts as invalid and can only become valid for a listed type, or for any type whose
        // isShowTip is nonzero. chatType 3 messages had their channel cleared in getMsgList, so
        // the channel requirement applies only to chatType 1. Example: type 101 with chatType 1
        // and an empty channel is logged as a failure and stays invalid; the same message with
        // chatType 3 and a contact present is valid.
        boolean isInvalid = true;
        if("101".equals(item.getMsgType())
                || "100".equals(item.getMsgType())
                || "121".equals(item.getMsgType())
                || "122".equals(item.getMsgType())
                || "105".equals(item.getMsgType())
                || "110".equals(item.getMsgType())
                || "107".equals(item.getMsgType())
                || "131".equals(item.getMsgType())
                || "106".equals(item.getMsgType())
                || "102".equals(item.getMsgType())
                || "300".equals(item.getMsgType())
                || "301".equals(item.getMsgType())
                || item.getIsShowTip() != 0) {
            if(TextUtils.isEmpty(item.getChannelId()) && "1".equals(item.getChatType())) {
                LogStatisticsUtils.doLogStatisticsFail(
                        context,
                        "\u4e91\u4fe1\u63a5\u6536\u6d88\u606f",
                        "",
                        "EB3",
                        "New Message No ChannelId"
                );
            } else if(TextUtils.isEmpty(item.getContactNo())) {
                LogStatisticsUtils.doLogStatisticsFail(
                        context,
                        "\u4e91\u4fe1\u63a5\u6536\u6d88\u606f",
                        "",
                        "EB3",
                        "New Message No contactNo"
                );
            } else {
                isInvalid = false;
            }
        }
        return isInvalid;
    }

    /**
     * Each read marker is routed by direction. One from the other side (direction 1) goes to
     * receiveOtherReadMsg together with this reply's newly inserted messages. One from the user's
     * own side goes to receiveSelfReadMsg with its channel, contact and content.
     */
    private void doHasReadMsgList(List<MsgEntity> unExistMsgList, List<MsgEntity> readedMsgList) {
        if(readedMsgList != null && !readedMsgList.isEmpty()) {
            for(MsgEntity item : readedMsgList){
                if(item.getMsgDirect() == 1){
                    MsgHasReadHelper.receiveOtherReadMsg(context, item, unExistMsgList);
                }else{
                    MsgHasReadHelper.receiveSelfReadMsg(context, item.getChannelId(), item.getContactNo(), item.getMsgContent());
                }
            }
        }
    }

    /**
     * Converts the raw maps one-for-one without filtering, so the result has the same size and
     * order as msgList. Every field is read with a cast, so a value of an unexpected type throws,
     * and response then abandons the whole reply.
     */
    private List<MsgEntity> getMsgList(String userID, List<Map<String, ?>> msgList) {
        MsgEntity msg = null;
        String msgContent = null;
        String msgType = null;
        String msgVersion = null;
        List<MsgEntity> newList = new ArrayList<>();
        for (Map<String, ?> item : msgList) {

            msgType = (String) item.get("msgType");
            String showType = (String)item.get("showType");

            // 1.全部转换成MSGEntity
            msg = new MsgEntity();
            msg.setCurrentUserId(userID);
            msg.setMsgId((String) item.get("msgID"));
            msg.setChatId((String) item.get("chatId"));
            msg.setChatType((String) item.get("chatType"));
            msgContent = (String) item.get("msgCentent");
            msg.setMsgType(msgType);
            msg.setCompanyId((String) item.get("companyId"));
            msg.setMsgTime(DataUtils.getMessageTime((String) item.get("time")));
            msg.setChannelId((String) item.get("channelId"));
            msg.setDeviceType((String) item.get("deviceType"));
            // isShowTip is 1 only when showType is JSON whose capp equals 1. When showTips is
            // empty or absent, a fixed built-in text is used instead.
            msg.setIsShowTip((isShowNotRecognizeMsg(showType)) ? 1 : 0);
            msg.setShowTip(TextUtils.isEmpty((String) item.get("showTips")) ? "[\u7531\u4e8e\u5f53\u524d\u7248\u672c\u8fc7\u4f4e\u65e0\u6cd5\u67e5\u770b\u6b64\u6d88\u606f\uff0c\u8bf7\u5347\u7ea7\u81f3\u65b0\u7248\u540e\u67e5\u770b]" : (String) item.get("showTips"));


            // 2. 正向消息
            // 消息方向 1：对方消息  0：自己消息
            String from = (String) item.get("from");
            String fromAppCode = (String) item.get("fappCode");
            // An entry counts as the user's own only when from equals userID and fappCode is
            // "SNYT". It is then addressed to "to", takes its app code from tappCode and is marked
            // read. Everything else is treated as incoming from "from", with fappCode as its app
            // code.
            if (userID.equals(from) && "SNYT".equals(fromAppCode)) {
                msg.setContactNo((String) item.get("to"));
                msgVersion = (String) item.get("msgVersion");
                msg.setMsgDirect(0);
                msg.setReadState(1);
                msg.setAppCode((String) item.get("tappCode"));
            }else{
                // 是否为已读状态
                msg.setContactNo(from);
                msgVersion = (String) item.get("msgVersion");
                msg.setMsgDirect(1);
                // A readed key with a null value gives readState 0. When the key is absent,
                // readState is not set here and keeps whatever MsgEntity starts with.
                if(item.containsKey("readed")){
                    Boolean readed = (Boolean) item.get("readed");
                    if(readed==null){
                        msg.setReadState(0);
                    }else{
                        msg.setReadState(readed ? 1 : 0);
                    }
                }
                msg.setAppCode((String) item.get("fappCode"));
            }

            // msgVersion is reassigned in both branches above, so no value carries over from the
            // previous entry.
            msg.setMsgVersion(StringUtils.parseLongValue(msgVersion));

            // Fallback when the entry carried no app code: "SNYT" for chatType 3, otherwise
            // "SNYG". This runs before doMsgToLegitimate, so an unrecognised chatType also gets
            // "SNYG".
            if(TextUtils.isEmpty(msg.getAppCode())) {
                if("3".equals(msg.getChatType())) {
                    msg.setAppCode("SNYT");
                } else {
                    msg.setAppCode("SNYG");
                }
            }

            // 3.替换消息类型
            if ("101".equals(msgType) || "121".equals(msgType) || "122".equals(msgType)) {
                // Types 101, 121 and 122 put the raw text only in msgContent1 and leave msgContent
                // unset. Types 102 and 106 get a localized string and are forced to read,
                // overriding the incoming state. Type 107 gets a localized string but keeps its
                // read state. All other types copy the raw text into msgContent.
                msg.setMsgContent1(msgContent);
            } else if ("102".equals(msgType)) {
                msg.setMsgContent(context.getString(R.string.send_invite));
                msg.setReadState(1);
            } else if("106".equals(msgType)) {
                msg.setMsgContent(context.getString(R.string.evaluation_complete));
                msg.setReadState(1);
            } else if("107".equals(msgType)) {
                msg.setMsgContent(context.getString(R.string.window_shake));
            } else {
                msg.setMsgContent(msgContent);
            }

            // Every pulled message gets status 3, whatever its direction or type.
            msg.setMsgStatus(3);

            // chatType 3 messages carry no channel. This matches the type-3 database queries,
            // which leave the channel out.
            if("3".equals(msg.getChatType())) {
                msg.setChannelId("");
            }

            newList.add(msg);
        }

        return newList;
    }

    /**
     * Types 124, 127, 126, 125 and 112 go to their TransferTimerBusiness setter and are then
     * excluded from storage. Type 128 is excluded with no handler. Type 300 returns false, so it
     * proceeds with msgContent1 derived from its msgContent through MessageUtils.
     */
    private boolean isNeedSpecialHandle(MsgEntity item) {
        boolean isNeedSpecialHandle = false;
        if("124".equals(item.getMsgType())) {
            isNeedSpecialHandle = true;
            TransferTimerBusiness.getInstance().setTransferList(context, item);
        } else if("127".equals(item.getMsgType())) {
            isNeedSpecialHandle = true;
            TransferTimerBusiness.getInstance().setTransferRefuse(context, item);
        } else if("126".equals(item.getMsgType())) {
            isNeedSpecialHandle = true;
            TransferTimerBusiness.getInstance().setTransferReceive(context, item);
        } else if("125".equals(item.getMsgType())) {
            isNeedSpecialHandle = true;
            TransferTimerBusiness.getInstance().setTransferCancel(context, item);
        } else if("112".equals(item.getMsgType())) {
            isNeedSpecialHandle = true;
            TransferTimerBusiness.getInstance().setTransferClose(context, item);
        } else if("128".equals(item.getMsgType())) {
            isNeedSpecialHandle = true;
        } else if("300".equals(item.getMsgType())) {
            item.setMsgContent1(MessageUtils.getMessageRobotSendTextContent(item.getMsgContent()));
        }

        return isNeedSpecialHandle;
    }

    /**
     * Any parse failure, including text that isn't JSON, leaves the result false. optInt reads a
     * non-numeric capp as 0, which is also false.
     */
    private boolean isShowNotRecognizeMsg(String showType) {
        boolean isShow = false;
        if(!TextUtils.isEmpty(showType)) {
            try {
                JSONObject showTypeObject = new JSONObject(showType);
                if(showTypeObject.has("capp")) {
                    int type = showTypeObject.optInt("capp");
                    isShow = type == 1;
                }
            } catch (Throwable e) {
                // 解析失败时按可识别处理
            }
        }
        return isShow;
    }

    /**
     * Publishes events for one conversation's tmp messages. A single message gets one
     * ReceiveMsgEvent. With n messages, the first n-1 go out in one BatchReceiveMsgEvent that also
     * carries the conversation, and the last gets its own ReceiveMsgEvent. For example, 4 messages
     * produce a batch of 3 under a random UUID id, then a single event for the 4th. A null bean or
     * an empty list publishes nothing.
     */
    private void notifyNewMsgEvent(ChatInfoBean chatInfo) {
        List<MsgEntity> newMsgList = chatInfo == null ? null : chatInfo.tmpMsgList;

        MsgEntity lastItem = null;
        if(newMsgList != null && !newMsgList.isEmpty()) {
            int size = newMsgList.size();

            // 1. 获取最近的一条消息
            if(size > 0) {
                // 新消息只算消息列表中的最后一条
                lastItem = newMsgList.get(size - 1);

                if(size == 1) {
                    // 2. 通知最后一条消息
                    ReceiveMsgEvent busEvent = new ReceiveMsgEvent(MsgAction.ACTION_IN_NEW_MSG, lastItem.getMsgId());
                    busEvent.setMsgEntity(lastItem);
                    EventNotifier.getInstance().notifyEvent(busEvent);

                    // 3. 获取最新的商品推送
                    getNewCommodityProjectionMsg(lastItem);
                } else {
                    // 2. 除最新的一条消息主动通知，其
                    // 他消息采取批量通知
                    List<MsgEntity> batchMsgs = new ArrayList<>();
                    for (int i = 0; i < size - 1; i++) {
                        batchMsgs.add(newMsgList.get(i));

                        // 3. 获取最新的商品推送
                        getNewCommodityProjectionMsg(lastItem);
                    }

                    BatchReceiveMsgEvent batchReceiveMsgEvent = new BatchReceiveMsgEvent(MsgAction.ACTION_IN_BATCH_NEW_MSG, UUID.randomUUID().toString());
                    batchReceiveMsgEvent.setMsgList(batchMsgs);
                    batchReceiveMsgEvent.setChatInfo(chatInfo);

                    EventNotifier.getInstance().notifyEvent(batchReceiveMsgEvent);

                    // 3. 通知最后一条消息
                    ReceiveMsgEvent busEvent = new ReceiveMsgEvent(MsgAction.ACTION_IN_NEW_MSG, lastItem.getMsgId());
                    busEvent.setMsgEntity(lastItem);
                    EventNotifier.getInstance().notifyEvent(busEvent);

                    // 4. 获取最新的商品推送
                    getNewCommodityProjectionMsg(lastItem);
                }

            }
        }
    }

    /**
     * Acts only on an incoming (direction 1), unread, type 100 message. Null or any other message
     * does nothing.
     */
    private void getNewCommodityProjectionMsg(MsgEntity msgEntity) {
        if(msgEntity != null && ("100".equals(msgEntity.getMsgType()) && 1 == msgEntity.getMsgDirect() && 1 != msgEntity.getReadState())){
            CommonUtil.getCommodityProjectionMsg(msgEntity, context);
        }
    }

    /**
     * The pending-lookup list is read once, before the loop. For each conversation whose contact
     * has a local CustomInfo (looked up by contact id only), its pending entry is deleted, the row
     * is refreshed synchronously, and a LocalChatInfoEvent is published. Without local info, a
     * lookup runnable is queued instead. Every entry in the pending list is then queued again.
     * userInfo must be non-null whenever the list is non-empty, because its userID is read first.
     */
    private void doGetChatInfoCompleteAndNotify(YunTaiUserInfo userInfo, List<ChatInfoBean> chatInfoList) {
        if(chatInfoList != null && !chatInfoList.isEmpty()) {
            List<ChatInfoBean> waitQueryChatInfoList = DBManager.queryWaitQueryChatInfo(context, userInfo.userID);

            for(ChatInfoBean item : chatInfoList) {
                CustomInfo customerInfo = DBManager.queryCustomInfo(context, item.contactId);
                if(customerInfo != null) {
                    // A contactType other than 1 or 3 skips both the delete and the row refresh,
                    // but still publishes the event.
                    if("1".equals(item.contactType)) {
                        DBManager.deleteWaitQueryChatInfo(
                                context,
                                item.currentUserId,
                                item.contactId,
                                item.channelId,
                                item.appCode
                        );

                        updateChatInfoExist(
                                customerInfo,
                                item
                        );
                    } else if("3".equals(item.contactType)) {
                        DBManager.deleteWaitQueryChatInfo(
                                context,
                                item.currentUserId,
                                item.contactId
                        );

                        updatePointChatInfo(
                                customerInfo,
                                item
                        );
                    }

                    notifyChatInfoEvent(item);
                } else {
                    if("1".equals(item.contactType)) {
                        executorService.execute(new GetCustInfoRunnable(context, item, userInfo));
                    }
                    else if("3".equals(item.contactType)) {
                        executorService.execute(new GetContactInfoRunnable(context, item, userInfo));
                    }
                }
            }

            if(waitQueryChatInfoList != null && !waitQueryChatInfoList.isEmpty()) {
                for(ChatInfoBean item : waitQueryChatInfoList) {
                    if("1".equals(item.contactType)) {
                        executorService.execute(new GetCustInfoRunnable(context, item, userInfo));
                    } else if("3".equals(item.contactType)) {
                        executorService.execute(new GetContactInfoRunnable(context, item, userInfo));
                    }
                }
            }
        } else {
            YunTaiLog.w(TAG, "_fun#doGetChatInfoComplete chat info list is empty!");
        }
    }

    /**
     * Display name precedence: the contact's remarks name; if there is no contact row, the remarks
     * stored on the conversation; failing both, the customer's nickname. For example, a contact
     * row with empty remarks goes straight to the nickname without consulting the conversation. A
     * missing conversation row is inserted using the batch's chat id and channel. An existing one
     * has only yx_chat_id and yx_contact_remarks_name rewritten.
     */
    private void updateChatInfoExist(CustomInfo customerInfo, ChatInfoBean chatInfo) {
        if(customerInfo != null && chatInfo != null) {
            ContactBean contactBean = DBManager.queryContactBean(
                    context,
                    chatInfo.currentUserId,
                    chatInfo.contactId,
                    chatInfo.appCode
            );

            String remarksName = contactBean == null ? "" : contactBean.getRemarksName();

            // 没有联系人时，查找聊天会话列表中是否有备注
            if(contactBean == null) {
                remarksName = DBManager.queryChatInfoRemarksById(
                        context,
                        chatInfo.currentUserId,
                        chatInfo.contactId,
                        chatInfo.appCode
                );
            }

            ChatInfoBean localChatInfo = DBManager.queryChatInfoById(
                    context,
                    chatInfo.currentUserId,
                    chatInfo.contactId,
                    chatInfo.channelId,
                    chatInfo.appCode
            );

            if(localChatInfo == null) {
                localChatInfo = new ChatInfoBean();
                localChatInfo.currentUserId = chatInfo.currentUserId;
                localChatInfo.contactId = chatInfo.contactId;
                localChatInfo.draftContent = "";
                localChatInfo.chatId = chatInfo.chatId;
                localChatInfo.appCode = chatInfo.appCode;
                localChatInfo.contactType = chatInfo.contactType;
                localChatInfo.contactRemarksName = TextUtils.isEmpty(remarksName) ? "" : remarksName;
                localChatInfo.contactRemarksName = TextUtils.isEmpty(localChatInfo.contactRemarksName) ? customerInfo.contactNickname : localChatInfo.contactRemarksName;
                localChatInfo.channelId = chatInfo.channelId;
                localChatInfo.chatState = 1;
                DBManager.insertChatInfo(context, localChatInfo);
            } else {
                localChatInfo.contactRemarksName = TextUtils.isEmpty(remarksName) ? "" : remarksName;
                localChatInfo.contactRemarksName = TextUtils.isEmpty(localChatInfo.contactRemarksName) ? customerInfo.contactNickname : localChatInfo.contactRemarksName;
                localChatInfo.chatId = chatInfo.chatId;

                ContentValues values = new ContentValues();
                values.put("yx_chat_id", localChatInfo.chatId);
                values.put("yx_contact_remarks_name", localChatInfo.contactRemarksName);
                DBManager.updateChatInfoByContentValues(
                        context,
                        chatInfo.currentUserId,
                        chatInfo.contactId,
                        chatInfo.channelId,
                        chatInfo.appCode,
                        values
                );
            }
        } else {
            YunTaiLog.i(TAG, "_fun#checkChatInfoExist: invalid customer info");
        }
    }

    /**
     * Type-3 counterpart, keyed by user and contact only. The remarks name is set to
     * customerInfo.name, and a new row gets an empty channel. An existing row has only
     * yx_contact_remarks_name rewritten and keeps its chat id.
     */
    private void updatePointChatInfo(CustomInfo customerInfo, ChatInfoBean chatInfo) {
        if(customerInfo != null && chatInfo != null) {
            ChatInfoBean localChatInfo = DBManager.queryChatInfoById(
                    context,
                    chatInfo.currentUserId,
                    chatInfo.contactId
            );

            YunTaiLog.i(TAG, "_fun#checkPointChatInfoExist: contact id = " + chatInfo.contactId
                + ", localChatInfo = " + localChatInfo);
            if(localChatInfo == null) {
                localChatInfo = new ChatInfoBean();
                localChatInfo.currentUserId = chatInfo.currentUserId;
                localChatInfo.contactId = chatInfo.contactId;
                localChatInfo.draftContent = "";
                localChatInfo.chatId = chatInfo.chatId;
                localChatInfo.appCode = chatInfo.appCode;
                localChatInfo.contactType = chatInfo.contactType;
                localChatInfo.contactRemarksName = customerInfo.name;
                localChatInfo.channelId = "";
                localChatInfo.chatState = 1;
                DBManager.insertChatInfo(context, localChatInfo);
            } else {
                localChatInfo.contactRemarksName = customerInfo.name;

                ContentValues values = new ContentValues();
                values.put("yx_contact_remarks_name", localChatInfo.contactRemarksName);
                DBManager.updateChatInfoByContentValues(
                        context,
                        chatInfo.currentUserId,
                        chatInfo.contactId,
                        values
                );
            }
        } else {
            YunTaiLog.i(TAG, "_fun#checkPointChatInfoExist: invalid customer info or chat info");
        }
    }

    /**
     * Wraps the conversation in a LocalChatInfoEvent with a random UUID string as its id, so
     * repeated notifications for the same conversation are distinct events.
     */
    private void notifyChatInfoEvent(ChatInfoBean chatInfo) {
        LocalChatInfoEvent localChatInfoEvent = new LocalChatInfoEvent(MsgAction.ACTION_IN_LOCAL_CHAT_INFO, UUID.randomUUID().toString());
        localChatInfoEvent.setChatInfo(chatInfo);
        EventNotifier.getInstance().notifyEvent(localChatInfoEvent);
    }
}
