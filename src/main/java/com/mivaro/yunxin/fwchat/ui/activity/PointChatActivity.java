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

public class PointChatActivity extends SwipeBackActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener
{
    /**
     * Paired message codes: success is positive and the matching failure is its negative.
     */
    public static final int CREATE_CHAT_FAIL_WHAT = -101;

    public static final int CREATE_CHAT_SUCCESS_WHAT = 101;

    public static final int CHECK_CHAT_FAIL_WHAT = -100;

    public static final int CHECK_CHAT_SUCCESS_WHAT = 100;

    private static final String TAG = "PointChatActivity";

    private Context mContext;

    private YunTaiChatBaseActivity mActivity;

    private SessionBean mConversation;

    private ContactBean mContact;

    private List<MsgEntity> mMsgList = new ArrayList<>();

    // 新消息数量
    private TextView mNewMsgNumTV;

    private int unReadMsgNum = 0;

    private int listCurPos = 0;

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

    MediaRecorder recorder;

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
            // Ignores calls with a null context or intent.
            if (context != null && intent != null)
            {
                final String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && "intent.action.video.record.success".equals(action))
                {
                    YunTaiLog.i(TAG, "_fun#onActivityResult: video recoder result data = " + intent.getStringExtra("path"));
                    // Expects the broadcast to carry a "path" extra; without it new File(null)
                    // throws a NullPointerException.
                    File file = new File(intent.getStringExtra("path"));
                    // Message type 6 carries the recorded video file.
                    sendMessage(6, null, file, null);
                }
                else if (!TextUtils.isEmpty(action) && "intent.action.nopermission".equals(action))
                {
                    // When permission is missing, the voice button goes back to its idle label.
                    mTvPressToSpeak.setText(getString(com.mivaro.fwplus.R.string.press_to_speak));
                }
            }
        }
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a closed screen in memory;
     * once the activity has been collected, messages are dropped unhandled.
     */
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

    private DestroyThisActivity mBroadcastReceiver;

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

    private InputMethodManager manager;

    private int CHOOSE_QUICK_REPLY = 14;

    private int CHOOSE_GOODS = 15;

    private int ORDER_BUY = 16;

    private boolean isSend = false;

    private boolean isNeedVideo = false;

    private int startIndex = 0;

    private int screenHeight;

    private ConversationCreateEntity createEntity;

    private String from = "";

    private YunTaiUserInfo mUserInfo;

    private boolean upFlag = false;

    private boolean recevieFlag = false;

    /**
     * -1 means no recording countdown has been received yet.
     */
    private int recordCountTime = -1;

    private ArrayList<GetQuickReplyListData> dbList = null;

    private String keyStr = "";

    private int RESULT_CODE_VIDEO_RECORDER = 12;

    private static final int MSG_RECORD_VIDEO_SUCCESS = 7880704;

    private static final int MSG_RELEASE_RECORD_CAMAER = 7880705;

    private File file;

    //是否有草稿
    private boolean haveDraft = false;

    private boolean haveInviteMsg = false;

    private boolean haveInvited = false;

    private InviteTimerTask mTimerTask;

    private String mTipTime = "";

    private String mTipChatId = "";

    private int round = 0;

    private MsgEntity lastModel;

    /**
     * Created together with the activity; the invite task is scheduled on it later.
     */
    private Timer inviteTimer = new Timer();

    private int inivteScheduleTime = 0;

    class InviteTimerTask extends TimerTask  {

        @Override

        public void run() {

            // TimerTask runs on the Timer's own thread, so the work is handed to handler, which
            // runs on the thread that created this activity.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    private InviteConfigEntity mInviteConfig = new InviteConfigEntity(false);

    private String lastContactId = "";

    private String inviteMsgId;

    private boolean haveActiveChat;

    private boolean inviteBtnIsValid;

    // 监听聊天消息
    private MessageEventListener mEventListener = new MessageEventListener()
    {
        @Override
        public void onEvent(MessageEvent event)
        {
            Message msg = new Message();
            msg.obj = event;
            // Each event gets its own Message with the event in obj. Actions not listed below
            // build a Message that is never sent, so they are ignored.
            if (event.getAction() == MsgAction.ACTION_IN_NEW_MSG)
            {
                msg.what = 524288;
                // mHandler is read when an event arrives, not when this listener is created, so it
                // does not matter that the field is declared further down.
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_OUT_MSG_STATUS_CHANGED)
            {
                msg.what = 524291;
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_IN_BATCH_NEW_MSG)
            {
                msg.what = 524322;
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_OUT_IMAGE_PROGRESS)
            {
                msg.what = 524293;
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_OUT_OP_SESSION)
            {
                msg.what = 524310;
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_OUT_OP_CONTACT)
            {
                msg.what = 524311;
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_IN_CONVERSATION_CREATE)
            {
                msg.what = 524294;
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_IN_LOCAL_CHAT_INFO)
            {
                msg.what = 524320;
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_UPDATE_MY_INFO)
            {
                msg.what = 524321;
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_COMMODITY_PROJECTION_MSG)
            {
                msg.what = 524329;
                msg.obj = event;
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_IN_TRANSFER_CHANNEL_HINT_DELETE)
            {
                msg.what = 524345;
                mHandler.sendMessage(msg);
            }
            else if (event.getAction() == MsgAction.ACTION_IN_READ_MSG)
            {
                msg.what = 524323;
                msg.obj = event;
                mHandler.sendMessage(msg);
            }
        }
    };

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
            // Skips the dismiss while the activity is finishing. The field is nulled after
            // dismiss, so the next popup is built anew.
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
     * Same pattern as timer, but for the new-message popup, which stays up for 3 seconds.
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

    private ChatMsgViewAdapter.OnHeadIconClickListener mHeadClickListener = new ChatMsgViewAdapter.OnHeadIconClickListener()
    {
        @Override
        public void onClick(int direction)
        {
            // Records whose profile is being opened before leaving the screen: the current user
            // when the conversation is with themselves, otherwise the contact.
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
            // direction 0 is the user's own avatar; this branch reads mUserInfo without a null
            // check, so it must be loaded before such a click.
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
                // Chat type "3" opens the service staff profile and "1" opens the customer
                // profile; any other type does nothing on an avatar click.
                if (mConversation != null && mConversation.getChatType().equals("3"))
                {
                    Intent intent = new Intent();
                    intent.putExtra("depName", mContact.getDepName());
                    // A missing contact id is sent as an empty string rather than null.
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
            // Returning false leaves the long press unconsumed, so the edit box's own long-press
            // handling still runs after the keyboard is shown.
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
            // Moves startIndex back by one for each deleted message.
            startIndex--;
        }

        @Override
        public void onCalculationUnReadMessage(int pos)
        {
            YunTaiLog.e(TAG, "_fun#onCalculationUnReadMessage:unReadMsgNum = " + unReadMsgNum);
            if (pos >= 0 && pos <= mMsgList.size() - 1)
            {
                YunTaiLog.w(TAG, "_fun#onCalculationUnReadMessage:getLastVisiblePosition = " + mListView.getLastVisiblePosition());
                YunTaiLog.w(TAG, "_fun#onCalculationUnReadMessage:mListView.getCount() = " + mListView.getCount());
                YunTaiLog.w(TAG, "_fun#onCalculationUnReadMessage:mMsgList = " + mMsgList.size());
                // When the last row is visible, every message counts as seen, so the counter
                // resets to zero instead of being decremented.
                if (mListView.getLastVisiblePosition() == mListView.getCount() - 1)
                {
                    unReadMsgNum = 0;
                    changeUnReadMessageNum(unReadMsgNum);
                    // listCurPos is recorded only the first time, while it is still 0.
                    if (listCurPos == 0)
                        listCurPos = mListView.getLastVisiblePosition();
                    mAdapter.notifyDataSetChanged();
                    mListView.invalidate();
                }
                else
                {
                    int readStatus = mMsgList.get(pos).getReadState();
                    mMsgList.get(pos).setReadState(1);
                    // Only a message that was still unread (state 0) lowers the count, so
                    // reporting the same row twice does not count it twice.
                    if (readStatus == 0)
                    {
                        unReadMsgNum--;
                        // Clamped so the badge never shows a negative number.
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
            // Jumps to the end only if the newest message is already on screen and scrolling has
            // stopped, so a user reading older messages is not pulled away.
            if (lastMsgIsShow() && mListView.isScrollStop() && mAdapter != null)
                mListView.setSelection(mAdapter.getCount());
        }

        @Override
        public void onAddContact()
        {
        }
    };

    private Handler micImageHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            int pos = 0;
            if (voiceRecorder != null)
            {
                pos = voiceRecorder.getMaxAmplitude();
            }
            // The recorder's amplitude is used directly as an index into micImages, so its value
            // must stay within 0..micImages.length-1.
            mMicImage.setImageDrawable(micImages[pos]);
            // arg1 counts down the seconds left. From 13 to 3 the hint shows arg1 minus 3, so 13
            // shows "10 s" and 3 shows "0 s"; at 2 and 1 the too-long warning replaces it.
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
            // At 1 the recording is cut off and sent; isSend is set first so the rest of the
            // recording flow can tell this send apart.
            if (recordCountTime == 1)
            {
                mRecordingHint.setVisibility(View.GONE);
                mCountHint.setVisibility(View.VISIBLE);
                isSend = true;
                sendTimeoutMsg();
            }
        };
    };

    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // what 1 is the invite tick. The counter goes up and round and lastModel are cleared
            // before isActiveAndNum runs, so each tick starts from a fresh state.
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
}
