/*
 * Base activity for the chat pages that wraps each page in an optional header container, lays a
 * touch-blocking loading view over it, and shows a list of pending session-transfer offers between
 * the header and the page. Transfer events arrive through an EventNotifier listener registered in
 * onCreate. They are passed to a handler on the main thread and dispatched by message code to
 * methods that update TransferTimerBusiness, refresh or add the offers list, show a toast or open
 * a chat. setContentView(int, boolean) must run first, since the header setters, addTransferPop
 * and the loading methods depend on the views it builds. Lifecycle callbacks register and release
 * the event bus, the listener and the local exit broadcast, and report page statistics.
 */
package com.mivaro.yunxin.fwchat;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivaro.event.EventBus;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.custome.CustomDialog;
import com.mivaro.fwplus.my.model.UpdateVersionBean;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;
import com.mivaro.yuntai.service.eventbus.event.EventBusSubscriber;
import com.mivaro.yuntai.service.eventbus.event.ExitAppEvent;
import com.mivaro.yuntai.service.eventbus.event.UserEvent;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.ChatService;
import com.mivaro.yunxin.fwchat.im.biz.TransferTimerBusiness;
import com.mivaro.yunxin.fwchat.im.biz.entity.TransferEntity;
import com.mivaro.yunxin.fwchat.im.event.ConversationTranSussesEvent;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MessageEvent;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.ReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.im.event.TransferChangeEvent;
import com.mivaro.yunxin.fwchat.im.listener.MessageEventListener;
import com.mivaro.yunxin.fwchat.model.ChatInfoBean;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.thread.runnable.ChatTransferRunnable;
import com.mivaro.yunxin.fwchat.ui.activity.ClipPictureActivity;
import com.mivaro.yunxin.fwchat.ui.activity.CustomerDetailActivity;
import com.mivaro.yunxin.fwchat.ui.activity.CustomerServiceDetailActivity;
import com.mivaro.yunxin.fwchat.ui.activity.DepartmentActivity;
import com.mivaro.yunxin.fwchat.ui.activity.ModifyHeaderImgActivity;
import com.mivaro.yunxin.fwchat.ui.activity.PointChatActivity;
import com.mivaro.yunxin.fwchat.ui.activity.QuickReplyExpandableListActivity;
import com.mivaro.yunxin.fwchat.ui.activity.RecordActivity;
import com.mivaro.yunxin.fwchat.ui.activity.SessionRecordGroupActivity;
import com.mivaro.yunxin.fwchat.ui.activity.SessionTransferActivity;
import com.mivaro.yunxin.fwchat.ui.activity.SettingActivity;
import com.mivaro.yunxin.fwchat.ui.activity.UpdateContactRemarkActivity;
import com.mivaro.yunxin.fwchat.ui.activity.UserListActivity;
import com.mivaro.yunxin.fwchat.ui.view.ChatDialog;
import com.mivaro.yunxin.fwchat.ui.view.ListCustomDialog;
import com.mivaro.yunxin.fwchat.ui.view.LoadingView;
import com.mivaro.yunxin.fwchat.ui.view.header.HeaderBuilder;
import com.mivaro.yunxin.fwchat.ui.view.header.TransferPopBuilder;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.HashMap;
import java.util.List;

/**
 * [用户界面基类（内置loading动画、头部、转接提醒）]<BR>
 */
public class YunTaiChatBaseActivity extends ActivityGroup implements EventBusSubscriber {
    private static final String TAG = "YunTaiChatBaseActivity";
    /**
     * Message codes for mHandler. handleMessage sends codes 1, 3, 4 and 5 to one handler method
     * each, and code 2 matches no branch there.
     */
    public static final int MSG_TYPE_TRANSFER = 1;
    public static final int MSG_TYPE_CONNECT_CONFLICT = 2;
    public static final int MSG_TYPE_TRANSFER_CHANGED = 3;
    public static final int MSG_TYPE_TRANSFER_TOAST = 4;
    public static final int MSG_TYPE_TRANSFER_RECEIVE = 5;

    /**
     * Static, so shared by every instance of this class and its subclasses.
     * handleTransferReceiveEvent clears both after the first jump it handles, so one transfer
     * opens one chat page even when several pages are alive.
     */
    public static boolean isTransferReceiver = false;//会话转移用户界面切换
    public static boolean isTransferPersonal = false;//会话转移，自动打开接收的用户页面

