package com.mivaro.yunxin.fwchat.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.callback.VoicePlayClickListener;
import com.mivaro.yunxin.fwchat.im.biz.impl.CurrentChatInfoCache;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.GifExpressionViewMgr;
import com.mivaro.yunxin.fwchat.model.GifResouseEntity;
import com.mivaro.yunxin.fwchat.model.InviteConfigEntity;
import com.mivaro.yunxin.fwchat.model.MoreChatItemViewMgr;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyListData;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.ui.adapter.ChatMsgViewAdapter;
import com.mivaro.yunxin.fwchat.ui.adapter.QuickReplyAdapter;
import com.mivaro.yunxin.fwchat.ui.view.textwatcher.ChatTextWatcher;
import com.mivaro.yunxin.fwchat.ui.view.xlist.XListView;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.DimenUtils;
import com.mivaro.yunxin.fwchat.utils.VoiceRecorder;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.business.MsgHasReadHelper;
import com.mivaro.yunxin.fwchat.utils.swipebacklib.SwipeBackActivity;
import com.mivaro.yunxin.fwchat.utils.swipebacklib.SwipeBackLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PointChatActivity extends SwipeBackActivity implements View.OnClickListener, XListView.IXListViewListener,
        AdapterView.OnItemClickListener
{
    // 快捷回复列表
    private ListView              lv_reply;
    private LinearLayout llsendmessage;

    private QuickReplyAdapter     mReplyAdapter;
    private ArrayList<GetQuickReplyListData> dbList = null;
    private String                keyStr=""; // 上一次找到"/"的字符串
    private VoiceRecorder      voiceRecorder;
    // 消息列表
    private List<MsgEntity>       mMsgList         = new ArrayList<MsgEntity>();

    private ChatMsgViewAdapter    mAdapter;

    private ImageView             mToolsBtn, mVoice;

    private MoreChatItemViewMgr   mMoreChatToolMgr;

    private Context               mContext;

    private TextView             mNewMsgNumTV;

    private InputMethodManager    mInputMethodMgr;

    private EditText              mInputMsgET;

    private Button                mSendBtn;

    private YunTaiChatBaseActivity mActivity;

    private GifExpressionViewMgr  mGifExpressionView;

    private ContactBean           mContact;
    
    private boolean isNeedVideo;
    private boolean isNeedVoice;

    /**
     * 广播，传递到前台，通知页面动作，关闭当前页
     */
    private DestroyThisActivity   mBroadcastReceiver;

    private YunTaiUserInfo        mUserInfo; // 提供登陆用户信息

    private ImageButton           mExpressionBtn;
    private boolean inviteBtnIsValid;
    private SessionBean mConversation;
    private boolean haveInviteMsg;
    private MsgEntity lastModel;
    private int round=0;
    private boolean haveInvited;
    private boolean haveActiveChat;
    private Timer inviteTimer = new Timer();
    private int inivteScheduleTime = 0;
    private InviteTimerTask mTimerTask;
    private ImageView naviMenu;
    private String inviteMsgId;
    private InviteConfigEntity mInviteConfig = new InviteConfigEntity(false);

    // 屏幕左右滑动
    private SwipeBackLayout mSwipeBackLayout;
    private String lastContactId = "";

    private Drawable[] micImages;
    private View mRecordingContainer;
    private ImageView mMicImage,mMicImageCancel;
    private LinearLayout ll_mic_image,mPressToSpeak;
    private LinearLayout mEditLayout; // 语音还是文字输入的按钮展示
    private TextView mCountHint,mRecordingHint,mTvPressToSpeak; // 语音还是文字输入时改变文案
    private HashMap<String, GifResouseEntity> gifresMap = new HashMap<String, GifResouseEntity>();

    /**
     * Opens the chat guide and tells it whether video is offered.
     */
    private void startGuideActivity() {
        Intent outIntent = new Intent();
        outIntent.putExtra("guideType", "chat_guide");
        outIntent.putExtra("isNeedVideo", isNeedVideo);
        outIntent.setClass(this, YTGuideActivity.class);
        startActivity(outIntent);
    }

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
        // The catch also covers the case where voiceRecorder has not been created yet. A recording
        // in progress when the page pauses is discarded, not sent.
        try {
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                mRecordingContainer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        closeVideoRecordView();
        // 结束页更新此人所有消息状态为“已读”
        new Thread(new UpdatePointMsgReadedRunnable(PointChatActivity.this, mContact))
                .start();
        // 页面统计
        if (mContact != null) {
            // String.valueOf lets the check accept either a numeric or a string chat type. "1" is
            // logged as the customer chat window.
            if ("1".equals(String.valueOf(mContact.getChatType()))) {
                StatisticsProcessor.onPause(mContext, "与顾客聊天窗口",null,null,null);
            } else {
                StatisticsProcessor.onPause(mContext, "与客服聊天窗口",null,null,null);
            }
        }
    }

    /**
     * Only brings back the text input row.
     */
    private void closeVideoRecordView() {
        if (mEditLayout != null) {
            mEditLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        initMenuView();
        // The menu is hidden and disabled when the conversation's contact is the logged-in user.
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
        // When the page now shows a different contact than before, the leftover draft is cleared.
        // An empty lastContactId skips this.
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
     * Scans the messages of the current chat and decides whether to start the invite timer, check
     * rounds at once, or show or hide the invite button. The loop only ever sets haveActiveChat,
     * haveInviteMsg and haveInvited to true, so earlier calls keep their effect.
     */
    private void isInvite() {
        if (mMsgList == null || mConversation == null) {
            return;
        }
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
            // Integer division by 60000 turns the elapsed milliseconds into whole minutes.
            // Example: 150000 ms gives 2, so a chatTime of 3 still schedules the timer.
            if (((DataUtils.getStepMessageTime() - curMsgCreateTime) / (1000 * 60)) < mInviteConfig.chatTime) {
                // 未达到邀评时长，延时执行，定时器
                if (mTimerTask != null) {
                    mTimerTask.cancel();
                }
                mTimerTask = new InviteTimerTask();
                // Starts after 1 s and then repeats every 1 s until cancelled.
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

    /** 每秒向 handler 发送一次计时消息 */
    class InviteTimerTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }
    
    /**
     * Counts chat rounds for this chat, but only while the cache still holds a current chat id for
     * it. The list is walked from its last entry back to the first. In that order, a direction-0
     * message other than type "225" opens a round, and the next direction-1 message closes it.
     * Example: walking [1, 0, 1, 0] from the end gives round = 2. round is not reset here, so each
     * call adds to the previous count.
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
            // inivteScheduleTime / 60 is integer division, so 125 gives 2 and is then compared
            // with chatTime. The time rule also needs at least one completed round.
            if (round >= mInviteConfig.chatBout
                    || ((inivteScheduleTime/60) > mInviteConfig.chatTime && round > 0)) {
                // 达到聊天回合数或时长，展示邀评按钮
                isNeedInviteBtn(true);
            }
        }

    }
    
    /** 是否需要展示邀评按钮 */
    private void isNeedInviteBtn(boolean isShow) {
        // initData is always given "1" here, whatever the conversation's chat type is.
        mMoreChatToolMgr.setNeedInvite(isShow);
        mMoreChatToolMgr.initData(mContext, "1");
        inviteBtnIsValid = isShow;
    }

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
            // Unregisters from the same LocalBroadcastManager instance, keyed on mActivity.
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mBroadcastReceiver);
        }
        EventNotifier.getInstance().unregisterMessageEventListener(mEventListener);
    }

    /**
     * A cancelled Timer cannot accept new tasks. The field is set to null once it is cancelled.
     */
    private void cancelTimer() {
        if (inviteTimer != null) {
            inviteTimer.cancel();
            inviteTimer = null;
        }
    }

    @SuppressLint("ResourceAsColor")
    public void initView(final View view) {
        initMenuView();
        ImageView back = (ImageView) findViewById(com.mivaro.fwplus.R.id.iv_back);
        back.setOnClickListener(this);
        mInputMethodMgr = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        mNewMsgNumTV = (TextView) view.findViewById(com.mivaro.fwplus.R.id.txt_new_message_num);
        mNewMsgNumTV.setVisibility(View.GONE);
        mNewMsgNumTV.setOnClickListener(this);
        mVoice = (ImageView) view.findViewById(com.mivaro.fwplus.R.id.newevaluate);
        mVoice.setBackgroundDrawable(getResources()
                .getDrawable(com.mivaro.fwplus.R.drawable.chatting_setmode_voice_btn));
        mVoice.setOnClickListener(this);
        mVoice.setVisibility(isNeedVoice ? View.VISIBLE : View.GONE);
        mEditLayout = (LinearLayout) view.findViewById(com.mivaro.fwplus.R.id.ll_anniu);
        mToolsBtn = (ImageView) view.findViewById(com.mivaro.fwplus.R.id.quick_ask_image);
        mToolsBtn.setOnClickListener(this);
        mSendBtn = (Button) view.findViewById(com.mivaro.fwplus.R.id.send_btn);
        mSendBtn.setOnClickListener(this);
        // Sending starts disabled while the input is empty.
        mSendBtn.setEnabled(false);
       
        mRecordingContainer = (View) findViewById(com.mivaro.fwplus.R.id.recording_container);
        ll_mic_image = (LinearLayout) findViewById(com.mivaro.fwplus.R.id.ll_mic_image);
        mMicImage = (ImageView) findViewById(com.mivaro.fwplus.R.id.mic_image);
        mMicImageCancel = (ImageView) findViewById(com.mivaro.fwplus.R.id.mic_image_cancel);
        mRecordingHint = (TextView)findViewById(com.mivaro.fwplus.R.id.recording_hint);
        mCountHint = (TextView)findViewById(com.mivaro.fwplus.R.id.count_hint);

        llsendmessage = (LinearLayout) view.findViewById(com.mivaro.fwplus.R.id.ll_et_sendmessage);
        llsendmessage.setOnClickListener(this);

        mPressToSpeak = (LinearLayout) view.findViewById(com.mivaro.fwplus.R.id.btn_press_to_speak);
        mTvPressToSpeak = (TextView) view.findViewById(com.mivaro.fwplus.R.id.tv_press_to_speak);
        // Eleven recording animation frames, indices 0 to 10.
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
        lv_reply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Replaces the typed "/keyword" with the chosen reply. Example: "hello /ab" with
                // keyStr "/ab" becomes "hello " plus the reply. Empty input gives just the reply.
                // position indexes dbList from the latest query, which is the same list handed to
                // the adapter.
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
        ChatTextWatcher chatTextWatcher = new ChatTextWatcher(
                mEditLayout,
                llsendmessage,
                mInputMsgET,
                mSendBtn,
                mToolsBtn) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Quick reply lookup only runs for chat type "1".
                if (mConversation != null && "1".equals(mConversation.getChatType())) {
                    if (editable != null) {
                        String tempContent = editable.toString().trim();
                        // Text ending in "//" returns early, so the reply list keeps its last
                        // state.
                        if (tempContent.endsWith("//")) {
                            return;
                        }
                        // keyStr becomes "/" plus the part after the last "/". "hi/ab" gives "/ab"
                        // and keyword "ab". Text ending in "/" gives keyStr "/" and an empty
                        // keyword. The text is trimmed first, so "hi/ab " still gives "/ab".
                        if (!TextUtils.isEmpty(tempContent) && tempContent.contains("/")) {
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
                                // More than 3 results get a fixed height of 210dp. Fewer wrap
                                // their content.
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

        // Chat type "1" builds the tool panel in mode "1". Any other type, or no conversation,
        // uses "2".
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
        mMoreChatToolMgr.setOnItemClickListener(this);
        mMoreChatToolMgr.dismiss();
        mMoreChatToolMgr.setNeedVideo(isNeedVideo);
        // With no conversation, initData gets "1" here, while the panel above was built with "2".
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
        // This local hides the field of the same name. Only the adapter receives the manager's
        // map, and the field stays as it was.
        HashMap<String, GifResouseEntity> gifresMap = mGifExpressionView.getGifresMap();
        initXListView(view);
        // This runs after initXListView; keep that order.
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
                vibrate(20);
            }

            @Override
            public void onScrollOverThreshold() {
                vibrate(20);
            }

            @Override
            public void onScrollOverfinished() {
                // A completed swipe is handled the same way as the back button.
                mActivity.onBackPressed();
            }
        });



        if (naviMenu != null && mConversation != null
                && mConversation.getContactId().equals(mActivity.getUserInfo().userID)) {
            naviMenu.setVisibility(View.INVISIBLE);
            naviMenu.setEnabled(false);
        } else {
            naviMenu.setVisibility(View.VISIBLE);
            naviMenu.setEnabled(true);
        }

    }

    private void initTitleView(String title) {
        if (mActivity != null) {
            setHeaderTitle(title);
        }
    }
}
