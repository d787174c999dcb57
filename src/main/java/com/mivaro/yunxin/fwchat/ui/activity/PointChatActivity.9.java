package com.mivaro.yunxin.fwchat.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.mivaro.event.EventBus;
import com.mivaro.mmds.R;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.callback.VoicePlayClickListener;
import com.mivaro.yunxin.fwchat.config.YunTaiCloudTraceConfig;
import com.mivaro.yunxin.fwchat.im.ChatService;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.ReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.ui.view.header.HeaderBuilder;
import com.mivaro.yunxin.fwchat.ui.view.xlist.XListView;
import com.mivaro.yunxin.fwchat.utils.SettingUtil;
import com.mivaro.yunxin.fwchat.utils.VoiceRecorder;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.swipebacklib.SwipeBackActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.TimerTask;

public class PointChatActivity extends SwipeBackActivity implements View.OnClickListener, XListView.IXListViewListener,
        AdapterView.OnItemClickListener {

    private Context mContext;

    private LinearLayout mMenuViewOrder; // 查看订单
    private RelativeLayout ll_track;
    private LinearLayout mMenuChatRecords;// 聊天记录
    private LinearLayout ll_remark;// 会话备注
    private LinearLayout mMenuTranConversation;// 聊天详情
    private LinearLayout mChatHistory;
    private LinearLayout mMenuRecords;// 工单类型
    private LinearLayout mMenuViewDetail;// 用户信息
    private LinearLayout ll_finish_chat;//结束会话
    private ImageView mTrackIV;// 未查询订单显示图标
    private TextView txtConversionCount;// 累计接待次数

    private View viewOne, viewTwo, viewThree, viewFour, viewFive, viewSix; // 分割线

    private PopupWindow mMenuPopupWindow;
    private EditText mInputMsgET; // 输入框
    private TextView mTvPressToSpeak;

    private boolean isSend = false; // Voice Recording sends flag

    private TextView mCountHint; // 未读会话Hint
    private View mRecordingContainer;
    private TextView mRecordingHint;
    private ImageView mMicImage;
    private ImageView mMicImageCancel;

    private HeaderBuilder mHeader;// Title栏

    private SessionBean mConversation;
    private ContactBean mContact; // 会话对端用户资料

    private YunTaiChatBaseActivity mActivity;
    private ImageView naviMenu;
    private VoiceRecorder voiceRecorder;
    private AudioManager audioManager;
    private File file;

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

    class InviteTimerTask extends TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);

        }
    }

    private class DestroyThisActivity extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && "intent.action.video.record.success".equals(action)) {
                YunTaiLog.i("PointChatActivity", "_fun#onActivityResult: video recoder result data = " + intent.getStringExtra("path"));
                File videoFile = new File(intent.getStringExtra("path"));
                sendMessage(6, null, videoFile, null);
            } else if (!TextUtils.isEmpty(action) && "intent.action.nopermission".equals(action)) {
                mTvPressToSpeak.setText(getString(com.mivaro.fwplus.R.string.press_to_speak));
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

    protected static class MyHandler extends Handler {
        private final WeakReference<PointChatActivity> mActivityReference;

        MyHandler(PointChatActivity activity) {
            mActivityReference = new WeakReference<PointChatActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final PointChatActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

}