    /**
     * Set once the loading overlay has been added, because mLoadView can have only one parent and
     * adding it a second time would throw.
     */
    private boolean isAddInnerLoadView = false;
    private Context mContext;
    private View headerView;
    private View popView;
    private ViewGroup contentView;
    /** The page's place in the titled container: below the header, then below the transfer offers. */
    private RelativeLayout.LayoutParams mPageParams;
    private HeaderBuilder mHeaderBuilder;
    private TransferPopBuilder mTransferPopBuilder;
    private View mLoadView;
    protected boolean isResume = false; //标记当前activity是否处于onResume与onPause之间
    /**内置退出广播*/
    private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every live instance registers this receiver in onCreate, so one local broadcast of
            // this action finishes all pages built on this class that are not yet destroyed.
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                if ("com.mivaro.yuntai.intent.action.exit".equals(intent.getAction())) {
                    finish();
                }
            }
        }
    };
    /**强制更新对话框*/
    private CustomDialog mForceUpdateAppDialog;


    /**
     * Called by EventNotifier, possibly off the main thread. It only forwards the event to
     * mHandler, so all view work happens on the main thread.
     */
    private MessageEventListener mEventListener = new MessageEventListener() {
        @Override
        public void onEvent(MessageEvent event) {
            if (event.getAction() == MsgAction.ACTION_IN_TRANSFER) {  // 转接提醒
                sendMsgToHandler(MSG_TYPE_TRANSFER, event);
            } else if (event.getAction() == MsgAction.ACTION_IN_TRANSFER_CHANGED) {
                sendMsgToHandler(MSG_TYPE_TRANSFER_CHANGED, event);
            } else if (event.getAction() == MsgAction.ACTION_IN_TRANSFER_TOAST) {
                sendMsgToHandler(MSG_TYPE_TRANSFER_TOAST, event);
            } else if (event.getAction() == MsgAction.ACTION_IN_TRANSFER_JUMP) {//会话转移接收客服跳转
                // A jump event is dropped here unless isTransferPersonal is set, so otherwise it
                // never reaches handleTransferReceiveEvent.
                if (isTransferPersonal) //仅在转移接收用户时处理
                    sendMsgToHandler(MSG_TYPE_TRANSFER_RECEIVE, event);
            }
        }
    };
    /**
     * Created without a Looper, so it is bound to the main thread that builds the activity. Each
     * branch casts msg.obj to the event type its sender passed with that code.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TYPE_TRANSFER) {
                handleTransferMessageEvent(((ReceiveMsgEvent) msg.obj).getMsgEntity());
            } else if (msg.what == MSG_TYPE_TRANSFER_CHANGED) {
                handleTransferChangeEvent(((TransferChangeEvent) msg.obj).getTransferList());
            } else if (msg.what == MSG_TYPE_TRANSFER_TOAST) {
                handleTransferToastEvent((ReceiveMsgEvent) msg.obj);
            } else if (msg.what == MSG_TYPE_TRANSFER_RECEIVE) {
                handleTransferReceiveEvent((ConversationTranSussesEvent) msg.obj);
            }

        }
    };


    /**
     * 云信强制更新
     */
    public void onEvent(UpdateVersionBean.DataBean version) {
        // A null bean does nothing. If the update dialog is already visible, its title and
        // description are replaced in place, so repeated events never stack dialogs; otherwise a
        // new non-cancelable dialog is built. For example, version number 3.2 gives the title
        // "最新版本V3.2".
        if (null != version) {
            String string = "最新版本V" + version.getVersionNo();
            String versionDesc = version.getVersionDesc();
            if (null != mForceUpdateAppDialog && mForceUpdateAppDialog.isVisible()) {
                mForceUpdateAppDialog.setTitle(string)
                        .setSecondTitle("主要更新：")
                        .setMessage(versionDesc);
            } else {
                // The left button opens the app's store page through a VIEW intent. The right
                // button has no listener.
                View.OnClickListener l = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("http://sj.qq.com/myapp/detail.htm?apkName=com.mivaro.fwplus");
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                };
                mForceUpdateAppDialog = new CustomDialog.Builder()
                        .setTitle(string)
                        .setSecondTitle("主要更新：")
                        .setMessage(versionDesc)
                        .setLeftButton("立即更新", l)
                        .setRightButton("稍后提醒", null)
                        .setCancelable(false)
                        .create();
                // When the activity is finishing, the new dialog is kept in mForceUpdateAppDialog
                // but never shown.
                if (!isFinishing()) {
                    mForceUpdateAppDialog.show(getFragmentManager(), mForceUpdateAppDialog.getName());
                }
            }
        }

    }

    /**
     * A non-null object travels as msg.obj. A null one sends an empty message with the same code,
     * leaving msg.obj null for handleMessage.
     */
    private void sendMsgToHandler(int msgType, Object obj) {
        Message msg = new Message();
        msg.what = msgType;
        if (obj != null) {
            msg.obj = obj;
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendEmptyMessage(msgType);
        }

    }

    /**
     * Hands the received transfer message, with this activity as context, to the
     * TransferTimerBusiness singleton. The visible list changes later, through a transfer-changed
     * event.
     */
    private void handleTransferMessageEvent(MsgEntity msgEntity) {
        TransferTimerBusiness.getInstance().setTransferList(mContext, msgEntity);
    }


    /**
     * A null list is ignored. An existing offers builder is refreshed with the new list. Without
     * one, addTransferPop tries to create it; that does nothing while the cached list is empty or
     * no content view exists, so the builder stays null and a later change retries.
     */
    private void handleTransferChangeEvent(final List<TransferEntity> transferCacheList) {
        if (null != transferCacheList) {
            YunTaiLog.i(TAG, "fun#handleTransferMessageEvent:transferEntity = " + transferCacheList);
            // Called from mHandler, which already runs on the main thread, so runOnUiThread runs
            // the block at once rather than queueing it.
            runOnUiThread(new Runnable() {
                @Override
                @SuppressLint("NewApi")
                public void run() {
                    if (mTransferPopBuilder != null) {
                        mTransferPopBuilder.setListData(YunTaiChatBaseActivity.this, transferCacheList);
                    } else {
                        addTransferPop();
                    }
                }
            });
        }
    }

    /**
     * Lets other code check whether this page is between onResume and onPause.
     */
    public boolean isResume() {
        return isResume;
    }

    private void handleTransferToastEvent(ReceiveMsgEvent event) {
        if (null != event) {
            MsgEntity msgEntity = event.getMsgEntity();
            // Only a resumed page shows the toast, so when several pages receive the same event,
            // only the one in the foreground displays its text.
            if (null != msgEntity && isResume) {
                Toast.makeText(this, msgEntity.getMsgContent(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //开启云信
    protected void startChatService() {
        // Starts ChatService with an explicit intent. Calling this again while the service runs
        // delivers another start request to the same service instance.
        Intent chatService = new Intent();
        chatService.setClass(this, ChatService.class);
        mContext.startService(chatService);
    }
    /**
     * Holds the most recent ChatTransferRunnable posted by displayInnerLoadView(String, int).
     */
    ChatTransferRunnable mr;
    /**
     * Created on the main thread together with the activity, so runnables posted to it update the
     * loading view on that thread.
     */
    Handler handler = new Handler();


    private void handleTransferReceiveEvent(ConversationTranSussesEvent event) {

        if (null != event) {
            ChatInfoBean chatInfoBean = event.getChatInfoBean();
            // Proceeds only with chat info and only while isTransferReceiver is set. Clearing both
            // flags first makes later jump events, on this page or any other, skip until something
            // sets the flags again.
            if (null != chatInfoBean && isTransferReceiver) {
                isTransferReceiver = false;
                isTransferPersonal = false;
                // The session row is looked up by current user, contact, channel and app code. If
                // none exists, no page opens.
                SessionBean sessionBean = DBManager.queryNewsListSessionItem(this, chatInfoBean.currentUserId, chatInfoBean.contactId, chatInfoBean.channelId, chatInfoBean.appCode);
                if (null != sessionBean) {
                    // The chat id from the transfer replaces the stored one, so the chat page
                    // opens the transferred conversation.
                    sessionBean.setChatId(chatInfoBean.chatId);
                    goChat(sessionBean);
                }
            }
        }
    }

    /**
     * Packs the session into a string map passed to PointChatActivity under these exact keys,
     * including the spelling "chartType". Chat type and the top flag become strings; for example,
     * top becomes "true" or "false".
     */
    private void goChat(SessionBean result) {
        Intent intent = new Intent();
        HashMap<String, String> myHashMap = new HashMap<>();
        myHashMap.put("gId", result.getChannelId());
        myHashMap.put("contactName", result.getContactName());
        myHashMap.put("contactUrl", result.getContactPortraitUrl());
        myHashMap.put("contactNikeName", result.getContactNickname());
        myHashMap.put("contactRemarkName", result.getContactRemarksName());
        myHashMap.put("chartType", String.valueOf(result.getChatType()));
        myHashMap.put("chatId", result.getChatId());
        myHashMap.put("contactId", result.getContactId());
        myHashMap.put("draft", result.getDraftContent());
        myHashMap.put("appcode", result.getAppCode());
        myHashMap.put("top", String.valueOf(result.isTop()));
        YunTaiLog.i(TAG, "go chat activity");
        intent.putExtra("map", myHashMap);
        intent.putExtra("comeFrompage", "newsList");
        intent.setClass(YunTaiChatBaseActivity.this, PointChatActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Inflated without a parent. addInnerLoadView attaches it later, once content exists.
        mLoadView = this.getLayoutInflater().inflate(R.layout.yt_innerloading, null);
        // Consuming every touch makes the overlay block taps on the page beneath it while it is
        // visible.
        mLoadView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Registers for the four transfer actions that mEventListener handles. The registration is
        // global and lasts until onDestroy removes it.
        EventNotifier.getInstance().registerMessageEventListener(new MsgAction[]{MsgAction.ACTION_IN_TRANSFER,
                MsgAction.ACTION_IN_TRANSFER_CHANGED, MsgAction.ACTION_IN_TRANSFER_TOAST, MsgAction.ACTION_IN_TRANSFER_JUMP}, mEventListener);
        // Uses LocalBroadcastManager, so only broadcasts sent within this process with exactly
        // this action reach the receiver.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mExitReceiver, new IntentFilter("com.mivaro.yuntai.intent.action.exit"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so the subscription covers only the started
        // part of the lifecycle.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before burialSite, which receives it to choose between the resume and pause reports.
        isResume = true;
        YunTaiLog.i(TAG, "onResume");
        StatisticsProcessor.onResume(mContext);
        StatisticsProcessor.onResume(mContext, this.getPackageName());
        CloudytraceStatisticsProcessor.onResume(mContext);
        burialSite(isResume);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before reporting, so transfer toasts stop as soon as the page is paused.
        isResume = false;
        YunTaiLog.i(TAG, "onPause");
        CloudytraceStatisticsProcessor.onPause(mContext);
        StatisticsProcessor.onPause(mContext, this.getPackageName(), null, null, null);
        burialSite(isResume);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 按当前页面类型上报页面埋点
     */
    private void burialSite(boolean isResume) {
        // mContext is this activity, so the instanceof chain tests the actual subclass. The first
        // matching type reports its page label through StatisticsProcessor, and a page not listed
        // reports nothing extra. For example, a SettingActivity resuming reports "云信设置".
        if (mContext instanceof SettingActivity) {
            if (isResume) {
                StatisticsProcessor.onResume(mContext, "云信设置");
            } else {
                StatisticsProcessor.onPause(mContext, "云信设置", null, null, null);
            }
        } else if (mContext instanceof CustomerDetailActivity) {
            if (isResume) {
                StatisticsProcessor.onResume(mContext, "顾客详细资料");
            } else {
                StatisticsProcessor.onPause(mContext, "顾客详细资料", null, null, null);
            }
        } else if (mContext instanceof DepartmentActivity) {
            if (isResume) {
                StatisticsProcessor.onResume(mContext, "部门列表页");
            } else {
                StatisticsProcessor.onPause(mContext, "部门列表页", null, null, null);
            }
        } else if (mContext instanceof UserListActivity) {
            if (isResume) {
                StatisticsProcessor.onResume(mContext, "成员列表页");
            } else {
                StatisticsProcessor.onPause(mContext, "成员列表页", null, null, null);
            }
        } else if (mContext instanceof CustomerServiceDetailActivity) {
            if (isResume) {
                StatisticsProcessor.onResume(mContext, "客服详细资料");
            } else {
                StatisticsProcessor.onPause(mContext, "客服详细资料", null, null, null);
            }
        } else if (mContext instanceof UpdateContactRemarkActivity) {
            if (isResume) {
                StatisticsProcessor.onResume(mContext, "设置备注");
            } else {
                StatisticsProcessor.onPause(mContext, "设置备注", null, null, null);
            }
        } else if (mContext instanceof RecordActivity) {
            if (isResume) {
                StatisticsProcessor.onResume(mContext, "举报");
            } else {
                StatisticsProcessor.onPause(mContext, "举报", null, null, null);
            }
        } else if (mContext instanceof SessionTransferActivity) {
            if (isResume) {
                StatisticsProcessor.onResume(mContext, "会话转移");
            } else {
                StatisticsProcessor.onPause(mContext, "会话转移", null, null, null);
            }
        } else if (mContext instanceof SessionRecordGroupActivity) {
            if (isResume) {
                StatisticsProcessor.onResume(mContext, "历史聊天分组模式");
            } else {
                StatisticsProcessor.onPause(mContext, "历史聊天分组模式", null, null, null);
            }
        } else if (mContext instanceof QuickReplyExpandableListActivity) {
            if (isResume) {
                StatisticsProcessor.onResume(mContext, "快捷回复");
            } else {
                StatisticsProcessor.onPause(mContext, "快捷回复", null, null, null);
            }
        } else if (mContext instanceof ModifyHeaderImgActivity) {
            if (isResume) {
                StatisticsProcessor.onResume(mContext, "修改头像");
            } else {
                StatisticsProcessor.onPause(mContext, "修改头像", null, null, null);
            }
        } else if (mContext instanceof ClipPictureActivity) {
            if (isResume) {
                StatisticsProcessor.onResume(mContext, "裁切");
            } else {
                StatisticsProcessor.onPause(mContext, "裁切", null, null, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener so the notifier no longer calls into a destroyed page.
        EventNotifier.getInstance().unregisterMessageEventListener(mEventListener);
        // Any exception from unregistering is ignored, so onDestroy always completes.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mExitReceiver);
        } catch (Exception e) {
        }

    }

    /**
     * Reads the user from the YunTaiChatConfig singleton on every call; nothing is cached here.
     */
    public YunTaiUserInfo getUserInfo() {
        return YunTaiChatConfig.getInstance(this).getUserInfo();
    }

    /**
     * Counts as logged in whenever the config holds a non-null user info object.
     */
    public boolean isLogin() {
        YunTaiUserInfo userInfo = YunTaiChatConfig.getInstance(this).getUserInfo();
        return (userInfo != null);
    }

    /**
     * 设置布局，可选择是否带标题头
     */
    public void setContentView(int layoutResID, boolean isShowTitle) {
        // The page layout is inflated without a parent, then either wrapped in the header
        // container or used as it is.
        ViewGroup view = (ViewGroup) getLayoutInflater().inflate(layoutResID, null);
        if (isShowTitle)
            setContentView(getTitleContentView(view));
        else
            setContentView(getNoTitleContentView(view));
        // setContentView replaces whatever the window's content area held, so the overlay must be
        // added afterwards or it would be removed.
        addInnerLoadView();// 强制在设置content内容之后添加
    }

    protected View getHeader() {
        return headerView;
    }

    /**
     * Synchronized on the activity, the same lock that the loading display and hide methods use.
     */
    protected synchronized void addInnerLoadView() {
        if (!isAddInnerLoadView) {
            // A full-size wrapper centres mLoadView. Added through addContentView, it sits over
            // the page content.
            RelativeLayout layout = new RelativeLayout(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            layout.addView(mLoadView, params);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            layout.setLayoutParams(layoutParams);

            this.addContentView(layout, layoutParams);
            // Starts hidden; the display methods make it visible.
            mLoadView.setVisibility(View.GONE);
            isAddInnerLoadView = true;
        }
    }

    /**
     * 获取带标题头的内容view
     */
    @SuppressLint("InflateParams")
    private View getTitleContentView(View view) {
        // The container is cast to RelativeLayout, so yt_activity_title_container needs a
        // RelativeLayout root. It is also stored in contentView for addTransferPop.
        contentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.yt_activity_title_container, null);
        mHeaderBuilder = new HeaderBuilder(this);
        // The hook runs before getHeaderView, so a subclass can configure the header before it is
        // placed; the default, for example, sets the back action.
        onCreateHeader(mHeaderBuilder);
        headerView = mHeaderBuilder.getHeaderView();
        // The header gets the full width and a fixed height from the public_space_48dp dimension.
        RelativeLayout.LayoutParams paramHeader = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.public_space_48dp));
        contentView.addView(headerView, paramHeader);
        RelativeLayout.LayoutParams paramContent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The page is anchored below the view with id rl_header, which the header view must carry
        // for this rule to take effect.
        paramContent.addRule(RelativeLayout.BELOW, R.id.rl_header);
        contentView.addView(view, paramContent);
        mPageParams = paramContent;
        // Adds the offers list at once if transfers are already cached, so a page opened while
        // transfers are pending shows them.
        addTransferPop();
        return contentView;
    }

    /**
     * Without a title, the page root itself becomes contentView and mPageParams stays null. Any
     * offers list is then added inside the page root, and the page is not shifted below it.
     */
    private View getNoTitleContentView(ViewGroup view) {
        contentView = view;
        addTransferPop();
        return contentView;
    }

    /**
     * Public so the transfer-changed path can call it. It does nothing when no transfers are
     * cached or no content has been set, and each successful call builds a new builder and adds
     * another offers view.
     */
    public void addTransferPop() {
        if (TransferTimerBusiness.getInstance().getTransferCacheList().size() > 0 && contentView != null) {
            mTransferPopBuilder = new TransferPopBuilder(this);
            // The subclass hook runs before getPopView, so the offers view can be configured
            // before it is added.
            onCreateTransferPop(mTransferPopBuilder);
            popView = mTransferPopBuilder.getPopView();
            RelativeLayout.LayoutParams paramPop = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramPop.addRule(RelativeLayout.BELOW, R.id.rl_header);
            if (mPageParams != null) {
                // the page starts below the offers, so they cover none of it (its first time label)
                mPageParams.addRule(RelativeLayout.BELOW, R.id.ll_transfer_pop);
            }
            // Added after the page, so it draws above the page within the same container.
            contentView.addView(popView, paramPop);
            // Fills the new list from the same cache that was checked above.
            mTransferPopBuilder.setListData(this, TransferTimerBusiness.getInstance().getTransferCacheList());
        }
    }

    /**
     * All header setters do nothing when the page was set without a title, since mHeaderBuilder is
     * then null.
     */
    public void setHeaderBackActionImageResource(int resId) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackActionImageResource(resId);
        }
    }

    public void setHeaderBackClickListener(View.OnClickListener l) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackActionListener(l);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden back button takes up no space.
     */
    public void setHeaderBackVisible(boolean visible) {
        if (mHeaderBuilder != null) {
            final int visibility = visible ? View.VISIBLE : View.GONE;
            mHeaderBuilder.setBackActionVisibility(visibility);
        }
    }

    /**
     * Resolves the resource and delegates to the CharSequence version.
     */
    public void setHeaderTitle(int titleResId) {
        setHeaderTitle(getText(titleResId));
    }

    public void setHeaderTitle(CharSequence title) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitle(title);
        }
    }

    public void setHeaderTitleTextColor(int color) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitleTextColor(color);
        }
    }

    public void setHeaderTitleVisible(boolean visible) {
        if (mHeaderBuilder != null) {
            final int visibility = visible ? View.VISIBLE : View.GONE;
            mHeaderBuilder.setTitleVisibility(visibility);
        }
    }

    /**
     * [初始化Header，默认返回键关闭当前页面]<BR>
     *
     * @param header 标题头构造器
     */
    protected void onCreateHeader(HeaderBuilder header) {
        // A subclass that overrides this without calling super keeps the back button but loses
        // this close behaviour.
        header.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs only when onBackKeyPressed returns false. The default returns false,
                // for example, so the back button closes the page.
                boolean res = onBackKeyPressed();
                if(!res){
                    finish();
                }
            }
        });
    }

    /**
     * Empty by default; subclasses override it to configure the offers view before it is added.
     */
    protected void onCreateTransferPop(TransferPopBuilder transferPop) {
    }

    /**
     * [BACK键被按下，回调中可处理特定操作]<BR>
     *
     * @return true为已处理，activity不再处理；<p/>
     *         false则默认处理(退出当前的activity)
     */
    protected boolean onBackKeyPressed() {
        // The default leaves back handling to onCreateHeader, which then finishes the activity.
        return false;
    }

    /**描述: 显示内部loadding
     *
     * 注意：此方法已加锁
     */
    public synchronized void displayInnerLoadView() {
        // Passing null makes the loading view use its default text.
        displayInnerLoadView(null);
    }

    /**
     * Only logs when mLoadView is null. Otherwise a null message calls show(), and any other
     * message calls show(message).
     */
    public synchronized void displayInnerLoadView(String message) {
        if (mLoadView == null) {
            YunTaiLog.i(TAG, "_fun#displayInnerLoadView: is null");
        } else {
            LoadingView loadingView = (LoadingView) mLoadView.findViewById(R.id.view_loading);
            if (message == null) {
                loadingView.show();
            } else {
                loadingView.show(message);
            }

            // The text is set first, then the overlay is made visible if it is not already on
            // screen.
            if (!mLoadView.isShown()) {
                mLoadView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**描述: 显示内部loadding,消息由ChatTransferRunnable展示
     *
     * 注意：此方法已加锁
     */
    public synchronized void displayInnerLoadView(String message,int showNum) {
        // Unlike the one-argument version, this does not call show on the loading view itself. The
        // message and showNum go to a ChatTransferRunnable posted on handler.
        if (mLoadView == null) {
            YunTaiLog.i(TAG, "_fun#displayInnerLoadView: is null");
        } else {
            LoadingView loadingView = (LoadingView) mLoadView.findViewById(R.id.view_loading);
            if (!mLoadView.isShown()) {
                mLoadView.setVisibility(View.VISIBLE);
            }
            // With a null or empty message, the overlay is shown and nothing is posted.
            if (!TextUtils.isEmpty(message)){
                mr = new ChatTransferRunnable(handler, loadingView, message, showNum);
                handler.post(mr);
            }
        }
    }

    /**
     * 描述: 隐藏内部loadding
     *
     * 注意：此方法已加锁
     */
    public synchronized void hideInnerLoadView() {
        // Only hides the overlay; mLoadView keeps its place for the next display call.
        if (mLoadView != null) {
            mLoadView.setVisibility(View.GONE);
        }
    }


    /**
     * Builds and shows a ChatDialog at once with the given message and two buttons. The dialog is
     * not kept, so the caller cannot dismiss it later.
     */
    public void displayChatAlertMessage(CharSequence msg, CharSequence leftBtnText, View.OnClickListener leftBtnListener, CharSequence rightBtnText, View.OnClickListener rightBtnListener) {
        new ChatDialog
                .Builder()
                .setMessage(msg)
                .setLeftButton(leftBtnText, leftBtnListener)
                .setRightButton(rightBtnText, rightBtnListener)
                .show(getFragmentManager());
    }

    /**
     * The displayAlertMessage overloads narrow down to the six-argument one: a resource id becomes
     * its string, a bare message gets null buttons, and the five-argument form passes isCancelable
     * as false.
     */
    public void displayAlertMessage(int msgResId) {
        displayAlertMessage(getResources().getString(msgResId));
    }

    public void displayAlertMessage(CharSequence msg) {
        displayAlertMessage(msg, null, null, null, null);
    }

    public void displayAlertMessage(CharSequence msg, CharSequence leftBtnText, View.OnClickListener leftBtnListener, CharSequence rightBtnText, View.OnClickListener rightBtnListener) {
        displayAlertMessage(msg, false, leftBtnText, leftBtnListener, rightBtnText, rightBtnListener);
    }

    /**
     * Builds and shows a ListCustomDialog immediately with the given cancelable flag and buttons.
     */
    public void displayAlertMessage(CharSequence msg, Boolean isCancelable, CharSequence leftBtnText, View.OnClickListener leftBtnListener, CharSequence rightBtnText, View.OnClickListener rightBtnListener) {
        new ListCustomDialog.Builder()
                .setMessage(msg)
                .setCancelable(isCancelable)
                .setLeftButton(leftBtnText, leftBtnListener)
                .setRightButton(rightBtnText, rightBtnListener)
                .show(getFragmentManager());
    }

    /**
     * Creates the same dialog as displayAlertMessage but does not show it, so the caller decides
     * when to show or dismiss it.
     */
    public ListCustomDialog getAlertMessageDialog(CharSequence msg, Boolean isCancelable, CharSequence leftBtnText, View.OnClickListener leftBtnListener, CharSequence rightBtnText, View.OnClickListener rightBtnListener) {
        return new ListCustomDialog.Builder()
                .setMessage(msg)
                .setCancelable(isCancelable)
                .setLeftButton(leftBtnText, leftBtnListener)
                .setRightButton(rightBtnText, rightBtnListener)
                .create();
    }

    /**
     * Both subscriber callbacks are empty here; a page that needs user or exit events overrides
     * them.
     */
    @Override
    public void onSuningEvent(UserEvent userEvent) {
    }

    @Override
    public void onSuningEvent(ExitAppEvent exitAppEvent) {
    }
}
