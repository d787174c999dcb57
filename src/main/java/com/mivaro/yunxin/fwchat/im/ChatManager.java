/*
 * Sends outgoing chat traffic: text, image, video and other media messages, plus transfer,
 * read-version and close-chat control packets, each built as a Packet of a Header and a body and
 * handed to the connection held by ConnectionManager. A message send first saves the entity and
 * its session through saveSendMessage. It then either sends at once or uploads the file first and
 * sends once the upload has stored a URL in msgContent1. Results go back as SendMsgEvent or
 * ImageMsgEvent through EventNotifier and as send-state updates in the database, where status 1 is
 * set while in progress and 2 on failure. Packets the connection refuses are kept in one
 * synchronized list shared by the send, resend and removal methods; only biz "0001" packets enter
 * it, and resendUnsendMsgs replays them.
 */
package com.mivaro.yunxin.fwchat.im;

import android.content.ContentValues;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.biz.entity.TransferEntity;
import com.mivaro.yunxin.fwchat.im.body.CancelTransferBody;
import com.mivaro.yunxin.fwchat.im.body.MsgBody;
import com.mivaro.yunxin.fwchat.im.body.ReadedMsgVersionBody;
import com.mivaro.yunxin.fwchat.im.body.ReceiveTransferBody;
import com.mivaro.yunxin.fwchat.im.body.RefuseTransferBody;
import com.mivaro.yunxin.fwchat.im.body.RequestCloseChatBody;
import com.mivaro.yunxin.fwchat.im.body.RequestTransferBody;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.ImageMsgEvent;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.SendMsgEvent;
import com.mivaro.yunxin.fwchat.im.listener.MessageOutListener;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.CustomInfo;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.logical.NewUploadFileProcessor;
import com.mivaro.yunxin.fwchat.network.http.logical.UploadVideoProcessor;
import com.mivaro.yunxin.fwchat.network.socket.core.Header;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.network.socket.core.Status;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.LogStatisticsUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 *
 * 客服相关的消息管理类
 */

public class ChatManager extends IManager{

    private static final String TAG = "ChatManager";
    /**
     * Lazily created single instance, built on the first call to the synchronized getInstance.
     */
    private static ChatManager instance;

    private ConnectionManager connManager;
    /**
     * Queue of packets whose connection send returned false, waiting for resendUnsendMsgs. Besides
     * the synchronizedList wrapper, iteration and check-then-add steps lock on the list itself,
     * because the wrapper only guards single calls.
     */
    private List<Packet<?>> unsendPackets;

    private ChatManager() {
        unsendPackets = Collections.synchronizedList(new ArrayList<>());
        // The connection manager is captured once here, but the reconnect check in sendPacket
        // calls ConnectionManager.getInstance() again.
        connManager = ConnectionManager.getInstance();
    }

    /**
     * Synchronized so that two threads calling this for the first time still create only one
     * instance.
     */
    public synchronized static ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    /**
     * 重发图片消息，包括本地的
     */
    public void resendImageMessage(SessionBean session, MsgEntity msg) {
        if (msg == null) {
            YunTaiLog.w(TAG, "_fun#resendImageMessage:invalid image message");
            return;
        }
        // isResend true updates the state and time of the existing database row instead of
        // inserting a second copy of the message.
        saveSendMessage(true, session, msg);
        sendUploadImageMessage(msg);
    }

    /****
     * 提供一个公共的发送消息的接口
     */
    public void sendPacket(MsgEntity msgEntity) {
        if (msgEntity == null) {
            YunTaiLog.i(TAG, "_fun#sendPacket:msg is null");
            return;
        }
        // The header uses biz "0001" and the message id, so a refused send is queued for resend
        // and later lookups by message id find this packet.
        Header header = buildGenerateMsgHeader(msgEntity);
        MsgBody body = buildGenerateMsgBody(msgEntity);
        Packet<MsgBody> textPacket = new Packet<>(header, body);
        // The listener's onProgress runs before the connection send, so observers see status 1
        // first, then success or, on a refused send or timeout, the failure handling below.
        sendPacket(textPacket, new MessageOutListener() {

            @Override
            public void onSuccessSync(String msgId) {
                YunTaiLog.w(TAG, "_fun#sendTextMessage:onSuccessSync ");
            }

            @Override
            public void onFailed(String msgId, final int errorCode) {
                YunTaiLog.w(TAG, "_fun#sendTextMessage:onFailed errorCode = " + errorCode);
                // On failure the entity is marked 2, its timeout tracking is cancelled and it is
                // dropped from the resend queue, so resendUnsendMsgs will not send a message that
                // is already shown as failed.
                msgEntity.setMsgStatus(2);
                SendMessageMonitor.getInstance().cancelTrack(msgId);
                removeSendPacket(msgId);
                ContentValues msg = new ContentValues();
                msg.put("yx_msg_send_state", 2);
                // The row time is refreshed to the current step time along with send state 2.
                msg.put("yx_msg_time", DataUtils.getStepMessageTime());
                DBManager.updateMessageByMsgId(context, msg, msgEntity.getMsgId());
                notifyTextMsgEvent(MsgAction.ACTION_OUT_MSG_STATUS_CHANGED, msgId, 2, msgEntity);
                LogStatisticsUtils.doLogStatisticsFail(context, "\u4e91\u4fe1\u53d1\u6d88\u606f", "", "EB3", "Send msg time out");
            }

            @Override
            public void onProgress(String msgId) {
                YunTaiLog.i(TAG, "_fun#sendTextMessage:onProgress msgId = " + msgId);
                notifyTextMsgEvent(MsgAction.ACTION_OUT_MSG_STATUS_CHANGED, msgId, 1, msgEntity);
            }

        });
    }

