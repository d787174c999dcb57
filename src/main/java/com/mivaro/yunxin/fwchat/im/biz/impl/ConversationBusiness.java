/*
 * Handles a socket packet that announces an accepted conversation. It copies the body into a
 * ConversationCreateEntity, writes welcome messages, caches the entity and publishes a creation
 * event before any network call. A chatFlag of "3" stops right after parsing. A chatFlag of "2"
 * also stores a transfer notice and updates unread state, and "4" records the chat in the offline
 * cache. Customer info is then requested over HTTP; the remote result, or the stored record if the
 * request fails, feeds createNewChatInfo, which inserts or updates the chat row, publishes events
 * and requests offline messages. Every message time comes from the packet date, and existing rows
 * are shifted back so history sorts before the new messages.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.im.biz.AbstractBusiness;
import com.mivaro.yunxin.fwchat.im.biz.entity.ConversationCreateEntity;
import com.mivaro.yunxin.fwchat.im.event.ConversationEvent;
import com.mivaro.yunxin.fwchat.im.event.ConversationTranSussesEvent;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.LocalChatInfoEvent;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.ReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.model.ChatInfoBean;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.CustomInfo;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.network.http.bean.CustInfoResp;
import com.mivaro.yunxin.fwchat.network.http.request.GetCustInfoHttp;
import com.mivaro.yunxin.fwchat.network.http.request.GetOffLineMsgHttp;
import com.mivaro.yunxin.fwchat.network.socket.core.Header;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.thread.runnable.MsgUnreadRunnable;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 *
 * 会话接入
 *
 */
public class ConversationBusiness extends AbstractBusiness {

    private static final String TAG = "ConversationBusiness";

    public ConversationBusiness(Context context) {
        super(context);
    }

    @Override
    public String getBizType() {
        return "0004";
    }

