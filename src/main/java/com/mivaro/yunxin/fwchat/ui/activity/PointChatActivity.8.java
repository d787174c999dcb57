package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.mivaro.fwplus.utils.ToastUtils;
import com.mivaro.mmds.R;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.service.msop.model.product.ProductArr;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.config.YunTaiCloudTraceConfig;
import com.mivaro.yunxin.fwchat.im.ChatManager;
import com.mivaro.yunxin.fwchat.im.biz.impl.CurrentChatInfoCache;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.InviteConfigEntity;
import com.mivaro.yunxin.fwchat.model.MoreChatItemViewMgr;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyListData;
import com.mivaro.yunxin.fwchat.ui.adapter.QuickReplyAdapter;
import com.mivaro.yunxin.fwchat.ui.view.xlist.XListView;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.DimenUtils;
import com.mivaro.yunxin.fwchat.utils.Paths;
import com.mivaro.yunxin.fwchat.utils.PicturesUtil;
import com.mivaro.yunxin.fwchat.utils.SystemPhotoSelector;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.imagepicker.Bimp;
import com.mivaro.yunxin.fwchat.utils.imagepicker.ImageItem;
import com.mivaro.yunxin.fwchat.utils.swipebacklib.SwipeBackActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面
 * 
 */
public class PointChatActivity extends SwipeBackActivity implements View.OnClickListener, XListView.IXListViewListener,
        AdapterView.OnItemClickListener {

    private Context mContext;

    private YunTaiChatBaseActivity mActivity;

    // listview
    private XListView mListView;

    // 布局加载器
    private LayoutInflater mInflater;

    // 输入框
    private EditText mInputMsgET;

    // 发送
    private Button mSendBtn;

    // 加号工具
    private ImageView mToolsBtn;

    private LinearLayout llsendmessage;

    // 输入键盘管理
    private InputMethodManager mInputMethodMgr;

    private PopupWindow popupWindow;

    // 联系人
    private ContactBean mContact;

    // 是否语音输入
    private boolean isVoice;

    // 按住说话
    private LinearLayout mPressToSpeak;

    // 语音/键盘切换
    private ImageView mVoice;

    /**
     * Request codes 11, 12, 14, 15 and 16 must stay distinct from each other and from 3023, which
     * onActivityResult routes to the camera handler.
     */
    private int pickerImages = 11;

    private int CHOOSE_QUICK_REPLY = 14;

    private int CHOOSE_GOODS = 15;

    private int ORDER_BUY = 16;

    // 快捷回复listview
    private ListView lv_reply;

    private QuickReplyAdapter mReplyAdapter;

    private ArrayList<GetQuickReplyListData> dbList = null;

    private SessionBean mConversation;

    // 标志录像
    private int RESULT_CODE_VIDEO_RECORDER = 12;

    // 是否需要视频录像功能
    private boolean isNeedVideo;

    /**
     * Starts disabled until a real invite configuration replaces it.
     */
    private InviteConfigEntity mInviteConfig = new InviteConfigEntity(false);

    private boolean inviteBtnIsValid;

    private Handler mHandler = new MyHandler(this);

    // 录音权限检测
    MediaRecorder recorder;

    private File file;

    private String voiceFilePath = null;

    private String voiceFileName = null;

    private void displayHintDialog(String content) {

        // Dismiss any earlier hint first, so at most one popup is shown.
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
        // A null list throws. Only read state 0 becomes 1, and other states are left as they are.
        for (MsgEntity msgEntity : datas) {
            // 未读消息标识为已读
            if (msgEntity.getReadState() == 0) {
                msgEntity.setReadState(1);
            }
        }
    }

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

    private void sendMsgToHandler(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        // Without an object, only the what code is sent as an empty message.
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
                // Camera.open() returns null when there is no back-facing camera. release() then
                // throws, and the catch leaves flag false. Opening and releasing also fails while
                // another app holds the camera.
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
            // Release any earlier recorder first, so two recorders never hold the microphone at
            // once.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            // The MediaRecorder setters must keep this order: source, then format, then encoder
            // and parameters, then output file, then prepare and start. Otherwise they throw
            // IllegalStateException and we land in the catch.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // Mono AMR-NB at 8000 Hz. The bit rate value is in bits per second.
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);

            voiceFilePath = getVoiceFilePath();
            file = new File(voiceFilePath);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            // On success the recorder is left running. Callers must release it before starting the
            // video recorder, which onItemClick does.
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // stop() on a recorder that never started throws. The catches below swallow that, but
            // then release() and the file delete are skipped.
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
            // getMaxAmplitude() runs from 0 to 32767, so this scales it to 0..10; for example
            // 16384 * 10 / 32767 = 5. The value goes into msg.what, while the check below reads
            // msg.arg1.
            msg.what = recorder.getMaxAmplitude() * 10 / 32767;
            // This blocks the calling thread for 100 ms. onItemClick calls this method, so the
            // wait happens on the UI thread.
            SystemClock.sleep(100);
            Log.e("PointChatActivity", "startRecording countTime:" + msg.arg1);
            // A new Message starts with arg1 at 0, so this yields true whenever the amplitude read
            // does not throw. It yields false when recorder was released and nulled after a failed
            // start, because the read then throws.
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
        // While voiceFileName is null, string concatenation appends the text "null" to the
        // directory.
        return Paths.cacheVoiceDirectory() + voiceFileName;
    }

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
            Bimp.tempSelectBitmap.clear();// 清空选择的图片

            Intent albumIntent = new Intent();
            albumIntent.setPackage("com.mivaro.yunxin.fwchat");
            albumIntent.putExtra("from", "pointChat");

            albumIntent.setClass(PointChatActivity.this, AlbumActivity.class);
            // Started through mActivity, so Android delivers this result to mActivity's
            // onActivityResult, not to this activity's.
            mActivity.startActivityForResult(albumIntent, pickerImages);

            // String.valueOf makes the comparison work whatever type getChatType returns. Type "1"
            // is counted as a customer event, and every other type as a service event.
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
                // Returns before any tracking or navigation when there is no conversation.
                return;
            }
            // Only chat type "1" with a valid invite button sends an invite. Type "3" instead
            // opens the video recorder when video is enabled. Any other type does nothing.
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
                // Started on this activity, so the CHOOSE_QUICK_REPLY result comes back to
                // onActivityResult below.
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

        // Does nothing when there is no conversation.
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
            // Marked already read and status 1 because this is our own outgoing invite.
            msgEntity.setReadState(1);
            // A null channel id is sent as an empty string.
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
        // An empty or null reply shows a toast and leaves the list view unchanged.
        if (TextUtils.isEmpty(msgContent)) {
            ToastUtils.showMessage(mContext, "未能匹配到智能应答");
        } else {
            GetQuickReplyListData quickRep = new GetQuickReplyListData();
            quickRep.setContent(msgContent);
            // The list is reused and cleared each time, so it holds only the reply built here.
            if (dbList != null) {
                dbList.clear();
            } else {
                dbList = new ArrayList<GetQuickReplyListData>();
            }

            dbList.add(quickRep);
            if (dbList != null && !dbList.isEmpty()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lv_reply.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                // More than 3 entries are capped at 210dp and scroll. Shorter lists wrap their
                // content.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YunTaiLog.i("PointChatActivity", "requestCode=" + requestCode);
        YunTaiLog.i("PointChatActivity", "resultCode=" + resultCode);
        // Non-OK results return here, except CHOOSE_GOODS and ORDER_BUY. Those two are handled
        // here and then fall through to the request-code checks below, none of which match them.
        if (android.app.Activity.RESULT_OK != resultCode) {
            if (requestCode == CHOOSE_GOODS) {
                if (data == null) {
                    return;
                }
                // A null data intent was already returned on. A missing "data" extra would make
                // the loop throw.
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
            // This assumes data and its extras are present. A quick-reply result without them
            // throws here.
            String resultAction = data.getExtras().getString("action");
            String quickKey = data.getExtras().getString("quickKey");

            if ("send".equals(resultAction)) {// 发送事件
                // 隐藏键盘
                hideKeyboard();
                // "send" sends the reply at once. Any other action only fills the input box.
                sendMessage(0, quickKey, null, "");

            } else {// 输入框内容替换
                // A null quickKey clears the input. The cursor is then moved to the end of the
                // text.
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
        // Guarded because the input method manager may not be set yet.
        if (mInputMethodMgr != null) {
            mInputMethodMgr.hideSoftInputFromWindow(mInputMsgET.getWindowToken(), 0);
        }
    }

}
