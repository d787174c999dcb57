/*
 * Runs a one-to-one chat screen. It works out which conversation to show from the launching
 * intent: a contact, an order lookup or a parameter map. It loads messages page by page from the
 * local database and sends text, image, voice and video messages through ChatManager. Notifier
 * events are turned into Messages, posted to a weak-reference handler and dispatched in
 * handleMessage, which appends incoming messages, updates send status and drives the order
 * check/create flow. mMsgList, startIndex, unReadMsgNum and listCurPos are shared by the adapter,
 * history paging and the unread badge, so code that adds or removes rows must keep startIndex in
 * step. For customer chats (type "1") a Timer counts exchange rounds to decide when to offer the
 * invite button.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mivaro.mmds.R;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.config.YunTaiCloudTraceConfig;
import com.mivaro.yunxin.fwchat.im.biz.entity.ConversationCreateEntity;
import com.mivaro.yunxin.fwchat.im.event.MessageEvent;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.listener.MessageEventListener;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.GifExpressionViewMgr;
import com.mivaro.yunxin.fwchat.model.InviteConfigEntity;
import com.mivaro.yunxin.fwchat.model.MoreChatItemViewMgr;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyListData;
import com.mivaro.yunxin.fwchat.ui.adapter.ChatMsgViewAdapter;
import com.mivaro.yunxin.fwchat.ui.adapter.QuickReplyAdapter;
import com.mivaro.yunxin.fwchat.ui.view.header.HeaderBuilder;
import com.mivaro.yunxin.fwchat.ui.view.xlist.XListView;
import com.mivaro.yunxin.fwchat.utils.VoiceRecorder;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.swipebacklib.SwipeBackActivity;
import com.mivaro.yunxin.fwchat.utils.swipebacklib.SwipeBackLayout;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;
import com.mivaro.yunxin.fwchat.im.ChatService;
import com.mivaro.yunxin.fwchat.im.biz.impl.CurrentChatInfoCache;
import com.mivaro.yunxin.fwchat.im.event.BatchReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.im.event.ContactOpEvent;
import com.mivaro.yunxin.fwchat.im.event.ConversationEvent;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.LocalChatInfoEvent;
import com.mivaro.yunxin.fwchat.im.event.ReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.im.event.SessionOpEvent;
import com.mivaro.yunxin.fwchat.model.GifResouseEntity;
import com.mivaro.yunxin.fwchat.network.http.bean.CustInfoResp;
import com.mivaro.yunxin.fwchat.network.http.request.CreateChatHttp;
import com.mivaro.yunxin.fwchat.network.http.request.GetCustInfoHttp;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.utils.SwitchUtils;
import com.mivaro.yunxin.fwchat.utils.YunxinPreferenceUtil;
import com.mivaro.yunxin.fwchat.utils.business.MessageUtils;
import com.mivaro.yunxin.fwchat.utils.business.MsgHasReadHelper;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import com.mivaro.yunxin.fwchat.callback.VoicePlayClickListener;
import com.mivaro.yunxin.fwchat.ui.view.textwatcher.ChatTextWatcher;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.DimenUtils;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.os.Parcelable;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.ChatManager;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.im.event.ImageMsgEvent;
import com.mivaro.yunxin.fwchat.im.event.SendMsgEvent;
import com.mivaro.yunxin.fwchat.model.ChatInfoBean;
import com.mivaro.yunxin.fwchat.network.http.request.CheckChatHttp;
import com.mivaro.yunxin.fwchat.utils.ContactUtils;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.model.CustomInfo;
import com.mivaro.yunxin.fwchat.network.http.bean.ServiceBackupListResp;
import com.mivaro.yunxin.fwchat.network.http.request.ServiceBackupListHttp;
import com.mivaro.yunxin.fwchat.thread.runnable.ReadedMsgVersionRunnable;
import java.util.Collections;
import android.media.MediaPlayer;
import android.net.Uri;
import com.mivaro.yunxin.fwchat.network.http.request.CloseOffLineChatHttp;
import com.mivaro.yunxin.fwchat.utils.CommonUtil;
import com.mivaro.yunxin.fwchat.utils.StringUtils;
import java.math.BigDecimal;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mivaro.service.msop.StartMsopActivityUtils;
import com.mivaro.yunxin.fwchat.network.http.request.AddContactHttp;
import java.util.Map;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import com.mivaro.fwplus.utils.ToastUtils;
import com.mivaro.service.msop.model.product.ProductArr;
import com.mivaro.yunxin.fwchat.utils.Paths;
import com.mivaro.yunxin.fwchat.utils.PicturesUtil;
import com.mivaro.yunxin.fwchat.utils.SystemPhotoSelector;
import com.mivaro.fwplus.custome.imagepicker.Bimp;
import com.mivaro.fwplus.custome.imagepicker.ImageItem;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.mivaro.event.EventBus;
import com.mivaro.yunxin.fwchat.utils.SettingUtil;

/**
 * Serves as the click listener for its own views and for the popup menu items, as the
 * pull-to-refresh listener of the message list, and as the item listener of the more-tools grid.
 * onClick, onRefresh and onItemClick therefore receive events from several sources and branch on
 * view id or item id.
 */
public class PointChatActivity extends SwipeBackActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener
{
    /**
     * Message.what codes for the order flow. handleMessage routes them to createChatFail,
     * createChatSuccess, checkChatFail and checkChatSuccess. They share one switch with the
     * MessageConstant codes, so their values must not collide with any of those, or the switch
     * will not compile.
     */
    public static final int CREATE_CHAT_FAIL_WHAT = -101;

    public static final int CREATE_CHAT_SUCCESS_WHAT = 101;

    public static final int CHECK_CHAT_FAIL_WHAT = -100;

    public static final int CHECK_CHAT_SUCCESS_WHAT = 100;

    private static final String TAG = "PointChatActivity";

    /**
     * Holds this activity; it is used as the Context for toasts, database calls and resources.
     */
    private Context mContext;

    /**
     * The same object as mContext, typed as the base chat activity. handleMessage uses it to check
     * isFinishing, and other code calls isLogin, getUserInfo and isResume through it.
     */
    private YunTaiChatBaseActivity mActivity;

    /**
     * The session being shown. getIntentData sets it, or for order sessions createChat does once
     * customer info arrives; until then it stays null. Sending, resending, paging and the menu
     * actions all read its chat id, channel and app code.
     */
    private SessionBean mConversation;

    /**
     * The contact built alongside mConversation. Incoming messages are matched against its contact
     * id to decide whether they belong to this screen or only raise the new-message popup.
     */
    private ContactBean mContact;

    /**
     * Backing list shared by reference with ChatMsgViewAdapter (passed in initXListView). Every
     * structural change here must be followed by notifyDataSetChanged so the adapter sees it.
     */
    private List<MsgEntity> mMsgList = new ArrayList<>();

    // 新消息数量
    private TextView mNewMsgNumTV;

    /**
     * Count of messages that arrived while the list was not scrolled to its last row.
     * changeUnReadMessageNum shows it in mNewMsgNumTV, and jumping to the bottom resets it to 0.
     */
    private int unReadMsgNum = 0;

    /**
     * List position remembered when unread messages start piling up; 0 means nothing is
     * remembered. lastMsgIsShow overwrites it with the first visible position on each call.
     */
    private int listCurPos = 0;

    /**
     * Eleven microphone level frames. micImageHandler indexes them with
     * voiceRecorder.getMaxAmplitude(), so that value has to stay within 0..10.
     */
    private Drawable[] micImages;

    private ImageView mMicImage;

    private RelativeLayout ll_track;

    private ImageView mMicImageCancel;

    private ImageView mTrackIV;

    private TextView mRecordingHint;

    private TextView mCountHint;

    private View mRecordingContainer;

    private PopupWindow popupWindow;

    private PopupWindow mMenuPopupWindow;

    /**
     * MediaRecorder used only by checkVoicePermisson to probe microphone access. onItemClick
     * releases it before opening the video recorder screen so the microphone is free there.
     */
    MediaRecorder recorder;

    /**
     * Whether the voice-mode toggle is shown. onCreate sets it from the stored voiceSwitch value
     * and initView applies it to mVoice.
     */
    private boolean isNeedVoice = false;

    private LayoutInflater mInflater;

    private ListView lv_reply;

    private QuickReplyAdapter mReplyAdapter;

    private LinearLayout ll_finish_chat;