    /**
     * Runs the acceptance flow in one call: parsing, local writes and events happen in sequence,
     * then a customer-info request is issued whose listener continues the flow in
     * createNewChatInfo.
     */
    @Override
    protected void request(final Packet<Map<String, ?>> packet) {
        YunTaiLog.i(TAG, "_fun#request:read new packet = " + packet);
        // A null packet, or one without header or body, is dropped with only a log line; the
        // header is required because its date sets every message time below.
        if (packet == null) {
            YunTaiLog.w(TAG, "_fun#response:packet is empty");
            return;
        }
        final Header header = packet.getHead();
        final Map<String, ?> body = packet.getBody();
        if (header == null || body == null) {
            YunTaiLog.w(TAG, "_fun#response:header or body is empty");
            return;
        }
        // Each body value is cast to String. An absent key yields null, while a value of another
        // type throws ClassCastException and aborts the whole request.
        final ConversationCreateEntity createEntity = new ConversationCreateEntity();
        // 企业 ID
        createEntity.companyId = (String) body.get("companyId");
        // 渠道 ID
        createEntity.channelId = (String) body.get("channelId");
        // 会话 ID
        createEntity.chatId = (String) body.get("chatId");
        // 原会话 ID
        createEntity.preChatID = (String) body.get("preChatID");
        // 联系人 ID
        createEntity.custNo = (String) body.get("custNo");
        // 客户端编码
        createEntity.custAppCode = (String) body.get("custAppCode");
        // 联系人昵称
        createEntity.custNike = (String) body.get("custNike");
        // 会话标志
        createEntity.chatFlag = (String) body.get("chatFlag");
        // 客户名称
        createEntity.custName = (String) body.get("custName");
        // 客户 IP
        createEntity.custIP = (String) body.get("custIP");
        // 客户所在地区
        createEntity.custArea = (String) body.get("custArea");
        // 接入来源
        createEntity.accessSource = (String) body.get("accessSource");
        // 订单号
        createEntity.orderNo = (String) body.get("orderNo");
        // 商品编号
        createEntity.productNo = (String) body.get("productNo");
        createEntity.referTitle = (String) body.get("referTitle");
        // 客户类型
        createEntity.custType = (String) body.get("custType");
        // 末次服务坐席
        createEntity.lastServiceUserID = (String) body.get("lastServiceUserID");
        // 会话坐席ID
        createEntity.userId = (String) body.get("userId");
        createEntity.contactNo = (String) body.get("contactNo");
        createEntity.isFamiliar = (String) body.get("isFamiliar");
        // 客服坐席头像地址
        createEntity.userPIC = (String) body.get("userPIC");
        // 企业欢迎语
        createEntity.companyWelcome = (String) body.get("companyWelcome");
        // 坐席欢迎语
        createEntity.userWelcome = (String) body.get("userWelcome");
        // 坐席昵称
        createEntity.userNick = (String) body.get("userNick");
        // 转接前服务坐席
        createEntity.preUserName = (String) body.get("preUserName");

        // This converted packet date is the reference time: welcome messages, the transfer notice
        // and all timestamp shifts below are computed from it.
        createEntity.msgTime = DataUtils.getMessageTime(header.getDate());
        // With chatFlag "3" the method returns before any database write, cache entry or event, so
        // nothing from this packet is kept.
        if (String.valueOf(3).equals(createEntity.chatFlag)) {
            YunTaiLog.i(TAG, "_fun#response:the session is conflict");
            return;
        }

        // 已经存在的会话是否更新
        updateLocalChatInfoWhenExist(createEntity);

        // Welcome rows are inserted before the creation event is published and before the transfer
        // notice, whose later timestamp keeps it after them.
        createWelcomeMsg(createEntity);
        YunTaiLog.i(TAG, "_fun#response:createWelcomeMsg 1");

        // Each event gets a fresh random UUID as its id, and the parsed entity travels as its
        // payload.
        EventNotifier.getInstance().notifyEvent(
                new ConversationEvent(MsgAction.ACTION_IN_CONVERSATION_CREATE, UUID.randomUUID().toString(), createEntity));

        YunTaiLog.i(TAG, "_fun#response:createWelcomeMsg 2");
        // ConversationCloseBusiness queries this cache by chatId when a close packet arrives, so a
        // chat stopped by flag "3" is never found there.
        CurrentChatInfoCache.getInstance().putChatInfo(createEntity);

        YunTaiLog.i(TAG, "_fun#response:createWelcomeMsg 3");
        if (String.valueOf(2).equals(createEntity.chatFlag)) { // 会话转接
            // 说明是转接的

            YunTaiLog.i(TAG, "_fun#response:createWelcomeMsg 7");
            // Finds the latest stored message for this user, contact, channel and app code; since
            // createWelcomeMsg has already run, this may be one of the welcome rows just written.
            MsgEntity lastMsgInfo = DBManager.queryLastMsgTimeAndId(context, getUserId(), createEntity.custNo, createEntity.channelId, createEntity.custAppCode);
            YunTaiLog.i(TAG, "_fun#response:conversation tran the lastMsgInfo is " + lastMsgInfo);
            if (lastMsgInfo != null && lastMsgInfo.getMsgTime() >= createEntity.msgTime) {
                // 本地最后一条消息的时间戳不早于转接通知时，将其前移 1 毫秒，保证转接通知排在最后
                ContentValues contentValues = new ContentValues();
                // Example: with msgTime 5000, a last message at 5000 or 5200 is rewritten to 4999,
                // while one at 4990 stays as it is; only that single row is moved.
                contentValues.put("yx_msg_time", createEntity.msgTime - 1);
                DBManager.updateMessageByMsgId(context, contentValues, lastMsgInfo.getMsgId());
            }
            // Builds a local notice that is stored and announced here rather than sent. Its text
            // names the previous agent when preUserName is non-empty, and msgContent1 carries the
            // previous chat id.
            MsgEntity msg = new MsgEntity();
            // 时间
            msg.setMsgTime(createEntity.msgTime);
            // 消息内容
            if (!TextUtils.isEmpty(createEntity.preUserName)) {
                msg.setMsgContent("已接收" + createEntity.preUserName + "的会话转移 查看会话详情");
            } else {
                msg.setMsgContent("已接收会话转移 查看会话详情");
            }
            // 原会话 ID
            msg.setMsgContent1(createEntity.preChatID);
            // 会话 ID
            msg.setChatId(createEntity.chatId);
            // 渠道 ID
            msg.setChannelId(createEntity.channelId);
            // 联系人 ID
            msg.setContactNo(createEntity.custNo);

            msg.setCurrentUserId(getUserId());
            // 客户端编码
            msg.setAppCode(TextUtils.isEmpty(createEntity.custAppCode) ? "SNYG" : createEntity.custAppCode);
            // 会话类型
            msg.setChatType("1");
            // Unlike createChatMsg, which marks welcome messages read with direction 0, this
            // notice is stored unread (readState 0) with direction 1, the direction the
            // offline-message loop treats as received.
            msg.setMsgType("224");
            // 已读未读
            msg.setReadState(0);
            // 消息发送状态
            msg.setMsgStatus(3);
            // 企业 ID
            msg.setCompanyId(createEntity.companyId);
            // 接收的消息
            msg.setMsgDirect(1);
            msg.setCurrentUserId(getUserId());
            // 转接头部
            msg.setMsgTransferHeaderUrl(createEntity.userPIC);

            // The row is inserted before the event is published, so the database already holds it
            // when the event goes out.
            DBManager.insertMessage(context, msg);
            // This is a static flag on the activity class, shared by every instance; nothing in
            // this class clears it.
            YunTaiChatBaseActivity.isTransferReceiver = true;
            ReceiveMsgEvent receiveMsgEvent = new ReceiveMsgEvent(MsgAction.ACTION_IN_NEW_MSG, msg.getMsgId());
            receiveMsgEvent.setMsgEntity(msg);
            EventNotifier.getInstance().notifyEvent(receiveMsgEvent);
            // 更新会话的未读状态
            MsgUnreadRunnable unreadRunnable = new MsgUnreadRunnable(context, 1, "1",
                    createEntity.custNo, createEntity.channelId, createEntity.custAppCode);
            // run() is called directly, so the unread update happens on the thread handling this
            // packet, unlike doNotify, which starts a new Thread.
            unreadRunnable.run();

            YunTaiLog.i(TAG, "_fun#response:createWelcomeMsg 4");
        } else if (String.valueOf(4).equals(createEntity.chatFlag)) {
            // 离线会话标记
            // 说明是离线会话,需要额外添加一个离线标记
            CurrentChatInfoCache.getInstance().putOfflineChat(createEntity);
        }
        YunTaiLog.i(TAG, "_fun#response:createWelcomeMsg 6");
        // Read before the request so that the failure callback can still build the chat from the
        // stored record; it may be null for an unknown contact.
        final CustomInfo localCustomInfo = DBManager.queryCustomInfo(context, createEntity.custNo);
        YunTaiLog.i(TAG, "localCustomInfo = " + localCustomInfo);

        GetCustInfoHttp getCustInfoHttp = new GetCustInfoHttp(context, new GetCustInfoHttp.OnGetCustInfoListener() {
            @Override
            public void onSuccess(CustInfoResp custInfo) {
                YunTaiLog.i(TAG, "GetCustInfoHttp : success custInfo = " + custInfo);
                // A null response ends the flow: no chat row is created or updated and no offline
                // messages are requested.
                if (custInfo != null) {
                    // Maps the response into a CustomInfo, using the nickname for both
                    // contactNickname and name, stores it, and continues with it instead of the
                    // local record.
                    CustomInfo remoteCustomInfo = new CustomInfo();
                    remoteCustomInfo.contactPortraitUrl = custInfo.custIcon;
                    remoteCustomInfo.contactId = custInfo.custNum;
                    remoteCustomInfo.contactNickname = custInfo.custNike;
                    remoteCustomInfo.name = custInfo.custNike;
                    remoteCustomInfo.account = custInfo.custId;
                    DBManager.insertCustomInfo(context, remoteCustomInfo);
                    createNewChatInfo(createEntity, remoteCustomInfo);
                }
            }

            @Override
            public void onFailed() {
                YunTaiLog.i(TAG, "GetCustInfoHttp : failed ");
                // On failure with no stored record, this packet produces no chat row, no
                // offline-message request and no LocalChatInfoEvent.
                if (localCustomInfo != null) {
                    createNewChatInfo(createEntity, localCustomInfo);
                }
            }
        });
        // The request is keyed by the inherited session id and the packet's chatId.
        getCustInfoHttp.get(getSessionId(), createEntity.chatId);
    }