    /**
     * 重发图片消息，包括本地的
     */
    public void resendImageMessage(SessionBean mSessionBean, ContactBean msgContact, MsgEntity msg) {
        // Unlike the two-argument overload, this one refuses to do anything unless the session and
        // contact are both present.
        if (msg == null || msgContact == null|| mSessionBean == null) {
            YunTaiLog.w(TAG, "_fun#resendImageMessage:invalid image message");
            return;
        }
        saveSendMessage(true, mSessionBean, msg);
        if (msgContact != null) {
            // Type "122" goes through the video upload path; every other type goes through the
            // file upload in sendUploadImageMessage.
            if ("122".equals(msg.getMsgType())) {
                sendUploadVideoMessage(msg);
            } else {
                sendUploadImageMessage(msg);
            }
        }
    }

    /**
     * 发送图片消息，包括本地的
     */
    public void sendImageMessage(SessionBean session, MsgEntity msg) {
        if (msg == null) {
            YunTaiLog.w(TAG, "_fun#sendImageMessage:invalid image message");
            return;
        }
        // isResend false inserts a new message row before the upload starts, so the message exists
        // locally even if the upload fails.
        saveSendMessage(false, session, msg);
        sendUploadImageMessage(msg);
    }

    /**
     *拒绝接收转接
     */
    public void sendRefuseTransfer(TransferEntity entity) {
        YunTaiLog.i(TAG, "_fun#sendReciveTransfer = "+entity);
        // Control packets get a fresh random UUID as header id, unlike message packets, which
        // reuse the message id.
        Header baseHead = new Header();
        baseHead.setBiz("0010");
        baseHead.setId(UUID.randomUUID().toString());
        baseHead.setType("1");
        baseHead.setPriority("third");
        baseHead.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));
        RefuseTransferBody body = new RefuseTransferBody();
        body.setUserID(entity.userID);
        body.setSessionID(entity.sessionID);
        body.setChannelID(entity.channelID);
        YunTaiUserInfo yunTaiUserInfo = YunTaiChatConfig.getInstance(context).getUserInfo();
        // The sender name comes from the configured user info and falls back to an empty string
        // when no user is stored.
        String name = yunTaiUserInfo==null?"":yunTaiUserInfo.name;
        body.setName(name);
        body.setCommanyID(entity.commanyID);
        body.setCustNo(entity.custNo);
        body.setChatID(entity.chatID);
        body.setRefuseReason(entity.reason);
        body.setPreUserID(entity.preUserID);
        body.setRefuseReason(entity.refuseReason);
        body.setNewChatID(entity.newChatID);


        Packet<RefuseTransferBody> cancelTransferPacket = new Packet<>(baseHead, body);
        // Sent with no listener, so there are no progress or success callbacks. Its biz is not
        // "0001", so addPacketToResend will not queue it if the send is refused.
        sendPacket(cancelTransferPacket, null);
    }

    /**
     * 发送接收转接的消息
     */
    public void sendReciveTransfer(TransferEntity entity) {
        YunTaiLog.i(TAG, "_fun#sendReciveTransfer = "+entity);
        // Built the same way as the refuse packet, but with biz "0009" and a ReceiveTransferBody
        // that carries the reason instead of the refuse fields.
        Header baseHead = new Header();
        baseHead.setBiz("0009");
        baseHead.setId(UUID.randomUUID().toString());
        baseHead.setType("1");
        baseHead.setPriority("third");
        baseHead.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));
        ReceiveTransferBody body = new ReceiveTransferBody();
        body.setUserID(entity.userID);
        body.setSessionID(entity.sessionID);
        body.setChannelID(entity.channelID);
        YunTaiUserInfo yunTaiUserInfo = YunTaiChatConfig.getInstance(context).getUserInfo();
        String name = yunTaiUserInfo==null?"":yunTaiUserInfo.name;
        body.setName(name);
        body.setCommanyID(entity.commanyID);
        body.setCustNo(entity.custNo);
        body.setChatID(entity.chatID);
        body.setReason(entity.reason);
        body.setPreUserID(entity.preUserID);
        Packet<ReceiveTransferBody> cancelTransferPacket = new Packet<ReceiveTransferBody>(baseHead, body);
        sendPacket(cancelTransferPacket, null);
    }

    /**
     * 发送取消转接的消息
     */
    public void sendCancelTransfer(TransferEntity entity) {
        Header head = new Header();
        head.setBiz("0008");
        head.setId(UUID.randomUUID().toString());
        head.setType("1");
        head.setFrom(entity.userID);//取消转接必须为发送userId
        // This packet uses priority "first", while the other transfer packets use "third".
        head.setPriority("first");
        head.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));
        CancelTransferBody body = new CancelTransferBody();
        body.setChatID(entity.chatID);
        body.setCommanyID(entity.commanyID);
        YunTaiUserInfo yunTaiUserInfo = YunTaiChatConfig.getInstance(context).getUserInfo();
        String name = yunTaiUserInfo==null?"":yunTaiUserInfo.name;
        body.setName(name);
        body.setSessionID(entity.sessionID);
        // The transfer target is the entity's previous user, preUserID.
        body.setTargetUserID(entity.preUserID);
        body.setUserID(entity.userID);
        Packet<CancelTransferBody> cancelTransferPacket = new Packet<CancelTransferBody>(head, body);
        sendPacket(cancelTransferPacket, null);
    }

    /**
     * 发送已读消息版本号确认
     */
    public void sendReadedMsgVersionConfirm(YunTaiUserInfo mUserInfo, MsgEntity mMsgEntity) {
        // Nothing is sent when there is no entity or when its version is zero or negative.
        if(mMsgEntity == null || mMsgEntity.getMsgVersion() <= 0) {
            return;
        }
        Header baseHead = new Header();
        baseHead.setBiz("0040");
        baseHead.setPriority("third");
        // The sender falls back to the message's "to" field when no user info is given.
        baseHead.setFrom(mUserInfo == null ? mMsgEntity.getTo() : mUserInfo.userID);
        baseHead.setTappCode(mMsgEntity.getAppCode());
        // The header id is the message id rather than a random UUID.
        baseHead.setId(mMsgEntity.getMsgId());
        baseHead.setType("1");
        baseHead.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));
        ReadedMsgVersionBody body = new ReadedMsgVersionBody();
        body.setMsgId(mMsgEntity.getMsgId());
        body.setChannelId(mMsgEntity.getChannelId());
        body.setChatType(mMsgEntity.getChatType());
        // For chat type "2" the contact number is sent as the chat id; any other type uses the
        // entity's chat id.
        if ("2".equals(mMsgEntity.getChatType())) {
            body.setChatId(mMsgEntity.getContactNo());
        } else {
            body.setChatId(mMsgEntity.getChatId());
        }
        // The numeric version is sent as text, for example 15 becomes "15".
        body.setMsgVersion(String.valueOf(mMsgEntity.getMsgVersion()));
        body.setFrom(mMsgEntity.getContactNo());
        body.setFromAppCode(mMsgEntity.getAppCode());
        body.setTo(mMsgEntity.getCurrentUserId());
        Packet<ReadedMsgVersionBody> msgReadedPacket = new Packet<ReadedMsgVersionBody>(baseHead, body);
        sendPacket(msgReadedPacket, null);
    }

    /**
     * 发送转接请求
     */
    public void sendRequestTransfer(TransferEntity entity,String serverName,String appCode) {

        Header head = new Header();
        head.setBiz("0007");
        head.setId(UUID.randomUUID().toString());
        head.setType("1");
        head.setPriority("third");
        head.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));
        RequestTransferBody body = new RequestTransferBody();
        body.setCommanyID(entity.commanyID);
        body.setChatID(entity.chatID);
        // The name comes from the entity here, not from the configured user info as in the refuse
        // and receive packets.
        body.setName(entity.name);
        body.setChannelID(entity.channelID);
        body.setCustNo(entity.custNo);
        body.setReason(entity.reason);
        body.setNewChatID(entity.newChatID);
        body.setSessionID(entity.sessionID);
        body.setRefuse(entity.refuse);
        body.setUserID(entity.userID);
        body.setTargetBusinessID(entity.targetBusinessID);
        body.setTargetUserID(entity.targetUserID);

        body.setDeviceType("3");
        Packet<RequestTransferBody> packet = new Packet<RequestTransferBody>(head, body);
        sendPacket(packet, null);
    }

    /**
     * 发送消息入口
     *
     */
    public void sendImageMessage(SessionBean mSessionBean, ContactBean msgContact, MsgEntity msg) {
        if (msg == null || msgContact == null|| mSessionBean == null) {
            YunTaiLog.w(TAG, "_fun#sendImageMessage:invalid image message");
            return;
        }
        // The contact's account is copied onto the session before saving, so a newly inserted
        // session and its custom info record carry it.
        mSessionBean.setAccount(msgContact.getAccount());
        saveSendMessage(false, mSessionBean, msg);
        if (msgContact != null) {
            if ("122".equals(msg.getMsgType())) {
                sendUploadVideoMessage(msg);
            } else {
                sendUploadImageMessage(msg);
            }
        }
    }

    private void sendUploadImageMessage(final MsgEntity msgEntity) {
        // A non-empty msgContent1 means the upload already finished earlier, so the message is
        // sent without uploading again, for example on a resend after a successful upload.
        if(msgEntity != null && !TextUtils.isEmpty(msgEntity.getMsgContent1())){
            sendPacket(msgEntity);
            return;
        }
        // For ordinary files msgContent is the local path handed to the uploader.
        String uploadImgFilePath = msgEntity.getMsgContent();
        String mUrl = YunTaiChatConfig.getInstance(context.getApplicationContext()).getChatTimelyOnLineUploadImgUrl();
        YunTaiLog.w(TAG, uploadImgFilePath+"===="+mUrl);
        // For type "121", msgContent is JSON: the file path is read from its fileUrl and the media
        // upload URL replaces the image upload URL.
        if ("121".equals(msgEntity.getMsgType())) {
            uploadImgFilePath = getVoiceLocalPath(msgEntity.getMsgContent());
            mUrl = YunTaiChatConfig.getInstance(context.getApplicationContext()).getChatTimelyOnLineUploadMediaUrl();
        }
        NewUploadFileProcessor mNewUploadFileProcessor = new NewUploadFileProcessor(context, new NewUploadFileProcessor.UploadFileListener() {
            public void onSuccess(String url) {
                /** 上传图片成功拼装消息体 */
                YunTaiLog.i(TAG, "_fun#UploadImageProcessor:upload image success url = "+url);
                if ("121".equals(msgEntity.getMsgType())) {
                    // For type "121" the JSON is rebuilt with the same fileDuration and the
                    // uploaded URL as fileUrl. For example, a local fileUrl becomes
                    // {"fileDuration":"5","fileUrl":"<uploaded url>"}. If parsing fails
                    // msgContent1 stays "", so a later resend uploads again.
                    String msgContent = "";
                    try {
                        JSONObject msgContentJson = new JSONObject(msgEntity.getMsgContent());
                        JSONObject msgContentJsonNew = new JSONObject();
                        msgContentJsonNew.put("fileDuration", msgContentJson.optString("fileDuration"));
                        msgContentJsonNew.put("fileUrl", url);
                        msgContent = msgContentJsonNew.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    msgEntity.setMsgContent1(msgContent);
                } else {
                    msgEntity.setMsgContent1(url);
                }
                msgEntity.setMsgStatus(1);
                msgEntity.setProgress(100);
                // The local content and the uploaded URL (yx_file_url) are both saved before
                // sending, so the row keeps the remote location even if the send itself fails.
                ContentValues msg = new ContentValues();
                msg.put("yx_msg_content", msgEntity.getMsgContent());
                msg.put("yx_file_url", msgEntity.getMsgContent1());
                DBManager.updateMessageByMsgId(context, msg, msgEntity.getMsgId());
                notifyImageMsgEvent(MsgAction.ACTION_OUT_IMAGE_UPLOAD_COMPLETE, msgEntity.getMsgId(), 1, 100, url, msgEntity);
                // sendPacket puts msgContent1 into the body for types "101", "121" and "122",
                // which is why it must be filled before this call.
                sendPacket(msgEntity);
            }

            // Progress only updates the entity in memory and notifies listeners; no database write
            // happens until success or failure.
            public void onProgress(int progress) {
                msgEntity.setMsgStatus(1);
                msgEntity.setProgress(progress);
                notifyImageMsgEvent(MsgAction.ACTION_OUT_IMAGE_PROGRESS, msgEntity.getMsgId(), 1, progress, null, msgEntity);
            }

            public void onFailed() {
                YunTaiLog.w(TAG, "_fun#UploadImageProcessor:upload image failed url = "+msgEntity.getMsgContent());
                // An upload failure is handled like a send failure: status 2, tracking cancelled,
                // the packet removed from the queue and the row marked 2, with progress reported
                // as 0.
                msgEntity.setMsgStatus(2);
                SendMessageMonitor.getInstance().cancelTrack(msgEntity.getMsgId());
                removeSendPacket(msgEntity.getMsgId());
                ContentValues msg = new ContentValues();
                msg.put("yx_msg_send_state", 2);
                DBManager.updateMessageByMsgId(context, msg, msgEntity.getMsgId());
                notifyImageMsgEvent(MsgAction.ACTION_OUT_MSG_STATUS_CHANGED, msgEntity.getMsgId(), 2, 0, null, msgEntity);
            }

        }, mUrl);
        mNewUploadFileProcessor.upload(uploadImgFilePath);
    }

    /**
     * Returns the fileUrl value of the JSON content. It returns "" when the JSON cannot be parsed
     * or has no fileUrl key, since optString yields "" for a missing key.
     */
    private String getVoiceLocalPath(String msgContent) {
        String mVoiceLocalPath = "";
        try {
            JSONObject msgContentJson = new JSONObject(msgContent);
            mVoiceLocalPath = msgContentJson.optString("fileUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mVoiceLocalPath;
    }

    private void sendUploadVideoMessage(MsgEntity msg){
        // A filled msgContent1 means the video is already uploaded, so the message is sent
        // directly.
        if(!TextUtils.isEmpty(msg.getMsgContent1())){
            sendPacket(msg);
            return;
        }
        // The upload runs on a newly started Thread, so this method returns before the upload ends
        // and the callbacks run off the caller's thread.
        Thread posthreadvideo = new Thread(new UploadVideoProcessor(context, msg, new UploadVideoProcessor.UploadVideoListener() {
            public void onSuccess(MsgEntity msgEntity, String onlineUrl) {
                YunTaiLog.i(TAG, "_fun#UploadVideoProcessor:upload success url = "+onlineUrl);
                //上传成功
                msg.setMsgContent1(msgEntity.getMsgContent1());
                msg.setMsgStatus(1);
                msg.setProgress(100);
                ContentValues _msgCotentValues = new ContentValues();
                _msgCotentValues.put("yx_msg_content", msg.getMsgContent());
                _msgCotentValues.put("yx_file_url", msg.getMsgContent1());
                DBManager.updateMessageByMsgId(context, _msgCotentValues, msg.getMsgId());
                // On success the video path saves and sends the message but sends no
                // upload-complete event, unlike the image path.
                sendPacket(msg);
            }

            public void onProgress(MsgEntity msgEntity, int progress) {
                msg.setMsgStatus(1);
                msg.setProgress(progress);
                notifyImageMsgEvent(MsgAction.ACTION_OUT_IMAGE_PROGRESS, msg.getMsgId(), 1, progress, null, msg);
            }
            // Failure handling works on the entity passed to the callback rather than the captured
            // msg, marking status 2 and refreshing the row time as well as the send state.
            public void onFailed(MsgEntity msgEntity) {
                YunTaiLog.i(TAG, "onFailed videoMsg = "+msgEntity);
                //上传失败
                msgEntity.setMsgStatus(2);
                SendMessageMonitor.getInstance().cancelTrack(msgEntity.getMsgId());
                removeSendPacket(msgEntity.getMsgId());
                ContentValues msgSendFail = new ContentValues();
                msgSendFail.put("yx_msg_send_state", 2);
                msgSendFail.put("yx_msg_time", DataUtils.getStepMessageTime());
                DBManager.updateMessageByMsgId(context, msgSendFail, msgEntity.getMsgId());
                notifyImageMsgEvent(MsgAction.ACTION_OUT_MSG_STATUS_CHANGED, msgEntity.getMsgId(), 2, 0, null, msgEntity);
            }
        }));
        posthreadvideo.start();

    }

    /**
     * 发送消息入口
     */
    public void sendTextMessage(SessionBean session, MsgEntity msg) {
        if (msg == null) {
            YunTaiLog.w(TAG, "_fun#sendTextMessage:params is empty");
            return;
        }
        // Saves the new message, then sends it at once; text content goes into the body directly
        // from msgContent.
        saveSendMessage(false, session, msg);
        sendPacket(msg);
    }

    /**
     * 发送消息入口
     */
    public void sendTextMessage(SessionBean mSessionBean, ContactBean msgContact, MsgEntity msg) {
        if (msg == null || mSessionBean == null) {
            YunTaiLog.w(TAG, "_fun#sendTextMessage:params is empty");
            return;
        }
        // The account is copied only when a contact exists. The message is saved either way, but
        // it is sent only with a contact, so a null contact leaves a stored, unsent message.
        if (msgContact != null) {
            mSessionBean.setAccount(msgContact.getAccount());
        }
        saveSendMessage(false, mSessionBean, msg);
        if (msgContact != null) {
            sendPacket(msg);
        }
    }

    /**
     * 重发文本消息
     */
    public void resendTextMessage(SessionBean mSessionBean, ContactBean msgContact, MsgEntity msg) {
        if (msg == null) {
            YunTaiLog.w(TAG, "_fun#resendTextMessage:params is empty");
            return;
        }
        // Updates the existing row's state and time from the entity, then sends only when a
        // contact is given.
        saveSendMessage(true, mSessionBean, msg);
        if (msgContact != null) {
            sendPacket(msg);
        }
    }

    /**
     * 重发文本消息
     */
    public void resendTextMessage(SessionBean mSessionBean, MsgEntity msg) {
        if (msg == null) {
            YunTaiLog.w(TAG, "_fun#resendTextMessage:params is empty");
            return;
        }
        saveSendMessage(true, mSessionBean, msg);
        sendPacket(msg);
    }

    /**
     * 检查是否有待重发的消息
     */
    public boolean hasResendMsgs() {
        // True when at least one refused packet is waiting; the null check covers a list that was
        // never created.
        return !(unsendPackets == null || unsendPackets.isEmpty());

    }


    /**
     * 重发 因网络原因没有发送成功的消息
     */
    public void resendUnsendMsgs() {
        if (unsendPackets == null || unsendPackets.isEmpty()) {
            YunTaiLog.d(TAG, "_fun#resendUnsendMsgs:no need resend msgs");
        } else {
            // Loops over a copy of the queue, so other threads or failure callbacks can remove
            // entries while this loop runs without breaking the iteration.
            Iterator<Packet<?>> iterator = new ArrayList<Packet<?>>(unsendPackets).iterator();
            while (iterator.hasNext()) {
                Packet<?> msgPacket = iterator.next();
                // Only packets still flagged unsent are retried; resendPacket sets the flag from
                // the new send result.
                if (!msgPacket.isSend()) {
                    // The chat type is read from MsgBody packets, defaulting to "1", and is only
                    // logged.
                    String chatType = "1";
                    if (msgPacket.getBody() != null && msgPacket.getBody() instanceof MsgBody) {
                        MsgBody msgBody = (MsgBody) msgPacket.getBody();
                        chatType = msgBody.getChatType();
                    }
                    String tempChatType = chatType;
                    YunTaiLog.d(TAG, "_fun#resendUnsendMsgs:chatType = " + chatType + ",tempChatType = " + tempChatType);
                    // Resend callbacks do nothing on progress or success; on failure the message
                    // is marked state 2 by id and the event carries no entity, which
                    // notifyTextMsgEvent allows.
                    resendPacket(msgPacket, new MessageOutListener() {
                        @Override
                        public void onSuccessSync(String msgId) {

                        }

                        @Override
                        public void onFailed(String msgId, int errorCode) {
                            YunTaiLog.w(TAG, "_fun#resendUnsendMsgs:onFailed errorCode = " + errorCode);
                            SendMessageMonitor.getInstance().cancelTrack(msgId);
                            removeSendPacket(msgId);
                            ContentValues msg = new ContentValues();
                            msg.put("yx_msg_send_state", 2);
                            msg.put("yx_msg_time", DataUtils.getStepMessageTime());
                            DBManager.updateMessageByMsgId(context, msg, msgId);
                            notifyTextMsgEvent(MsgAction.ACTION_OUT_MSG_STATUS_CHANGED, msgId, 2, null);
                        }

                        @Override
                        public void onProgress(String msgId) {

                        }

                    });

                }
            }
            // After the pass, packets whose resend succeeded are removed; those refused again stay
            // queued for the next call.
            removeSendPacket();
        }

    }


    /**
     * Order: report onProgress with the header id, send through the current connection, store the
     * result on the packet, then either queue it and maybe reconnect or report onSuccessSync.
     * Tracking is registered in both cases. A null packet is only logged.
     */
    public void sendPacket(final Packet<?> msgPacket, final MessageOutListener sendMessageListener) {
        YunTaiLog.i(TAG, "_fun#sendPacket:packet = "+msgPacket);
        if (msgPacket == null) {
            YunTaiLog.w(TAG, "_fun#processPacket:invaild params");
        } else {
            YunTaiLog.w(TAG, "_fun#sendPacket:packet = "+msgPacket.toString());
            if (sendMessageListener != null) {
                sendMessageListener.onProgress(msgPacket.getHead().getId());
            }
            boolean isSendsuccess = connManager.getConnection().send(msgPacket);
            msgPacket.setSend(isSendsuccess);
            if (!isSendsuccess) {
                // Only biz "0001" packets actually enter the queue, as filtered by
                // addPacketToResend.
                addPacketToResend(msgPacket);

                //加入重发队列，连接断开且已登录时尝试重连
                if (!ConnectionManager.getInstance().isConnected()
                        && ConnectionManager.getInstance().getConnectionState()!= Status.CONNECTING
                        &&YunTaiChatConfig.getInstance(context).isLogin()) {
                    // A reconnect is tried only when the link is down, is not already connecting,
                    // and the user is logged in, so a send made while connecting does not start a
                    // second attempt.
                    ConnectionManager.getInstance().tryReconnect();   //快速重连
                }

            } else {
                if (sendMessageListener != null) {
                    sendMessageListener.onSuccessSync(msgPacket.getHead().getId());
                }
            }
            // Tracking is registered even when the send was refused, so a timeout can still reach
            // the listener, for example the onFailed in sendPacket(MsgEntity) that marks state 2.
            trackPacketTimeOut(msgPacket, sendMessageListener);

        }
    }

    /**
     * 用于重发
     */
    public void resendPacket(Packet<?> msgPacket, MessageOutListener sendMessageListener) {
        // Unlike sendPacket there is no onProgress call, no queueing on failure and no reconnect.
        // Tracking is registered only when the send succeeds and a listener is given.
        YunTaiLog.i(TAG, "_fun#resendPacket:packet = "+msgPacket);
        if (msgPacket == null) {
            YunTaiLog.w(TAG, "_fun#resendPacket:invaild params");
        } else {
            boolean isSendsuccess = connManager.getConnection().send(msgPacket);
            msgPacket.setSend(isSendsuccess);
            if (isSendsuccess) {
                if (sendMessageListener != null) {
                    sendMessageListener.onSuccessSync(msgPacket.getHead().getId());
                    trackPacketTimeOut(msgPacket, sendMessageListener);
                }
            }
        }
    }

    public void clearResendPacket() {
        // Locks the list so clearing cannot interleave with an iteration in another method.
        synchronized (unsendPackets) {
            if (!unsendPackets.isEmpty()) {
                unsendPackets.clear();
            }
        }
    }

    /**
     * 清除重发队列中的信息
     *
     * @param msgId
     */
    private void removeSendPacket(String msgId) {
        // Removes every queued packet whose header id equals msgId; msgId must not be null, since
        // equals is called on it.
        synchronized (unsendPackets) {
            // Iterating a synchronized list needs the explicit lock above, or a concurrent add
            // could break the iterator.
            if (!unsendPackets.isEmpty()) {
                Iterator<Packet<?>> iterator = unsendPackets.iterator();
                while (iterator.hasNext()) {
                    Packet<?> unsendPacket = iterator.next();
                    Header header = unsendPacket.getHead();
                    if (header != null && msgId.equals(header.getId())) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 清除重发队列中的信息
     */
    private void removeSendPacket() {
        // Drops every packet now flagged as sent, as resendPacket leaves them after a successful
        // retry.
        synchronized (unsendPackets) {
            if (!unsendPackets.isEmpty()) {
                Iterator<Packet<?>> iterator = unsendPackets.iterator();
                while (iterator.hasNext()) {
                    Packet<?> unsendPacket = iterator.next();
                    if (unsendPacket.isSend()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 将未发送的消息放到集合中
     *
     * @param sendPacket
     */
    private void addPacketToResend(final Packet<?> sendPacket) {
        synchronized (unsendPackets) {
            // The packet is added only if it is still unsent, is not already in the list by
            // equals, and has biz "0001", so control packets are never retried.
            if (!sendPacket.isSend() && !unsendPackets.contains(sendPacket)) {
                String bizType = sendPacket.getHead().getBiz();
                if ("0001".equals(bizType)) {
                    unsendPackets.add(sendPacket);
                }
            }
        }

    }

    //设定消息的超时时间
    private void trackPacketTimeOut(final Packet<?> msgPacket, MessageOutListener sendMessageListener) {
        // Packets without a header are skipped, because the monitor is keyed by the header id.
        if (msgPacket == null || msgPacket.getHead() == null) {
            YunTaiLog.w(TAG, "_fun#trackPacketTimeOut: packet is null ");
            return;
        }
        final Header baseHead = msgPacket.getHead();
        // The listener may be null here; it is passed as given along with the id.
        SendMessageMonitor.getInstance().track(baseHead.getId(), sendMessageListener);

    }


    /**
     * 关闭聊天请求
     */
    public void closeChat(String chatId,String channelId,String contactId,String userId,String commpanyID,String appCode){
        Header baseHead = new Header();
        // Close request with biz "0012", an empty header id, empty from and to, and close type
        // "2". It is sent with no listener, and like other control packets it is not queued if the
        // send is refused.
        baseHead.setBiz("0012");
        baseHead.setId("");
        baseHead.setType("1");
        baseHead.setFrom("");
        baseHead.setTo("");
        baseHead.setPriority("third");
        baseHead.setTappCode(appCode);
        baseHead.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));
        RequestCloseChatBody body = new RequestCloseChatBody();
        body.setCommanyID(commpanyID);
        body.setChatId(chatId);
        body.setChannelID(channelId);
        body.setCustNo(contactId);
        body.setUserID("");
        body.setChatCloseType("2");
        Packet<RequestCloseChatBody> packet = new Packet<RequestCloseChatBody>(baseHead, body);
        sendPacket(packet, null);
    }

    //客户发起消息
    private Header buildGenerateMsgHeader(MsgEntity msgEntity) {
        Header head = new Header();
        // Biz "0001" is the only biz addPacketToResend accepts, so only packets built from this
        // header can be retried.
        head.setBiz("0001");
        head.setPriority("first");
        head.setFrom(msgEntity.getFrom());
        head.setTo(msgEntity.getTo());
        head.setTappCode(msgEntity.getAppCode());
        // The header id equals the message id, so timeout tracking, queue removal and database
        // updates all use the same key.
        head.setId(msgEntity.getMsgId());
        head.setType("1");
        head.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));

        return head;
    }

    //封装客户发送的消息体
    public static MsgBody buildGenerateMsgBody(MsgEntity msgEntity) {
        MsgBody mMsgBody = new MsgBody();

        mMsgBody.setChatID(msgEntity.getChatId());
        // 客户端msgId与msgId保持一致
        mMsgBody.setClientMsgID(msgEntity.getMsgId());
        mMsgBody.setMsgID(msgEntity.getMsgId());
        mMsgBody.setCompanyId(msgEntity.getCompanyId());
        mMsgBody.setMsgType(msgEntity.getMsgType());
        mMsgBody.setChannelId(msgEntity.getChannelId());

        // The body time and the header date both come from the step message time, formatted by
        // different helpers.
        mMsgBody.setTime(DataUtils.getMessageBodyDate(DataUtils.getStepMessageTime()));

        String msgType = msgEntity.getMsgType();
        mMsgBody.setContactNo(msgEntity.getContactNo());
        mMsgBody.setChatState(msgEntity.getChatState());

        // 101、121、122类型的消息发送上传后的内容
        if(!"101".equals(msgType) && !"121".equals(msgType) && !"122".equals(msgType)){
            // For all other types the original msgContent is sent unchanged.
            mMsgBody.setMsgCentent(msgEntity.getMsgContent());
        }else{
            mMsgBody.setMsgCentent(msgEntity.getMsgContent1());
        }
        mMsgBody.setChatType(msgEntity.getChatType());
        YunTaiLog.i(TAG, "_fun#buildGenerateMsgBody:body="+mMsgBody.toString());
        return mMsgBody;
    }


    /**
     * A null msg is allowed: the event then has no chat type and a null entity.
     */
    private void notifyTextMsgEvent(final MsgAction msgAction, final String msgId, final int msgState, final MsgEntity msg) {

        SendMsgEvent event = new SendMsgEvent(msgAction, msgId);
        if (msg != null) {
            event.setChatType(msg.getChatType());
        }
        event.setMsgStatus(msgState);
        event.setEntity(msg);
        EventNotifier.getInstance().notifyEvent(event);
    }

    /**
     * msg must not be null, since its chat type is read directly; onlineUrl is null except for
     * upload-complete events.
     */
    private void notifyImageMsgEvent(final MsgAction msgAction, final String msgId, final int msgState, final int progress, String onlineUrl, MsgEntity msg) {

        ImageMsgEvent event = new ImageMsgEvent(msgAction, msgId);
        event.setMsgStatus(msgState);
        event.setProgress(progress);
        event.setChatType(msg.getChatType());
        event.setEntity(msg);
        event.setOnlineUrl(onlineUrl);
        EventNotifier.getInstance().notifyEvent(event);
    }


    /**
     * With a null session nothing is saved at all, not even the message, and callers still go on
     * to send.
     */
    private void saveSendMessage(boolean isResend, SessionBean session, MsgEntity msg) {
        YunTaiLog.i(TAG,"saveSendMessage="+msg);
        if (session != null) {
            session.setLastMsgEntity(msg);
            if (isResend) {
                // A resend updates only the row's send state and time, taken from the entity as
                // passed in.
                ContentValues sendCompleteMsg = new ContentValues();
                sendCompleteMsg.put("yx_msg_send_state", msg.getMsgStatus());
                sendCompleteMsg.put("yx_msg_time", msg.getMsgTime());
                DBManager.updateMessageByMsgId(context, sendCompleteMsg, msg.getMsgId());
            } else {
                DBManager.insertMessage(context, msg);
            }
            // The session is looked up by contact id, channel id, chat type and app code; a new
            // one is inserted only when none matches.
            SessionBean mSessionBean = DBManager.querySession(context, session.getContactId(), session.getChannelId(), session.getChatType(), session.getAppCode());
            if (mSessionBean == null) {
                DBManager.insertSession(context, session);
                // A custom info record is created from the session's contact fields only for a new
                // session whose contact has no record yet.
                CustomInfo customInfo = DBManager.queryCustomInfo(context, session.getContactId());
                if (customInfo == null) {
                    CustomInfo data = new CustomInfo();
                    data.contactPortraitUrl = session.getContactPortraitUrl();
                    data.contactId = session.getContactId();
                    data.name = session.getContactName();
                    data.contactNickname = session.getContactNickname();
                    data.account = session.getAccount();
                    DBManager.insertCustomInfo(context, data);
                }
            }else {
                YunTaiLog.i(TAG,"session not null");
            }

        }
    }
}