    // 监听视频录制成功与无权限广播
    private class DestroyThisActivity extends BroadcastReceiver
    {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            if (context != null && intent != null)
            {
                final String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && "intent.action.video.record.success".equals(action))
                {
                    YunTaiLog.i(TAG, "_fun#onActivityResult: video recoder result data = " + intent.getStringExtra("path"));
                    File file = new File(intent.getStringExtra("path"));
                    sendMessage(6, null, file, null);
                }
                else if (!TextUtils.isEmpty(action) && "intent.action.nopermission".equals(action))
                {
                    mTvPressToSpeak.setText(getString(com.mivaro.fwplus.R.string.press_to_speak));
                }
            }
        }
    }

    protected static class MyHandler extends Handler
    {
        private final WeakReference<PointChatActivity> mActivityReference;

        MyHandler(PointChatActivity activity)
        {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            PointChatActivity activity = mActivityReference.get();
            if (activity != null)
            {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Registered in initReceiver and unregistered in onDestroy through the same
     * LocalBroadcastManager.
     */
    private DestroyThisActivity mBroadcastReceiver;

    /**
     * Input method manager used by every keyboard show/hide call. initView assigns it, so those
     * calls need initView to have run first.
     */
    private InputMethodManager mInputMethodMgr;

    private ImageButton mExpressionBtn;

    // UI component
    private TextView mTitleView;

    private TextView txtConversionCount;

    private TextView tv_hint_name;

    private TextView tv_hint_content;

    // 更多标记信息选项
    private ImageView naviMenu;

    private LinearLayout ll_mic_image;

    private LinearLayout ll_remark;

    private LinearLayout llsendmessage;

    private LinearLayout mEditLayout;

    private PopupWindow msgPopupWindow;

    private RelativeLayout rl_newmsg_pop;

    private TextView mTvPressToSpeak;

    private EditText mInputMsgET;

    private ImageView mVoice;

    // 聊天记录
    private LinearLayout mChatHistory;

    private Button mSendBtn;

    private LinearLayout mPressToSpeak;

    // 聊天消息
    private XListView mListView;

    private ChatMsgViewAdapter mAdapter;

    /**
     * Request code for AlbumActivity. onActivityResult compares against it to send the images
     * picked into Bimp.tempSelectBitmap.
     */
    private int pickerImages = 11;

    private HeaderBuilder mHeader;

    private View mHeadView;

    private SwipeBackLayout mSwipeBackLayout;

    // gif表情管理类
    private GifExpressionViewMgr mGifExpressionView;

    // tool bar
    private LinearLayout mMenuRecords;

    private LinearLayout mMenuTranConversation;

    private LinearLayout mMenuChatRecords;

    private LinearLayout mMenuComplainRecord;

    private LinearLayout mMenuViewDetail;

    private LinearLayout mMenuViewOrder;

    private ImageView mToolsBtn;

    // more chat tool
    private MoreChatItemViewMgr mMoreChatToolMgr;

    private boolean isVoice = false;

    private AudioManager audioManager;

    private View viewOne;

    private View viewTwo;

    private View viewThree;

    private View viewFour;

    private View viewFive;

    private View viewSix;

    private VoiceRecorder voiceRecorder;

    private static final int VIBRATE_DURATION = 20;

    private View popview;

    /**
     * Second input method manager, fetched in onCreate. Keyboard handling in this class goes
     * through mInputMethodMgr instead.
     */
    private InputMethodManager manager;

    /**
     * Request code for QuickReplyExpandableListActivity; the result carries "action" and
     * "quickKey" extras.
     */
    private int CHOOSE_QUICK_REPLY = 14;

    /**
     * Request code checked in onActivityResult only when the result is not RESULT_OK; each product
     * link in the "data" extra is then sent as a text message.
     */
    private int CHOOSE_GOODS = 15;

    /**
     * Request code used when opening ViewTrackActivity; a non-OK result makes onActivityResult
     * reload the chat.
     */
    private int ORDER_BUY = 16;

    /**
     * Set to true when the recording timeout has already stopped and sent the voice message.
     * ACTION_UP checks it so the clip is not stopped and sent a second time.
     */
    private boolean isSend = false;

    /**
     * Whether small-video recording is offered. onCreate sets it from the stored vedioSwitch
     * value, and it is passed to the tools grid, the guide screen and resendMessage.
     */
    private boolean isNeedVideo = false;

    /**
     * Row offset for the next database page. Each message appended on screen increments it, so the
     * next history query skips rows already displayed. Example: 30 rows loaded plus 2 sent gives
     * offset 32. Resets and onDeleteMsg keep it in step with mMsgList.
     */
    private int startIndex = 0;

    private int screenHeight;

    /**
     * Chat creation result. The conversation-create event sets it, or checkChatSuccess sets it
     * from CurrentChatInfoCache, and createChat reads its chatId, channelId, custNo and
     * custAppCode.
     */
    private ConversationCreateEntity createEntity;

    /**
     * The "comeFrompage" value of the current intent; getIntentData and onNewIntent branch on it.
     */
    private String from = "";

    /**
     * Logged-in user info. loadMsgListWhenLogin loads it and handlerUpdateInfoEvent reloads it.
     * sendMessage refuses to send while it is null.
     */
    private YunTaiUserInfo mUserInfo;

    private boolean upFlag = false;

    /**
     * When true, addServerMsg appends an incoming message only if the last row is already visible.
     * While false, every call appends.
     */
    private boolean recevieFlag = false;

    /**
     * The remaining-count value VoiceRecorder last reported in msg.arg1; -1 before any recording.
     */
    private int recordCountTime = -1;

    /**
     * Quick replies matched for the current "/keyword". Its indices line up with lv_reply rows, so
     * the item click reads dbList.get(position).
     */
    private ArrayList<GetQuickReplyListData> dbList = null;

    /**
     * The "/..." suffix the user typed, such as "/ad". Picking a quick reply replaces this text in
     * the input box.
     */
    private String keyStr = "";

    /**
     * Request code for SmallVideoRecordActivity. The recorded file comes back through the
     * video-record-success broadcast, not through onActivityResult.
     */
    private int RESULT_CODE_VIDEO_RECORDER = 12;

    private static final int MSG_RECORD_VIDEO_SUCCESS = 7880704;

    private static final int MSG_RELEASE_RECORD_CAMAER = 7880705;

    /**
     * Output file of the probe recording in checkVoicePermisson; it is deleted if the probe fails.
     */
    private File file;

    //是否有草稿
    private boolean haveDraft = false;

    /**
     * Set by isInvite when any "102" message of the current chat id is in the list; the flag is
     * not cleared again afterwards.
     */
    private boolean haveInviteMsg = false;

    /**
     * Set by isInvite when a "102" message in the list was sent from this side (direction 0). The
     * invite button is then kept hidden.
     */
    private boolean haveInvited = false;

    /**
     * The task currently scheduled on inviteTimer. It is cancelled before a new one is scheduled,
     * so only one task ticks at a time.
     */
    private InviteTimerTask mTimerTask;

    /**
     * Add time and chat id of the last remark shown in the welcome tip. createWelcomeTip compares
     * against them before rewriting the tip.
     */
    private String mTipTime = "";

    private String mTipChatId = "";

    /**
     * Exchange rounds counted by isActiveAndNum. Each timer tick resets it to 0 before a full
     * recount.
     */
    private int round = 0;

    /**
     * While counting rounds, holds the direction-0 message still waiting for a direction-1 message
     * to complete a round.
     */
    private MsgEntity lastModel;

    /**
     * Timer that drives the invite check. A cancelled java.util.Timer rejects new tasks, so after
     * cancelTimer nulls it the conversation-create handler builds a new one before calling
     * isInvite.
     */
    private Timer inviteTimer = new Timer();

    /**
     * Ticks since the invite timer started. The task fires every 1000 ms, so this is elapsed
     * seconds, and isActiveAndNum divides by 60 to compare with chatTime in minutes.
     */
    private int inivteScheduleTime = 0;

    /**
     * Runs on the Timer's own thread. It only posts what=1 to handler, so the list is read and
     * rounds are counted on the main thread.
     */
    class InviteTimerTask extends TimerTask  {

        @Override

        public void run() {

            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Starts as a disabled config; onCreate replaces it with SwitchUtils.getInviteConfig. Its
     * isNeedInvite, chatTime, chatBout and evaluateTip fields drive the invite logic.
     */
    private InviteConfigEntity mInviteConfig = new InviteConfigEntity(false);

    /**
     * Contact id captured when an avatar opens a detail page. onResume clears the input text if
     * the conversation's contact has changed since then.
     */
    private String lastContactId = "";

    /**
     * Id of the last "102" message isInvite found. handleNewMessageEvent uses it to set that
     * stored row's direction to 0.
     */
    private String inviteMsgId;

    /**
     * Set once isInvite finds any message whose chat id equals the conversation's.
     */
    private boolean haveActiveChat;

    /**
     * Mirrors the last isNeedInviteBtn argument. Tools item 2 sends an invite in customer chats
     * only while this is true.
     */
    private boolean inviteBtnIsValid;

    // 监听聊天消息
    private MessageEventListener mEventListener = new MessageEventListener()
    {
        @Override
        public void onEvent(MessageEvent event)
        {
            Message msg = new Message();
            msg.obj = event;
            if (event.getAction() == MsgAction.ACTION_IN_NEW_MSG)
            {
                msg.what = MessageConstant.MSG_ACTION_IN_NEW_MSG;
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_OUT_MSG_STATUS_CHANGED)
            {
                msg.what = MessageConstant.MSG_ACTION_OUT_MSG_STATUS_CHANGED;
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_IN_BATCH_NEW_MSG)
            {
                msg.what = MessageConstant.ACTION_IN_BATCH_NEW_MSG;
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_OUT_IMAGE_PROGRESS)
            {
                msg.what = MessageConstant.MSG_ACTION_OUT_IMAGE_PROGRESS;
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_OUT_OP_SESSION)
            {
                msg.what = MessageConstant.ACTION_OUT_OP_SESSION;
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_OUT_OP_CONTACT)
            {
                msg.what = MessageConstant.ACTION_OUT_OP_CONTACT;
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_IN_CONVERSATION_CREATE)
            {
                msg.what = MessageConstant.MSG_ACTION_IN_CONVERSATION_CREATE;
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_IN_LOCAL_CHAT_INFO)
            {
                msg.what = MessageConstant.ACTION_IN_LOCAL_CHAT_INFO;
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_UPDATE_MY_INFO)
            {
                msg.what = MessageConstant.ACTION_UPDATE_MY_INFO;
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_COMMODITY_PROJECTION_MSG)
            {
                msg.what = MessageConstant.MSG_COMMODITY_PROJECTION;
                msg.obj = event;
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_IN_TRANSFER_CHANNEL_HINT_DELETE)
            {
                msg.what = MessageConstant.ACTION_MSG_CONVERSATION_CHANNEL_DELETE;
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_IN_READ_MSG)
            {
                msg.what = MessageConstant.ACTION_IN_MSG_READ;
                msg.obj = event;
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Created at field initialization so it already exists when onCreate registers mEventListener
     * and starts the HTTP requests that report back through it.
     */
    private Handler mHandler = new MyHandler(this);

    // control timer (two second )
    CountDownTimer timer = new CountDownTimer(2000, 1000)
    {
        @Override
        public void onTick(long millisUntilFinished)
        {

        }

        @Override
        public void onFinish()
        {
            if (popupWindow != null && !PointChatActivity.this.isFinishing())
            {
                if (popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        }
    };

    /**
     * Dismisses the new-message popup three seconds after showNewMsgPop starts it, unless the
     * activity is finishing.
     */
    CountDownTimer popTimer = new CountDownTimer(3000, 1000)
    {

        @Override
        public void onTick(long millisUntilFinished)
        {

        }

        @Override
        public void onFinish()
        {
            if (msgPopupWindow != null && !PointChatActivity.this.isFinishing())
            {
                if (msgPopupWindow.isShowing())
                {
                    msgPopupWindow.dismiss();
                    msgPopupWindow = null;
                }
            }
        }
    };

    private ChatMsgViewAdapter.OnViewChatDetailClickListener mViewChatDetailClickListener = new ChatMsgViewAdapter.OnViewChatDetailClickListener()
    {

        @Override
        public void onClick()
        {
        }
    };

    /**
     * Avatar click handler. Direction 0 is the user's own avatar and opens the service detail page
     * with mUserInfo. Any other direction opens the contact's page: service detail for chat type
     * "3", customer detail for type "1".
     */
    private ChatMsgViewAdapter.OnHeadIconClickListener mHeadClickListener = new ChatMsgViewAdapter.OnHeadIconClickListener()
    {
        @Override
        public void onClick(int direction)
        {
            // Records which contact was open before leaving, so onResume can tell whether the
            // conversation changed while the detail page was up.
            if (mConversation != null)
            {
                if (mUserInfo != null && mConversation.getContactId().equals(mUserInfo.userID))
                {
                    lastContactId = mUserInfo.userID;
                }
                else if (mContact != null)
                {
                    lastContactId = mContact.getContactId();
                }
            }
            if (direction == 0)
            { // user click
                Intent intent = new Intent();
                intent.putExtra("depName", mUserInfo.department);
                intent.putExtra("id", mUserInfo.userID);
                intent.putExtra("name", mUserInfo.name);
                intent.putExtra("picUrl", mUserInfo.userPhoto);
                intent.putExtra("account", mUserInfo.logonId);
                intent.putExtra("nickName", mUserInfo.nickName);
                intent.putExtra("direction", direction);
                intent.setPackage("com.mivaro.yunxin.fwchat");
                intent.putExtra("comeFrompage", "userInfo");
                intent.setClass(PointChatActivity.this, CustomerServiceDetailActivity.class);
                startActivity(intent);
                // The statistics tag differs for service chats ("3") and other chats.
                if (mConversation != null && "3".equals(mConversation.getChatType()))
                {
                    // 点击自己头像
                    StatisticsProcessor.setCustomEvent(getString(R.string.app_name), "\u70b9\u51fb\u81ea\u5df1\u5934\u50cf$@$value", YunTaiCloudTraceConfig.chat_my_head);
                }
                else
                {
                    // 点击自己头像
                    StatisticsProcessor.setCustomEvent(getString(R.string.app_name), "\u70b9\u51fb\u81ea\u5df1\u5934\u50cf$@$value", YunTaiCloudTraceConfig.chat_custom_my_head);
                }
            }
            else
            { // service click
                // Types "3" and "1" are tested separately, so another chat type such as "2" opens
                // no page on a contact-avatar click.
                if (mConversation != null && mConversation.getChatType().equals("3"))
                {
                    Intent intent = new Intent();
                    intent.putExtra("depName", mContact.getDepName());
                    intent.putExtra("id", mContact.getContactId() == null ? "" : mContact.getContactId());
                    intent.putExtra("name", mContact.getName());
                    intent.putExtra("picUrl", mContact.getPortraitUrl());
                    intent.putExtra("account", mContact.getAccount());
                    intent.putExtra("nickName", mContact.getNickName());
                    intent.setPackage("com.mivaro.yunxin.fwchat");
                    intent.putExtra("comeFrompage", "point");
                    intent.setClass(PointChatActivity.this, CustomerServiceDetailActivity.class);
                    startActivity(intent);
                    // 点击客服头像
                    StatisticsProcessor.setCustomEvent(getString(R.string.app_name), "\u70b9\u51fb\u5ba2\u670d\u5934\u50cf$@$value", YunTaiCloudTraceConfig.chat_service_head);
                }
                if (mConversation != null && mConversation.getChatType().equals("1"))
                {
                    Intent intent = new Intent();
                    intent.putExtra("contact", mContact);
                    intent.setPackage("com.mivaro.yunxin.fwchat");
                    intent.putExtra("comeFrompage", "point");
                    intent.setClass(PointChatActivity.this, CustomerDetailActivity.class);
                    startActivity(intent);
                    // 点击顾客头像
                    StatisticsProcessor.setCustomEvent(getString(R.string.app_name), "\u70b9\u51fb\u987e\u5ba2\u5934\u50cf$@$value", YunTaiCloudTraceConfig.chat_custom_head);
                }
            }
        }
    };

    /**
     * Long-pressing the input closes the emoji and tools panels and forces the soft keyboard.
     * Returning false leaves the long press unconsumed, so the EditText still runs its own
     * long-press handling.
     */
    private View.OnLongClickListener etcLongClick = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            controlGifInputBottomView(false, true, false);
            if (mInputMethodMgr.isActive())
            {
                mInputMethodMgr.showSoftInput(mInputMsgET, InputMethodManager.SHOW_FORCED);
            }
            return false;
        }
    };

    // 消息操作（重发、删除、未读计数、滚动到底部）
    private ChatMsgViewAdapter.OnMsgOperatorListener mResendMsgListener = new ChatMsgViewAdapter.OnMsgOperatorListener()
    {
        @Override
        public void onResend(int pos)
        {
            resendMessage(pos);
        }

        @Override
        public void onDeleteMsg(int pos)
        {
            // One fewer row on screen means the next history page must start one row earlier to
            // keep startIndex in step with the database.
            startIndex--;
        }

        // Called as the adapter shows a row. If the list is at its last row, every unread message
        // counts as read and the badge clears. Otherwise only the row at pos is marked read, and
        // the counter drops by one only if that row was unread, clamped at 0. Example: 3 unread
        // and row 40 was unread gives a badge of 2.
        @Override
        public void onCalculationUnReadMessage(int pos)
        {
            YunTaiLog.e(TAG, "_fun#onCalculationUnReadMessage:unReadMsgNum = " + unReadMsgNum);
            if (pos >= 0 && pos <= mMsgList.size() - 1)
            {
                YunTaiLog.w(TAG, "_fun#onCalculationUnReadMessage:getLastVisiblePosition = " + mListView.getLastVisiblePosition());
                YunTaiLog.w(TAG, "_fun#onCalculationUnReadMessage:mListView.getCount() = " + mListView.getCount());
                YunTaiLog.w(TAG, "_fun#onCalculationUnReadMessage:mMsgList = " + mMsgList.size());
                if (mListView.getLastVisiblePosition() == mListView.getCount() - 1)
                {
                    unReadMsgNum = 0;
                    changeUnReadMessageNum(unReadMsgNum);
                    // Remembers the bottom position only the first time, so a later call does not
                    // move the saved anchor.
                    if (listCurPos == 0)
                        listCurPos = mListView.getLastVisiblePosition();
                    mAdapter.notifyDataSetChanged();
                    mListView.invalidate();
                }
                else
                {
                    int readStatus = mMsgList.get(pos).getReadState();
                    mMsgList.get(pos).setReadState(1);
                    if (readStatus == 0)
                    {
                        unReadMsgNum--;
                        if (unReadMsgNum < 0)
                            unReadMsgNum = 0;
                        changeUnReadMessageNum(unReadMsgNum);
                    }
                }
            }
        }

        @Override
        public void onSelectToBootom()
        {
            // Scrolls to the newest row only if the user is already viewing it and the list is not
            // moving, so someone reading older messages stays where they are.
            if (lastMsgIsShow() && mListView.isScrollStop() && mAdapter != null)
                mListView.setSelection(mAdapter.getCount());
        }

        @Override
        public void onAddContact()
        {
        }
    };

    /**
     * Receives progress from VoiceRecorder, with the remaining count in msg.arg1. Counts 3..13
     * show a countdown of arg1-3 seconds, 2 and 1 show the too-long warning icon, and 1 also stops
     * and sends. Example: arg1 10 shows the countdown text followed by "7 s".
     */
    private Handler micImageHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            int pos = 0;
            if (voiceRecorder != null)
            {
                // The amplitude value is used directly as an index into micImages.
                pos = voiceRecorder.getMaxAmplitude();
            }
            mMicImage.setImageDrawable(micImages[pos]);
            recordCountTime = msg.arg1;
            if (recordCountTime < 14 && recordCountTime > 2)
            {
                // 倒数计时
                mRecordingHint.setVisibility(View.GONE);
                mCountHint.setVisibility(View.VISIBLE);
                mCountHint.setText(getResources().getString(com.mivaro.fwplus.R.string.recoding_count_down) + (recordCountTime - 3) + " s");
            }
            if (recordCountTime == 2 || recordCountTime == 1)
            {
                // 提示录音过长
                mRecordingHint.setVisibility(View.GONE);
                mCountHint.setVisibility(View.VISIBLE);
                mMicImage.setImageDrawable(getResources().getDrawable(com.mivaro.fwplus.R.drawable.record_attention));
                mCountHint.setText(com.mivaro.fwplus.R.string.recoding_too_long);

            }
            if (recordCountTime == 1)
            {
                mRecordingHint.setVisibility(View.GONE);
                mCountHint.setVisibility(View.VISIBLE);
                // Set before sending so that the ACTION_UP arriving later sees the clip as already
                // sent.
                isSend = true;
                sendTimeoutMsg();
            }
        };
    };

    /**
     * Handles invite timer ticks. Each tick adds one second, clears round and lastModel, and lets
     * isActiveAndNum recount the whole list, so rounds are recomputed each time rather than
     * carried over.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                inivteScheduleTime = inivteScheduleTime + 1;
                round = 0;
                lastModel = null;
                isActiveAndNum();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Path of the probe recording made by checkVoicePermisson, built from getVoiceFilePath.
     */
    private String voiceFilePath = null;
    private String voiceFileName = null;
    private HashMap<String, GifResouseEntity> gifresMap = new HashMap<>();

    /**
     * Dispatches everything posted to mHandler. Nothing is handled once the activity is finishing.
     * Each case casts msg.obj to the type its sender posts, so a new sender must use the same
     * object type for its code.
     */
    public void handleMessage(Message msg) {
        if (mActivity != null && !mActivity.isFinishing()) {
            switch (msg.what) {
                case MessageConstant.MSG_ACTION_IN_NEW_MSG: //接收新消息
                    // Hides any loading view, such as the one the order flow shows while
                    // contacting the server.
                    hideInnerLoadView();
                    handleNewMessageEvent((ReceiveMsgEvent) msg.obj);
                    break;
                case MessageConstant.ACTION_IN_BATCH_NEW_MSG: // 批量新消息
                    if (msg.obj != null && msg.obj instanceof BatchReceiveMsgEvent) {
                        handleNewMessagesEvent((BatchReceiveMsgEvent) msg.obj);
                    }
                    break;
                case MessageConstant.ACTION_OUT_OP_CONTACT: // 联系人操作事件
                    if (msg.obj != null && msg.obj instanceof ContactOpEvent) {
                        handlerContactOperationEvent((ContactOpEvent) msg.obj);
                    }
                    break;
                case MessageConstant.ACTION_OUT_OP_SESSION: // 会话操作事件
                    if (msg.obj != null && msg.obj instanceof SessionOpEvent) {
                        handlerConversationOperationEvent((SessionOpEvent) msg.obj);
                    }
                    break;

                case MessageConstant.ACTION_UPDATE_MY_INFO: //用户信息修改
                    if (msg.obj != null && msg.obj instanceof ContactOpEvent) {
                        handlerUpdateInfoEvent((ContactOpEvent) msg.obj);
                    }
                    break;

                case MessageConstant.ACTION_IN_LOCAL_CHAT_INFO:
                    LocalChatInfoEvent obj = (LocalChatInfoEvent) msg.obj;
                    break;

                case MessageConstant.ACTION_IN_MSG_READ: // 消息已读
                    if (msg.obj != null && msg.obj instanceof ReceiveMsgEvent) {
                        ReceiveMsgEvent event = (ReceiveMsgEvent) msg.obj;
                        // Updates the read flags in the shared list from the event's entity, then
                        // redraws.
                        MsgHasReadHelper.refreshMsgReadedFlag(mMsgList, event.getMsgEntity());
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                    }
                    break;
                case MessageConstant.MSG_ACTION_OUT_MSG_STATUS_CHANGED: //发送的消息 返回结果
                    handleMsgStatusEvent((MessageEvent) msg.obj);
                    break;
                case MessageConstant.MSG_ACTION_OUT_IMAGE_PROGRESS: //发送图片进度返回结果
                    handleImageProgressEvent((MessageEvent) msg.obj);
                    break;
                case MessageConstant.MSG_ACTION_IN_CONVERSATION_CREATE: //新建会话
                    // A new server conversation. On the order screen with no conversation yet, the
                    // customer info for the new chat id is fetched to continue the flow. Otherwise
                    // the chat id is adopted only when customer number, channel and app code all
                    // match the conversation on screen.
                    ConversationEvent event = (ConversationEvent) msg.obj;
                    if (event != null) {
                        createEntity = event.getEntity();
                        YunTaiLog.i("PointChatActivity", "ConversationCreateEntity entity = " + createEntity);
                        YunTaiLog.i("PointChatActivity", "mConversation entity = " + mConversation);
                        if ("order".equals(getIntent().getStringExtra("comeFrompage")) && mConversation == null)//如果为订单、售后会话
                            new GetCustInfoHttp(mHandler).get(getUserInfo().sessionID, createEntity.chatId);
                        else if (createEntity != null && mConversation != null && createEntity.custNo.equals(mConversation.getContactId()) && createEntity.channelId.equals(mConversation.getChannelId()) && createEntity.custAppCode.equals(mConversation.getAppCode())) {
                            mConversation.setChatId(createEntity.chatId);
                        }
                        // A new chat restarts the invite logic for customer chats. Counters are
                        // reset and the Timer is recreated, since cancelTimer may have cancelled
                        // and nulled it.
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
                case MessageConstant.MSG_GET_CUST_INFO_SUCCESS://获取用户信息成功
                    // Only the order flow waits for this reply. updateData builds the session, or
                    // finishes when passed null.
                    if ("order".equals(getIntent().getStringExtra("comeFrompage"))) {
                        updateData((CustInfoResp) msg.obj);
                    }
                    break;
                case MessageConstant.MSG_GET_CUST_INFO_FAILED://获取用户信息失败
                    if ("order".equals(getIntent().getStringExtra("comeFrompage"))) {
                        updateData(null);
                    }
                    break;
                // A null payload becomes an empty URL before it is stored on the user and the
                // adapter.
                case MessageConstant.MSG_CUSTOMER_HEADER_SUCCESS: { //更新客户头像
                    String s;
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
                // A message already stored locally updates the matching rows in place (content,
                // type and second content field) and scrolls down. A new one takes the normal
                // new-message path. One for another contact raises the popup instead.
                case MessageConstant.MSG_COMMODITY_PROJECTION: { //消息更新或新消息
                    ReceiveMsgEvent receiveMsgEvent = (ReceiveMsgEvent) msg.obj;
                    MsgEntity msgEntity = receiveMsgEvent.getMsgEntity();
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
                case MessageConstant.ACTION_MSG_CONVERSATION_CHANNEL_DELETE:
                    // Removes the "230" rows from the shared list when the notifier reports that
                    // channel hint deleted.
                    MessageUtils.deleteMessageByType(mMsgList, "230");
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                    break;
                case CHECK_CHAT_SUCCESS_WHAT://校验
                    checkChatSuccess((JSONObject) msg.obj);
                    break;
                case CHECK_CHAT_FAIL_WHAT://校验
                    checkChatFail((String) msg.obj);
                    break;
                case CREATE_CHAT_SUCCESS_WHAT://创建会话
                    createChatSuccess((JSONObject) msg.obj);
                    break;
                case CREATE_CHAT_FAIL_WHAT://创建会话
                    createChatFail((String) msg.obj);
                    break;

                // On "success" the stored contact is replaced by deleting and then inserting it
                // for the current user, and the add-contact menu item and its divider are hidden.
                // Any other payload counts as failure.
                case MessageConstant.MSG_ADD_CONTACT_SUCCESS://添加联系人结果
                    hideInnerLoadView();
                    if (msg.obj != null && msg.obj instanceof String) {
                        if ("success".equals((String) msg.obj)) {
                            Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                            YunTaiLog.i("PointChatActivity", "add mContact=" + mContact);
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
                case MessageConstant.MSG_ADD_CONTACT_FAILED://添加联系人请求失败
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
     * Reads the server's check result. If existChannel lists a channel, its first chat id is
     * looked up in CurrentChatInfoCache: a cached chat goes on to fetch customer info, an unknown
     * one creates a chat. With no existing channel, a chat is created only when returnFlag is "Y".
     * Otherwise, or if parsing throws, the error message is shown and the screen closes.
     */
    private void checkChatSuccess(JSONObject result) {


        YunTaiLog.i("PointChatActivity", "_fun#getIntentData:order checkChatSuccess================2 result = " + result);
        String returnFlag = result.optString("returnFlag");
        String errorMessage = result.optString("errorMessage");
        String existChannel = result.optString("existChannel");
        if (existChannel != null && !TextUtils.isEmpty(existChannel)) {
            try {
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

    /**
     * Request failure: shows the server text, or a default when it is empty, and closes because
     * the chat cannot be reached.
     */
    private void checkChatFail(String result) {
        hideInnerLoadView();
        Toast.makeText(this, (TextUtils.isEmpty(result) ? "校验失败" : result), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Only failure is acted on here. On success the flow continues when the conversation-create
     * event arrives, which triggers GetCustInfoHttp.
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

    /**
     * Creation failure closes the screen, since the order flow has no conversation to show.
     */
    private void createChatFail(String result) {
        YunTaiLog.i("PointChatActivity", "_fun#getIntentData:order createChatFail================13  =result = " + result);
        hideInnerLoadView();
        Toast.makeText(this, (TextUtils.isEmpty(result) ? "创建会话失败" : result), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Reads the same three order extras as getIntentData and asks the server to create the chat;
     * the reply comes back on mHandler as CREATE_CHAT_SUCCESS_WHAT or CREATE_CHAT_FAIL_WHAT.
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
     * Last step of the order flow. A null response means the customer info request failed, so the
     * screen closes; otherwise the session is built.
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
     * Builds the session from createEntity plus the customer's nickname and icon, mirrors it into
     * mContact, and then runs the view setup that onCreate skipped for order sessions. If
     * createEntity was never set, the screen closes instead.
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
     * Called when the recording countdown reaches 1. It closes the hint popup, resets the
     * press-to-speak UI, stops the recorder and sends the clip if its reported length is above 0.
     * Any exception is shown as a send failure.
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

    /**
     * The order of steps matters. The feature switches and invite config are read first, then the
     * receiver is registered, then getIntentData resolves the conversation before initView,
     * because the tools set and title depend on the chat type. Order sessions skip view setup here
     * and do it in createChat.
     */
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
        // Both switches come from the preferences file named "-1". "F001" and "F002" turn the
        // feature off; "F003", an empty value or any other value turns it on.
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
        mInviteConfig = SwitchUtils.getInviteConfig(this);
        initReceiver();
        getIntentData();

        // Inflater used by displayHintDialog for the hint popup layout.
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        // Opens the guide if either guide switch is set, passing isNeedVideo so the guide can
        // match the tools shown.
        if (YunxinPreferenceUtil.getGuideSwitch(this, "chat_guide") || YunxinPreferenceUtil.getGuideSwitch(this, "chat_multi_guide")) {
            startGuideActivity();
        }
        // Runs the invite check once the first page is loaded, since isInvite reads mMsgList.
        // Order sessions have no conversation yet at this point and are checked later from the
        // conversation-create event.
        if (mInviteConfig.isNeedInvite && mConversation != null && TextUtils.equals(mConversation.getChatType(), "1")) {//邀请定时器
            isInvite();
        }
    }

    /**
     * Starts the chat guide screen, telling it whether video is enabled.
     */
    private void startGuideActivity() {
        Intent outIntent = new Intent();
        outIntent.putExtra("guideType", "chat_guide");
        outIntent.putExtra("isNeedVideo", isNeedVideo);
        outIntent.setClass(this, YTGuideActivity.class);
        startActivity(outIntent);
    }

    /**
     * Stops voice playback, discards any recording in progress, marks this contact's messages read
     * on a background thread, and reports the page pause under the customer or service name
     * depending on chat type.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        YunTaiLog.i("PointChatActivity", "onPause");
        if( VoicePlayClickListener.isPlaying &&
                VoicePlayClickListener.getInstance(mContext) != null){
            //停止语音播放
            VoicePlayClickListener.getInstance(mContext).stopPlayVoice();
        }
        try {
            // Wrapped in try because voiceRecorder is only created in initView, which an order
            // session may not have reached yet.
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                mRecordingContainer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Makes sure the input bar is visible again when the screen is left.
        closeVideoRecordView();
        // 结束页更新此人所有消息状态为“已读”
        new Thread(new UpdatePointMsgReadedRunnable(PointChatActivity.this, mContact))
                .start();
        // 页面统计
        if (mContact != null) {
            if ("1".equals(String.valueOf(mContact.getChatType()))) {
                StatisticsProcessor.onPause(mContext, "与顾客聊天窗口",null,null,null);
            } else {
                StatisticsProcessor.onPause(mContext, "与客服聊天窗口",null,null,null);
            }
        }
    }

    /**
     * Restores the input bar visibility when mEditLayout exists.
     */
    private void closeVideoRecordView() {
        if (mEditLayout != null) {
            mEditLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each resume rebuilds the popup menu, hides the menu icon when chatting with oneself, reloads
     * the tools grid for the chat type, clears the input if the conversation changed while away,
     * and sends a read notice for the conversation.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        initMenuView();
        if (naviMenu != null && mConversation != null
                && mConversation.getContactId().equals(mActivity.getUserInfo().userID)) {
            naviMenu.setVisibility(View.INVISIBLE);
            naviMenu.setEnabled(false);
        } else {
            naviMenu.setVisibility(View.VISIBLE);
            naviMenu.setEnabled(true);
        }
        YunTaiLog.i("PointChatActivity", "onResume");
        if (mConversation != null && mMoreChatToolMgr != null) {
            if ("1".equals(mConversation.getChatType())) {
                mMoreChatToolMgr.initData(this, "1");
            } else {
                mMoreChatToolMgr.initData(this, "2");
            }
        }
        if (mConversation != null && !TextUtils.isEmpty(lastContactId)
                && !lastContactId.equals(mConversation.getContactId())) {
            if (!TextUtils.isEmpty(mInputMsgET.getText())) {
                mInputMsgET.setText("");
            }
        }
        if (mContact != null) {
            if ("1".equals(String.valueOf(mContact.getChatType()))) {
                StatisticsProcessor.onResume(mContext, "与顾客聊天窗口");
            } else {
                StatisticsProcessor.onResume(mContext, "与客服聊天窗口");
            }
        }
        MsgHasReadHelper.sendReadNoticeWhenGoPage(mContext, mUserInfo, mConversation);
    }
    
    /**
     * Scans the list for messages of the current chat id, notes whether a "102" invite exists and
     * whether it was sent from this side, and keeps one message time. With no invite yet, it
     * either schedules the ticking timer or evaluates immediately. With an invite present, it
     * shows the button only if that invite was not outgoing.
     */
    private void isInvite() {
        if (mMsgList == null || mConversation == null) {
            return;
        }
        // Both branches below assign the message time, so this ends as the time of the last
        // matching message in list order.
        long curMsgCreateTime = 0;
        for (int i = 0 ; i < mMsgList.size() ; i++) {
            if (mConversation != null) {
                if (mConversation.getChatId().equals(mMsgList.get(i).getChatId())) {
                    if (curMsgCreateTime > 0 && curMsgCreateTime > mMsgList.get(i).getMsgTime()) {
                        curMsgCreateTime = mMsgList.get(i).getMsgTime();
                    } else {
                        curMsgCreateTime = mMsgList.get(i).getMsgTime();
                    }
                    haveActiveChat = true;
                    if ("102".equals(mMsgList.get(i).getMsgType())) {
                        haveInviteMsg = true;
                        inviteMsgId = mMsgList.get(i).getMsgId();
                    }
                    // 邀评消息不让再次邀评
                    if ("102".equals(mMsgList.get(i).getMsgType())
                            && mMsgList.get(i).getMsgDirect() == 0) {
                        haveInvited = true;
                    }
                }
            }
        }
        
        if (!haveInviteMsg && haveActiveChat) {
            // Compares whole minutes since that message with chatTime. Example: chatTime 5 and a
            // message 3 minutes old gives 3 < 5, so the timer starts; at 7 minutes the check runs
            // immediately.
            if (((DataUtils.getStepMessageTime() - curMsgCreateTime) / (1000 * 60)) < mInviteConfig.chatTime) {
                // 未达到邀评时长，延时执行，定时器
                if (mTimerTask != null) {
                    // Cancels any earlier task so only one task is scheduled at a time.
                    mTimerTask.cancel();
                }
                mTimerTask = new InviteTimerTask();
                // First tick after 1 s, then every second; each tick increments
                // inivteScheduleTime.
                inviteTimer.schedule(mTimerTask, 1000, 1000);
            } else {
                // 邀评达到时长按即时邀评处理
                isActiveAndNum();
            }
        } else if (haveInviteMsg && haveActiveChat) {
            if (haveInvited) {
                // 已邀评，不再展示邀评按钮
                isNeedInviteBtn(false);
            } else {
                isNeedInviteBtn(true);
            }          
        }
    }
    
    /**
     * Runs only while the chat is still in CurrentChatInfoCache. Walking from newest to oldest, a
     * non-"225" direction-0 message becomes lastModel, and the next direction-1 message found
     * counts one round. Example: rows in,out,in,out (oldest first) give 2 rounds.
     */
    private void isActiveAndNum() {

        if (mConversation != null
        		&&(CurrentChatInfoCache.getInstance().getCurrentChatId(
						mConversation.getChatId())!=null)) {
            int msgSize = mMsgList.size();
            if (msgSize > 0) {
                for (int i = msgSize - 1 ; i > -1 ; i--) {
                    MsgEntity msgEntity = mMsgList.get(i);
                    if (msgEntity!= null && mConversation.getChatId().equals(msgEntity.getChatId())) {
                        if (msgEntity.getMsgDirect() == 0 &&! "225".equals(msgEntity.getMsgType())) {
                            // 用户有新消息进来，记录lastMsg
                            lastModel = msgEntity;
                        }
                        if (1 == msgEntity.getMsgDirect() && lastModel != null) {
                            // 用户进来后客服有新回复，即一个回合，将lastMsg清空，等待下一个用户回复
                            round++;
                            lastModel = null;
                        }
                    }
                }
            }
            // Shows the button when rounds reach chatBout, or when elapsed minutes exceed chatTime
            // with at least one round. Example: chatBout 3, round 2 and 400 ticks gives 6 > 5
            // minutes, so the button shows.
            if (round >= mInviteConfig.chatBout
                    || ((inivteScheduleTime/60) > mInviteConfig.chatTime && round > 0)) {
                // 达到聊天回合数或时长，展示邀评按钮
                isNeedInviteBtn(true);
            }
        }

    }
    
    /** 是否需要展示邀评按钮 */
    private void isNeedInviteBtn(boolean isShow) {
        // Reloads the tools grid as customer type "1", since only customer chats offer invites.
        mMoreChatToolMgr.setNeedInvite(isShow);
        mMoreChatToolMgr.initData(mContext, "1");
        inviteBtnIsValid = isShow;
    }

    /**
     * Stops the hint timer and the invite Timer, unregisters the local receiver and removes the
     * event listener, so the notifier stops posting to this instance.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        YunTaiLog.i("PointChatActivity", "onDestroy");
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        cancelTimer();
        if (mActivity != null && mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mBroadcastReceiver);
        }
        EventNotifier.getInstance().unregisterMessageEventListener(mEventListener);
    }

    /**
     * Cancels and nulls the invite Timer. Code that schedules again must create a new Timer first,
     * as the conversation-create handler does.
     */
    private void cancelTimer() {
        if (inviteTimer != null) {
            inviteTimer.cancel();
            inviteTimer = null;
        }
    }

    /**
     * Binds the input bar, voice recorder, quick-reply list, tools grid, emoji panel and message
     * list. It must run after the conversation is known, because the tools set depends on the chat
     * type. The adapter is created inside initXListView and used right after it.
     */
    @SuppressLint("ResourceAsColor")
    public void initView(final View view) {
        // Builds the popup menu here as well as in onResume, so menu clicks work even before the
        // first resume.
        initMenuView();
        ImageView back = (ImageView) findViewById(com.mivaro.fwplus.R.id.iv_back);
        back.setOnClickListener(this);
        mInputMethodMgr = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        mNewMsgNumTV = (TextView) view.findViewById(com.mivaro.fwplus.R.id.txt_new_message_num);
        mNewMsgNumTV.setVisibility(View.GONE);
        mNewMsgNumTV.setOnClickListener(this);
        mVoice = (ImageView) view.findViewById(com.mivaro.fwplus.R.id.newevaluate);
        // Starts in keyboard mode: the toggle shows the voice icon until onClick switches to
        // voice.
        mVoice.setBackgroundDrawable(getResources()
                .getDrawable(com.mivaro.fwplus.R.drawable.chatting_setmode_voice_btn));
        mVoice.setOnClickListener(this);
        mVoice.setVisibility(isNeedVoice ? View.VISIBLE : View.GONE);
        mEditLayout = (LinearLayout) view.findViewById(com.mivaro.fwplus.R.id.ll_anniu);
        mToolsBtn = (ImageView) view.findViewById(com.mivaro.fwplus.R.id.quick_ask_image);
        mToolsBtn.setOnClickListener(this);
        mSendBtn = (Button) view.findViewById(com.mivaro.fwplus.R.id.send_btn);
        mSendBtn.setOnClickListener(this);
        // Stays disabled until ChatTextWatcher sees text; sending goes through
        // checkEditTextContent.
        mSendBtn.setEnabled(false);
       
        mRecordingContainer = findViewById(com.mivaro.fwplus.R.id.recording_container);
        ll_mic_image = (LinearLayout) findViewById(com.mivaro.fwplus.R.id.ll_mic_image);
        mMicImage = (ImageView) findViewById(com.mivaro.fwplus.R.id.mic_image);
        mMicImageCancel = (ImageView) findViewById(com.mivaro.fwplus.R.id.mic_image_cancel);
        mRecordingHint = (TextView)findViewById(com.mivaro.fwplus.R.id.recording_hint);
        mCountHint = (TextView)findViewById(com.mivaro.fwplus.R.id.count_hint);

        llsendmessage = (LinearLayout) view.findViewById(com.mivaro.fwplus.R.id.ll_et_sendmessage);
        llsendmessage.setOnClickListener(this);

        mPressToSpeak = (LinearLayout) view.findViewById(com.mivaro.fwplus.R.id.btn_press_to_speak);
        mTvPressToSpeak = (TextView) view.findViewById(com.mivaro.fwplus.R.id.tv_press_to_speak);
        micImages = new Drawable[] {
                getResources().getDrawable(com.mivaro.fwplus.R.drawable.record_animate_00),
                getResources().getDrawable(com.mivaro.fwplus.R.drawable.record_animate_01),
                getResources().getDrawable(com.mivaro.fwplus.R.drawable.record_animate_02),
                getResources().getDrawable(com.mivaro.fwplus.R.drawable.record_animate_03),
                getResources().getDrawable(com.mivaro.fwplus.R.drawable.record_animate_04),
                getResources().getDrawable(com.mivaro.fwplus.R.drawable.record_animate_05),
                getResources().getDrawable(com.mivaro.fwplus.R.drawable.record_animate_06),
                getResources().getDrawable(com.mivaro.fwplus.R.drawable.record_animate_07),
                getResources().getDrawable(com.mivaro.fwplus.R.drawable.record_animate_08),
                getResources().getDrawable(com.mivaro.fwplus.R.drawable.record_animate_09),
                getResources().getDrawable(com.mivaro.fwplus.R.drawable.record_animate_10),};
        // VoiceRecorder reports level and countdown through micImageHandler.
        voiceRecorder = new VoiceRecorder(micImageHandler);
        mPressToSpeak.setOnTouchListener(new PressToSpeakListen());

        mInputMsgET = (EditText) view.findViewById(com.mivaro.fwplus.R.id.et_sendmessage);
        mInputMsgET.setFocusable(true);
        mInputMsgET.setFocusableInTouchMode(true);
        mInputMsgET.requestFocus();
        mInputMsgET.setOnClickListener(this);
        mInputMsgET.setOnLongClickListener(etcLongClick);
        // 快捷回复
        lv_reply = (ListView) findViewById(com.mivaro.fwplus.R.id.lv_reply);
        mReplyAdapter = new QuickReplyAdapter(mActivity);
        lv_reply.setAdapter(mReplyAdapter);
        // Replaces the "/keyword" typed by the user with the chosen reply. If the text ends with
        // keyStr that suffix is cut off; otherwise every occurrence of keyStr is removed. Example:
        // "hi /ad" with keyStr "/ad" and reply "Hello" becomes "hi Hello".
        lv_reply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StringBuilder sb = new StringBuilder();
                String tempContent = mInputMsgET.getText().toString();
                if (!TextUtils.isEmpty(tempContent)) {
                    if (tempContent.endsWith(keyStr)) {
                        // 文本在结尾，整字被编辑的形式，截取掉末尾字符
                        sb.append(tempContent.substring(0,
                                (tempContent.length() - keyStr.length())));
                    } else {
                        // 文本在中间，例如不小心粘贴或者非结尾整体删除
                        sb.append(tempContent.replace(keyStr, ""));
                    }
                }
                sb.append(dbList.get(position).getContent());
                mInputMsgET.setText(sb);
                mInputMsgET.setSelection(mInputMsgET.getText().length());
            }
        });
        // Extends the shared text watcher with a slash lookup that runs only in customer chats
        // ("1"). Typing "/word" queries stored quick replies and shows matches above the input.
        ChatTextWatcher chatTextWatcher = new ChatTextWatcher(
                mEditLayout,
                llsendmessage,
                mInputMsgET,
                mSendBtn,
                mToolsBtn) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (mConversation != null && "1".equals(mConversation.getChatType())) {
                    if (editable != null) {
                        String tempContent = editable.toString().trim();
                        // A trailing "//" stops the lookup and leaves the list as it is.
                        if (tempContent.endsWith("//")) {
                            return;
                        }
                        if (!TextUtils.isEmpty(tempContent) && tempContent.contains("/")) {
                            // The text after the last "/" becomes the key. Example: "abc/pr"
                            // splits to ["abc","pr"], so keyStr is "/pr" and the query is "pr".
                            // Text ending in "/" gives keyStr "/" and an empty query.
                            String[] keyAreey = tempContent.split("/");
                            if (tempContent.endsWith("/")) {
                                keyStr = "/";
                            } else {
                                if (keyAreey.length > 0) {
                                    keyStr = "/" + keyAreey[keyAreey.length - 1];
                                } else {
                                    keyStr = "/";
                                }
                            }
                            String dispKeyWords = "";
                            if (keyStr.contains("/")) {
                                dispKeyWords = keyStr.replace("/", "");
                            }
                            dbList = DBManager.queryReplyList(mContext, dispKeyWords);
                            if (dbList != null && !dbList.isEmpty()) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lv_reply.getLayoutParams();
                                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                                // More than three matches caps the list at 210 dp; three or fewer
                                // wrap their content.
                                if (dbList.size() > 3) {
                                    params.height = DimenUtils.dip2px(mContext,210);
                                    lv_reply.setLayoutParams(params);
                                } else {
                                    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                    lv_reply.setLayoutParams(params);
                                }
                                lv_reply.setVisibility(View.VISIBLE);
                                mReplyAdapter.setKeyWords(dispKeyWords, dbList);
                                mReplyAdapter.notifyDataSetChanged();
                            } else {
                                lv_reply.setVisibility(View.GONE);
                            }
                        } else {
                            lv_reply.setVisibility(View.GONE);
                        }
                    }
                }
            }
        };
        mInputMsgET.addTextChangedListener(chatTextWatcher);

        // Customer chats get tools set "1"; every other type, and a missing conversation, gets set
        // "2".
        if (mConversation != null) {
            if ("1".equals(mConversation.getChatType()))
            {
                mMoreChatToolMgr = new MoreChatItemViewMgr(view, mContext, "1");
            } else {
                mMoreChatToolMgr = new MoreChatItemViewMgr(view, mContext, "2");
            }
        } else {
            mMoreChatToolMgr = new MoreChatItemViewMgr(view, mContext, "2");
        }
        // Grid item clicks go to this activity's onItemClick, which branches on the item id.
        mMoreChatToolMgr.setOnItemClickListener(this);
        mMoreChatToolMgr.dismiss();
        mMoreChatToolMgr.setNeedVideo(isNeedVideo);
        if (mConversation != null) {
            if ("1".equals(mConversation.getChatType()))
            {
                mMoreChatToolMgr.initData(this, "1");
            } else if ("2".equals(mConversation.getChatType())){
                mMoreChatToolMgr.initData(this, "2");
            } else {
                mMoreChatToolMgr.initData(this, "2");
            }            
        } else {
            mMoreChatToolMgr.initData(this, "1");
        }
        
        mExpressionBtn = (ImageButton) view.findViewById(com.mivaro.fwplus.R.id.expression_btn);
        mExpressionBtn.setOnClickListener(this);
        mGifExpressionView = new GifExpressionViewMgr(this, view, mInputMsgET);
        // The emoji resource map from the emoji manager is handed to the adapter. The adapter only
        // exists after initXListView, so that call has to come first.
        HashMap<String, GifResouseEntity> gifresMap = mGifExpressionView.getGifresMap();
        initXListView(view);
        mAdapter.setGifresMap(gifresMap);

        // 屏幕左右滑动，只跟踪左边缘
        mSwipeBackLayout.setEdgeTrackingEnabled(1);
        mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            // 滑动状态改变调用
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
                // A short vibration when the swipe touches the edge or passes its threshold.
                vibrate(20);
            }

            @Override
            public void onScrollOverThreshold() {
                vibrate(20);
            }

            @Override
            public void onScrollOverfinished() {
                // Goes through onBackPressed so the draft is saved before the screen closes.
                mActivity.onBackPressed();
            }
        });



        // The menu icon is hidden and disabled when the conversation's contact is the logged-in
        // user.
        if (naviMenu != null && mConversation != null
                && mConversation.getContactId().equals(mActivity.getUserInfo().userID)) {
            naviMenu.setVisibility(View.INVISIBLE);
            naviMenu.setEnabled(false);
        } else {
            naviMenu.setVisibility(View.VISIBLE);
            naviMenu.setEnabled(true);
        }

    }

    /**
     * Sets the header title while an activity reference exists.
     */
    private void initTitleView(String title) {
        if (mActivity != null) {
            setHeaderTitle(title);
        }
    }

    /**
     * Adds the menu icon to the header; its click toggles mMenuPopupWindow, which initMenuView
     * must have built by then. The builder is kept in mHeader for refreshMenuOrderStatus.
     */
    @Override
    protected void onCreateHeader(HeaderBuilder builder) {
        super.onCreateHeader(builder);
        int padding = 20;
        naviMenu = builder.addIconAction(R.drawable.yt_chat_menu,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
     * Registers for the conflict, video-record-success and no-permission actions. It then sends
     * the activity-destroy action through the same local broadcast manager; this activity's own
     * filter does not include that action.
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

        Intent intent = new Intent("intent.action.yunxin.activity.destory");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }

    /**
     * Transcript mode 1 (normal) lets the list follow new rows only while its last row is visible.
     * Pull-down refresh loads older pages; pull-up loading is off.
     */
    private void initXListView(View view) {
        mListView = (XListView) view.findViewById(R.id.xlistview);
        mListView.setTranscriptMode(1);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.pullRefreshing();
        mListView.setDividerHeight(0);

        // Gives the list the bottom panels, keyboard manager, buttons and quick-reply list so it
        // can close them itself.
        mListView.setBottomViewAndSoftInput(mMoreChatToolMgr,
                mGifExpressionView.getBottomBiaoQinLayout(),
                mInputMethodMgr, mExpressionBtn, mToolsBtn, lv_reply);

        // The adapter gets mMsgList itself, not a copy, which is why list edits are followed by
        // notifyDataSetChanged.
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
     * Resolves the conversation from the intent. "contact" uses the stored session for the contact
     * or builds one. "order" validates the three order extras and starts the server check. Any
     * other source builds the session from the "map" extra.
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
                    // A stored session keeps its draft and top flag; otherwise a fresh one is
                    // built from the contact and tagged with the current user id.
                    mConversation = DBManager.querySession(
                            PointChatActivity.this, mContact.getContactId(),
                            mContact.getChannelId(),
                            String.valueOf(mContact.getChatType()), mContact.getAppCode());
                    YunTaiLog.i("PointChatActivity", "_fun#getIntentData:local conversation = " + mConversation);
                    if (mConversation == null) {
                        mConversation = ContactUtils
                                .getSessionFromContact(mContact);
                        mConversation.setCurrentUserId(ChatService
                                .getInstance().getUserInfo().userID);
                        YunTaiLog.i("PointChatActivity", "_fun#getIntentData:new conversation = " + mConversation);
                    }
                    // The contact's portrait fills in when the stored session has none.
                    if (TextUtils.isEmpty(mConversation
                            .getContactPortraitUrl())) {
                        mConversation.setContactPortraitUrl(mContact
                                .getPortraitUrl());
                    }
                } else {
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
                    return;
                }
                Bundle bundle = getIntent().getExtras();
                String b2cOrderId = bundle.getString("b2cOrderId");
                String orderTime = bundle.getString("orderTime");
                String b2cOrderItemId = bundle.getString("b2cOrderItemId");
                YunTaiLog.i("PointChatActivity", "_fun#getIntentData:bundle order = "
                        + b2cOrderId + "==" + orderTime + "=="
                        + b2cOrderItemId);
                // All three order values are required; a missing one closes the screen.
                if (TextUtils.isEmpty(b2cOrderId)
                        || TextUtils.isEmpty(orderTime)
                        || TextUtils.isEmpty(b2cOrderItemId)) {
                    Toast.makeText(mContext, "订单有误",
                            Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    displayInnerLoadView("正在联系中，请稍后");
                    // The check result arrives on mHandler as CHECK_CHAT_SUCCESS_WHAT or
                    // CHECK_CHAT_FAIL_WHAT.
                    new CheckChatHttp(mHandler).get(b2cOrderId, orderTime,
                            b2cOrderItemId, getUserInfo().sessionID);
                }
            } else {
                // The map keys read by ContactUtils match those goChat writes, so the new-message
                // popup can open chats this way.
                mConversation = ContactUtils.getSessionFromMapParams((HashMap) intent.getSerializableExtra("map"));
                mContact = ContactUtils.getContactFromSession(mConversation);
            }
            // Removes the "recommend" extra from the activity's intent after reading.
            getIntent().putExtra("recommend", (Parcelable[]) null);
            YunTaiLog.i("PointChatActivity", "_fun#getIntentData: conversation :" + mConversation);
        }
    }


    /**
     * Sets the title: the contact name for service chats ("3"), otherwise the display name,
     * falling back to the contact id. It then restores any saved draft with the cursor at the end
     * and refreshes the order icon.
     */
    private void initViewInfo() {
        if (mConversation == null) {
            return;
        }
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
            mInputMsgET.setSelection(mInputMsgET.getText().length());
        }
        refreshMenuOrderStatus();
    }


    /**
     * Loads the user, sets the own-avatar URL on the adapter, and when chatting with oneself
     * copies the user's photo and nickname onto mContact. It then loads the first page and allows
     * the welcome tip. Without login or user info nothing is loaded.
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

        if (!TextUtils.isEmpty(mUserInfo.userID)
                && mUserInfo.userID.equals(mContact.getContactId())) {
            mContact.setPortraitUrl(mUserInfo.userPhoto);
            mContact.setNickName(mUserInfo.nickName);
        }

        getMsgDataList(false, true);
    }

    /**
     * Passes upload progress for the message id to the adapter; events that are not ImageMsgEvent
     * are ignored.
     */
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

    /**
     * Maps send status to the adapter: 1 sending, 2 error, 3 success, 4 rejected. On success, the
     * server's chat id is adopted only when channel, contact and app code all match the open
     * conversation.
     */
    private void handleMsgStatusEvent(MessageEvent event) {
        if (event != null && event instanceof SendMsgEvent) {
            SendMsgEvent msgEvent = (SendMsgEvent) event;
            int status = msgEvent.getMsgStatus();
            YunTaiLog.w("PointChatActivity",
                    "_fun#handleMsgStatusEvent:" + "change msg status msgId:"
                            + event.getMsgId() + ", msgStatus:" + status);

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
                    // A sensitive-word rejection shows the server's text or a default; any other
                    // rejection shows the other-agent message.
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
     * Contacts match on id, channel and chat type. Op 2 for the open contact closes the screen; op
     * 4 copies the new remark name and retitles.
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
     * Reloads the user info and lets the adapter refresh its header images after a profile change.
     */
    private void handlerUpdateInfoEvent(ContactOpEvent event) {
        YunTaiLog.i("PointChatActivity", "_fun#handlerContactOperation: event = " + event);
        mUserInfo = YunTaiChatConfig.getInstance(this).getUserInfo();
        if (mAdapter != null) {
            mAdapter.updateHeaderImg();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Op 0 copies the top flag when the contact id matches. Op 1 clears the history, so the
     * offsets and counters reset with the list.
     */
    private void handlerConversationOperationEvent(SessionOpEvent event) {
        YunTaiLog.i("PointChatActivity", "_fun#handlerConversationOperation:event = " + event);
        SessionBean sessionBean = event.getSessionBean();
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
        // In customer chats a batch is dropped when the conversation has a channel or app code and
        // the batch's differs.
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
            // Each message in the batch is added; avatar URLs are set only on those isLegalMessage
            // accepts.
            for (MsgEntity msg : msgList) {
                if (isLegalMessage(msg)) {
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

    /**
     * Drops duplicates by message id. For the open contact, customer chats filter by channel and
     * app code, adopt the message's chat id except for "213", and append legal messages. Invite
     * ("102"), "106" and "213" refresh messages reload the list from the database. Messages for
     * other contacts raise the popup.
     */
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
        // Guards against the same message arriving twice, for example from both a single and a
        // batch event.
        if (existServerMsg(msg)) {
            YunTaiLog.w("PointChatActivity",
                    "fun#handleNewMessageEvent:receive new msg but the msg exist~!");
            return;
        }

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
                // Operate 1 removes "230" rows before the new message is added.
                if (receive.getOperate() == 1) {
                    MessageUtils.deleteMessageByType(mMsgList, "230");
                }
                //将消息添加到该页面
                addServerMsg(msgEntity);

                if ("102".equals(msgEntity
                        .getMsgType())) {
                    ContentValues values = new ContentValues();
                    values.put("yx_msg_direction", Integer.valueOf(0));
                    // Marks the stored invite row found by isInvite as direction 0, then
                    // notifySendMsg reloads the list from the database.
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

    /**
     * Accepts only the listed message types, or any message flagged to show a tip; other types are
     * neither displayed through handleNewMessageEvent nor given avatars.
     */
    private boolean isLegalMessage(MsgEntity entity) {
        return entity != null
                && ("100".equals(entity.getMsgType()) || "214".equals(entity.getMsgType()) || "110".equals(entity.getMsgType()) || "105".equals(entity.getMsgType()) || "101".equals(entity.getMsgType()) || "121".equals(entity.getMsgType())
                || "122".equals(entity.getMsgType()) || "213".equals(entity.getMsgType()) || "224".equals(entity.getMsgType()) || "225".equals(entity.getMsgType()) || "107".equals(entity.getMsgType()) || "102".equals(entity.getMsgType()) || "106".equals(entity.getMsgType()) || "131".equals(entity.getMsgType()) || "226".equals(entity.getMsgType()) || "230".equals(entity.getMsgType()) || "300".equals(entity.getMsgType()) || "301".equals(entity.getMsgType())
                || entity.getIsShowTip() == 1);
    }

    /**
     * Outgoing text, image and file messages (100, 101, 105) get the user's photo when one is
     * known. Incoming messages get the contact's portrait. Other outgoing types keep whatever URL
     * they already have.
     */
    public void addMsgListUserHeader(List<MsgEntity> msgList) {
        if (null != msgList && msgList.size() > 0) {
            for (int i = 0; i < msgList.size(); i++) {
                MsgEntity entity = msgList.get(i);
                if (entity.getMsgDirect() == 0 && ("100".equals(entity.getMsgType()) || "101".equals(entity.getMsgType()) || "105".equals(entity.getMsgType()))) {
                    if (mUserInfo != null
                            && !TextUtils.isEmpty(mUserInfo.userPhoto)) {
                        YunTaiLog.i("PointChatActivity", "mUserInfo.userPhoto="
                                + mUserInfo.userPhoto);
                        entity.setMsgHeaderUrl(mUserInfo.userPhoto);
                    }
                } else {
                    if (1 == entity.getMsgDirect() && mConversation != null) {
                        entity.setMsgHeaderUrl(mConversation
                                .getContactPortraitUrl());
                    }
                }
            }
        }
    }

    /**
     * True when the last adapter row is visible. As a side effect it stores the first visible
     * position in listCurPos.
     */
    public boolean lastMsgIsShow() {
        int lastItemPosition = mAdapter.getCount() - 1;
        int lastVisiblePosition = mListView.getLastVisiblePosition();
        // 是否可见最后一项
        int firstPos = mListView.getFirstVisiblePosition();
        listCurPos = firstPos;
        if (lastVisiblePosition >= lastItemPosition) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Visibility is read before the row is added, so the scroll decision reflects what the user
     * saw. A message whose read state is not 0 does not raise the unread badge.
     */
    private void addServerMsg(MsgEntity msgEntity) {
        if(!recevieFlag || lastMsgIsShow()){
            boolean isLastMsgShow = lastMsgIsShow();
            boolean readMSG = msgEntity.getReadState() != 0;
            YunTaiLog.e("PointChatActivity",
                    "fun#jumpToBottom: isLastMsgShow : "+isLastMsgShow);
            startIndex++;
            mMsgList.add(msgEntity);
            jumpToBottom(isLastMsgShow, readMSG);
        }

    }

    /**
     * 是否已存在消息
     */
    private boolean existServerMsg(MsgEntity msgEntity) {
        if (mMsgList != null
                && !mMsgList.isEmpty()
                && msgEntity != null
                && !TextUtils.isEmpty(msgEntity.getMsgId())) {
            for (MsgEntity item : mMsgList) {
                if (msgEntity.getMsgId().equals(item.getMsgId()))
                    return true;
            }
        }
        return false;
    }
    /**
     * Fetches the chat's remarks. The newest one becomes tip content "addTime&remark", written
     * only when both its time and the chat id differ from the last ones shown. No remarks, or a
     * failed request, gives content "noback".
     */
    private void createWelcomeTip(final String newChatId) {
        ServiceBackupListHttp http = new ServiceBackupListHttp(
                new ServiceBackupListHttp.OnGetPersonalListListener() {

                    @Override
                    public void onSuccess(
                            List<ServiceBackupListResp> backupList) {
                        if (backupList != null && backupList.size() > 0) {
                            if (!mTipTime.equals(backupList.get(0).getaddTime())
                                    && !mTipChatId.equals(newChatId)) {
                                // Tip content has the form "addTime&remarkContent", e.g.
                                // "t1&note".
                                getCreateTipMsg(backupList.get(0).getaddTime()
                                        + "&"
                                        + backupList.get(0).getremarkContent(), newChatId);
                            }
                            mTipTime = backupList.get(0).getaddTime();
                            mTipChatId = newChatId;
                        } else {
                            //加入空会话标记，代表没有备注信息
                            getCreateTipMsg("noback", newChatId);
                        }
                    }

                    @Override
                    public void onFailed() {
                        YunTaiLog.i("PointChatActivity", "GetBackupHttp : failed ");
                        getCreateTipMsg("noback", newChatId);
                    }

                });
        http.get(
                getUserInfo().sessionID,
                mConversation.getChatId());
    }

    /**
     * If a "225" row for newChatId exists with different content, the stored row is updated and
     * the first page reloaded. isAddTip reflects the last "225" row seen, so a new tip is created
     * when that row belongs to another chat or none exists.
     */
    private void getCreateTipMsg(String content, String newChatId) {
        if (null != mConversation) {
            if (mMsgList.size() > 0) {
                boolean isAddTip = false;
                for (int i = 0; i < mMsgList.size(); i++) {
                    if ("225".equals(mMsgList.get(i).getMsgType())) {
                        if (mMsgList.get(i).getChatId() != null
                                && mMsgList.get(i).getChatId().equals(newChatId)) {
                            isAddTip = true;
                            if (!TextUtils.isEmpty(content)) {
                                if (!content
                                        .equals(mMsgList.get(i).getMsgContent())) {
                                    ContentValues values = new ContentValues();
                                    values.put("yx_msg_content", content);
                                    DBManager.updateMessageByMsgId(mContext,
                                            values, mMsgList.get(i).getMsgId());
                                    // The reload starts again from offset 0 so the updated tip row
                                    // is read back.
                                    startIndex = 0;
                                    getMsgDataList(false,false);
                                }
                            }
                        } else {
                            isAddTip = false;
                        }
                    }
                }
                if (!isAddTip) {
                    createTipMsg(content);
                }
            } else {
                createTipMsg(content);
            }
        }
    }

    /**
     * Keeps one tip per conversation: stored "225" rows are deleted, then a new one is timed 100
     * ms after the newest stored message so it sorts last. Example: newest at 1,000,000 gives
     * 1,000,100; empty history gives time 0.
     */
    private void createTipMsg(String content) {
        if (null != mConversation) {
            String userId = getUserInfo().userID;
            if (!TextUtils.isEmpty(userId)) {
                DBManager.deleteMessageByMsgType(
                        mContext,
                        userId, mConversation.getChannelId(), mConversation.getContactId(), mConversation.getAppCode(), "225");
                MsgEntity maxMsgEntity = DBManager.queryLastMsgTimeAndId(mContext, getUserInfo().userID, mConversation.getContactId(), mConversation.getChannelId(), mConversation.getAppCode());
                long msgTime = maxMsgEntity == null ? 0L : maxMsgEntity.getMsgTime() + 100L;
                MsgEntity entity = new MsgEntity();
                entity.setMsgTime(msgTime);
                entity.setMsgContent(content);
                entity.setMsgContent1("");
                entity.setChatId(mConversation.getChatId());
                entity.setChannelId(mConversation.getChannelId());
                entity.setContactNo(mConversation.getContactId());
                entity.setCurrentUserId(getUserInfo().userID);
                // An empty app code is stored with the fixed default code instead.
                entity.setAppCode(TextUtils.isEmpty(mConversation.getAppCode()) ? "SNYG" : mConversation.getAppCode());
                entity.setChatType("1");
                entity.setMsgType("225");
                entity.setReadState(1);
                entity.setMsgStatus(3);
                entity.setCompanyId("");
                entity.setMsgDirect(0);
                DBManager.insertMessage(mContext, entity);
                mMsgList.add(entity);
                mAdapter.notifyDataSetChanged();
                mListView.setSelection(mAdapter.getCount());
                mListView.setSelected(true);
            }
        }
    }

    /**
     * Reads a 30-row page at the field startIndex for the conversation's contact, channel and app
     * code. The page is reversed before the avatars are set. Returns null when there is no
     * contact.
     */
    public List<MsgEntity> queryPointMsgList(int mstartIndex) {
        List<MsgEntity> msgList = null;
        if (mContact == null) {
            YunTaiLog.w("PointChatActivity",
                    "_fun#queryPointMsgList:mContact is null!");
        } else {
            YunTaiLog.i("PointChatActivity", "_fun#queryPointMsgList:startIndex = "
                    + startIndex);
            YunTaiLog.i("PointChatActivity", "_fun#queryPointMsgList:mConversation = "
                    + mConversation);
            msgList = DBManager.queryMessage(this, startIndex, 30,
                    mConversation.getContactId(),
                    mConversation.getChannelId(),
                    mConversation.getAppCode());
            YunTaiLog.i("PointChatActivity", "_fun#queryPointMsgList:msgList = "
                    + msgList);
            if (msgList != null) {
                Collections.reverse(msgList);
            }
            addMsgListUserHeader(msgList);
        }

        return msgList;
    }
    /**
     * Loads one page. With isAddHisMsg true it is prepended and the view is kept at the old top;
     * otherwise it replaces the list, jumps to the bottom and sends a read-version update on a
     * background thread. Returns the rows loaded, 0 when none, and -1 when the query gave null.
     */
    private int getMsgDataList(boolean isAddHisMsg,boolean isCreateTip) {
        YunTaiLog.i("PointChatActivity","getMsgDataList isAddHisMsg = "+isAddHisMsg);
        ConversationCreateEntity entity = CurrentChatInfoCache.getInstance().getCurrentChatId(mConversation.getChatId());
        // The welcome tip is built only for customer chats that are still active, and only when
        // the caller asks for it.
        if ("1".equals(mConversation.getChatType()) && entity != null && isCreateTip){
            createWelcomeTip(mConversation.getChatId());
        }

        List<MsgEntity> msgList = queryPointMsgList(startIndex);
        if (null != mMsgList && null != msgList) {
            YunTaiLog.i("PointChatActivity","getMsgDataList startIndex="+ startIndex);
            // Advances the paging offset by the rows read, so the next pull gets older messages.
            startIndex += msgList.size();
            if (msgList.size() > 0) {
                if (isAddHisMsg) {
                    mMsgList.addAll(0, msgList);
                    mAdapter.notifyDataSetChanged();
                    int size = msgList.size();
                    // Selects min(size, 30); the pull-refresh header occupies position 0, so this
                    // lands on the previously topmost message. Example: 12 rows loaded selects row
                    // 12.
                    size = size - 30 < 0 ? size : 30;
                    mListView.setSelection(size);
                    mListView.setSelected(true);
                } else {
                    mMsgList.clear();
                    mMsgList.addAll(msgList);
                    jumpToBottom(true, false);
                    mAdapter.notifyDataSetChanged();
                    Thread readThread = new Thread(new ReadedMsgVersionRunnable(
                            this, mConversation, 0,getUserInfo()));
                    readThread.start();
                }
                return msgList.size();
            } else {
                if (isAddHisMsg) {
                    // An empty history page adds the "no more history" header.
                    listViewAddNoMsgTip();
                }
                mAdapter.notifyDataSetChanged();
            }

            return 0;
        }
        // 在异常情况下
        return -1;
    }

    /**
     * Adds the no-history header once; a header count above 1 means it is already there. The
     * adapter is detached while the header changes and reattached at the end.
     */
    public void listViewAddNoMsgTip() {
        if (mListView == null || mAdapter == null
                || mListView.getHeaderViewsCount() > 1) {
            return;
        }
        mListView.setAdapter(null);
        //如果add了，就先删掉
        if (mHeadView != null && mListView.getHeaderViewsCount() > 0) {
            mListView.removeHeaderView(mHeadView);
        } else {
            mHeadView = getLayoutInflater()
                    .inflate(com.mivaro.fwplus.R.layout.yt_chat_no_hismsg_tip_layout, null);
        }
        if (null != mHeadView) {
            TextView histip = (TextView) mHeadView
                    .findViewById(com.mivaro.fwplus.R.id.tv_his_tip);
            histip.setVisibility(View.VISIBLE);
            mListView.addHeaderView(mHeadView, null, false);

            // Service chats ("3") show a grey, disabled label; other chats show a link that opens
            // the full record.
            if (mConversation != null && mConversation.getChatType().equals("3")) {
                histip.setText("无更多历史消息");
                histip.setTextColor(getResources().getColor(com.mivaro.fwplus.R.color.color_999999));
                histip.setEnabled(false);
            } else {
                histip.setText("点击查看所有历史聊天记录");
                histip.setTextColor(getResources().getColor(com.mivaro.fwplus.R.color.color_3BA5F9));
                histip.setEnabled(true);
            }
            histip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("comeFrompage", "menu");
                    intent.putExtra("chatId", mConversation.getChatId());
                    intent.putExtra("custNo",
                            mConversation.getContactId() == null ? "" : mConversation
                                    .getContactId());
                    if (mConversation != null) {

                        if (mContact != null) {
                            if (mConversation.getChatType().equals("3")) {
                                intent.putExtra("userHeaderUrl", mContact.getName());
                            } else {
                                intent.putExtra("custName",
                                        ContactUtils.getDisplayName(mContact));
                            }
                        } else {
                            if (!TextUtils.isEmpty(mConversation.getContactNickname())) {
                                intent.putExtra("custName", mConversation.getContactNickname());
                            } else if (!TextUtils.isEmpty(mConversation.getContactName())) {
                                intent.putExtra("custName", mConversation.getContactName());
                            } else {
                                intent.putExtra("custName", mConversation.getContactRemarksName());
                            }
                        }

                        intent.putExtra("userHeaderUrl",
                                mConversation.getContactPortraitUrl());
                    }
                    intent.putExtra("transferHeaderUrl",
                            mUserInfo == null ? "" : mUserInfo.userPhoto);
                    intent.setClass(PointChatActivity.this,
                            SessionRecordDetailActivity.class);
                    startActivity(intent);
                    // 统计
                    StatisticsProcessor.setCustomEvent(getString(R.string.app_name),
                            "点击所有历史聊天$@$value",
                            YunTaiCloudTraceConfig.chat_all_history_view);
                }
            });
        }
        mListView.setAdapter(mAdapter);
    }

    /**
     * Posts the scroll so it runs after the list has laid out its new rows.
     */
    private void scrollMyListViewToBottom() {
        mListView.post(new Runnable() {
            @Override
            public void run() {
                // 选择ListView 最后一个item ，然后显示在最底部。
                // setSelection(index) ,就是选择显示的意思。
                mListView.setSelection(mListView.getCount() - 1);
            }
        });
    }

    /**
     * With isCurrentChat true, the newest row is marked read, the badge cleared and the list
     * scrolled to the end. Otherwise an unread message raises the badge and remembers the current
     * bottom position the first time.
     */
    private void jumpToBottom(boolean isCurrentChat, boolean readMSG) {
        YunTaiLog.e("PointChatActivity",
                "fun#jumpToBottom: is Jump To Bottom : "+isCurrentChat);
        if (isCurrentChat) {
            mAdapter.setJudgeMsgIsRead(false);
            if (mMsgList.size() > 0) {
                mMsgList.get(mMsgList.size() - 1).setReadState(1);
            }
            unReadMsgNum = 0;
            changeUnReadMessageNum(unReadMsgNum);

            mAdapter.notifyDataSetChanged();
            mListView.setSelection(mAdapter.getCount() - 1);
            mListView.setSelected(true);
            mListView.invalidate();
            listCurPos = 0;
        } else {
            // 未读的消息才增加未读数目
            if (!readMSG) {
                unReadMsgNum++;
                changeUnReadMessageNum(unReadMsgNum);
                if (listCurPos == 0) {
                    listCurPos = mListView.getLastVisiblePosition();
                }
            }
            mAdapter.notifyDataSetChanged();
            mListView.invalidate();
        }
    }

    /**
     * Saves the trimmed input only when it differs from the stored draft. Without a stored session
     * the conversation is inserted with the draft and its time, plus a customer-info row if one is
     * missing; otherwise only the draft column is updated.
     */
    public void saveDraftText() {
        String drafMsg = "";
        if (mInputMsgET != null) {
            if (mInputMsgET.getText() != null) {
                drafMsg = mInputMsgET.getText().toString().trim();
            }
            YunTaiLog.i("PointChatActivity",
                    "_fun#saveDraftText:mConversation.getDraftContent() = "
                            + mConversation.getDraftContent());
            if (mContact != null) {
                if (!drafMsg.equals(mConversation.getDraftContent())) {
                    YunTaiLog.i("PointChatActivity", "_fun#saveDraftText:drafMsg = "
                            + drafMsg);
                    SessionBean session2 = DBManager.querySession(this,
                            mConversation.getContactId(),
                            mConversation.getChannelId(),
                            mConversation.getChatType(),
                            mConversation.getAppCode());
                    if (session2 == null) {
                        mConversation.setDraftContent(drafMsg);
                        mConversation.setDraftContentTime(DataUtils
                                .getStepMessageTime());
                        DBManager.insertSession(this, mConversation);
                        CustomInfo localCustomInfo = DBManager
                                .queryCustomInfo(this, mContact.getContactId());
                        if (localCustomInfo == null) {
                            CustomInfo ci = new CustomInfo();
                            ci.contactPortraitUrl = mContact.getPortraitUrl();
                            ci.contactId = mContact.getContactId();
                            ci.name = mContact.getName();
                            ci.contactNickname = mContact.getNickName();
                            ci.account = mContact.getAccount();
                            DBManager.insertCustomInfo(this, ci);
                        }

                    } else {
                        DBManager.updateSessionDraftMsg(this,
                                mConversation.getContactId(),
                                mConversation.getChannelId(),
                                mConversation.getChatType(), drafMsg);
                    }

                }
            }
        }
    }

    /**
     * Hides the keyboard and saves the draft before the screen closes.
     */
    @Override
    public void onBackPressed() {
        YunTaiLog.i("PointChatActivity", "onBackPressed");
        hideKeyboard();
        saveDraftText();
        YunTaiLog.i("PointChatActivity", "from=" + from);
        finish();
        super.onBackPressed();

    }

    /**
     * A count of 0 or below hides the badge and clears the unread highlight in the adapter; a
     * positive count shows the number.
     */
    private void changeUnReadMessageNum(int unreadMsgNum) {
        YunTaiLog.i("PointChatActivity",
                "fun#changeUnReadMessageNum:num = "
                        +unreadMsgNum);
        if (unreadMsgNum <= 0) {
            // 去除未读消息
            mAdapter.setJudgeMsgIsRead(false);
            listCurPos = 0;
            mNewMsgNumTV.setText(0 + "");
            mNewMsgNumTV.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.setJudgeMsgIsRead(true);
            mNewMsgNumTV.setVisibility(View.VISIBLE);
            mNewMsgNumTV.setText(String.valueOf(unreadMsgNum));
        }
    }
    @Override
    public YunTaiUserInfo getUserInfo() {
        return super.getUserInfo();
    }

    /**
     * 控制界面底部的表情View、功能View以及软键盘的显示与隐藏
     */
    private void controlGifInputBottomView(boolean isShowGif, boolean isShowInput, boolean isShowToolsLayout) {
        // 根据传入的参数决定是否显示表情View
        if (isShowGif) {
            // Focus stays on the input while the keyboard hides, so typing resumes there when the
            // panel closes.
            mInputMsgET.requestFocus();
            mInputMethodMgr.hideSoftInputFromWindow(
                    mInputMsgET.getWindowToken(), 0);
            mExpressionBtn.setBackgroundResource(com.mivaro.fwplus.R.drawable.chat_keyboard);
            if (mGifExpressionView != null) {
                mGifExpressionView.showGifView();
            }
        } else {
            // 取消显示表情View
            if (mGifExpressionView != null) {
                mGifExpressionView.hideGifView();
            }
            mExpressionBtn.setBackgroundResource(com.mivaro.fwplus.R.drawable.chat_smile);
        }
        // 根据传入的参数决定是否显示功能View
        if (isShowToolsLayout) {
            mInputMsgET.requestFocus();
            mInputMethodMgr.hideSoftInputFromWindow(
                    mInputMsgET.getWindowToken(), 0);
            // The tools panel and emoji panel are independent flags; callers pass false for the
            // one they want closed.
            mMoreChatToolMgr.show();
            mToolsBtn.setBackgroundResource(com.mivaro.fwplus.R.drawable.chat_keyboard);
        } else {
            // 取消显示功能View
            mMoreChatToolMgr.dismiss();
            mToolsBtn.setBackgroundResource(com.mivaro.fwplus.R.drawable.btn_showbotview);
        }

        // The keyboard is hidden whenever isShowInput is false, even if neither panel opens.
        if (!isShowInput) {
            mInputMethodMgr.hideSoftInputFromWindow(
                    mInputMsgET.getWindowToken(), 0);
        }
    }

    /**
     * Handles a single-top relaunch, such as goChat from the popup. The "contact" source reloads
     * via refreshNewChat(contact). The map source returns early when it names the chat already
     * open; otherwise it builds a new session and contact and reloads.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onNewIntent(Intent intent) {
        YunTaiLog.i("PointChatActivity", "_fun#onNewIntent");
        super.onNewIntent(intent);
        try {
            from = intent.getStringExtra("comeFrompage");
        } catch (Exception ex) {
            YunTaiLog.i("PointChatActivity", "_fun#onNewIntent:ex = " + ex.getMessage());
        }
        if ("contact".equals(from)) {
            mContact = (ContactBean) intent.getParcelableExtra("contact");
            if (mContact != null) {
                mConversation = DBManager.querySession(this, mContact.getContactId(), mContact.getChannelId(),
                        String.valueOf(mContact.getChatType()), mContact.getAppCode());
                YunTaiLog.i("PointChatActivity", "_fun#getIntentData:local conversation = " + mConversation);
                if (mConversation == null) {
                    mConversation = ContactUtils.getSessionFromContact(mContact);
                    mConversation.setCurrentUserId(ChatService.getInstance().getUserInfo().userID);
                    mConversation.setDraftContent("");
                    YunTaiLog.i("PointChatActivity", "_fun#getIntentData:new conversation = " + mConversation);
                }
                if (mConversation != null && TextUtils.isEmpty(mConversation.getContactPortraitUrl())) {
                    mConversation.setContactPortraitUrl(mContact.getPortraitUrl());
                }
            }
            mAdapter.refreshSession(mConversation);
            refreshNewChat(mContact);
        } else {
            HashMap<String, Object> map = (HashMap<String, Object>) intent
                    .getSerializableExtra("map");
            if (map != null) {
                // Reads the key spelled "chartType", the same spelling goChat writes; a missing
                // value means customer chat "1".
                String chatType = map.get("chartType") == null ? "1" : map.get("chartType").toString();
                String contactId = map.get("contactId") == null ? "" : map.get("contactId")
                        .toString();
                String channelId = map.get("gId") == null ? "" : map.get("gId").toString();
                String appCode = map.get("appcode") == null ? "" : map.get("appcode").toString();
                if ("1".equals(chatType)) {
                    // A customer chat counts as the same only when contact, channel and app code
                    // all match; a service chat ("3") only needs the contact id.
                    if (!TextUtils.isEmpty(contactId) && contactId.equals(mConversation.getContactId())
                            && !TextUtils.isEmpty(channelId) && channelId.equals(mConversation.getChannelId())
                            && !TextUtils.isEmpty(appCode) && appCode.equals(mConversation.getAppCode())) {
                        YunTaiLog.i("PointChatActivity", "_fun#getIntentData:on new intent same conversation");
                        return;
                    }
                } else if ("3".equals(chatType)) {
                    if (!TextUtils.isEmpty(contactId) && contactId.equals(mConversation.getContactId())) return;
                }
                mConversation = new SessionBean();
                mConversation.setContactName(map.get("contactName") == null ? "" : map.get("contactName").toString());
                mConversation.setContactNickname(map.get("contactNikeName") == null ? "" : map
                        .get("contactNikeName").toString());
                mConversation.setContactRemarksName(map.get("contactRemarkName") == null ? "" : map
                        .get("contactRemarkName").toString());
                mConversation.setContactPortraitUrl(map.get("contactUrl") == null ? "" : map.get("contactUrl").toString());
                mConversation.setChatType(chatType);
                mConversation.setContactId(contactId);
                mConversation.setChannelId(channelId);
                mConversation.setDraftContent(map.get("draft") == null ? "" : map.get("draft").toString());
                mConversation.setAppCode(appCode);
                mConversation.setChatId(map.get("chatId") == null ? "" : map.get("chatId").toString());
                mConversation.setTop(map.get("top") == null ? false : Boolean.parseBoolean(map.get("top").toString()));

                mContact = new ContactBean();
                mContact.setContactId(mConversation.getContactId());
                mContact.setRemarksName(mConversation.getContactRemarksName());
                mContact.setName(mConversation.getContactName());
                mContact.setNickName(mConversation.getContactNickname());
                mContact.setAppCode(mConversation.getAppCode());
                mContact.setPortraitUrl(mConversation.getContactPortraitUrl());
                int chatTypeInt = StringUtils.parseIntValue(mConversation.getChatType());
                // An unparseable chat type (-1) falls back to 1.
                mContact.setChatType(chatTypeInt == -1 ? 1 : chatTypeInt);
                mContact.setChannelId(mConversation.getChannelId());
                mContact.setChatId(mConversation.getChatId());

                YunTaiLog.i("PointChatActivity", "_fun#getIntentData:on new intent conversation = " + mConversation);
            }
            mAdapter.refreshSession(mConversation);
            refreshNewChat();
        }
    }

    /**
     * refresh Activity UI when on new intent came
     *
     * @param contact
     */
    private void refreshNewChat(ContactBean contact) {
        if (contact == null) {
            return;
        }
        YunTaiLog.i("PointChatActivity", "refreshNewChat contact=" + contact);

        startIndex = 0;
        unReadMsgNum = 0;
        listCurPos = 0;

        mMsgList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        mContact = contact;
        mConversation = DBManager.querySession(this, mContact.getContactId(), mContact.getChannelId(),
                String.valueOf(mContact.getChatType()), mContact.getAppCode());
        if (mConversation == null) {
            mConversation = ContactUtils.getSessionFromContact(mContact);
        }

        initViewInfo();
        loadMsgListWhenLogin();
    }

    /**
     * Same reset for the conversation already set, and also rebuilds the menu so its items match
     * the new chat.
     */
    private void refreshNewChat() {
        YunTaiLog.i("PointChatActivity", "new chat");

        startIndex = 0;
        unReadMsgNum = 0;
        listCurPos = 0;
        mMsgList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        initViewInfo();
        loadMsgListWhenLogin();
        initMenuView();
    }

    /**
     * @return false is not network
     */
    public boolean checkDeviceNetwork() {
        boolean flag = false;
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, com.mivaro.fwplus.R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    private void checkEditTextContent() {
        String editContent = mInputMsgET.getText().toString().trim();
        YunTaiLog.i("PointChatActivity", "editContent=" + editContent);
        if (checkDeviceNetwork()) {
            if (mConversation == null) {
                Toast.makeText(mContext, "当前会话信息无效", Toast.LENGTH_SHORT).show();
                return;
            }
            mInputMsgET.setText("");
            if (!TextUtils.isEmpty(editContent)) {
                YunTaiLog.i("PointChatActivity", "isEmpty=" + editContent);
                if (editContent.startsWith("www.")) {
                    editContent = "http://" + editContent;
                }
                sendMessage(0, editContent, null, "");
            }
        }
    }

    /**
     * Codes: 0 text, 1 image, 2 voice, 6 video. Sending needs user info and is refused at user
     * status "4". The message is appended on screen with status 1, startIndex advanced, and then
     * handed to ChatManager. Chat state is "2" when the chat is not in the active cache and "1"
     * when it is.
     */
    private void sendMessage(int code, String editContent, File file, String url) {
        if (mUserInfo == null) {
            Toast.makeText(mContext, getResources().getString(com.mivaro.fwplus.R.string.get_user_info_failed),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            if ("4".equals(this.getUserInfo().userStatus)) {
                Toast.makeText(mContext, "离线状态不可以发送消息，请切换登录状态", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // File-based codes need a file; a missing one ends the call without adding anything.
        if (1 == code && file == null) return;
        if (2 == code && file == null) return;
        if (6 == code && file == null) return;
        MsgEntity localMessage = new MsgEntity();
        localMessage.setMsgDirect(0);
        localMessage.setMsgTime(DataUtils.getStepMessageTime());
        localMessage.setFrom(mUserInfo.userID);
        localMessage.setTo(mConversation.getContactId());
        localMessage.setContactNo(mConversation.getContactId());
        localMessage.setMsgHeaderUrl(mUserInfo.userPhoto);
        localMessage.setAppCode(mConversation.getAppCode());
        localMessage.setMsgStatus(1);
        localMessage.setChatType(mConversation.getChatType());
        localMessage.setChatId(mConversation.getChatId());
        localMessage.setChannelId(mConversation.getChannelId() == null ? "" : mConversation.getChannelId());
        localMessage.setCompanyId(this.getUserInfo().commpanyID);
        localMessage.setNickName(mConversation.getContactNickname());

        YunTaiLog.i("PointChatActivity", "mConversation.getChatId()=" + mConversation.getChatId());

        if (CurrentChatInfoCache.getInstance().getCurrentChatId(mConversation.getChatId()) == null) {
            localMessage.setChatState("2");
        } else {
            localMessage.setChatState("1");
        }

        if (code == 0) {
            localMessage.setMsgType("100");// msgType:100 a text msg
            localMessage.setMsgContent(editContent);
            startIndex++;
            mMsgList.add(localMessage);
            jumpToBottom(true, false);
            ChatManager.getInstance().sendTextMessage(mConversation, mContact, localMessage);
            if (CommonUtil.isCommodityProjection(localMessage)) {
                CommonUtil.getCommodityProjectionMsg(localMessage, mActivity);
            }

        } else if (code == 1 || code == 2 || code == 6) {
            YunTaiLog.i("PointChatActivity", "code=" + code);

            String fileMsg = file.getAbsolutePath();
            if (code == 1) {
                localMessage.setMsgType("101");// msgType:101 an image msg
                localMessage.setMsgContent(fileMsg);
            } else if (code == 2) {
                localMessage.setMsgType("121");// msgType:121 a voice msg
                String voiceMsgContent = getMsgContentByMsgType("121", file);
                YunTaiLog.i("PointChatActivity", "voiceMsgContent = " + voiceMsgContent);
                // An empty voice or video content string aborts before the row is added, so the
                // screen and paging offset stay unchanged.
                if (TextUtils.isEmpty(voiceMsgContent)) {
                    return;
                }
                localMessage.setMsgContent(voiceMsgContent);
                YunTaiLog.i("PointChatActivity", "==voiceMsgContent==" + voiceMsgContent);
            } else if (code == 6) {
                localMessage.setMsgType("122");// msgType:122 a video msg
                String videoMsgContent = getMsgContentByMsgType("122", file);
                if (TextUtils.isEmpty(videoMsgContent)) {
                    return;
                }
                localMessage.setMsgContent(videoMsgContent);
            }

            startIndex++;
            mMsgList.add(localMessage);
            jumpToBottom(true, false);
            mConversation.setDraftContent("");
            ChatManager.getInstance().sendImageMessage(mConversation, mContact, localMessage);
        }
        YunTaiLog.w("PointChatActivity", "sendMessage : " + localMessage.toString());
        if (haveDraft) {
            haveDraft = false;
        }
        // After a send, an offline chat for this conversation is asked to close.
        doJustIsNeedCloseOfflineChat();
    }

    /**
     * Stops the invite timer, reloads the first page from the database so server-side changes
     * show, and hides the invite button.
     */
    public void notifySendMsg() {
        cancelTimer();
        startIndex = 0;
        getMsgDataList(false, false);
        isNeedInviteBtn(false);
    }

    /**
     * Returns whole seconds as text, clamped to 1..60: under 1 s gives "1" and over 59000 ms gives
     * "60". Integer division truncates first, so 4500 ms gives "4". A missing file gives "0". The
     * player is released in finally.
     */
    private String getVoiceDuration(File voiceFile) {
        String resultStr = "0";
        if (!voiceFile.exists()) {
            YunTaiLog.w("PointChatActivity", "_fun#getVoiceDuration:voice file not exist!");
        } else {
            MediaPlayer mp = null;
            try {
                mp = MediaPlayer.create(mActivity, Uri.fromFile(voiceFile));
                if (mp.getDuration() / 1000 < 1) {
                    resultStr = new BigDecimal(1).setScale(0, BigDecimal.ROUND_HALF_DOWN).toString();
                } else if (mp.getDuration() > 59000) {
                    resultStr = new BigDecimal(60).setScale(0, BigDecimal.ROUND_HALF_DOWN).toString();
                } else {
                    resultStr = new BigDecimal(mp.getDuration() / 1000)
                            .setScale(0, BigDecimal.ROUND_HALF_DOWN).toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                YunTaiLog.e("PointChatActivity", "_fun#getVoiceDuration exception");
            } finally {
                if (mp != null) {
                    try {
                        mp.release();
                    } catch (Exception e) {
                        YunTaiLog.e("PointChatActivity", "_fun#getVoiceDuration exception");
                    }
                }
            }
        }
        return resultStr;
    }

    /**
     * Voice content holds duration and path. Video content expects a thumbnail beside the clip
     * with the same name, ".mp4" replaced by ".png". Example: /a/b/v.mp4 gives /a/b/v.png.
     */
    private String getMsgContentByMsgType(String msgType, File file) {
        JSONObject jsonObject = new JSONObject();
        try {
            if ("122".equals(msgType)) {
                // video
                String thumbnailUrl = file.getName().replace(".mp4", ".png");
                jsonObject.put("thumbnailUrl", file.getParentFile().getAbsolutePath() + "/" + thumbnailUrl);
                jsonObject.put("fileSize", file.length());
                jsonObject.put("fileUrl", file.getAbsolutePath());
            } else if ("121".equals(msgType)) {
                // voice
                jsonObject.put("fileDuration", getVoiceDuration(file));
                jsonObject.put("fileUrl", file.getAbsolutePath());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Only customer chats with an offline chat id in the cache trigger the close request.
     */
    private void doJustIsNeedCloseOfflineChat() {
        if (mConversation != null && "1".equals(mConversation.getChatType())) {
            String chatId = CurrentChatInfoCache.getInstance().getOfflineChatId(mConversation.getChatId());
            if (!TextUtils.isEmpty(chatId)) {
                CloseOffLineChatHttp closeOffLineChatHttp = new CloseOffLineChatHttp(this);
                closeOffLineChatHttp.get(mConversation.getChatId());
            }
        }
    }

    /**
     * resend a msgentity
     *
     * @param position
     */
    public void resendMessage(int position) {
        if (position < 0 || position > mMsgList.size() - 1) {
            return;
        }
        MsgEntity cmeResend = mMsgList.get(position);
        if ("122".equals(cmeResend.getMsgType()) && !isNeedVideo) {
            YunTaiLog.i("PointChatActivity", "_fun#resendMessage:is need video disable");
            if (mActivity != null) {
                Toast.makeText(mContext, "小视频业务已关闭,无法重发!", Toast.LENGTH_SHORT).show();
            }
        } else {
            cmeResend.setMsgTime(DataUtils.getStepMessageTime());
            cmeResend.setChatType("3");
            cmeResend.setChatId(mConversation.getChatId());
            cmeResend.setChatType(mConversation.getChatType());
            cmeResend.setChannelId(mConversation.getChannelId());
            cmeResend.setFrom(mUserInfo.userID);
            cmeResend.setTo(mConversation.getContactId());
            cmeResend.setAppCode(mConversation.getAppCode());
            cmeResend.setContactNo(mConversation.getContactId());
            cmeResend.setCompanyId(this.getUserInfo().commpanyID);
            cmeResend.setNickName(mConversation.getContactNickname());
            cmeResend.setProgress(0);

            // Chat state follows the same rule as sendMessage: "2" when the chat is not active,
            // "1" when it is.
            if (CurrentChatInfoCache.getInstance().getCurrentChatId(mConversation.getChatId()) == null) {
                cmeResend.setChatState("2");
            } else {
                cmeResend.setChatState("1");
            }
            // Moves the row to the end so the resent message appears as the newest.
            mMsgList.remove(cmeResend);
            mMsgList.add(cmeResend);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            mAdapter.notifyMsgSending(cmeResend.getMsgId());
            if (mContact != null) {
                mAdapter.notifyMsgSending(cmeResend.getMsgId());
            } else {
                mAdapter.notifyMsgSendError(cmeResend.getMsgId());
            }
            if ("100".equals(cmeResend.getMsgType())) {// msgType:100 a text msg
                ChatManager.getInstance().resendTextMessage(mConversation, mContact, cmeResend);
            } else if ("226".equals(cmeResend.getMsgType())) {
                int index = cmeResend.getMsgContent().indexOf("&_&");
                String projectStr;
                if (index != -1) {
                    projectStr = cmeResend.getMsgContent().substring(0, index);
                } else {
                    projectStr = cmeResend.getMsgContent();
                }
                String msgContent = projectStr;
                cmeResend.setMsgType("100");
                cmeResend.setMsgContent(msgContent);
                ChatManager.getInstance().resendTextMessage(mConversation, mContact, cmeResend);

                if (CommonUtil.isCommodityProjection(cmeResend)) {
                    CommonUtil.getCommodityProjectionMsg(cmeResend, mActivity);
                }
            } else if ("101".equals(cmeResend.getMsgType())
                    || "121".equals(cmeResend.getMsgType()) || "122".equals(cmeResend.getMsgType())) {
                ChatManager.getInstance().resendImageMessage(mConversation, mContact, cmeResend);
            }
            doJustIsNeedCloseOfflineChat();
            if (mConversation != null && "3".equals(mConversation.getChatType())) {
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name),
                        "点对点聊天重发$@$value", YunTaiCloudTraceConfig.chat_service_resend);// 点对点聊天重发
            } else {
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name),
                        "顾客聊天窗口重发$@$value", YunTaiCloudTraceConfig.chat_resend);// 顾客聊天窗口重发
            }
        }
    }

    /**
     * Closes the tools panel, then toggles the emoji panel; closing it toggles the keyboard back.
     */
    private void onExpenssion() {
        if (mMoreChatToolMgr.isShow()) {
            mMoreChatToolMgr.dismiss();
        }
        if (mGifExpressionView.isGone()) {
            mInputMsgET.requestFocus();
            controlGifInputBottomView(true, false, false);
        } else if (mGifExpressionView.isVisible()) {
            controlGifInputBottomView(false, false, false);
            if (mInputMethodMgr.isActive()) {
                mInputMethodMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Dispatches on view id for the input bar buttons, the unread badge and the popup menu items.
     * Most menu branches hide the menu first.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.mivaro.fwplus.R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == com.mivaro.fwplus.R.id.newevaluate) {
            // Flips between voice mode and keyboard mode, closing the panels each time.
            isVoice = !isVoice;
            if (isVoice) {
                controlGifInputBottomView(false, false, false);
                setModeVoice();
            } else {
                controlGifInputBottomView(false, true, false);
                setModeKeyboard(true);
            }

        } else if (v.getId() == com.mivaro.fwplus.R.id.send_btn) {
            checkEditTextContent();
        } else if (v.getId() == com.mivaro.fwplus.R.id.expression_btn) {
            onExpenssion();
        } else if (v.getId() == com.mivaro.fwplus.R.id.ll_et_sendmessage || v.getId() == com.mivaro.fwplus.R.id.et_sendmessage) {
            controlGifInputBottomView(false, true, false);

        } else if (v.getId() == com.mivaro.fwplus.R.id.quick_ask_image) {
            // Leaving voice mode first keeps the tools panel and press-to-speak bar from showing
            // together.
            if (isVoice) {
                isVoice = false;
                controlGifInputBottomView(false, true, false);
                setModeKeyboard(false);
            }
            // Opens the tools panel if it is closed and closes it if it is open.
            controlGifInputBottomView(false, false, !mMoreChatToolMgr.isShow());
            if (!mMoreChatToolMgr.isShow()) {// 如果未显示出来，则显示并隐藏输入法

                if (mInputMethodMgr.isActive()) {
                    mInputMethodMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 2);
                }
            }

        } else if (v.getId() == com.mivaro.fwplus.R.id.txt_new_message_num) {
            // The badge jumps to the newest row, clears the unread count and marks every loaded
            // message read.
            hidePopupMenu();
            listCurPos = 0;
            unReadMsgNum = 0;
            mNewMsgNumTV.setVisibility(View.GONE);
            mAdapter.setJudgeMsgIsRead(false);
            updateDataListToRead(mMsgList);
            mAdapter.notifyDataSetChanged();
            mListView.setSelection(mAdapter.getCount() - 1);
        } else if (v.getId() == com.mivaro.fwplus.R.id.viewOrder) {
            hidePopupMenu();
            StartMsopActivityUtils.startCustomerOrderActivity(mContext, mConversation == null ? "" : mConversation.getContactId());
            StatisticsProcessor.setCustomEvent(getString(R.string.app_name) , "查看订单$@$value"
                   , YunTaiCloudTraceConfig.order_view);

        } else if (v.getId() == com.mivaro.fwplus.R.id.chat_history) {
            hidePopupMenu();
            CommonUtil.getInstance(mContext).goToChatHistory(mConversation, mContact);
            StatisticsProcessor.setCustomEvent(getString(R.string.app_name) , "漫游聊天记录$@$value"
                    , YunTaiCloudTraceConfig.chat_history_view);

        } else if (v.getId() == com.mivaro.fwplus.R.id.ll_track) {
            hidePopupMenu();
            Intent intent = new Intent();
            intent.putExtra("comeFrompage", "menu");
            intent.putExtra("chatId", mConversation.getChatId());
            intent.putExtra("productId", mConversation.getProductId());
            intent.putExtra("productStatus", mConversation.getProductStatus());
            intent.putExtra("channelId", mConversation.getChannelId());
            intent.putExtra("to", mConversation.getContactId());
            intent.putExtra("appCode", mConversation.getAppCode());
            intent.setClass(this, ViewTrackActivity.class);
            startActivityForResult(intent, ORDER_BUY);
            StatisticsProcessor.setCustomEvent(getString(R.string.app_name) , "浏览足迹$@$value"
                    , YunTaiCloudTraceConfig.viewTrack);

        } else if (v.getId() == com.mivaro.fwplus.R.id.ll_remark) {
            hidePopupMenu();
            Intent intent = new Intent();
            intent.putExtra("comeFrompage", "menu");
            intent.putExtra("chatId", mConversation.getChatId());
            intent.setClass(this, ServiceBackupActivity.class);
            startActivity(intent);
            StatisticsProcessor.setCustomEvent(getString(R.string.app_name) , "服务备注$@$value"
                    , YunTaiCloudTraceConfig.serviceBack);

        } else if (v.getId() == com.mivaro.fwplus.R.id.chatRecords) {
            hidePopupMenu();
            if (!NetworkUtil.isNetworkAvailable(mContext)) {
                Toast.makeText(mContext, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(mContact.getRemarksName()) && TextUtils.isEmpty(mContact.getNickName()) && TextUtils.isEmpty(mContact.getName())) {
                Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
            } else {
                displayInnerLoadView();
                YunTaiLog.i("PointChatActivity", "加为联系人");
                // The request body is this map serialized by Gson; the reply arrives on mHandler
                // as an add-contact success or failure code.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("userMemberType", "CMF");// 用户类型
                map.put("contactId", mContact == null ? "" : mContact.getContactId());
                map.put("contactMemberType", "CMF");
                map.put("contactNick", ContactUtils.getDisplayNickName(mContact));// 好友昵称
                map.put("contactAppCode", mContact.getAppCode());// 好友appCode
                map.put("contactRemark", mContact.getRemarksName());// 好友备注
                map.put("groupId", "");// 添加好友所处组别ID
                map.put("allowReceive", 0);
                map.put("channelId", mContact.getChannelId());// 渠道ID
                map.put("chatId", mContact.getChatId());// 会话ID
                map.put("picPath", mContact.getPortraitUrl());// 头像地址
                map.put("sessionId", getUserInfo().sessionID);// 当前登录用户的sessionId
                YunTaiLog.i("PointChatActivity", "map=" + map);
                Gson gson = new GsonBuilder().create();
                String str = gson.toJson(map);
                AjaxParams params = new AjaxParams(str);
                new AddContactHttp(mHandler, this).post(params);
            }
            StatisticsProcessor.setCustomEvent(getString(R.string.app_name) , "加为联系人$@$value"
                    , YunTaiCloudTraceConfig.add_to_contact);
        } else if (v.getId() == com.mivaro.fwplus.R.id.conversationRecords) {
            hidePopupMenu();

            if (mInputMethodMgr != null) {
                hideKeyboard();
            }
            // Transfer needs the chat in the active cache with a chat id and a user status other
            // than "4".
            if (CurrentChatInfoCache.getInstance().getCurrentChatId(mConversation.getChatId()) == null) {
                Toast.makeText(mContext, "会话已结束，无法转移了", Toast.LENGTH_SHORT).show();
            } else if (CurrentChatInfoCache.getInstance().getCurrentChatId(mConversation.getChatId()).chatId == null) {
                Toast.makeText(mContext, "会话已结束，无法转移了", Toast.LENGTH_SHORT).show();
            } else {
                String haveChatId = CurrentChatInfoCache.getInstance().getCurrentChatId(mConversation.getChatId()).chatId;
                YunTaiLog.i("PointChatActivity", "haveChatId======" + haveChatId);
                if ("4".equals(getUserInfo().userStatus)) {
                    Toast.makeText(mContext, "离线状态无法转移会话，请切换状态", Toast.LENGTH_SHORT).show();
                } else if (haveChatId != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, SessionTransferActivity.class);
                    intent.putExtra("chatId", mConversation.getChatId());
                    intent.putExtra("channelId", mConversation.getChannelId());
                    intent.putExtra("contactId", mConversation == null ? "" : mConversation.getContactId());
                    intent.putExtra("appCode", mConversation.getAppCode());
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "会话已结束，无法转移了", Toast.LENGTH_SHORT).show();
                }
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name) , "会话转移$@$value"
                        , YunTaiCloudTraceConfig.transfer_chat);

            }

        } else if (v.getId() == com.mivaro.fwplus.R.id.record) {
            hidePopupMenu();
            Intent mIntent = new Intent();
            mIntent.setPackage("com.mivaro.yunxin.fwchat");
            mIntent.setClass(this, RecordActivity.class);
            mIntent.putExtra("contact", mContact);
            startActivity(mIntent);
            StatisticsProcessor.setCustomEvent(getString(R.string.app_name) , "举报$@$value"
                    , YunTaiCloudTraceConfig.chat_report);

        } else if (v.getId() == com.mivaro.fwplus.R.id.viewDetail) {
            hidePopupMenu();
            YunTaiLog.i("PointChatActivity", "mContact.getChatType=" + mContact.getChatType());
            if ("1".equals(String.valueOf(mContact.getChatType()))) {
                Intent mIntent = new Intent();
                mIntent.putExtra("contact", mContact);
                mIntent.setPackage("com.mivaro.yunxin.fwchat");
                mIntent.putExtra("comeFrompage", "point");
                mIntent.setClass(this, CustomerDetailActivity.class);
                startActivity(mIntent);
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name) , "查看顾客资料$@$value"
                        , YunTaiCloudTraceConfig.contact_view);

            } else {
                Intent intent = new Intent();
                intent.putExtra("depName", mContact.getDepName());
                intent.putExtra("id", mContact == null ? "" : mContact.getContactId());
                intent.putExtra("name", mContact.getName());
                intent.putExtra("picUrl", mContact.getPortraitUrl());
                intent.putExtra("account", mContact.getAccount());
                intent.putExtra("nickName", mContact.getNickName());
                intent.setPackage("com.mivaro.yunxin.fwchat");
                intent.putExtra("comeFrompage", "point");
                intent.setClass(this, CustomerServiceDetailActivity.class);
                startActivity(intent);
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name) , "查看客服资料$@$value"
                        , YunTaiCloudTraceConfig.chat_view_service);

            }

        } else if (v.getId() == com.mivaro.fwplus.R.id.ll_finish_chat) {
            hidePopupMenu();
            // Clears the product fields and hides the order marks before the chat is closed.
            if (mConversation != null) {
                mConversation.setProductStatus(null);
                mConversation.setProductId(null);
                mTrackIV.setVisibility(View.GONE);
                mHeader.showUnOrder(false);
            }
            // If the chat is not active, only the menu is refreshed and the ended toast shown;
            // otherwise ChatManager closes the chat unless the user status is "4".
            if (CurrentChatInfoCache.getInstance().getCurrentChatId(mConversation.getChatId()) == null) {
                refreshMenuOrderStatus();
                Toast.makeText(mContext, "会话已结束", Toast.LENGTH_SHORT).show();
            } else if (CurrentChatInfoCache.getInstance().getCurrentChatId(mConversation.getChatId()).chatId == null) {
                refreshMenuOrderStatus();
                Toast.makeText(mContext, "会话已结束", Toast.LENGTH_SHORT).show();
            } else {
                String haveChatId = CurrentChatInfoCache.getInstance().getCurrentChatId(mConversation.getChatId()).chatId;
                YunTaiLog.i("PointChatActivity", "haveChatId======" + haveChatId);
                if ("4".equals(getUserInfo().userStatus)) {
                    Toast.makeText(mContext, "离线状态无法结束会话，请切换状态", Toast.LENGTH_SHORT).show();
                } else if (haveChatId != null) {
                    if (mConversation != null)
                        ChatManager.getInstance().closeChat(mConversation.getChatId(), mConversation.getChannelId(), mConversation.getContactId(), mUserInfo.userID, mUserInfo.commpanyID, mConversation.getAppCode());
                } else {
                    refreshMenuOrderStatus();
                    Toast.makeText(mContext, "会话已结束", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Shows a short popup for an incoming message from another conversation. The summary text
     * depends on the message type, the name comes from that contact's session row, and one popup
     * window is reused. It closes after three seconds; tapping it opens that chat.
     */
    private void showNewMsgPop(final MsgEntity msg) {
        if (msg == null || msg.getMsgDirect() == 0)
            return;
        String newmsg = "";

        if ("101".equals(msg.getMsgType())) {
            newmsg = mContext.getResources().getString(com.mivaro.fwplus.R.string.conversation_msgtype_pic);
        } else if ("105".equals(msg.getMsgType())) {
            newmsg = mContext.getResources().getString(com.mivaro.fwplus.R.string.conversation_msgtype_file);
        } else if ("121".equals(msg.getMsgType())) {
            newmsg = mContext.getResources().getString(com.mivaro.fwplus.R.string.conversation_msgtype_voice);
        } else if ("122".equals(msg.getMsgType())) {
            newmsg = mContext.getResources().getString(com.mivaro.fwplus.R.string.conversation_msgtype_video);
        } else if ("100".equals(msg.getMsgType()) || "200".equals(msg.getMsgType())) {
            newmsg = msg.getMsgContent();
        } else if ("226".equals(msg.getMsgType())) {
            newmsg = mContext.getResources().getString(com.mivaro.fwplus.R.string.conversation_msgtype_commproject);
        } else if ("131".equals(msg.getMsgType())) {
            newmsg = mContext.getResources().getString(com.mivaro.fwplus.R.string.conversation_msgtype_order);
        } else if ("300".equals(msg.getMsgType())) {
            // Robot text is stored as JSON and decoded for the summary.
            newmsg = MessageUtils.decodeRobotSentTextJson(msg.getMsgContent());
        } else {
            if (!MessageUtils.isInvalidMessage(msg.getMsgType())) {
                newmsg = msg.getMsgContent();
            } else {
                if (msg.getIsShowTip() == 1) {
                    newmsg = msg.getShowTip();
                } else {
                    newmsg = msg.getMsgContent();
                }
            }
        }

        SessionBean sessionBean = null;
        if ("1".equals(msg.getChatType())) {
            sessionBean = DBManager.queryNewsListSessionItem(this, mUserInfo.userID, msg.getContactNo(), msg.getChannelId(), msg.getAppCode());
        } else if ("3".equals(msg.getChatType())) {
            sessionBean = DBManager.queryNewsListSessionItem(this, mUserInfo.userID, msg.getContactNo());
        }

        String otherContactName = "";
        if (sessionBean != null) {
            if (!TextUtils.isEmpty(sessionBean.getContactName())) {
                otherContactName = sessionBean.getContactName();
            } else if (!TextUtils.isEmpty(sessionBean.getContactRemarksName())) {
                otherContactName = sessionBean.getContactRemarksName();
            } else {
                otherContactName = sessionBean.getContactId();
            }
        }

        if (popview == null) {
            popview = LayoutInflater.from(this).inflate(com.mivaro.fwplus.R.layout.yt_newmsg_pop, null);
        }
        if (msgPopupWindow == null) {
            msgPopupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rl_newmsg_pop = (RelativeLayout) popview.findViewById(com.mivaro.fwplus.R.id.rl_newmsg_pop);
            tv_hint_name = (TextView) popview.findViewById(com.mivaro.fwplus.R.id.tv_hint_name);
            tv_hint_content = (TextView) popview.findViewById(com.mivaro.fwplus.R.id.tv_hint_content);
            msgPopupWindow.setFocusable(false);
            msgPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            msgPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, com.mivaro.vfast.R.color.transparent)));
            msgPopupWindow.setOutsideTouchable(true);
        }
        rl_newmsg_pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name) , "聊天窗口跳转$@$value"
                        , YunTaiCloudTraceConfig.quick_chat_jump);
                if (msgPopupWindow != null) {
                    msgPopupWindow.dismiss();
                    msgPopupWindow = null;
                }
                goChat(msg);
            }
        });
        if ("224".equals(msg.getMsgType())){
            tv_hint_name.setText("");
        }else{
            tv_hint_name.setText(otherContactName);
        }

        if (tv_hint_name.getText() != null && !TextUtils.isEmpty(tv_hint_name.getText().toString())) {
            tv_hint_content.setText("：" + newmsg);
        } else {
            tv_hint_content.setText(newmsg);
        }
        if (msgPopupWindow != null)
            msgPopupWindow.showAsDropDown(naviMenu, -180, 0);
        popTimer.start();
    }

    /**
     * Builds the same map keys that onNewIntent and getIntentData read and reopens this activity
     * single-top, so the running instance receives onNewIntent.
     */
    private void goChat(MsgEntity item) {
        CustomInfo customInfo = DBManager.queryCustomInfo(this, item.getContactNo());
        Intent intent = new Intent();
        HashMap<String, String> myHashMap = new HashMap<String, String>();
        myHashMap.put("gId", item.getChannelId());
        if (customInfo != null) {
            myHashMap.put("contactName", customInfo.name);
            myHashMap.put("contactUrl", customInfo.contactPortraitUrl);
            myHashMap.put("contactNikeName", customInfo.contactNickname);
            myHashMap.put("contactRemarkName", customInfo.contactNickname);
        }
        myHashMap.put("chartType", String.valueOf(item.getChatType()));
        myHashMap.put("chatId", item.getChatId());
        myHashMap.put("contactId", item.getContactNo());
        myHashMap.put("draft", "");
        myHashMap.put("appcode", item.getAppCode());
        intent.putExtra("map", myHashMap);
        intent.putExtra("comeFrompage", "newsList");
        intent.setClass(this, PointChatActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Replaces any open hint with a new centered popup; timer closes it after two seconds.
     */
    private void displayHintDialog(String content) {

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        final View popview = mInflater.inflate(com.mivaro.fwplus.R.layout.alert_dialog_hint, null);
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView im_hint = (ImageView) popview.findViewById(com.mivaro.fwplus.R.id.im_hint);
        TextView tv_hint = (TextView) popview.findViewById(com.mivaro.fwplus.R.id.tv_hint);
        im_hint.setVisibility(View.VISIBLE);
        tv_hint.setText(content);
        timer.start();

        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ColorDrawable popview_bg = new ColorDrawable(getResources().getColor(com.mivaro.vfast.R.color.transparent));
        popupWindow.setBackgroundDrawable(popview_bg);
        popupWindow.showAtLocation(popview, Gravity.CENTER, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                    }
                }, 50);
            }
        });
    }

    /**
     * 切换到声音
     */
    public void setModeVoice() {
        hideKeyboard();
        mVoice.setBackgroundDrawable(getResources().getDrawable(com.mivaro.fwplus.R.drawable.chatting_setmode_keyboard_btn));
        llsendmessage.setVisibility(View.GONE);
        mSendBtn.setVisibility(View.GONE);
        mToolsBtn.setVisibility(View.VISIBLE);
        mPressToSpeak.setVisibility(View.VISIBLE);
    }

    /**
     * 切换到键盘
     */
    public void setModeKeyboard(boolean showKey) {
        mVoice.setBackgroundDrawable(getResources().getDrawable(com.mivaro.fwplus.R.drawable.chatting_setmode_voice_btn));
        // 先获得焦点
        mInputMsgET.setFocusable(true);
        mInputMsgET.setFocusableInTouchMode(true);
        mInputMsgET.requestFocus();
        // 需要时切换键盘，否则隐藏键盘
        if (mInputMethodMgr.isActive() && showKey) {
            mInputMethodMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            mInputMethodMgr.hideSoftInputFromWindow(mInputMsgET.getWindowToken(), 0);
        }

        llsendmessage.setVisibility(View.VISIBLE);
        mPressToSpeak.setVisibility(View.GONE);

        // 根据是否输入状态判断按钮UI刷新
        if (TextUtils.isEmpty(mInputMsgET.getText())) {
            mToolsBtn.setVisibility(View.VISIBLE);
            mSendBtn.setVisibility(View.GONE);
        } else {
            mToolsBtn.setVisibility(View.GONE);
            mSendBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 消息标识已读
     * 
     * @param datas
     */
    public void updateDataListToRead(List<MsgEntity> datas) {
        for (MsgEntity msgEntity : datas) {
            // 未读消息标识为已读
            if (msgEntity.getReadState() == 0) {
                msgEntity.setReadState(1);
            }
        }
    }

    /**
     * Waits one second, loads the next older page (prepended), then stops the refresh spinner.
     */
    @Override
    public void onRefresh() {
        // 加载历史和旧消息
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                YunTaiLog.i("PointChatActivity", "iii");
                getMsgDataList(true, false);
                mListView.stopRefresh();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onTouchDown() {
    }

    /**
     * A null obj is sent as an empty message with only what set.
     */
    private void sendMsgToHandler(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        if (obj != null) {
            msg.obj = obj;
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendEmptyMessage(what);
        }
    }

    /**
     * 判断是否有可用的摄像头
     * 
     * @return true 摄像头可用 false 未找到或不可用
     */
    private boolean checkCameraHardware(Context context) {
        boolean flag = false;
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // 存在摄像头
            try {
                Camera c = Camera.open(); // attempt to get a Camera instance
                c.release();
                flag = true;
            } catch (Exception e) {
                // Camera is not available (in use or does not exist)
            }
        }
        return flag;
    }

    /**
     * 录制时 检测录音权限
     * 
     * @return true 已开启权限
     */
    private boolean checkVoicePermisson() {
        boolean falg = false;
        try {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);

            voiceFilePath = getVoiceFilePath();
            file = new File(voiceFilePath);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != recorder) {
                try {
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                    if (null != file && file.exists() && !file.isDirectory()) {
                        file.delete();
                    }
                } catch (IllegalStateException ex) {

                } catch (RuntimeException exception) {

                }
            }

            Log.e("PointChatActivity", "start() failed");
        }

        try {
            Message msg = new Message();
            msg.what = recorder.getMaxAmplitude() * 10 / 32767;
            SystemClock.sleep(100);
            Log.e("PointChatActivity", "startRecording countTime:" + msg.arg1);
            falg = msg.arg1 == -1 ? false : true;

        } catch (Exception e) {
            Log.e("PointChatActivity", "startRecording exception:" + e.toString());
        }
        return falg;
    }

    /**
     * 获取本地语音文件路径
     *
     * @return
     */
    public String getVoiceFilePath() {
        return Paths.cacheVoiceDirectory() + voiceFileName;
    }

    /**
     * Item ids: 0 album, 1 camera, 2 invite for customer chats (or video for service chats when
     * enabled), 3 video when enabled (otherwise quick reply), 4 quick reply. Voice mode is left
     * first so the keyboard bar is back.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 界面恢复键盘输入
        if (isVoice) {
            isVoice = false;
            controlGifInputBottomView(false, true, false);
            setModeKeyboard(false);
        }

        Object adapter = parent.getItemAtPosition(position);
        MoreChatItemViewMgr.Item item = (MoreChatItemViewMgr.Item) adapter;
        switch (item.getId()) {
        case 0:// 相册
            // Clears the shared selection so only images picked this time are sent.
            Bimp.tempSelectBitmap.clear();// 清空选择的图片

            Intent albumIntent = new Intent();
            albumIntent.setPackage("com.mivaro.yunxin.fwchat");
            albumIntent.putExtra("from", "pointChat");

            albumIntent.setClass(PointChatActivity.this, AlbumActivity.class);
            mActivity.startActivityForResult(albumIntent, pickerImages);

            if ("1".equals(String.valueOf(mContact.getChatType()))) {
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name), "给顾客图片$@$value",
                        YunTaiCloudTraceConfig.chat_pic);
            } else {
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name), "给客服图片$@$value",
                        YunTaiCloudTraceConfig.chat_service_pic);
            }
            break;
        case 1:// 相机
            SystemPhotoSelector.getInstance().selectFromCamera(SystemPhotoSelector.getTempJPGName("jpg"), PointChatActivity.this);

            if ("1".equals(String.valueOf(mContact.getChatType()))) {
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name), "给顾客拍照$@$value",
                        YunTaiCloudTraceConfig.chat_photo);
            } else {
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name), "给客服拍照$@$value",
                        YunTaiCloudTraceConfig.chat_service_photo);
            }

            break;
        case 2:// 邀评
            // 判空防止异常处理
            if (mConversation == null) {
                return;
            }
            // The invite goes out only while the button is valid, that is after
            // isNeedInviteBtn(true).
            if (inviteBtnIsValid && "1".equals(mConversation.getChatType())) {
                sendInvite();
            } else if ("3".equals(mConversation.getChatType()) && isNeedVideo) {
                // 判断权限 给与提示
                if (!checkCameraHardware(mContext)) {
                    Toast.makeText(mContext, "启动摄像头失败，请检查设备并开放权限", Toast.LENGTH_SHORT).show();
                } else if (!checkVoicePermisson()) {
                    Toast.makeText(mContext, "启动麦克风失败，请检查设备并开放权限", Toast.LENGTH_SHORT).show();
                } else {
                    // 释放检测权限时占用的录音器
                    if (null != recorder) {
                        recorder.release();
                        recorder = null;
                    }
                    Intent videoIntentPointChat = new Intent();
                    videoIntentPointChat.setPackage("com.mivaro.yunxin.fwchat");
                    videoIntentPointChat.setClass(PointChatActivity.this, SmallVideoRecordActivity.class);
                    mActivity.startActivityForResult(videoIntentPointChat, RESULT_CODE_VIDEO_RECORDER);

                    if ("1".equals(String.valueOf(mContact.getChatType()))) {
                        StatisticsProcessor.setCustomEvent(getString(R.string.app_name), "给顾客小视频$@$value",
                                YunTaiCloudTraceConfig.chat_video);
                    } else {
                        StatisticsProcessor.setCustomEvent(getString(R.string.app_name), "给客服小视频$@$value",
                                YunTaiCloudTraceConfig.chat_service_video);
                    }
                }
            }
            break;
        case 3:// 视频
            if (isNeedVideo) {
                // 判断权限 给与提示
                if (!checkCameraHardware(mContext)) {
                    Toast.makeText(mContext, "启动摄像头失败，请检查设备并开放权限", Toast.LENGTH_SHORT).show();
                } else if (!checkVoicePermisson()) {
                    Toast.makeText(mContext, "启动麦克风失败，请检查设备并开放权限", Toast.LENGTH_SHORT).show();
                } else {
                    // 释放检测权限时占用的录音器
                    if (null != recorder) {
                        recorder.release();
                        recorder = null;
                    }
                    Intent videoIntent = new Intent();
                    videoIntent.setPackage("com.mivaro.yunxin.fwchat");
                    videoIntent.setClass(PointChatActivity.this, SmallVideoRecordActivity.class);
                    mActivity.startActivityForResult(videoIntent, RESULT_CODE_VIDEO_RECORDER);

                    if ("1".equals(String.valueOf(mContact.getChatType()))) {
                        StatisticsProcessor.setCustomEvent(getString(R.string.app_name), "给顾客小视频$@$value",
                                YunTaiCloudTraceConfig.chat_video);
                    } else {
                        StatisticsProcessor.setCustomEvent(getString(R.string.app_name), "给客服小视频$@$value",
                                YunTaiCloudTraceConfig.chat_service_video);
                    }
                }
            } else {
                Intent quickReIntent = new Intent();
                quickReIntent.setPackage("com.mivaro.yunxin.fwchat");
                quickReIntent.putExtra("comeFrompage", "point");
                quickReIntent.setClass(PointChatActivity.this, QuickReplyExpandableListActivity.class);
                startActivityForResult(quickReIntent, CHOOSE_QUICK_REPLY);
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name), "点击快捷回复$@$value",
                        YunTaiCloudTraceConfig.chat_quick_reply);
            }
            break;
        case 4:// 快捷回复
            Intent quickReIntent = new Intent();
            quickReIntent.setPackage("com.mivaro.yunxin.fwchat");
            quickReIntent.putExtra("comeFrompage", "point");
            quickReIntent.setClass(PointChatActivity.this, QuickReplyExpandableListActivity.class);
            startActivityForResult(quickReIntent, CHOOSE_QUICK_REPLY);

            StatisticsProcessor.setCustomEvent(getString(R.string.app_name), "点击快捷回复$@$value",
                    YunTaiCloudTraceConfig.chat_quick_reply);
            break;
        default:
            break;
        }
    }

    /**
     * 发送邀评
     */
    public void sendInvite() {

        if (mConversation != null) {
            MsgEntity msgEntity = new MsgEntity();
            msgEntity.setMsgDirect(0);
            msgEntity.setMsgTime(DataUtils.getStepMessageTime());
            msgEntity.setFrom(mActivity.getUserInfo().userID);
            msgEntity.setTo(mConversation.getContactId());
            msgEntity.setContactNo(mConversation.getContactId());
            msgEntity.setMsgHeaderUrl(mConversation.getContactPortraitUrl());
            msgEntity.setAppCode(mConversation.getAppCode());
            msgEntity.setMsgStatus(1);
            msgEntity.setChatType(mConversation.getChatType());
            msgEntity.setChatId(mConversation.getChatId());
            msgEntity.setReadState(1);
            msgEntity.setChannelId(mConversation.getChannelId() == null ? "" : mConversation.getChannelId());
            msgEntity.setCompanyId(mActivity.getUserInfo().commpanyID);
            msgEntity.setNickName(mConversation.getContactName());
            // 根据当前会话缓存设置会话状态
            if (CurrentChatInfoCache.getInstance().getCurrentChatId(mConversation.getChatId()) == null) {
                msgEntity.setChatState("2");
            } else {
                msgEntity.setChatState("1");
            }
            msgEntity.setMsgType("102");
            msgEntity.setMsgContent(mInviteConfig.evaluateTip);
            msgEntity.setMsgContent1("已发出邀评！");
            // 发送消息
            ChatManager.getInstance().sendTextMessage(mConversation, mContact, msgEntity);

            // 通知发送完成
            notifySendMsg();
        }
    }

    /**
     * 设置快捷回复
     * 
     * @param msgContent
     */
    public void setQuickReplyEnter(String msgContent) {
        if (TextUtils.isEmpty(msgContent)) {
            ToastUtils.showMessage(mContext, "未能匹配到智能应答");
        } else {
            GetQuickReplyListData quickRep = new GetQuickReplyListData();
            quickRep.setContent(msgContent);
            if (dbList != null) {
                dbList.clear();
            } else {
                dbList = new ArrayList<GetQuickReplyListData>();
            }

            dbList.add(quickRep);
            if (dbList != null && !dbList.isEmpty()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lv_reply.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                if (dbList.size() > 3) {
                    layoutParams.height = DimenUtils.dip2px(mContext, 210);
                    lv_reply.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lv_reply.setLayoutParams(layoutParams);
                }
                lv_reply.setVisibility(View.VISIBLE);
                mReplyAdapter.setKeyWords(msgContent, dbList);
                mReplyAdapter.notifyDataSetChanged();
            } else {
                lv_reply.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A non-OK result sends goods links for CHOOSE_GOODS or reloads the chat for ORDER_BUY; other
     * non-OK results stop here. Album results send every selected image, quick replies either send
     * or fill the input, and request code 3023 is handed to SystemPhotoSelector, which sends the
     * photo file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YunTaiLog.i("PointChatActivity", "requestCode=" + requestCode);
        YunTaiLog.i("PointChatActivity", "resultCode=" + resultCode);
        if (android.app.Activity.RESULT_OK != resultCode) {
            if (requestCode == CHOOSE_GOODS) {
                if (data == null) {
                    return;
                }
                List<ProductArr> arrs = (List<ProductArr>) data.getExtras().getSerializable("data");
                for (ProductArr arr : arrs) {
                    YunTaiLog.i("PointChatActivity", "arr=" + arr);
                    String productUrl = arr.getLinkUrl();
                    sendMessage(0, TextUtils.isEmpty(productUrl) ? "" : productUrl, null, "");
                }

            } else if (requestCode == ORDER_BUY) {
                refreshNewChat();
            } else {
                return;
            }

        }
        if (requestCode == pickerImages) {
            // 相册选择后发送图片
            int selectImageLenght = Bimp.tempSelectBitmap.size();
            for (int i = 0; i < selectImageLenght; i++) {
                ImageItem imageItem = Bimp.tempSelectBitmap.get(i);
                // 压缩和大图标志
                PicturesUtil.setIsCompress(!Bimp.isSendOribinal());
                YunTaiLog.e("PointChatActivity", "isSendOribinal = " + Bimp.isSendOribinal());
                // 发送图片
                sendMessage(1, "", new File(imageItem.getImagePath()), "");
            }
        } else if (requestCode == CHOOSE_QUICK_REPLY) {// 快捷回复返回
            String resultAction = data.getExtras().getString("action");
            String quickKey = data.getExtras().getString("quickKey");

            // "send" sends the reply at once; any other action only fills the input.
            if ("send".equals(resultAction)) {// 发送事件
                // 隐藏键盘
                hideKeyboard();
                sendMessage(0, quickKey, null, "");

            } else {// 输入框内容替换
                mInputMsgET.setText(quickKey == null ? "" : quickKey);
                mInputMsgET.setSelection(mInputMsgET.getText().length());
            }

        } else if (requestCode == 3023) {
            // 相机拍摄 返回
            SystemPhotoSelector.getInstance().handlePhotoSelect(this, requestCode, resultCode, data, new SystemPhotoSelector.PhotoSelectCallback() {
                @Override
                public void handleResult(File file) {
                    sendMessage(1, "", file, "");
                }
            });
        }
    }

    /**
     * 隐藏系统键盘
     */
    private void hideKeyboard() {
        // Does nothing before initView sets the input method manager.
        if (mInputMethodMgr != null) {
            mInputMethodMgr.hideSoftInputFromWindow(mInputMsgET.getWindowToken(), 0);
        }
    }

    /**
     * initMenuView:(初始化菜单View).
     */
    private void initMenuView(
    ) {
        View view = LayoutInflater.from(this).inflate(com.mivaro.fwplus.R.layout.yt_main_menu, null);
        mMenuViewOrder = (LinearLayout) view.findViewById(com.mivaro.fwplus.R.id.viewOrder);
        mChatHistory = (LinearLayout) view.findViewById(com.mivaro.fwplus.R.id.chat_history);
        ll_track = (RelativeLayout) view.findViewById(com.mivaro.fwplus.R.id.ll_track);
        mTrackIV = (ImageView) view.findViewById(com.mivaro.fwplus.R.id.track_IV);
        ll_remark = (LinearLayout) view.findViewById(com.mivaro.fwplus.R.id.ll_remark);
        mMenuChatRecords = (LinearLayout) view.findViewById(com.mivaro.fwplus.R.id.chatRecords);
        mMenuTranConversation = (LinearLayout) view.findViewById(com.mivaro.fwplus.R.id.conversationRecords);
        txtConversionCount = (TextView) view.findViewById(com.mivaro.fwplus.R.id.txtConversion);
        mMenuRecords = (LinearLayout) view.findViewById(com.mivaro.fwplus.R.id.record);
        mMenuViewDetail = (LinearLayout) view.findViewById(com.mivaro.fwplus.R.id.viewDetail);
        ll_finish_chat = (LinearLayout) view.findViewById(com.mivaro.fwplus.R.id.ll_finish_chat);

        viewOne = view.findViewById(com.mivaro.fwplus.R.id.viewOne);
        viewTwo = view.findViewById(com.mivaro.fwplus.R.id.viewTwo);
        viewThree = view.findViewById(com.mivaro.fwplus.R.id.viewThree);
        viewFour = view.findViewById(com.mivaro.fwplus.R.id.viewFour);
        viewFive = view.findViewById(com.mivaro.fwplus.R.id.viewFive);
        viewSix = view.findViewById(com.mivaro.fwplus.R.id.viewSix);

        mMenuViewOrder.setOnClickListener(this);
        mChatHistory.setOnClickListener(this);
        mMenuChatRecords.setOnClickListener(this);
        mMenuTranConversation.setOnClickListener(this);
        mMenuRecords.setOnClickListener(this);
        mMenuViewDetail.setOnClickListener(this);
        ll_track.setOnClickListener(this);
        ll_remark.setOnClickListener(this);
        ll_finish_chat.setOnClickListener(this);
        
        if (null != mConversation && mConversation.getChatType().equals("3")) {
            mMenuTranConversation.setVisibility(View.GONE);
            viewFour.setVisibility(View.GONE);
        } 

        mMenuPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenuPopupWindow.setFocusable(false);
        mMenuPopupWindow.setOutsideTouchable(true);
        mMenuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        refreshMenuOrderStatus();
    }

    /**
     * showPopupMenu:(显示菜单下拉框).
     */
    private void showPopupMenu(
    ) {
        // Toggles: an open menu closes; a closed one drops below the menu icon, 180 px to the
        // left.
        if (mMenuPopupWindow.isShowing()) {
            mMenuPopupWindow.dismiss();
        } else {
            int[] location = new int[2];
            naviMenu.getLocationOnScreen(location);
            mMenuPopupWindow.showAsDropDown(naviMenu,  -180, 0); // 显示位置微调
        }
    }

    /**
     * hidePopupMenu:(隐藏菜单下拉框).
     */
    private void hidePopupMenu(
    ) {
        if (mMenuPopupWindow.isShowing()) {
            mMenuPopupWindow.dismiss();
        }
    }

    /**
     * vibrate:(震动提示).
     * @param milliseconds 震动时间
     */
    private void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = new long[] {0, milliseconds};
        vibrator.vibrate(pattern, -1); // -1不重复，非0--代表从pattern的指定下标开始重复
    }

    /**
     * Delete removes a whole emoji token when the text from the last "[" to the cursor is one.
     * Back goes to onBackPressed, and key codes 25 and 24 (volume down/up) adjust the music
     * stream. Every key returns true, so none reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_DEL == keyCode) {
            //如果删除到表情文本直接删除，不再逐步删除
            if (null != mInputMsgET) {
                int start = mInputMsgET.getSelectionStart();
                String content = mInputMsgET.getText().toString();
                if (start > 0 && !TextUtils.isEmpty(content)) {
                    String tempStr = content.substring(0, start);
                    //这是一个标记[文字]的逆向匹配
                    int i = tempStr.lastIndexOf("[");
                    if (i != -1) {
                        CharSequence cs = tempStr.subSequence(i, start);
                        //如果是个表情的话，把从“[”到光标的内容清除
                        if (isGifExpression(cs)) {
                            mInputMsgET.getEditableText().delete(i, start);
                            return true;
                        }
                    }
                }
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        } else if (25 == keyCode) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        } else if (24 == keyCode) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
        return true;
    }

    /**
     * isGifExpression:(判断是否是表情).
     */
    private boolean isGifExpression(CharSequence cs) {

        return cs.equals("[\u5fae\u7b11") || cs.equals("[\u6487\u5634") || cs.equals("[\u8272")
                || cs.equals("[\u53d1\u5446") || cs.equals("[\u5f97\u610f") || cs.equals("[\u5bb3\u7f9e")
                || cs.equals("[\u6d41\u6cea") || cs.equals("[\u95ed\u5634") || cs.equals("[\u7761\u89c9")
                || cs.equals("[\u5927\u54ed") || cs.equals("[\u56e7") || cs.equals("[\u53d1\u6012")
                || cs.equals("[\u8c03\u76ae") || cs.equals("[\u5472\u7259") || cs.equals("[\u60ca\u8bb6")
                || cs.equals("[\u96be\u8fc7") || cs.equals("[\u9177") || cs.equals("[\u51b7\u6c57")
                || cs.equals("[\u6293\u72c2") || cs.equals("[\u5077\u7b11") || cs.equals("[\u53ef\u7231")
                || cs.equals("[\u60ca\u6050") || cs.equals("[\u6d41\u6c57") || cs.equals("[\u61a8\u7b11")
                || cs.equals("[\u594b\u6597") || cs.equals("[\u7591\u95ee") || cs.equals("[\u5618")
                || cs.equals("[\u6655") || cs.equals("[\u518d\u89c1") || cs.equals("[\u9f13\u638c")
                || cs.equals("[\u574f\u7b11") || cs.equals("[\u5de6\u54fc\u54fc") || cs.equals("[\u53f3\u54fc\u54fc")
                || cs.equals("[\u59d4\u5c48") || cs.equals("[\u4eb2\u4eb2") || cs.equals("[\u63e1\u624b")
                || cs.equals("[\u80dc\u5229") || cs.equals("[\u62b1\u62f3") || cs.equals("[\u5f3a")
                || cs.equals("[OK");
    }

    /**
     * refreshMenuOrderStatus:(刷新查看订单图标状态).
     */
    private void refreshMenuOrderStatus(
    ) {

        if (mConversation != null) {
            if ("0".equals(mConversation.getProductStatus()) || "10".equals(mConversation.getProductStatus())) {
                if (TextUtils.isEmpty(mConversation.getProductId())) {
                    mTrackIV.setVisibility(View.GONE);
                    mHeader.showUnOrder(false);
                } else {
                    mHeader.showUnOrder(true);
                    mTrackIV.setVisibility(View.VISIBLE);
                }
            } else {
                mTrackIV.setVisibility(View.GONE);
                mHeader.showUnOrder(false);
            }

        }
    }

    // 刷新读取
    private class UpdatePointMsgReadedRunnable implements Runnable {

        private ContactBean targetContact;

        private Context context;

        public UpdatePointMsgReadedRunnable(Context context, ContactBean targetContact) {

            this.context = context;
            this.targetContact = targetContact;
        }

        @Override
        public void run() {

            if (targetContact != null) {

                ContentValues msgValues = new ContentValues();
                msgValues.put("yx_msg_read_state", 1);
                if (mConversation.getChatType().equals("3")) {
                    DBManager.updateMessage(context, ChatService.getInstance().getUserInfo().userID,
                            targetContact.getContactId(), msgValues);
                } else {
                    DBManager.updateMessage(context, ChatService.getInstance().getUserInfo().userID,
                            targetContact.getContactId(), targetContact.getChannelId(), targetContact.getAppCode(),
                            msgValues);
                }
                int count = DBManager.getUnreadMessageCount(context);
                com.mivaro.event.EventBus.getDefault().post(
                        new com.mivaro.yuntai.service.eventbus.event.MessageEvent(count));

                if (null != ChatService.getInstance()) {
                    ChatService.getInstance().refreshServiceForeground(count);
                }

                if ("order".equals(PointChatActivity.this.getIntent().getStringExtra("comeFrompage"))) {

                    MsgEntity msg = new MsgEntity();
                    msg.setMsgContent("refresh");
                    ReceiveMsgEvent event = new ReceiveMsgEvent(MsgAction.ACTION_UPDATE_MSG_READ, msg.getMsgId());
                    event.setMsgEntity(msg);
                    EventNotifier.getInstance().notifyEvent(event);

                }

            }
        }
    }

    // 功能: 录制音频按钮触摸监听类
    class PressToSpeakListen implements View.OnTouchListener {

        @Override
        @SuppressLint({ "ClickableViewAccessibility", "Wakelock" })
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!SettingUtil.isExitsSdcard()) {
                        Toast.makeText(mContext, com.mivaro.fwplus.R.string.recoding_need_sd, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    mCountHint.setVisibility(View.GONE);
                    mRecordingHint.setVisibility(View.VISIBLE);
                    isSend = false;
                    try {
                        mTvPressToSpeak.setText(getString(com.mivaro.fwplus.R.string.release_to_end));
                        v.setPressed(true);
                        if (VoicePlayClickListener.isPlaying) {
                            VoicePlayClickListener.getInstance(mContext).stopPlayVoice();
                        }
                        mRecordingContainer.setVisibility(View.VISIBLE);
                        mMicImage.setVisibility(View.VISIBLE);
                        mMicImageCancel.setVisibility(View.GONE);
                        mRecordingHint.setText(getString(com.mivaro.fwplus.R.string.move_up_to_cancel));
                        mRecordingHint.setBackgroundColor(Color.TRANSPARENT);
                        // An exception while starting discards the recording, hides the overlay
                        // and shows the no-rights toast.
                        voiceRecorder.startRecording(mContext, null,
                                (null == mContact ? "" : mContact.getContactId()), getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setPressed(false);
                        if (voiceRecorder != null) {
                            voiceRecorder.discardRecording();
                        }
                        mRecordingContainer.setVisibility(View.INVISIBLE);
                        Toast.makeText(mContext, com.mivaro.fwplus.R.string.recoding_no_rights, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:

                    if (event.getY() < 0) {

                        mRecordingHint.setText(getString(com.mivaro.fwplus.R.string.release_to_cancel));
                        mRecordingHint.setBackgroundResource(com.mivaro.fwplus.R.drawable.recording_text_hint_bg);

                        mMicImage.setVisibility(View.GONE);
                        mMicImageCancel.setVisibility(View.VISIBLE);
                    } else {
                        mRecordingHint.setText(getString(com.mivaro.fwplus.R.string.move_up_to_cancel));
                        mRecordingHint.setBackgroundColor(Color.TRANSPARENT);

                        mMicImage.setVisibility(View.VISIBLE);
                        mMicImageCancel.setVisibility(View.GONE);
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                    mTvPressToSpeak.setText(getString(com.mivaro.fwplus.R.string.press_to_speak));
                    v.setPressed(false);
                    mRecordingContainer.setVisibility(View.INVISIBLE);
                    // A finger released above the top edge discards the clip.
                    if (event.getY() < 0) { // 如果手指离开屏幕前，上滑取消发送
                        if (voiceRecorder != null) {
                            voiceRecorder.discardRecording();
                        }
                    } else {
                        if (!isSend) { // 如果没发送过,则发送录音
                            try {
                                int duration = voiceRecorder.stopRecoding();
                                if (duration > 0) {
                                    sendMessage(2, "", new File(
                                            voiceRecorder.getVoiceFilePath()), "");
                                    // 声音消息统计
                                    if ("1".equals(String.valueOf(mContact.getChatType()))) {
                                        StatisticsProcessor.setCustomEvent(getString(R.string.app_name), "\u53d1\u987e\u5ba2\u77ed\u8bed\u97f3$@$value",
                                                YunTaiCloudTraceConfig.chat_voice);
                                    } else {
                                        StatisticsProcessor.setCustomEvent(getString(R.string.app_name), "\u53d1\u5ba2\u670d\u77ed\u8bed\u97f3$@$value",
                                                YunTaiCloudTraceConfig.chat_service_voice);
                                    }
                                } else if (duration == -1011) {
                                    Toast.makeText(mContext, com.mivaro.fwplus.R.string.recoding_no_rights, Toast.LENGTH_SHORT).show();
                                    mTvPressToSpeak.setText(getString(com.mivaro.fwplus.R.string.press_to_speak));
                                } else {
                                    if(mActivity != null){
                                        displayHintDialog(getResources().getString(com.mivaro.fwplus.R.string.recoding_too_short2));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, com.mivaro.fwplus.R.string.recoding_send_fail, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                    return true;
                default:
                    mRecordingContainer.setVisibility(View.INVISIBLE);
                    if (voiceRecorder != null) {
                        voiceRecorder.discardRecording();
                    }
                    return false;
            }
        }
    }
}