    /**
     * 接入会话需要额外更新的本地会话数据
     *
     * @param builder
     */
    private void updateLocalChatInfoWhenExist(ConversationCreateEntity builder) {
        // The lookup keys on the packet's userId. If no row exists, nothing is written here, and
        // createNewChatInfo may insert one later.
        ChatInfoBean localSession = DBManager
                .queryChatInfoById(context, builder.userId, builder.custNo, builder.channelId, builder.custAppCode);
        if (localSession != null) {
            // Only the chat id and product columns change at this stage, with product status reset
            // to "0"; state, name and area are written later by createNewChatInfo.
            localSession.chatId = builder.chatId;
            ContentValues values = new ContentValues();
            values.put("yx_chat_id", localSession.chatId);
            values.put("yx_chat_product_id", builder.productNo);
            values.put("yx_chat_product_status", "0");
            // The update is addressed by the stored row's contact, channel and app code together
            // with the current user id.
            DBManager.updateChatInfoByContentValues(context, getUserId(),
                    localSession.contactId, localSession.channelId, localSession.appCode, values);
            YunTaiLog.i(TAG, "_fun#response:updateLocalChatInfoWhenExist = " + localSession);
        }
    }

    /**
     * 请求服务器端离线消息
     */
    private void doRequestOfflineMsg(final ConversationCreateEntity builder, final ChatInfoBean chatInfoBean) {
        // Fetches server-side offline messages for the new chat. It stores only those not yet in
        // the database, moves the last local message earlier when needed, and announces each
        // stored message.
        GetOffLineMsgHttp offLineMsgHttp = new GetOffLineMsgHttp(context, new GetOffLineMsgHttp.OnGetOfflineMsgResultListener() {
            @Override
            public void onSuccess(List<MsgEntity> msgList) {
                // A null or empty list, like a failed request, leaves the database untouched.
                if (msgList != null && !msgList.isEmpty()) {
                    YunTaiLog.w(TAG, "_fun#doRequestOfflineMsg:onSuccess ");
                    // minMsgTime starts at the creation time and drops to the earliest new
                    // message, so it never exceeds builder.msgTime.
                    long minMsgTime = builder.msgTime;// 会话创建的时间
                    List<MsgEntity> unExistMsgList = new ArrayList<>();
                    for (MsgEntity entity : msgList) {
                        // Deduplicates by msgId against the database; messages already stored
                        // neither lower minMsgTime nor get announced again.
                        if (DBManager.queryMessageById(context, entity.getMsgId()) == null) {
                            if (entity.getMsgTime() < minMsgTime) {
                                minMsgTime = entity.getMsgTime();
                            }
                            unExistMsgList.add(entity);
                        }
                    }
                    // 如果从拿到的离线消息中取得最小时间比本地最后一条消息的时间还早则需要更新最后一条消息的时间
                    MsgEntity lastMsgInfo = DBManager.queryLastMsgTimeAndId(context, getUserId(),
                            builder.custNo, builder.channelId, builder.custAppCode);
                    YunTaiLog.i(TAG, "_fun#createWelcomeMsg:the lastMsgInfo is " + lastMsgInfo);
                    // Example: creation at 10000 and new offline messages at 8000 and 9500 give
                    // minMsgTime 8000, so a last local message at 9000 is rewritten to 7997, ahead
                    // of all of them. With no new messages minMsgTime stays 10000, and a last
                    // message later than that moves to 9997.
                    if (lastMsgInfo != null && lastMsgInfo.getMsgTime() > minMsgTime) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("yx_msg_time",
                                minMsgTime - 3);
                        DBManager.updateMessageByMsgId(context, contentValues, lastMsgInfo.getMsgId());
                    }
                    // 批量插入
                    DBManager.insertMessageList(context, unExistMsgList);
                    // Only new messages with direction 1 and a type other than "106" set this flag
                    // and trigger the unread update.
                    boolean hasReciveMsg = false;
                    for (MsgEntity msgEntity : unExistMsgList) {
                        YunTaiLog.i(TAG, "NOTIFY MSG = " + msgEntity);
                        ReceiveMsgEvent receiveMsgEvent = new ReceiveMsgEvent(MsgAction.ACTION_IN_NEW_MSG, msgEntity.getMsgId());
                        receiveMsgEvent.setMsgEntity(msgEntity);
                        EventNotifier.getInstance().notifyEvent(receiveMsgEvent);
                        if (msgEntity.getMsgDirect() == 1 && !"106".equals(msgEntity.getMsgType())) {
                            hasReciveMsg = true;
                        }
                    }
                    // 更新未读消息数
                    if (hasReciveMsg) {
                        doNotify(context, "1", builder.custNo, builder.channelId, builder.custAppCode);
                    }
                }
            }

            @Override
            public void onFailed() {
                YunTaiLog.w(TAG, "_fun#doRequestOfflineMsg:onFailed ");
            }
        });
        // Posted with contact, channel, chat id, the packet's userId and app code; the outcome
        // arrives in the listener above.
        offLineMsgHttp.post(builder.custNo, builder.channelId, builder.chatId, builder.userId, builder.custAppCode);
    }

    /**
     * doNotify
     *
     * @param context
     * @param contentType
     * @param contactId
     * @param channelId
     * @param appCode
     */
    private void doNotify(final Context context, String contentType, String contactId, String channelId, String appCode) {
        YunTaiLog.i(TAG, "_fun#doNotify contactType = " + contentType + ",contactId = " + contactId + ",channelId = " + channelId + "," + "appCode");
        // The unread update runs on a newly started Thread, so the offline-message callback
        // returns without waiting for it; each call starts its own thread.
        MsgUnreadRunnable unreadRunnable = new MsgUnreadRunnable(context, 1, contentType, contactId, channelId, appCode);
        new Thread(unreadRunnable).start();
    }

    /**
     * 创建会话
     *
     * @param builder
     * @param customInfo
     */
    private void createNewChatInfo(final ConversationCreateEntity builder, final CustomInfo customInfo) {
        // The chat row is looked up with the packet's userId and the contact with the current user
        // id; either result may be null.
        ChatInfoBean localSession = DBManager.queryChatInfoById(context, builder.userId,
                builder.custNo, builder.channelId, builder.custAppCode);
        ContactBean contactBean = DBManager.queryContactBean(context, getUserId(),
                builder.custNo, builder.custAppCode);

        YunTaiLog.i(TAG, "_fun#createNewChatInfo:localSession = " + localSession);
        YunTaiLog.i(TAG, "_fun#createNewChatInfo:contactBean = " + contactBean);

        // The remark name comes from the contact when one exists, otherwise from the remarks
        // stored with the chat info; a contact whose remark is empty gets no second lookup.
        String remarksName = "";
        if (contactBean != null) {
            remarksName = contactBean.getRemarksName();
        }
        if (contactBean == null) {
            remarksName = DBManager.queryChatInfoRemarksById(context, builder.userId, builder.custNo, builder.custAppCode);
            YunTaiLog.i(TAG, "_fun#createNewChatInfo: remarksName = " + remarksName);
        }
        if (localSession == null) {
            ChatInfoBean newChatInfo = new ChatInfoBean();
            localSession = newChatInfo;
            newChatInfo.currentUserId = getUserId();
            newChatInfo.draftContent = "";
            newChatInfo.contactId = builder.custNo;
            newChatInfo.chatId = builder.chatId;
            // Display name precedence is remark, then contactNickname, then name. Example: an
            // empty remark and empty nickname with name "x" give "x"; a non-empty remark always
            // wins.
            String remarkName = TextUtils.isEmpty(remarksName) ? "" : remarksName;
            String nickName = TextUtils.isEmpty(customInfo.contactNickname) ? customInfo.name : customInfo.contactNickname;
            newChatInfo.contactRemarksName = TextUtils.isEmpty(remarkName) ? nickName : remarkName;
            newChatInfo.appCode = builder.custAppCode;
            newChatInfo.contactType = "1";
            newChatInfo.channelId = builder.channelId;
            // A new row starts online (chatState 1) with an empty draft, contactType "1" and
            // product status "0".
            newChatInfo.chatState = 1;
            newChatInfo.visitArea = builder.custArea;
            newChatInfo.productId = builder.productNo;
            newChatInfo.productStatus = "0";
            YunTaiLog.i(TAG, "_fun#createNewChatInfo:new localSession = " + newChatInfo);
            DBManager.insertChatInfo(context, newChatInfo);
        } else {
            // 状态更新为在线
            localSession.chatState = 1;
            // Updates the in-memory bean and writes the same fields, plus the product id and a
            // reset product status, to the stored row; other columns keep their values.
            localSession.chatId = builder.chatId;
            String remarkName = TextUtils.isEmpty(remarksName) ? "" : remarksName;
            String nickName = TextUtils.isEmpty(customInfo.contactNickname) ? customInfo.name : customInfo.contactNickname;
            localSession.contactRemarksName = TextUtils.isEmpty(remarkName) ? nickName : remarkName;
            localSession.visitArea = builder.custArea;
            ContentValues values = new ContentValues();
            values.put("yx_chat_id", localSession.chatId);
            values.put("yx_chat_state", localSession.chatState);
            values.put("yx_contact_remarks_name", localSession.contactRemarksName);
            values.put("yx_visit_area", localSession.visitArea);
            values.put("yx_chat_product_id", builder.productNo);
            values.put("yx_chat_product_status", "0");
            DBManager.updateChatInfoByContentValues(context, getUserId(),
                    localSession.contactId, localSession.channelId, localSession.appCode, values);
            YunTaiLog.i(TAG, "_fun#response:updateChatInfoByContentValues = " + localSession);
        }
        // A transfer also publishes a jump event carrying the inserted or updated bean, before
        // offline messages are requested.
        if (String.valueOf(2).equals(builder.chatFlag)) {
            // 说明是转接的
            ConversationTranSussesEvent tranSussesEvent = new ConversationTranSussesEvent(MsgAction.ACTION_IN_TRANSFER_JUMP, UUID.randomUUID().toString());
            tranSussesEvent.setChatInfoBean(localSession);
            EventNotifier.getInstance().notifyEvent(tranSussesEvent);
        }
        // 请求服务器端离线消息
        doRequestOfflineMsg(builder, localSession);

        // Published after the offline request has been started; the flag marks this event as
        // coming from conversation creation.
        LocalChatInfoEvent chatInfoEvent = new LocalChatInfoEvent(MsgAction.ACTION_IN_LOCAL_CHAT_INFO, UUID.randomUUID().toString());
        chatInfoEvent.setChatInfo(localSession);
        chatInfoEvent.setIsFromConversationCreate(true);
        EventNotifier.getInstance().notifyEvent(chatInfoEvent);
    }


    /**
     * Orders the start of the conversation. If the latest stored message is later than msgTime -
     * 1002, it is pulled back to exactly that value; then the company welcome is stored at msgTime
     * - 1001 and the agent welcome at msgTime - 1000. Example: msgTime 20000 and a last message at
     * 19500 give 18998, 18999 and 19000. Empty welcome texts are skipped but their slots stay
     * reserved, so the transfer notice at msgTime still sorts last.
     */
    private void createWelcomeMsg(final ConversationCreateEntity builder) {
        MsgEntity lastMsgInfo = DBManager.queryLastMsgTimeAndId(context, getUserId(), builder.custNo, builder.channelId, builder.custAppCode);
        YunTaiLog.i(TAG, "_fun#createWelcomeMsg:the lastMsgInfo is " + lastMsgInfo);
        if (lastMsgInfo != null && lastMsgInfo.getMsgTime() > builder.msgTime - 1002) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("yx_msg_time",
                    builder.msgTime - 1002);
            DBManager.updateMessageByMsgId(context, contentValues, lastMsgInfo.getMsgId());
        }
        //如果有企业欢迎语
        if (!TextUtils.isEmpty(builder.companyWelcome)) {
            MsgEntity msgEntity = createChatMsg(builder.custNo, builder.channelId, builder.chatId, builder.companyWelcome, builder.companyId,
                    builder.msgTime - 1001, "100", builder.custAppCode);
            DBManager.insertMessage(context, msgEntity);
            ReceiveMsgEvent receiveMsgEvent = new ReceiveMsgEvent(MsgAction.ACTION_IN_NEW_MSG, msgEntity.getMsgId());
            receiveMsgEvent.setMsgEntity(msgEntity);
            EventNotifier.getInstance().notifyEvent(receiveMsgEvent);
        }
        if (!TextUtils.isEmpty(builder.userWelcome)) {
            MsgEntity msgEntity = createChatMsg(builder.custNo, builder.channelId, builder.chatId, builder.userWelcome, builder.companyId,
                    builder.msgTime - 1000, "100", builder.custAppCode);
            DBManager.insertMessage(context, msgEntity);
            ReceiveMsgEvent receiveMsgEvent = new ReceiveMsgEvent(MsgAction.ACTION_IN_NEW_MSG, msgEntity.getMsgId());
            receiveMsgEvent.setMsgEntity(msgEntity);
            EventNotifier.getInstance().notifyEvent(receiveMsgEvent);
        }
    }

    /**
     * 创建聊天消息
     *
     * @param contactId
     * @param channelId
     * @param chatId
     * @param msgContent
     * @param companyId
     * @param msgTime
     * @param type
     * @param custAppCode
     * @return
     */
    private MsgEntity createChatMsg(String contactId, String channelId, String chatId,
                                    String msgContent, String companyId, long msgTime, String type, String custAppCode) {
        // Builds a local message marked read (readState 1), with direction 0, status 3 and an
        // empty msgContent1; an empty app code falls back to "SNYG". Every call in this class
        // passes type "100".
        MsgEntity msg = new MsgEntity();
        // 消息时间
        msg.setMsgTime(msgTime);
        msg.setMsgContent(msgContent);
        msg.setMsgContent1("");
        // 会话 ID
        msg.setChatId(chatId);
        //渠道ID
        msg.setChannelId(channelId);
        // 联系人 ID
        msg.setContactNo(contactId);
        msg.setCurrentUserId(getUserId());
        msg.setAppCode(TextUtils.isEmpty(custAppCode) ? "SNYG" : custAppCode);
        // 默认点对点 CHAT
        msg.setChatType("1");
        msg.setMsgType(type);
        // 已读未读
        msg.setReadState(1);
        // 消息发送状态
        msg.setMsgStatus(3);
        // 企业 ID
        msg.setCompanyId(companyId);
        // "我"发送的消息
        msg.setMsgDirect(0);
        msg.setCurrentUserId(getUserId());
        return msg;
    }
}
