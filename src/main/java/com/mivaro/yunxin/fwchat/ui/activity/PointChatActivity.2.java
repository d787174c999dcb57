package com.mivaro.yunxin.fwchat.ui.activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.mivaro.mmds.R;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.config.YunTaiCloudTraceConfig;
import com.mivaro.yunxin.fwchat.im.ChatService;
import com.mivaro.yunxin.fwchat.im.biz.entity.ConversationCreateEntity;
import com.mivaro.yunxin.fwchat.im.biz.impl.CurrentChatInfoCache;
import com.mivaro.yunxin.fwchat.im.event.BatchReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.im.event.ContactOpEvent;
import com.mivaro.yunxin.fwchat.im.event.ConversationEvent;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.LocalChatInfoEvent;
import com.mivaro.yunxin.fwchat.im.event.MessageEvent;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.ReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.im.event.SessionOpEvent;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.GifResouseEntity;
import com.mivaro.yunxin.fwchat.model.InviteConfigEntity;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.bean.CustInfoResp;
import com.mivaro.yunxin.fwchat.network.http.request.CreateChatHttp;
import com.mivaro.yunxin.fwchat.network.http.request.GetCustInfoHttp;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.ui.adapter.ChatMsgViewAdapter;
import com.mivaro.yunxin.fwchat.ui.view.xlist.XListView;
import com.mivaro.yunxin.fwchat.utils.SwitchUtils;
import com.mivaro.yunxin.fwchat.utils.VoiceRecorder;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.YunxinPreferenceUtil;
import com.mivaro.yunxin.fwchat.utils.business.MessageUtils;
import com.mivaro.yunxin.fwchat.utils.business.MsgHasReadHelper;
import com.mivaro.yunxin.fwchat.utils.swipebacklib.SwipeBackActivity;
import com.mivaro.yunxin.fwchat.utils.swipebacklib.SwipeBackLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 指定客户聊天界面
 */
