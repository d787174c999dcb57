package com.mivaro.yunxin.fwchat.ui.activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.ChatManager;
import com.mivaro.yunxin.fwchat.im.ChatService;
import com.mivaro.yunxin.fwchat.im.event.BatchReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.im.event.ContactOpEvent;
import com.mivaro.yunxin.fwchat.im.event.ImageMsgEvent;
import com.mivaro.yunxin.fwchat.im.event.MessageEvent;
import com.mivaro.yunxin.fwchat.im.event.ReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.im.event.SendMsgEvent;
import com.mivaro.yunxin.fwchat.im.event.SessionOpEvent;
import com.mivaro.yunxin.fwchat.model.ChatInfoBean;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.GifExpressionViewMgr;
import com.mivaro.yunxin.fwchat.model.MoreChatItemViewMgr;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.request.CheckChatHttp;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.ui.adapter.ChatMsgViewAdapter;
import com.mivaro.yunxin.fwchat.ui.view.header.HeaderBuilder;
import com.mivaro.yunxin.fwchat.ui.view.xlist.XListView;
import com.mivaro.yunxin.fwchat.utils.ContactUtils;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.business.MessageUtils;
import com.mivaro.yunxin.fwchat.utils.business.MsgHasReadHelper;
import com.mivaro.yunxin.fwchat.utils.swipebacklib.SwipeBackActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Chat page for a single contact. It loads and shows the message list, applies send-status and
 * incoming-message events for the open conversation, and keeps the header title and draft in step
 * with the contact.
 */