public class PointChatActivity extends SwipeBackActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private View viewFour;
    private LayoutInflater mInflater;
    private LinearLayout mMenuChatRecords;
    private Context mContext;
    private AudioManager audioManager;
    private PopupWindow popupWindow;
    private View mRecordingContainer;
    private YunTaiChatBaseActivity mActivity;
    private TextView mTvPressToSpeak;
    /**
     * Changed in place by read flags, type "230" removal and content updates, so the adapter must
     * be notified after each change.
     */
    private List<MsgEntity> mMsgList = new ArrayList<>();
    private InputMethodManager manager;
    private int screenHeight;
    private SwipeBackLayout mSwipeBackLayout;
    private ChatMsgViewAdapter mAdapter;
    private LinearLayout mPressToSpeak;
    private SessionBean mConversation;  //会话对象
    private ConversationCreateEntity createEntity;
    private com.mivaro.yunxin.fwchat.model.ContactBean mContact;
    private YunTaiUserInfo mUserInfo;
    private int round = 0;
    private Timer inviteTimer = new Timer();
    private int inivteScheduleTime = 0;
    private MsgEntity lastModel;
    private InviteConfigEntity mInviteConfig = new InviteConfigEntity(false);
    private VoiceRecorder voiceRecorder;               // 录音服务
    private boolean isNeedVoice;
    private boolean isNeedVideo; // 音视频开关

    private Handler mHandler = new MyHandler(PointChatActivity.this);

    private String voiceFilePath = null;
    private String voiceFileName = null;
    private HashMap<String, GifResouseEntity> gifresMap = new HashMap<>();

    /**
     * The handler is created as a field, before onCreate sets mActivity, so any message arriving
     * earlier is logged and dropped. The same happens once the activity is finishing, so no UI
     * work runs on a closing screen.
     */
    public void handleMessage(Message msg) {
        if (mActivity != null && !mActivity.isFinishing()) {
            switch (msg.what) {
                case 524288: //接收新消息
                    hideInnerLoadView();
                    handleNewMessageEvent((ReceiveMsgEvent) msg.obj);
                    break;
                case 524322: // 批量新消息
                    if (msg.obj != null && msg.obj instanceof BatchReceiveMsgEvent) {
                        handleNewMessagesEvent((BatchReceiveMsgEvent) msg.obj);
                    }
                    break;
                case 524311: // 联系人操作事件
                    if (msg.obj != null && msg.obj instanceof ContactOpEvent) {
                        handlerContactOperationEvent((ContactOpEvent) msg.obj);
                    }
                    break;
                case 524310: // 会话操作事件
                    if (msg.obj != null && msg.obj instanceof SessionOpEvent) {
                        handlerConversationOperationEvent((SessionOpEvent) msg.obj);
                    }
                    break;

                case 524321: //用户信息修改
                    if (msg.obj != null && msg.obj instanceof ContactOpEvent) {
                        handlerUpdateInfoEvent((ContactOpEvent) msg.obj);
                    }
                    break;

                case 524320:
                    LocalChatInfoEvent obj = (LocalChatInfoEvent) msg.obj;
                    break;

                case 524323: // 消息已读
                    if (msg.obj != null && msg.obj instanceof ReceiveMsgEvent) {
                        ReceiveMsgEvent event = (ReceiveMsgEvent) msg.obj;
                        MsgHasReadHelper.refreshMsgReadedFlag(mMsgList, event.getMsgEntity());
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 524291: //发送的消息 返回结果
                    handleMsgStatusEvent((MessageEvent) msg.obj);
                    break;
                case 524293: //发送图片进度返回结果
                    handleImageProgressEvent((MessageEvent) msg.obj);
                    break;
                case 524294: //新建会话
                    ConversationEvent event = (ConversationEvent) msg.obj;
                    if (event != null) {
                        createEntity = event.getEntity();
                        YunTaiLog.i("PointChatActivity", "ConversationCreateEntity entity = " + createEntity);
                        YunTaiLog.i("PointChatActivity", "mConversation entity = " + mConversation);
                        // On the order path with no session yet, the created chatId is used to
                        // fetch customer info, and the reply (458755 or 458756) builds the
                        // session. Otherwise the new chatId is copied only when customer number,
                        // channel and app code all match the open session, so a chat created for
                        // another customer never changes this one.
                        if ("order".equals(getIntent().getStringExtra("comeFrompage")) && mConversation == null)//如果为订单、售后会话
                            new GetCustInfoHttp(mHandler).get(getUserInfo().sessionID, createEntity.chatId);
                        else if (createEntity != null && mConversation != null && createEntity.custNo.equals(mConversation.getContactId()) && createEntity.channelId.equals(mConversation.getChannelId()) && createEntity.custAppCode.equals(mConversation.getAppCode())) {
                            mConversation.setChatId(createEntity.chatId);
                        }
                        // Invites run only when the config enables them and the chat type is "1".
                        // Round, schedule time and last model are reset so the invite cycle starts
                        // over for the new chat. The timer is recreated if it had been cleared.
                        if (mInviteConfig.isNeedInvite && mConversation != null && "1".equals(mConversation.getChatType())) {
                            round = 0;
                            inivteScheduleTime = 0;
                            lastModel = null;
                            if (inviteTimer == null) {//邀请定时器
                                inviteTimer = new Timer();
                            }
                            isInvite();
                        }
                    }
                    break;
                case 458755://获取用户信息成功
                    // Customer info replies matter only on the order path. Other entry points
                    // ignore them, so a late reply cannot rebuild their session.
                    if ("order".equals(getIntent().getStringExtra("comeFrompage"))) {
                        updateData((CustInfoResp) msg.obj);
                    }
                    break;
                case 458756://获取用户信息失败
                    if ("order".equals(getIntent().getStringExtra("comeFrompage"))) {
                        updateData(null);
                    }
                    break;
                case 458787: { //更新客户头像
                    String s;
                    // A null photo becomes an empty string, so the user info and adapter always
                    // get a non-null value.
                    if (msg.obj == null) {
                        s = "";
                    } else {
                        s = (String) msg.obj;
                    }
                    if (mUserInfo != null) {
                        mUserInfo.userPhoto = s;
                        mAdapter.setCustomerHeaderUrl(s);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                case 524329: { //消息更新或新消息
                    ReceiveMsgEvent receiveMsgEvent = (ReceiveMsgEvent) msg.obj;
                    MsgEntity msgEntity = receiveMsgEvent.getMsgEntity();
                    // A message for the current contact that is already stored updates content,
                    // type and content1 of every list entry with the same msgId in place, then
                    // scrolls. An unstored one is handled as a new message. Messages for other
                    // contacts only show a popup, and only once contact and user info are loaded.
                    if (mContact != null && msgEntity.getContactNo().equals(mContact.getContactId())) {
                        if (receiveMsgEvent.isHasExistDB()) {
                            int size = mMsgList.size();
                            for (int i = 0; i < size; i++) {
                                MsgEntity item = mMsgList.get(i);
                                if (item != null && item.getMsgId().equals(msgEntity.getMsgId())) {
                                    item.setMsgContent(msgEntity.getMsgContent());
                                    item.setMsgType(msgEntity.getMsgType());
                                    item.setMsgContent1(msgEntity.getMsgContent1());
                                }
                            }
                            jumpToBottom(true, false);
                            break;
                        }
                        handleNewMessageEvent((ReceiveMsgEvent) msg.obj);
                        break;
                    }
                    if (mContact != null && mUserInfo != null) {
                        showNewMsgPop(msgEntity);
                    }
                    break;
                }
                case 524345:
                    MessageUtils.deleteMessageByType(mMsgList, "230");
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                    break;
                // Replies to the order check (100/-100) and the chat creation request (101/-101).
                // Each failure closes the screen.
                case 100://校验
                    checkChatSuccess((JSONObject) msg.obj);
                    break;
                case -100://校验
                    checkChatFail((String) msg.obj);
                    break;
                case 101://创建会话
                    createChatSuccess((JSONObject) msg.obj);
                    break;
                case -101://创建会话
                    createChatFail((String) msg.obj);
                    break;

                case 458801://添加联系人结果
                    hideInnerLoadView();
                    if (msg.obj != null && msg.obj instanceof String) {
                        if ("success".equals((String) msg.obj)) {
                            Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                            YunTaiLog.i("PointChatActivity", "add mContact=" + mContact);
                            // The current user id is set first because the delete below is keyed
                            // on user id, contact id and app code. The stored contact is deleted
                            // and reinserted, which replaces any older copy.
                            mContact.setCurrentUserId(getUserInfo().userID);
                            DBManager.deleteContactAndDetail(mContext, mContact.getCurrentUserId(), mContact.getContactId(), mContact.getAppCode());
                            DBManager.insertContactAndDetail(mContext, mContact);
                            mMenuChatRecords.setVisibility(View.GONE);
                            viewFour.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(mContext, "添加失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "添加失败", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 458802://添加联系人请求失败
                    hideInnerLoadView();
                    Toast.makeText(mContext, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                default:

                    break;

            }
        } else {
            YunTaiLog.w("PointChatActivity", "_fun#handleMessage:current activity is finish!");
        }

    }

    /**
     * Decides how an order or after-sales chat opens. optString returns "" for a missing key, so
     * an absent existChannel takes the else branch. A non-empty existChannel is parsed as a JSON
     * array whose first element is taken as the chatId, e.g. ["C1"] gives "C1". If the cache holds
     * an entity for that id, customer info is fetched; if not, a new chat is created. An empty
     * array or no existChannel creates a chat only when returnFlag is "Y". Every other outcome
     * shows errorMessage and closes the screen.
     */
    private void checkChatSuccess(JSONObject result) {


        YunTaiLog.i("PointChatActivity", "_fun#getIntentData:order checkChatSuccess================2 result = " + result);
        String returnFlag = result.optString("returnFlag");
        String errorMessage = result.optString("errorMessage");
        String existChannel = result.optString("existChannel");
        if (existChannel != null && !TextUtils.isEmpty(existChannel)) {
            try {
                // A string that is not a JSON array throws here and lands in the catch below,
                // which closes the screen like any other refusal.
                JSONArray jsonArray = new JSONArray(existChannel);
                if (jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        String chatId = jsonArray.get(0).toString();
                        createEntity = CurrentChatInfoCache.getInstance().getCurrentChatId(chatId);
                        YunTaiLog.i("PointChatActivity", "_fun#getIntentData:order checkChatSuccess================3 createEntity = " + createEntity);
                        if (createEntity == null)
                            authCreateChat();
                        else
                            new GetCustInfoHttp(mHandler).get(getUserInfo().sessionID, chatId);
                    } else {
                        YunTaiLog.i("PointChatActivity", "_fun#getIntentData:order checkChatSuccess================4 authCreateChat = ");
                        if ("Y".equals(returnFlag))
                            authCreateChat();
                        else {
                            hideInnerLoadView();
                            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    }
                } else {
                    YunTaiLog.i("PointChatActivity", "_fun#getIntentData:order checkChatSuccess================5  = ");
                    hideInnerLoadView();
                    Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (Exception e) {
                YunTaiLog.i("PointChatActivity", "_fun#getIntentData:order checkChatSuccess================6  = ");
                e.printStackTrace();
                hideInnerLoadView();
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            if ("Y".equals(returnFlag)) {
                YunTaiLog.i("PointChatActivity", "_fun#getIntentData:order checkChatSuccess================7  authCreateChat= ");
                authCreateChat();
            } else {
                YunTaiLog.i("PointChatActivity", "_fun#getIntentData:order checkChatSuccess================8  = ");
                hideInnerLoadView();
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }

    private void checkChatFail(String result) {
        hideInnerLoadView();
        Toast.makeText(this, (TextUtils.isEmpty(result) ? "校验失败" : result), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * On "Y" only the loading view is hidden and no further request is sent here. On the order
     * path the session is built once message 524294 supplies the created chat.
     */
    private void createChatSuccess(JSONObject result) {
        YunTaiLog.i("PointChatActivity", "_fun#getIntentData:order createChatSuccess================12  =result = " + result);
        hideInnerLoadView();
        String returnFlag = result.optString("returnFlag");
        String errorMessage = result.optString("errorMessage");
        if (!"Y".equals(returnFlag)) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void createChatFail(String result) {
        YunTaiLog.i("PointChatActivity", "_fun#getIntentData:order createChatFail================13  =result = " + result);
        hideInnerLoadView();
        Toast.makeText(this, (TextUtils.isEmpty(result) ? "创建会话失败" : result), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Nothing is sent when the intent carries no extras.
     */
    private void authCreateChat() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            YunTaiLog.i("PointChatActivity", "_fun#getIntentData:order authCreateChat================9  = ");
            String b2cOrderId = bundle.getString("b2cOrderId");
            String orderTime = bundle.getString("orderTime");
            String b2cOrderItemId = bundle.getString("b2cOrderItemId");
            new CreateChatHttp(mHandler).get(b2cOrderId, orderTime, b2cOrderItemId, getUserInfo().sessionID);
        }
    }


    /**
     * A null response means the customer info request failed (458756), and the screen closes.
     */
    private void updateData(CustInfoResp custInfoResp) {
        YunTaiLog.i("PointChatActivity", "_fun#getIntentData:order authCreateChat================10  =custInfoResp = " + custInfoResp);
        hideInnerLoadView();
        if (null == custInfoResp) {
            Toast.makeText(this, "用户资料获取失败", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            createChat(custInfoResp);
        }
    }

    /**
     * Builds the session from createEntity (ids, channel, app code) and the customer info
     * (nickname, icon), with the chat type fixed to "1". An existing mContact is reused, otherwise
     * a new one is made, and its fields are copied from the session. On the order path this is the
     * only place the views are initialised, since onCreate skips them. With no createEntity the
     * screen closes.
     */
    private void createChat(CustInfoResp custInfoResp) {
        YunTaiLog.i("PointChatActivity", "_fun#getIntentData:order createChat================11  =custInfoResp = " + custInfoResp);
        mConversation = new SessionBean();
        if (createEntity == null) {
            Toast.makeText(this, "创建会话失败，请重试", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            mConversation.setChatId(createEntity.chatId);
            mConversation.setChannelId(createEntity.channelId);
            mConversation.setContactName(custInfoResp.custNike);
            mConversation.setContactId(createEntity.custNo);
            mConversation.setAppCode(createEntity.custAppCode);
            mConversation.setContactPortraitUrl(custInfoResp.custIcon);
            mConversation.setChatType("1");
            mConversation.setContactNickname(custInfoResp.custNike);
            mConversation.setVisitCount(createEntity.custArea);
            mConversation.setVisitArea(createEntity.custArea);
            mConversation.setDraftContent("");
            if (null != ChatService.getInstance()) {
                mConversation.setCurrentUserId(ChatService.getInstance().getUserInfo().userID);
            }
            if (null == mContact) {
                mContact = new com.mivaro.yunxin.fwchat.model.ContactBean();
            }
            mContact.setContactId(mConversation.getContactId());
            mContact.setRemarksName(mConversation.getContactRemarksName());
            mContact.setName(mConversation.getContactName());
            mContact.setNickName(mConversation.getContactNickname());
            mContact.setAppCode(mConversation.getAppCode());
            mContact.setPortraitUrl(mConversation.getContactPortraitUrl());
            // An empty chat type falls back to "1" before being parsed to an int.
            mContact.setChatType(Integer.valueOf(TextUtils.isEmpty(mConversation.getChatType()) ? "1" : mConversation.getChatType()));
            mContact.setChannelId(mConversation.getChannelId());
            mContact.setChatId(mConversation.getChatId());
            //订单、售后会话获取客户信息后初始化界面
            initView(getWindow().getDecorView());
            initViewInfo();
            loadMsgListWhenLogin();


        }
    }

    /**
     * Closes the recording popup and resets the press-to-speak controls before stopping the
     * recorder. The voice file is sent as type 2 only when stopRecoding reports a positive length.
     * Any exception shows the send-failure toast.
     */
    private void sendTimeoutMsg() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        mTvPressToSpeak.setText(getString(com.mivaro.fwplus.R.string.press_to_speak));
        mPressToSpeak.setPressed(false);
        mRecordingContainer.setVisibility(View.INVISIBLE);
        try {
            int length = voiceRecorder.stopRecoding();
            if (length > 0) {
                sendMessage(2, "", new File(voiceRecorder.getVoiceFilePath()), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, com.mivaro.fwplus.R.string.recoding_send_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        YunTaiLog.i("PointChatActivity", "onCreate");
        setContentView(com.mivaro.fwplus.R.layout.yt_activity_chat,true);
        mSwipeBackLayout = getSwipeBackLayout();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenHeight = metric.heightPixels; // 屏幕高度（像素）
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mContext = PointChatActivity.this;
        mActivity = PointChatActivity.this;
        // Both switches come from the preferences file "-1". F001 and F002 turn the feature off.
        // F003, any other value and a missing key (default "") turn it on.
        String vedioSwitch = mContext.getSharedPreferences("-1", 0).getString("vedioSwitch", "");
        String voiceSwitch = mContext.getSharedPreferences("-1", 0).getString("voiceSwitch", "");
        if("F001".equals(vedioSwitch)){
            isNeedVideo = false;
        } else if("F002".equals(vedioSwitch)){
            isNeedVideo = false;
        } else if("F003".equals(vedioSwitch)){
            isNeedVideo = true;
        } else {
            isNeedVideo = true;
        }
        if("F001".equals(voiceSwitch)){
            isNeedVoice = false;
        } else if("F002".equals(voiceSwitch)){
            isNeedVoice = false;
        } else if("F003".equals(voiceSwitch)){
            isNeedVoice = true;
        } else {
            isNeedVoice = true;
        }
        // Replaces the default config before the intent is read, so every later isNeedInvite check
        // uses the stored setting.
        mInviteConfig = SwitchUtils.getInviteConfig(this);
        initReceiver();
        // Runs before any view exists. The order path depends on this, because the check and
        // create requests it starts finish later through the handler.
        getIntentData();

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Non-order chats build their views now. Order chats only record a statistics event, and
        // their views are built in createChat once customer info arrives.
        if (!"order".equals(getIntent().getStringExtra("comeFrompage"))) {
            //非订单、售后会话直接初始化界面
            initView(getWindow().getDecorView());
            initViewInfo();
            loadMsgListWhenLogin();
        } else {
            StatisticsProcessor.setCustomEvent(getString(R.string.app_name), "联系顾客$@$value", YunTaiCloudTraceConfig.order_click);

        }
        //事件订阅
        EventNotifier.getInstance().registerMessageEventListener(
                new MsgAction[]{
                        MsgAction.ACTION_IN_NEW_MSG, MsgAction.ACTION_IN_BATCH_NEW_MSG,
                        MsgAction.ACTION_OUT_MSG_STATUS_CHANGED, MsgAction.ACTION_OUT_IMAGE_PROGRESS,
                        MsgAction.ACTION_IN_CONVERSATION_CREATE, MsgAction.ACTION_OUT_OP_SESSION,
                        MsgAction.ACTION_OUT_OP_CONTACT, MsgAction.ACTION_UPDATE_MY_INFO, MsgAction.ACTION_IN_LOCAL_CHAT_INFO,
                        MsgAction.ACTION_COMMODITY_PROJECTION_MSG, MsgAction.ACTION_IN_TRANSFER_CHANNEL_HINT_DELETE, MsgAction.ACTION_IN_READ_MSG},
                mEventListener);
        // 启动后台服务
        startChatService();

        if (YunxinPreferenceUtil.getGuideSwitch(this, "chat_guide") || YunxinPreferenceUtil.getGuideSwitch(this, "chat_multi_guide")) {
            startGuideActivity();
        }
        // Starts the invite timer only when getIntentData has already set a session of chat type
        // "1". On the order path mConversation is still null here, so invites start later from
        // message 524294.
        if (mInviteConfig.isNeedInvite && mConversation != null && TextUtils.equals(mConversation.getChatType(), "1")) {//邀请定时器
            isInvite();
        }
    }

}