public class PointChatActivity extends SwipeBackActivity implements
        View.OnClickListener, XListView.IXListViewListener,
        AdapterView.OnItemClickListener {

    private ImageButton mExpressionBtn;
    private ImageView mToolsBtn;
    private EditText mInputMsgET;
    private ListView lv_reply;
    private ChatMsgViewAdapter mAdapter;
    private List<MsgEntity> mMsgList = new ArrayList<>(); // 消息List
    private int startIndex = 0;
    private int unReadMsgNum = 0;
    private int listCurPos = 0;
    private GifExpressionViewMgr mGifExpressionView;
    private HeaderBuilder mHeader;
    private MoreChatItemViewMgr mMoreChatToolMgr;
    private InputMethodManager mInputMethodMgr;
    private XListView mListView;
    private ContactBean mContact;
    private SessionBean mConversation;
    private YunTaiUserInfo mUserInfo;
    private String from = "";
    private String inviteMsgId;
    private Context mContext;
    private YunTaiChatBaseActivity mActivity;
    private PopupWindow mMenuPopupWindow;
    private ImageView naviMenu;
    private DestroyThisActivity mBroadcastReceiver;
    private Handler mHandler = new MyHandler(this);

    /**
     * Handles the local broadcasts registered in initReceiver. A recorded video is sent as a type
     * 6 message, and a missing permission resets the talk button text.
     */
    private class DestroyThisActivity extends BroadcastReceiver {

        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            if (paramContext == null || paramIntent == null) {
                return;
            }
            String action = paramIntent.getAction();
            if (!TextUtils.isEmpty(action) && "intent.action.video.record.success".equals(action)) {
                YunTaiLog.i("PointChatActivity", "_fun#onActivityResult: video recoder result data = "
                        + paramIntent.getStringExtra("path"));
                // The "path" extra becomes the file that is sent.
                File file = new File(paramIntent.getStringExtra("path"));
                sendMessage(6, null, file, null);

            } else if (!TextUtils.isEmpty(action) && "intent.action.nopermission".equals(action)) {
                mTvPressToSpeak.setText(getString(R.string.press_to_speak));
            }
        }
    }

    @Override
    protected void onCreateHeader(HeaderBuilder builder) {
        super.onCreateHeader(builder);
        // Padding is in pixels: 20 on three sides and 30 on the right.
        int padding = 20;
        naviMenu = builder.addIconAction(R.drawable.yt_chat_menu,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header icon toggles the menu popup between shown and hidden.
                        if (mMenuPopupWindow.isShowing()) {
                            hidePopupMenu();
                        } else {
                            showPopupMenu();
                        }
                    }
                });

        builder.setMsgCountVisibility(false);
        naviMenu.setPadding(padding, padding, padding + 10, padding);
        mHeader = builder;
    }

    /**
     * Registers nothing when there is no activity to register against.
     */
    private void initReceiver() {
        if (mActivity == null) {
            return;
        }
        mBroadcastReceiver = new DestroyThisActivity();
        IntentFilter intentFilter = new IntentFilter(
                "intent.action.message.conflict");
        intentFilter
                .addAction("intent.action.video.record.success");
        intentFilter
                .addAction("intent.action.nopermission");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mBroadcastReceiver, intentFilter);

        // Sent only after this receiver is registered. Its action is not in the filter above, so
        // this page never receives its own broadcast.
        Intent intent = new Intent("intent.action.yunxin.activity.destory");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }

    private void initXListView(View view) {
        mListView = (XListView) view.findViewById(R.id.xlistview);
        // Transcript mode 1 is ListView.TRANSCRIPT_MODE_NORMAL: the list follows new items only
        // while it is already scrolled to the bottom.
        mListView.setTranscriptMode(1);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.pullRefreshing();
        mListView.setDividerHeight(0);

        mListView.setBottomViewAndSoftInput(mMoreChatToolMgr,
                mGifExpressionView.getBottomBiaoQinLayout(),
                mInputMethodMgr, mExpressionBtn, mToolsBtn, lv_reply);

        // The adapter is given mMsgList itself, so clearing or adding to that list and calling
        // notifyDataSetChanged updates the view without handing over a new list.
        mAdapter = new ChatMsgViewAdapter(mActivity, this, this, mMsgList, null, true, mConversation, mContact);
        mAdapter.setResendListener(mResendMsgListener);
        mAdapter.setHeadIconClickListener(mHeadClickListener);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        YunTaiLog.i("PointChatActivity", "onSaveInstanceState ---- ");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        /** chat页面不做重建 */
    }


    /**
     * Chooses how to build the contact and conversation from "comeFrompage": "contact", "order",
     * or anything else.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            YunTaiLog.w("PointChatActivity", "_fun#getIntentData:intent data is null!");
        } else {
            from = getIntent().getStringExtra("comeFrompage");
            YunTaiLog.i("PointChatActivity", "_fun#getIntentData:from = " + from);
            if ("contact".equals(from)) {
                mContact = (ContactBean) intent.getParcelableExtra("contact");
                YunTaiLog.i("PointChatActivity", "_fun#getIntentData:contact = " + mContact);
                if (mContact != null) {
                    mConversation = DBManager.querySession(
                            PointChatActivity.this, mContact.getContactId(),
                            mContact.getChannelId(),
                            String.valueOf(mContact.getChatType()), mContact.getAppCode());
                    YunTaiLog.i("PointChatActivity", "_fun#getIntentData:local conversation = " + mConversation);
                    // With no stored session, one is built from the contact and owned by the
                    // logged-in user's id.
                    if (mConversation == null) {
                        mConversation = ContactUtils
                                .getSessionFromContact(mContact);
                        mConversation.setCurrentUserId(ChatService
                                .getInstance().getUserInfo().userID);
                        YunTaiLog.i("PointChatActivity", "_fun#getIntentData:new conversation = " + mConversation);
                    }
                    // A stored session without a portrait takes the contact's portrait, which
                    // incoming messages later use as their header URL.
                    if (TextUtils.isEmpty(mConversation
                            .getContactPortraitUrl())) {
                        mConversation.setContactPortraitUrl(mContact
                                .getPortraitUrl());
                    }
                } else {
                    // A "contact" entry without a contact closes the page.
                    finish();
                }
            } else if ("order".equals(from)) {
                YunTaiLog.i("PointChatActivity", "_fun#getIntentData:order ================1 ");
                // 判断网络是否存在
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    Toast.makeText(
                            this,
                            getString(R.string.network_withoutnet),
                            Toast.LENGTH_SHORT).show();
                    // Returns without finishing, so mConversation stays null and initViewInfo then
                    // does nothing.
                    return;
                }
                Bundle bundle = getIntent().getExtras();
                String b2cOrderId = bundle.getString("b2cOrderId");
                String orderTime = bundle.getString("orderTime");
                String b2cOrderItemId = bundle.getString("b2cOrderItemId");
                YunTaiLog.i("PointChatActivity", "_fun#getIntentData:bundle order = "
                        + b2cOrderId + "==" + orderTime + "=="
                        + b2cOrderItemId);
                // All three order values are required. If any is empty, the page closes instead of
                // sending the check request.
                if (TextUtils.isEmpty(b2cOrderId)
                        || TextUtils.isEmpty(orderTime)
                        || TextUtils.isEmpty(b2cOrderItemId)) {
                    Toast.makeText(mContext, "订单有误",
                            Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    displayInnerLoadView("正在联系中，请稍后");
                    // The check request is given mHandler and the session id of the current user.
                    new CheckChatHttp(mHandler).get(b2cOrderId, orderTime,
                            b2cOrderItemId, getUserInfo().sessionID);
                }
            } else {
                // Any other source builds the conversation from the "map" extra, and the contact
                // is then derived from that conversation.
                mConversation = ContactUtils.getSessionFromMapParams((HashMap) intent.getSerializableExtra("map"));
                mContact = ContactUtils.getContactFromSession(mConversation);
            }
            // Overwrites the "recommend" extra with null, so later reads of this intent find no
            // array.
            getIntent().putExtra("recommend", (Parcelable[]) null);
            YunTaiLog.i("PointChatActivity", "_fun#getIntentData: conversation :" + mConversation);
        }
    }


    private void initViewInfo() {
        if (mConversation == null) {
            return;
        }
        // Chat type "3" shows the contact's name. Other types show the display name and fall back
        // to the contact id when it is empty.
        if ("3".equals(mConversation.getChatType())) {
            setHeaderTitle(mContact.getName());
        } else {
            if (!TextUtils.isEmpty(ContactUtils.getDisplayName(mContact))) {
                setHeaderTitle(ContactUtils.getDisplayName(mContact));
            } else {
                setHeaderTitle(mContact.getContactId());
            }
        }
        if (!TextUtils.isEmpty(mConversation.getDraftContent())) {
            mInputMsgET.setText(mConversation.getDraftContent());
            // Places the cursor after the restored draft text.
            mInputMsgET.setSelection(mInputMsgET.getText().length());
        }
        refreshMenuOrderStatus();
    }


    /**
     * Loads nothing until logged in and user info exists. The adapter gets the user's photo before
     * the message list is requested.
     */
    private void loadMsgListWhenLogin() {
        if (!mActivity.isLogin()) {
            YunTaiLog.w("PointChatActivity", "_fun#loadMsgListWhenLogin: no login!");
            return;
        }
        mUserInfo = YunTaiChatConfig.getInstance(this).getUserInfo();
        if (mUserInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(mUserInfo.userPhoto)) {
            mAdapter.setCustomerHeaderUrl(mUserInfo.userPhoto);
        }

        // When the contact is the logged-in user, the contact takes the user's current photo and
        // nickname.
        if (!TextUtils.isEmpty(mUserInfo.userID)
                && mUserInfo.userID.equals(mContact.getContactId())) {
            mContact.setPortraitUrl(mUserInfo.userPhoto);
            mContact.setNickName(mUserInfo.nickName);
        }

        getMsgDataList(false, true);
    }

    private void handleImageProgressEvent(MessageEvent event) {

        if (event != null && event instanceof ImageMsgEvent) {
            String msgID = event.getMsgId();
            ImageMsgEvent imagePro = (ImageMsgEvent) event;
            YunTaiLog.i("PointChatActivity",
                    "_fun#handleImageProgressEvent:image Progress = "
                            + imagePro.getProgress());
            mAdapter.notifyMsgPorgress(msgID, imagePro.getProgress());
        }
    }

    private void handleMsgStatusEvent(MessageEvent event) {
        if (event != null && event instanceof SendMsgEvent) {
            SendMsgEvent msgEvent = (SendMsgEvent) event;
            int status = msgEvent.getMsgStatus();
            YunTaiLog.w("PointChatActivity",
                    "_fun#handleMsgStatusEvent:" + "change msg status msgId:"
                            + event.getMsgId() + ", msgStatus:" + status);

            // Status 1 marks the message as sending, 2 and 4 as failed, and 3 as sent. Status 4
            // also shows the sensitive-word text, or the busy-service text when the sensitive flag
            // is not "1".
            switch (status) {
                case 1: {
                    mAdapter.notifyMsgSending(event.getMsgId());
                    break;
                }
                case 2: {
                    mAdapter.notifyMsgSendError(event.getMsgId());
                    break;
                }
                case 3: {
                    mAdapter.notifyMsgSendSuccess(event.getMsgId());
                    if (((SendMsgEvent) event).getEntity() != null) {
                        MsgEntity successMsg = ((SendMsgEvent) event)
                                .getEntity();
                        // The returned chatId is adopted only when the sent message's channel,
                        // contact and app code all equal the open conversation's, and none of the
                        // conversation's values is empty.
                        if (successMsg != null
                                && mConversation != null
                                && !TextUtils.isEmpty(mConversation
                                .getChannelId())
                                && mConversation.getChannelId().equals(
                                successMsg.getChannelId())
                                && !TextUtils.isEmpty(mConversation
                                .getContactId())
                                && mConversation.getContactId().equals(
                                successMsg.getContactNo())
                                && !TextUtils.isEmpty(mConversation
                                .getAppCode())
                                && mConversation.getAppCode().equals(
                                successMsg.getAppCode())) {
                            YunTaiLog.i("PointChatActivity",
                                    "send message call back sucess and update chat conversation chatid");
                            mConversation.setChatId(successMsg.getChatId());
                        }
                    }
                    break;
                }
                case 4: {
                    mAdapter.notifyMsgSendError(event.getMsgId());
                    if ("1".equals(msgEvent.getSensitiveFlag())) {
                        Toast.makeText(
                                mContext,
                                !TextUtils.isEmpty(msgEvent
                                        .getSensitiveContent()) ? msgEvent
                                        .getSensitiveContent() : "含不文明词汇，发送失败",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "有其他客服正在服务，请稍后再试！",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Matches the event contact with the open one by contact id, channel and chat type. Op type 2
     * closes the page, and op type 4 copies the remark name and updates the title.
     */
    private void handlerContactOperationEvent(ContactOpEvent event) {
        YunTaiLog.i("PointChatActivity", "_fun#handlerContactOperation: event = " + event);
        if (event == null || event.getContact() == null) {
            YunTaiLog.w("PointChatActivity", "_fun#handlerContactOperation: event or event data is null!");
            return;
        }
        ContactBean contact = event.getContact();
        YunTaiLog.i("PointChatActivity",  "_fun#handlerContactOperation: contact = " + contact);
        if (event.getOpType() == 2) {
            if (mContact != null && contact != null
                    && mContact.getContactId().equals(contact.getContactId())
                    && mContact.getChannelId().equals(contact.getChannelId())
                    && mContact.getChatType() == contact.getChatType()) {
                finish();
            }
        } else if (event.getOpType() == 4) {
            if (mContact != null && contact != null
                    && mContact.getContactId().equals(contact.getContactId())
                    && mContact.getChannelId().equals(contact.getChannelId())
                    && mContact.getChatType() == contact.getChatType()) {
                mContact.setRemarksName(contact.getRemarksName());
                if (!TextUtils.isEmpty(ContactUtils.getDisplayName(mContact))) {
                    setHeaderTitle(ContactUtils.getDisplayName(mContact));
                } else {
                    setHeaderTitle(contact.getContactId());
                }
                // 更新备注等操作需要更新mContact相关属性
            }
        }
    }

    /**
     * Reloads the user info and redraws every row so header images show the current user data.
     */
    private void handlerUpdateInfoEvent(ContactOpEvent event) {
        YunTaiLog.i("PointChatActivity", "_fun#handlerContactOperation: event = " + event);
        mUserInfo = YunTaiChatConfig.getInstance(this).getUserInfo();
        if (mAdapter != null) {
            mAdapter.updateHeaderImg();
            mAdapter.notifyDataSetChanged();
        }
    }

    private void handlerConversationOperationEvent(SessionOpEvent event) {
        YunTaiLog.i("PointChatActivity", "_fun#handlerConversationOperation:event = " + event);
        SessionBean sessionBean = event.getSessionBean();
        // Op type 0 copies the top flag of the matching session. Op type 1 empties the page when
        // the cleared session is this contact's.
        if (event.getOpType() == 0) {
            YunTaiLog.i("PointChatActivity",
                    "_fun#handlerConversationOperation: top conversation ");
            if (mConversation != null && sessionBean != null
                    && sessionBean.getContactId().equals(mConversation.getContactId())) {
                mConversation.setTop(sessionBean.isTop());
            }
        } else if (event.getOpType() == 1) {
            YunTaiLog.i("PointChatActivity",
                    "_fun#handlerConversationOperation: clear conversation msg ");
            if (mConversation != null && sessionBean != null
                    && mContact.getContactId().equals(sessionBean.getContactId())) {
                // Paging position, list position and unread count are reset together with the
                // list, so the next load starts from the beginning.
                startIndex = 0;
                listCurPos = 0;
                unReadMsgNum = 0;
                mMsgList.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 批量新消息回调，用来接收新信息
     */
    private void handleNewMessagesEvent(BatchReceiveMsgEvent event) {
        YunTaiLog.w("PointChatActivity", "_fun#request: receive BatchReceiveMsgEvent event = " + event);
        if (event == null) {
            return;
        }
        ChatInfoBean chatInfo = event.getChatInfo();
        List<MsgEntity> msgList = event.getMsgList();
        if (chatInfo == null || msgList == null || msgList.isEmpty()) {
            return;
        }
        // Batch messages are taken only when the contact id matches. For chat type "1" the channel
        // and app code must also match, and an empty local channelId or appCode accepts any
        // incoming value.
        if (mContact != null && mContact.getContactId().equals(chatInfo.contactId)) {
            if ("1".equals(mConversation.getChatType())) {
                String channelId = mConversation.getChannelId();
                String appCode = mConversation.getAppCode();
                if (!TextUtils.isEmpty(channelId)
                        && !channelId.equals(chatInfo.channelId)) {
                    return;
                }
                if (!TextUtils.isEmpty(appCode) && !appCode.equals(chatInfo.appCode)) {
                    return;
                }
            }
            // Every message in the batch is added to the page, but only those passing
            // isLegalMessage get a header URL. In the single-message path below, messages that
            // fail the check are not added at all.
            for (MsgEntity msg : msgList) {
                if (isLegalMessage(msg)) {
                    // Direction 0 rows use the user's photo. All other rows use the conversation's
                    // contact portrait.
                    if (msg.getMsgDirect() == 0) {
                        msg.setMsgHeaderUrl(mUserInfo.userPhoto);
                    } else {
                        msg.setMsgHeaderUrl(mConversation.getContactPortraitUrl());
                    }
                }
                YunTaiLog.w("PointChatActivity", "_fun#request: receive BatchReceiveMsgEvent msg = "
                        + msg);
                addServerMsg(msg);
            }
        }
    }

    private void handleNewMessageEvent(ReceiveMsgEvent receive) {
        if (receive == null) {
            return;
        }
        MsgEntity msgEntity = receive.getMsgEntity();
        YunTaiLog.i("PointChatActivity", "fun#handleNewMessageEvent:receive new msg = " + msgEntity);

        if (msgEntity == null || TextUtils.isEmpty(msgEntity.getMsgType())) {
            return;
        }
        MsgEntity msg = receive.getMsgEntity();
        // Duplicates are dropped here, before any chatId is taken from the message, so a repeated
        // message cannot move the conversation to another chat.
        if (existServerMsg(msg)) {
            YunTaiLog.w("PointChatActivity",
                    "fun#handleNewMessageEvent:receive new msg but the msg exist~!");
            return;
        }

        // A message for the open contact is shown here. A message for anyone else only raises the
        // new-message popup, and only once both the contact and the user info are known.
        if (mContact != null && msg.getContactNo().equals(mContact.getContactId())) {
            if ("1".equals(mConversation.getChatType())) {
                String channelId = mConversation.getChannelId();
                String appCode = mConversation.getAppCode();
                if (!TextUtils.isEmpty(channelId)
                        && !channelId.equals(msg.getChannelId())) {
                    return;
                }
                if (!TextUtils.isEmpty(appCode)
                        && !appCode.equals(msg.getAppCode())) {
                    return;
                }
                // 213消息不更新会话chatId
                if (!"213".equals(msgEntity.getMsgType())) {
                    // The conversation and the contact get the same chatId, so the two copies stay
                    // in step.
                    mConversation.setChatId(msg.getChatId());
                    mContact.setChatId(msg.getChatId());
                }

            }
            if (isLegalMessage(msg)) {
                if (msg.getMsgDirect() == 0) {
                    msg.setMsgHeaderUrl(mUserInfo.userPhoto);
                } else {
                    msg.setMsgHeaderUrl(mConversation.getContactPortraitUrl());
                }
                // With operate 1, every message of type "230" already in the list is removed
                // before the new message is added.
                if (receive.getOperate() == 1) {
                    MessageUtils.deleteMessageByType(mMsgList, "230");
                }
                //将消息添加到该页面
                addServerMsg(msgEntity);

                // Types "102" and "106" both call notifySendMsg. So does a "213" message whose
                // content is "refresh".
                if ("102".equals(msgEntity
                        .getMsgType())) {
                    // Marks the stored message whose id is inviteMsgId with direction 0, then
                    // notifies as for "106".
                    ContentValues values = new ContentValues();
                    values.put("yx_msg_direction", Integer.valueOf(0));
                    DBManager.updateMessageByMsgId(mContext, values, inviteMsgId);
                    notifySendMsg();
                } else if ("106"
                        .equals(msgEntity.getMsgType())) {
                    notifySendMsg();
                }
                // 213消息内容为refresh时刷新消息
                if ("213".equals(msgEntity.getMsgType())
                        && ("refresh".equals(msgEntity.getMsgContent1()))) {
                    notifySendMsg();
                }
                // 收到消息确认
                ChatManager.getInstance().sendReadedMsgVersionConfirm(getUserInfo(), msgEntity);
                // 当前界面已经UI显示的情况下发送阅读确认消息
                if (msgEntity.getMsgDirect() == 1 && mActivity != null
                        && mActivity.isResume()) {
                    MsgHasReadHelper
                            .sendReadNoticeWhenReceiveMsg(mUserInfo,
                                    mConversation, msgEntity);
                }
            }
        } else if (mContact != null && mUserInfo != null) {
            showNewMsgPop(msg);
        }
    }

}
