/*
 * Shows the signed-in agent's list of chat sessions, keeps it in step with the local database and
 * the chat layer, and lets the agent change online status, delete sessions, or pick a session to
 * forward a message to. refresh() starts a SyncConversationRunnable on a plain thread; it queries
 * DBManager, sorts the rows, sums unread counts and posts the list back through mHandler, and
 * handleMessage then refills mNewsListAdapter. Listener callbacks from EventNotifier are mostly
 * relayed through the same handler. Product-change and close events instead edit the adapter's
 * rows where they arrive and then post MSG_REFRESH_VIEW. msgList, the adapter's list, isRefreshing
 * and isEditItem are shared by all these paths. Listeners are registered in onCreateView and
 * removed in onDestroy.
 */
package com.mivaro.fwplus.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.event.EventBus;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.fwplus.network.event.NetworkStateEvent;
import com.mivaro.fwplus.utils.ActivityManager;
import com.mivaro.fwplus.utils.NetworkUtils;
import com.mivaro.fwplus.utils.StatusBarUtil;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.yuntai.service.eventbus.event.EventBusProvider;
import com.mivaro.yuntai.service.eventbus.event.EventBusSubscriber;
import com.mivaro.yuntai.service.eventbus.event.ExitAppEvent;
import com.mivaro.yuntai.service.eventbus.event.StatusEvent;
import com.mivaro.yuntai.service.eventbus.event.UserEvent;
import com.mivaro.yuntai.service.eventbus.event.UserInfoEvent;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseFragment;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.config.YunTaiCloudTraceConfig;
import com.mivaro.yunxin.fwchat.im.ChatManager;
import com.mivaro.yunxin.fwchat.im.ChatService;
import com.mivaro.yunxin.fwchat.im.ConnectionManager;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.im.biz.impl.CurrentChatInfoCache;
import com.mivaro.yunxin.fwchat.im.event.CloseConversationEvent;
import com.mivaro.yunxin.fwchat.im.event.ConnectAction;
import com.mivaro.yunxin.fwchat.im.event.ConverProductChangedEvent;
import com.mivaro.yunxin.fwchat.im.event.ConverProductStatusChangedEvent;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.LocalChatInfoEvent;
import com.mivaro.yunxin.fwchat.im.event.MessageEvent;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.ReadMsgEvent;
import com.mivaro.yunxin.fwchat.im.event.ReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.im.event.SendMsgEvent;
import com.mivaro.yunxin.fwchat.im.listener.ConnectEventListener;
import com.mivaro.yunxin.fwchat.im.listener.MessageEventListener;
import com.mivaro.yunxin.fwchat.model.ChatInfoBean;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.NewsListComparator;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.bean.UpdateCustServiceBody;
import com.mivaro.yunxin.fwchat.network.http.bean.UserContactBySeatDTO;
import com.mivaro.yunxin.fwchat.network.http.request.CloseOffLineChatHttp;
import com.mivaro.yunxin.fwchat.network.http.request.LogOutHttp;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.thread.runnable.MsgUnreadRunnable;
import com.mivaro.yunxin.fwchat.ui.activity.PointChatActivity;
import com.mivaro.yunxin.fwchat.ui.activity.SettingActivity;
import com.mivaro.yunxin.fwchat.ui.adapter.NewsListAdapter;
import com.mivaro.yunxin.fwchat.ui.view.RoundImageView;
import com.mivaro.yunxin.fwchat.utils.CommonUtil;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.NoticeUtil;
import com.mivaro.yunxin.fwchat.utils.SettingUtil;
import com.mivaro.yunxin.fwchat.utils.UpdateStatusManager;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Registered with EventBusProvider in onCreateView and unregistered in onDestroy; the
 * onSuningEvent overloads near the end of the class are the callbacks that bus delivers.
 */
public class MessageFragment extends YunTaiChatBaseFragment implements
        EventBusSubscriber {
    private static final String TAG = "MessageFragment";
    /**
     * Filled in initView from the hosting activity's "comeFrompage" extra; the value "forward"
     * switches the header, makes a row tap forward a message instead of opening the chat, and
     * changes the page name sent to StatisticsProcessor.
     */
    public String from;
    /**
     * what-code for the result of SyncConversationRunnable; msg.obj carries the queried List of
     * sessions, or null when the query returned nothing or threw.
     */
    public static final int HANDLER_MSG_TYPE_REFRESH_DATA = 2;
    /**
     * what-code whose msg.obj is the tip text; handleMessage passes it to changeNoDataTip, which
     * shows the empty view.
     */
    private static final int HANDLER_MSG_TYPE_REFRESH_ERROR_TIP = 1;
    private TextView mCancel;
    private ImageView mDelete;
    private View tv_delever;
    private NewsListAdapter mNewsListAdapter;
    private ListView mListView;
    private RelativeLayout mNoDataView;
    private ImageView mBackView;
    private ImageView iv_back;
    private RelativeLayout rl_header1;
    private RelativeLayout rl_header2;
    private TextView tv_title;
    private RelativeLayout mNoNetworkView;
    private RelativeLayout mTitleMiddleRootView;
    private LinearLayout ll_middle_root;
    private RoundImageView im_refresh;
    private TextView tv_status;
    private TextView mStatusView;
    private ImageView mSettingTouchView;
    private LinearLayout mTitleRootView;
    private PopupWindow mOperView;
    private RelativeLayout mRootView;
    private PopupWindow mUpdateStatusView;
    private Context mContext;

    private View onlineCheckedView;
    private View busyRootView;
    private View busyCheckedView;
    private View offlineCheckedView;
    /**
     * Starts false and is set to true only in updateStatusSuccess; while it is false, setStatus
     * shows a stored status of "4" as the tap-to-reconnect prompt instead of the offline label.
     */
    private boolean isSoket;
    /**
     * Status code last drawn in the header ("1" online, "3" away, "4" offline), written by
     * setStatus and updateStatusSuccess; the popup rows compare against it to close without a
     * request when the agent taps the current state, and the reconnect row resends it.
     */
    private String mUserStatusNew;
    private RelativeLayout rl_buttom;
    private LinearLayout ll_cb_all;
    private TextView tv_delete;

    private boolean isEditItem;
    private ImageView im_all;
    private boolean isAll;
    /**
     * Sessions whose isCheck() flags drive batch delete; refreshAdapter points it at each freshly
     * queried list and doNewMsg at the adapter's getData() list, and select-all, reset and
     * DelAsyncTask all read it.
     */
    private List<SessionBean> msgList = new ArrayList<SessionBean>();
    private boolean noneCheck = true;// 是否一条都没有选中
    private boolean haveCheck;// 当前项是否选中
    /**
     * Status code picked in the popup or offline dialog ("1", "3" or "4"); updateStatusSuccess
     * reads it to choose which row to mark and which toast to show, and the reconnect path leaves
     * it unchanged.
     */
    private String checkState;
    private TextView mNoDataTipView;
    /**
     * Guards refresh() so that one SyncConversationRunnable runs at a time: set true when a thread
     * starts, cleared when HANDLER_MSG_TYPE_REFRESH_DATA is handled, and forced back to false by
     * onResume and DelAsyncTask.onPostExecute before they reload.
     */
    private boolean isRefreshing;
    /**
     * Set to this fragment in onCreateView; the forward toasts in handleMessage check it for null
     * before showing.
     */
    private MessageFragment mActivity;
    /**
     * Recomputed by every excuteDelete call for chat type "1": true when another listed session
     * has the same contact and app code but a different channel.
     */
    private boolean exitOtherChannel;
    private Dialog switchOfflineStatusDialog;//切换离线状态
    private boolean notCheckedAll;
    /**
     * Stays false until the first NetworkStateEvent arrives, so that first event does not switch
     * the header to the "connecting" spinner.
     */
    private boolean isFirstRefeshed;
    /**
     * Request code matched in onActivityResult; the result is passed straight back to the hosting
     * activity.
     */
    private static final int SELECT_FORWORD = 120;

    /**
     * Maps each MsgAction to a handler what-code and queues it on mHandler, so those cases run in
     * handleMessage on the handler's thread. The last three actions are handled on the thread that
     * calls the listener, and their methods queue MSG_REFRESH_VIEW afterwards to redraw the list.
     */
    private MessageEventListener mMessageEventListener = new MessageEventListener() {

        @Override
        public void onEvent(MessageEvent event) {
            // msg.obj is set before any branch, so the branches handled here read the event back
            // from msg.obj, and only messages that are sent reach the handler.
            Message msg = new Message();
            msg.obj = event;
            YunTaiLog.d(TAG, "onEvent:event.getAction()=" + event.getAction() + "Thread : " + Thread.currentThread());
            if (event.getAction() == MsgAction.ACTION_IN_NEW_MSG) {
                YunTaiLog.d(TAG, "onEvent:event.getAction()=" + ((ReceiveMsgEvent) event).getMsgEntity());
                msg.what = MessageConstant.MSG_ACTION_IN_NEW_MSG;
                mHandler.sendMessage(msg);
            } else if (event.getAction() == MsgAction.ACTION_IN_MSG_READ) {
                msg.what = MessageConstant.ACTION_IN_MSG_READ;
                mHandler.sendMessage(msg);
            } else if (event.getAction() == MsgAction.ACTION_OUT_MSG_STATUS_CHANGED) {
                msg.what = MessageConstant.MSG_ACTION_OUT_MSG_STATUS_CHANGED;
                mHandler.sendMessage(msg);
            } else if (event.getAction() == MsgAction.ACTION_IN_SYNC_CONTACT_SUCCESS) {
                msg.what = MessageConstant.ACTION_IN_SYNC_CONTACT_SUCCESS;
                mHandler.sendMessage(msg);
            } else if (event.getAction() == MsgAction.ACTION_IN_LOCAL_CHAT_INFO) {
                msg.what = MessageConstant.ACTION_IN_LOCAL_CHAT_INFO;
                mHandler.sendMessage(msg);
            } else if (event.getAction() == MsgAction.ACTION_UPDATE_MSG_READ) {
                msg.what = MessageConstant.ACTION_UPDATE_MSG_READ;
                mHandler.sendMessage(msg);
            } else if (event.getAction() == MsgAction.ACTION_COMMODITY_PROJECTION_MSG) {
                // 商品卡片消息更新
                msg.what = MessageConstant.MSG_COMMODITY_PROJECTION;
                msg.obj = event;
                mHandler.sendMessage(msg);
            } else if (event.getAction() == MsgAction.ACTION_IN_CONVER_PRODUCT_STATUS_CHANGED) {
                //聊天产品商品状态变化更新
                if (msg.obj instanceof ConverProductStatusChangedEvent) {
                    updateConversationProductInfo((ConverProductStatusChangedEvent) msg.obj);
                }
            } else if (event.getAction() == MsgAction.ACTION_IN_CONVER_PRODUCT_CHANGED) {
                //会话产品变化时更新产品ID
                if (msg.obj instanceof ConverProductChangedEvent) {
                    updateConversationProduct((ConverProductChangedEvent) msg.obj);
                }
            } else if (event.getAction() == MsgAction.ACTION_IN_CONVERSATION_CLOSE) {
                //会话关闭
                if (msg.obj instanceof CloseConversationEvent) {
                    closeConversation((CloseConversationEvent) msg.obj);
                }
            }
        }
    };

    /**
     * Reacts only to ACTION_CONN_FAILED whose message equals YunTaiChatConfig.errorCodeReLogin. It
     * then drops the login cookie, opens the login screen, clears the stored user, closes every
     * tracked activity and finishes the host. Any exception on the way, such as getActivity()
     * returning null once the fragment is detached, is only logged, and steps already done stay
     * done.
     */
    private ConnectEventListener mConnetEventListener = new ConnectEventListener() {

        @Override
        public void onEvent(ConnectAction action, String msg) {
            if (action == ConnectAction.ACTION_CONN_FAILED && YunTaiChatConfig.errorCodeReLogin.equals(msg)) {
                try {
                    Toast.makeText(mContext,
                            "登录异常，请尝试重新登录", Toast.LENGTH_SHORT)
                            .show();
                    NetworkUtils.getInstance().clearLoginCookie();
                    // The login activity is started before ActivityManager pops the tracked
                    // activities, so a screen is still on the stack after the pop.
                    startActivity(new Intent(mContext, LoginNewActivity.class));
                    YunTaiChatConfig.getInstance(mContext).setUserInfo(null, false);
                    ActivityManager.getInstance().popAllActivity();
                    UserService.getInstance().deleteLocalUserInfo();
                    getActivity().finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    YunTaiLog.i(TAG, "====can not jump to login page====" + e);
                }
            }
        }
    };

    CountDownTimer taskTimer = new CountDownTimer(300000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Redraws the network banner and the status header. setStatus takes the status from
     * getUserStatus(), not from its first argument, so with a network the header follows the
     * stored status. Without one, setUserStatus("4") first marks the stored status offline and
     * setStatus shows "not connected".
     */
    public void doNetwork() {
        if (hasHasNetwork()) {
            hideNoNetwork();
            if (mNewsListAdapter != null && mNewsListAdapter.getCount() == 0) {
                setNoDataTip("暂时没有消息哦");
                showNoData();
            }

            setStatus("4", isSoket);
        } else {
            showNoNetwork();
            setUserStatus("4");
            setStatus("4", isSoket);
        }
    }

    /**
     * Counts only mobile or Wi-Fi as a network: it returns true when either NetworkInfo exists and
     * reports connected, and false for any other transport or when both are null.
     */
    private boolean hasHasNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobNetInfo != null && mobNetInfo.isConnected())
                ||
                (wifiNetInfo != null && wifiNetInfo.isConnected());
    }

    /**
     * Created during field initialisation, so it uses the looper of the thread that constructs the
     * fragment; background threads in this class post to it.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Holds the fragment through a WeakReference, so queued messages do not keep a destroyed
     * fragment in memory; a message for a fragment that has been collected is dropped.
     */
    protected static class MyHandler extends Handler {
        private final WeakReference<MessageFragment> mActivityReference;

        MyHandler(MessageFragment activity) {
            mActivityReference = new WeakReference<MessageFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MessageFragment activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }


    /**
     * Single dispatcher for everything queued on mHandler, covering status-update results,
     * listener events, query results and forward results. Each case casts msg.obj to the type its
     * sender puts there.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            // Result codes from UpdateStatusManager; msg.obj is the server response body, which
            // can be null, and both paths first hide the loading view shown by updateStatus.
            case UpdateStatusManager.UPDATE_STATUS_SUCCESS_WHAT: {// 状态更新成功
                hideInnerLoadView();
                updateStatusSuccess((UpdateCustServiceBody) msg.obj);
            }
            break;
            case UpdateStatusManager.UPDATE_STATUS_FAIL_WHAT: {// 状态更新失败
                hideInnerLoadView();
                updateStatusFail((UpdateCustServiceBody) msg.obj);
            }
            break;
            case MessageConstant.MSG_ACTION_IN_NEW_MSG:// 新消息
                doNewMsg((ReceiveMsgEvent) msg.obj);
                break;
            case MessageConstant.MSG_ACTION_OUT_MSG_STATUS_CHANGED:// 发送消息状态变化
                doMsgStatusChange((SendMsgEvent) msg.obj);
                break;
            // Example: a query that yielded two sessions arrives with obj as a List of two, clears
            // isRefreshing and goes to refreshAdapter; a null obj goes to refreshAdapterNoData,
            // which clears msgList and shows the empty view without calling the adapter's clear().
            case HANDLER_MSG_TYPE_REFRESH_DATA:
                hideInnerLoadView();
                isRefreshing = false;
                if (msg.obj != null && msg.obj instanceof List) {
                    refreshAdapter((List<SessionBean>) msg.obj);
                } else {
                    refreshAdapterNoData();
                }

                break;
            case HANDLER_MSG_TYPE_REFRESH_ERROR_TIP:
                changeNoDataTip((String) msg.obj);
                break;
            // After a contact sync the whole list is reloaded rather than patched row by row.
            case MessageConstant.ACTION_IN_SYNC_CONTACT_SUCCESS:
                //同步之后进行刷新
                refresh();
                break;
            case MessageConstant.ACTION_IN_LOCAL_CHAT_INFO:// 本地会话信息变化

                YunTaiLog.i(TAG, "_fun#getIntentData:order ACTION_IN_LOCAL_CHAT_INFO" + (LocalChatInfoEvent) msg.obj);
                if (msg.obj instanceof LocalChatInfoEvent) {
                    doRefreshTheChatInfo((LocalChatInfoEvent) msg.obj);
                }
                break;
            case MessageConstant.ACTION_IN_MSG_READ: {// 消息已读
                if (msg.obj != null && msg.obj instanceof ReadMsgEvent) {
                    handMsgReadEvent((ReadMsgEvent) msg.obj);
                }
            }
            break;
            // A read-state update reloads the whole list from the database through refresh(),
            // while ACTION_IN_MSG_READ patches one row in place.
            case MessageConstant.ACTION_UPDATE_MSG_READ:// 更新消息已读
                if (msg.obj != null && msg.obj instanceof ReceiveMsgEvent) {
                    refresh();
                }
                break;

            // Queued by ForwardMsgRunnable; the toasts appear only while the fragment is still
            // reachable through MyHandler's weak reference.
            case MessageConstant.MSG_FORWARD_SUCCESS:// 转发成功

                if (mActivity != null) {
                    Toast.makeText(mContext, "已发送", Toast.LENGTH_SHORT).show();
                }
                break;
            case MessageConstant.MSG_FORWARD_FAILED:// 转发失败

                if (mActivity != null) {
                    Toast.makeText(mContext, "发送失败", Toast.LENGTH_SHORT).show();
                }
                break;
            // Product card update: the stored chat info for the message's contact, channel and app
            // code is fetched and wrapped in a LocalChatInfoEvent, so doRefreshTheChatInfo reloads
            // that row just as it does for a local chat-info change.
            case MessageConstant.MSG_COMMODITY_PROJECTION:
                //商品消息的更新
                if (msg.obj instanceof ReceiveMsgEvent) {

                    MsgEntity msgEntity = ((ReceiveMsgEvent) msg.obj).getMsgEntity();
                    ChatInfoBean chatInfo = DBManager.queryChatInfoById(mContext, getUserInfo().userID, msgEntity.getContactNo(), msgEntity.getChannelId(), msgEntity.getAppCode());
                    LocalChatInfoEvent chatInfoEvent = new LocalChatInfoEvent(MsgAction.ACTION_COMMODITY_PROJECTION_MSG, msgEntity.getMsgId());
                    chatInfoEvent.setChatInfo(chatInfo);
                    doRefreshTheChatInfo(chatInfoEvent);
                }
                break;
            case MessageConstant.MSG_REFRESH_VIEW:// 会话信息变化后刷新列表
                refreshView();
                break;
            default:
                break;
        }
    }


    public static MessageFragment newInstance() {
        return new MessageFragment();
    }


    /**
     * Order matters: mContext and mActivity are set before initView, which reads them, and
     * initView runs before refreshData, which touches mListView and the adapter. The listeners
     * registered here are the same instances removed in onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_message, container, false);
        mContext = getContext();
        mActivity = this;
        EventBusProvider.register(this);
        initView();
        refreshData();
        EventNotifier.getInstance().registerConnectEventListener(mConnetEventListener);
        EventNotifier.getInstance().registerMessageEventListener(
                new MsgAction[]{MsgAction.ACTION_IN_NEW_MSG,
                        MsgAction.ACTION_IN_MSG_READ,
                        MsgAction.ACTION_OUT_MSG_STATUS_CHANGED,
                        MsgAction.ACTION_IN_SYNC_CONTACT_SUCCESS,
                        MsgAction.ACTION_IN_LOCAL_CHAT_INFO,
                        MsgAction.ACTION_UPDATE_MSG_READ,
                        MsgAction.ACTION_COMMODITY_PROJECTION_MSG,
                        MsgAction.ACTION_IN_CONVER_PRODUCT_STATUS_CHANGED,
                        MsgAction.ACTION_IN_CONVER_PRODUCT_CHANGED,
                        MsgAction.ACTION_IN_CONVERSATION_CLOSE},
                mMessageEventListener);
        return mView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }


    /**
     * Skipped entirely while isEditItem is true, so coming back during batch delete keeps the list
     * and its check marks instead of reloading. Otherwise isRefreshing is cleared first so a
     * leftover flag cannot block the reload, then notifications for listed sessions are cancelled
     * and the chat service is started.
     */
    @Override
    public void onResume() {
        super.onResume();
        YunTaiLog.i(TAG, "onResume");
        if (!isEditItem) {
            isRefreshing = false;
            refreshData();
            cancelNotification();
            doNetwork();
            startChatService();
            if("forward".equals(from)){
                StatisticsProcessor.onResume(mActivity,"内容转发");
            }else{
                StatisticsProcessor.onResume(mActivity, "首页");
            }

        }
    }

    /**
     * Called on every resume; for a service that is already running, startService only delivers
     * another start request.
     */
    public void startChatService() {
        Intent chatService = new Intent();
        chatService.setClass(mContext, ChatService.class);
        mContext.startService(chatService);
    }

    /**
     * The notification id is the contact id, or for chat type "1" with contact, channel and app
     * code all non-empty, their concatenation. For example, contact "c1", channel "g2" and app
     * "a3" give "c1g2a3". Empty or null rows are skipped.
     */
    public void cancelNotification() {
        if (mNewsListAdapter != null) {
            List<SessionBean> sessionList = mNewsListAdapter
                    .getData();
            if (sessionList != null && !sessionList.isEmpty()) {
                for (SessionBean item : sessionList) {
                    if (item != null) {
                        String notifyId = item.getContactId();
                        if ("1".equals(item.getChatType())
                                && !TextUtils.isEmpty(item.getContactId())
                                && !TextUtils.isEmpty(item.getChannelId())
                                && !TextUtils.isEmpty(item.getAppCode())) {
                            notifyId = new StringBuffer(item.getContactId()).append(item.getChannelId()).append(item.getAppCode()).toString();
                        }
                        NoticeUtil.cancelNotice(mContext, notifyId);
                    }
                }
            }
        }
    }

    /**
     * Uses the same page name chosen in onResume, so the resume and pause statistics pair up.
     */
    @Override
    public void onPause() {
        super.onPause();
        YunTaiLog.i(TAG, "onPause");
        if("forward".equals(from)){
            StatisticsProcessor.onPause(mContext, "内容转发", null, null, null);
        }else{
            StatisticsProcessor.onPause(mContext, "首页", null, null, null);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventNotifier.getInstance().unregisterMessageEventListener(mMessageEventListener);
        EventNotifier.getInstance().unregisterConnectEventListener(mConnetEventListener);
        EventBusProvider.unregister(this);
    }


    /**
     * When the activity is embedded in a parent activity, the parent's task is sent to the back;
     * otherwise this activity's own.
     */
    public void moveMenu() {
        if (getActivity().getParent() != null) {
            getActivity().getParent().moveTaskToBack(true);
        } else {
            getActivity().moveTaskToBack(true);
        }
    }


    protected View getHeader() {
        return mTitleRootView;
    }

    /**
     * The root gets top padding equal to the status bar height on KitKat and later, where the
     * layout can draw under the status bar. Header 2 with the "forward to" title is shown for the
     * forward flow, header 1 otherwise.
     */
    private void initView() {
        from = getActivity().getIntent().getStringExtra("comeFrompage");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mRootView = (RelativeLayout) mView.findViewById(R.id.rl_root_container);
            mRootView.setPadding(0, StatusBarUtil.getStatusBarHeight(mContext), 0, 0);
        }
        mTitleRootView = (LinearLayout) mView.findViewById(R.id.rl_header);
        rl_header1 = (RelativeLayout) mView.findViewById(R.id.rl_header1);
        rl_header2 = (RelativeLayout) mView.findViewById(R.id.rl_header2);
        tv_title = (TextView) mView.findViewById(R.id.tv_title);
        if ("forward".equals(from)) {
            rl_header1.setVisibility(View.GONE);
            rl_header2.setVisibility(View.VISIBLE);
            tv_title.setText("转发到");
        } else {
            rl_header1.setVisibility(View.VISIBLE);
            rl_header2.setVisibility(View.GONE);

        }
        mBackView = (ImageView) mView.findViewById(R.id.back);
        iv_back = (ImageView) mView.findViewById(R.id.iv_back);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mTitleMiddleRootView = (RelativeLayout) mView.findViewById(R.id.title_middle_root);
        ll_middle_root = (LinearLayout) mView.findViewById(R.id.ll_middle_root);
        im_refresh = (RoundImageView) mView.findViewById(R.id.im_refresh);
        tv_status = (TextView) mView.findViewById(R.id.tv_status);
        mTitleMiddleRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStatusView();
            }
        });
        mStatusView = (TextView) mView.findViewById(R.id.status);
        setStatus(getUserStatus(), isSoket);
        mSettingTouchView = (ImageView) mView.findViewById(R.id.yuntai_setting);
        mDelete = (ImageView) mView.findViewById(R.id.yt_im_del);
        mCancel = (TextView) mView.findViewById(R.id.yt_tv_cancel);
        rl_buttom = (RelativeLayout) mView.findViewById(R.id.rl_buttom);
        ll_cb_all = (LinearLayout) mView.findViewById(R.id.ll_cb_all);
        im_all = (ImageView) mView.findViewById(R.id.im_all);
        tv_delete = (TextView) mView.findViewById(R.id.tv_delete);
        mSettingTouchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goYuntaiSetting();
            }
        });
        // Reconnect row: resends the header's current status code, so "1", "3" or "4" are sent as
        // they are and any other value, including null, is sent as "1". Unlike the popup rows it
        // does not set checkState.
        ll_middle_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                im_refresh.setVisibility(View.VISIBLE);
                changingStatus("连线中...");
                if ("1".equals(mUserStatusNew)) {
                    updateStatus("1");
                } else if ("3".equals(mUserStatusNew)) {
                    updateStatus("3");
                } else if ("4".equals(mUserStatusNew)) {
                    updateStatus("4");
                } else {
                    updateStatus("1");
                }
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name),"点击重连$@$value",YunTaiCloudTraceConfig.net_reconnect);
            }
        });
        // refreshData only starts a background reload, so the size check reads msgList as it was
        // before that reload; with zero sessions a toast is shown instead of entering edit mode.
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
                if (msgList.size() > 0) {
                    clearDelStatus(true);
                } else {
                    Toast.makeText(mContext, "暂无消息可删除", Toast.LENGTH_SHORT).show();
                }
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name),"进入批量删除$@$value",YunTaiCloudTraceConfig.news_delete_edit);
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDelStatus(false);
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name),"取消批量删除$@$value",YunTaiCloudTraceConfig.news_delete_cancel);
            }
        });
        // Toggles every session's check flag together; for example, with 7 sessions, turning it on
        // shows "删除(7)" in red and turning it off resets the label and colour.
        ll_cb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAll = !isAll;
                if (isAll) {
                    im_all.setImageDrawable(getResources().getDrawable(R.drawable.yt_checked));
                    for (int i = 0; i < msgList.size(); i++) {
                        msgList.get(i).setCheck(isAll);
                    }
                    tv_delete.setText("删除(" + msgList.size() + ")");
                    tv_delete.setTextColor(getResources().getColor(R.color.red_f96269));
                } else {
                    im_all.setImageDrawable(getResources().getDrawable(R.drawable.yt_uncheck));
                    for (int i = 0; i < msgList.size(); i++) {
                        msgList.get(i).setCheck(isAll);
                    }
                    tv_delete.setText("删除");
                    tv_delete.setTextColor(getResources().getColor(R.color.color_999999));
                }
                mNewsListAdapter.notifyDataSetChanged();
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name),"消息全选$@$value",YunTaiCloudTraceConfig.news_delete_all);
            }
        });
        // Scans msgList and runs delete() directly, with no confirmation, only when at least one
        // session is checked; with none checked the tap does nothing.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noneCheck = true;
                for (int i = 0; i < msgList.size(); i++) {
                    haveCheck = msgList.get(i).isCheck();
                    if (haveCheck) {
                        noneCheck = false;
                    }
                }
                if (!noneCheck) {
                    delete();
                    StatisticsProcessor.setCustomEvent(getString(R.string.app_name),"批量删除$@$value",YunTaiCloudTraceConfig.news_delete);
                }
            }
        });
        mNoNetworkView = (RelativeLayout) mView.findViewById(R.id.no_network_root);
        mNoNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSetting();
            }
        });
        mNoDataView = (RelativeLayout) mView.findViewById(R.id.no_data_root);
        mNoDataTipView = (TextView) mView.findViewById(R.id.no_data_tip);
        if (isOffline()) {
            setNoDataTip("您正处于离线状态，请切换状态后查看");
        } else {
            setNoDataTip("暂时没有消息哦");
        }
        mListView = (ListView) mView.findViewById(R.id.news_list);
        // Ignored in edit mode. With no network a toast is shown, but the tap still proceeds. The
        // position is bounds-checked against the adapter count before the row is read.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 非编辑状态下跳转到消息详情界面，或转发消息
                if (!isEditItem) {
                    if (!NetworkUtil.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, "网络不可用，请检查网络", Toast.LENGTH_SHORT)
                                .show();
                    }
                    if (position >= 0 && position < mNewsListAdapter.getCount()) {
                        final SessionBean sessionBean = mNewsListAdapter.getItem(position);
                        if ("forward".equals(from)) {
                            String name = sessionBean.getDisplayName();
                            if (TextUtils.isEmpty(name)) {
                                name = sessionBean.getContactId();
                            }
                            // The dialog names the contact by display name, falling back to the
                            // contact id when the display name is empty.
                            displayAlertMessage("确定转发给 “" + name + "” ？", true, "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    YunTaiLog.i(TAG, "save cancel");
                                }
                            }, "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MsgEntity forwardMsg = (MsgEntity) getActivity().getIntent().getParcelableExtra("value");
                                    if (forwardMsg == null) {
                                        Toast.makeText(mContext, "无转发消息", Toast.LENGTH_SHORT).show();
                                    } else {
                                        ContactBean mContact = new ContactBean();
                                        mContact.setContactId(sessionBean.getContactId());
                                        mContact.setRemarksName(sessionBean.getContactRemarksName());
                                        mContact.setName(sessionBean.getContactName());
                                        mContact.setNickName(sessionBean.getContactNickname());
                                        mContact.setAppCode(sessionBean.getAppCode());
                                        mContact.setPortraitUrl(sessionBean.getContactPortraitUrl());
                                        // An empty chat type is treated as "1"; any other
                                        // non-numeric value would make Integer.valueOf throw
                                        // inside this click handler.
                                        mContact.setChatType(Integer.valueOf(TextUtils.isEmpty(sessionBean.getChatType()) ? "1" : sessionBean.getChatType()));
                                        mContact.setChannelId(sessionBean.getChannelId());
                                        mContact.setChatId(sessionBean.getChatId());
                                        new Thread(new ForwardMsgRunnable(mContext, mContact, forwardMsg))
                                                .start();
                                    }
                                    // Runs in both branches, so the activity closes even when
                                    // there was no message to forward. The background thread keeps
                                    // running, and its result message is only shown if MyHandler
                                    // can still reach the fragment.
                                    getActivity().finish();
                                }
                            });


                        } else {
                            goChat(mNewsListAdapter.getItem(position));
                            StatisticsProcessor.setCustomEvent(getString(R.string.app_name),"点击消息$@$value",YunTaiCloudTraceConfig.news_chat_click);
                        }
                    }
                }
            }
        });
        // Opens the pin/delete popup for the pressed row; returning true consumes the long press,
        // so the item click does not also fire.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {

                showOperView(mNewsListAdapter.getItem(position), position);
                return true;
            }
        });

        mNewsListAdapter = new NewsListAdapter(this);
        mListView.setAdapter(mNewsListAdapter);

        tv_delever = mView.findViewById(R.id.tv_delever);
        mNoDataView = (RelativeLayout) mView.findViewById(R.id.no_data_root);
        mNoDataTipView = (TextView) mView.findViewById(R.id.no_data_tip);

        hideNoData();

    }

    // 切换批量删除状态并清除选中状态
    private void clearDelStatus(boolean isDel) {
        // Enters edit mode when isDel is true and leaves it otherwise. In both cases every check
        // flag is cleared and the select-all box and delete label are reset, so neither entering
        // nor leaving keeps a selection.
        isEditItem = isDel ? true : false;
        tv_delever.setVisibility(isDel ? View.GONE : View.VISIBLE);
        mDelete.setVisibility(isDel ? View.GONE : View.VISIBLE);
        mCancel.setVisibility(isDel ? View.VISIBLE : View.GONE);
        rl_buttom.setVisibility(isDel ? View.VISIBLE : View.GONE);
        mNewsListAdapter.setOP(isDel);
        mNewsListAdapter.notifyDataSetChanged();
        isAll = false;
        im_all.setImageDrawable(getResources().getDrawable(R.drawable.yt_uncheck));
        for (int i = 0; i < msgList.size(); i++) {
            msgList.get(i).setCheck(isAll);
        }
        tv_delete.setText("删除");
        tv_delete.setTextColor(getResources().getColor(R.color.color_999999));
    }

    /**
     * Asks for confirmation and then runs the same batch delete as the delete button; cancelling
     * only logs.
     */
    public void deleteDialog() {
        displayAlertMessage("确定删除？", true, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YunTaiLog.i(TAG, "save cancel");
            }
        }, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
    }

    /**
     * Type "2" selects batch mode in DelAsyncTask, so no single item is passed.
     */
    private void delete() {
        deleteMsgTask(null, "2");
    }

    /**
     * 删除
     */
    private void deleteMsgTask(SessionBean singleItem, String type) {
        // type "1" deletes singleItem and type "2" deletes every checked session in msgList; the
        // work runs in DelAsyncTask off the main thread.
        DelAsyncTask delAsyncTask = new DelAsyncTask(singleItem);
        delAsyncTask.execute(type);
    }

    /**
     * @param item 当前选中数据项
     */
    private void excuteDelete(SessionBean item, List<SessionBean> sessionList) {
        // For chat type "1", the chat info and messages are removed by contact, channel and app
        // code. The contact record goes only when no stored contact exists and no other listed
        // session shares the contact and app code on another channel. For example, contact c1 in
        // channels g1 and g2: deleting the g1 session keeps c1's details. Chat type "3" deletes by
        // contact id and always removes the contact. Other chat types delete nothing.
        String chatType = item.getChatType();
        if ("1".equals(chatType)) {

            DBManager.deleteChatInfo(mContext, getUserID(),
                    item.getContactId(), item.getChannelId(), item.getAppCode());
            YunTaiLog.i(TAG, "deldte:getUserID()=" + getUserID() + "item.getContactId()=" + item.getContactId() + "item.getChannelId()=" + item.getChannelId() + "item.getAppCode()=" + item.getAppCode());
            DBManager.deleteMessage(mContext, getUserID(),
                    item.getContactId(), item.getChannelId(), item.getAppCode());
            ContactBean contactBean = DBManager.queryContactBean(mContext, getUserID(), item.getContactId(), item.getAppCode());
            if (item != null) {
                exitOtherChannel = false;
                for (int i = 0; i < sessionList.size(); i++) {
                    // sessionList still contains the item being deleted; the channel inequality
                    // keeps it from counting as another channel.
                    if (!item.getChannelId().equals(sessionList.get(i).getChannelId()) && item.getAppCode().equals(sessionList.get(i).getAppCode()) && item.getContactId().equals(sessionList.get(i).getContactId())) {
                        exitOtherChannel = true;
                    }
                }
                if (contactBean == null && !exitOtherChannel) {
                    DBManager.deleteContactAndDetail(mContext, getUserID(), item.getContactId(), item.getAppCode());
                }

            }
        } else if ("3".equals(chatType)) {
            DBManager.deleteChatInfo(mContext, getUserID(), item.getContactId());
            DBManager.deleteMessage(mContext, getUserID(), item.getContactId());
            DBManager.deleteContactAndDetail(mContext, getUserID(), item.getContactId(), item.getAppCode());

        }
    }

    /**
     * 重置全选状态。
     */
    public void reset() {

        // Recounts checks after a row changes. For example, 3 of 5 checked gives "删除(3)" in red
        // with select-all off, while 5 of 5 turns select-all on. With an empty msgList no row is
        // unchecked, so select-all is shown as checked with the label "删除".
        notCheckedAll = false;
        int checkNum = 0;
        for (int i = 0; i < msgList.size(); i++) {
            haveCheck = msgList.get(i).isCheck();
            if (!haveCheck) {
                notCheckedAll = true;
            } else {
                checkNum++;
            }
        }
        if (!notCheckedAll) {
            isAll = true;
            im_all.setImageDrawable(getResources().getDrawable(R.drawable.yt_checked));
        } else {
            isAll = false;
            im_all.setImageDrawable(getResources().getDrawable(R.drawable.yt_uncheck));
        }
        tv_delete.setText(checkNum == 0 ? "删除" : "删除(" + checkNum + ")");
        if (checkNum == 0) {
            tv_delete.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            tv_delete.setTextColor(getResources().getColor(R.color.red_f96269));
        }
    }

    /**
     * Sets the empty-list tip before the reload starts: the offline tip when the stored status is
     * "4", otherwise the "no messages" tip plus the empty view when the adapter is empty. The list
     * itself is refilled later by the handler.
     */
    public void refreshData() {
        mListView.setVisibility(View.VISIBLE);
        String mUserStatus = getUserStatus();
        if ("4".equals(mUserStatus)) {
            setNoDataTip("您正处于离线状态，请切换状态后查看");
        } else {
            if (mNewsListAdapter != null && mNewsListAdapter.getCount() == 0) {
                setNoDataTip("暂时没有消息哦");
                showNoData();
            }

        }
        refresh();

    }

    private void showNoData() {
        mNoDataView.setVisibility(View.VISIBLE);
    }

    private void hideNoData() {
        mNoDataView.setVisibility(View.GONE);
    }


    /**
     * Builds the same "map" extra goChat uses, but from a seat DTO with the chart type fixed at
     * "1". When the stored chat info exists, its draft, pin flag and chat id are added, and that
     * chat id replaces the DTO's.
     */
    private void jumpToChat(UserContactBySeatDTO item) {
        Intent intent = new Intent();
        HashMap<String, String> myHashMap = new HashMap<String, String>();
        myHashMap.put("gId", item.getChannelId());
        myHashMap.put("contactName", item.getCustName());
        myHashMap.put("contactUrl", item.getCustPicPath());
        myHashMap.put("contactNikeName", item.getContactNick());
        myHashMap.put("contactRemarkName", item.getContactRemark());
        myHashMap.put("chartType", "1");
        myHashMap.put("chatId", item.getChatId());
        myHashMap.put("contactId", item.getContactId());
        myHashMap.put("appcode", item.getContactAppCode());
        ChatInfoBean chatInfo = DBManager.queryChatInfoById(mContext, getUserInfo().userID, item.getContactId(), item.getChannelId(), item.getContactAppCode());
        if (chatInfo != null) {
            myHashMap.put("draft", chatInfo.draftContent);
            myHashMap.put("top", String.valueOf(chatInfo.contactIsTop));
            myHashMap.put("chatId", chatInfo.chatId);
        }
        intent.putExtra("map", myHashMap);
        intent.setClass(mContext, PointChatActivity.class);
        startActivity(intent);
    }


    /**
     * 需要时关闭离线会话
     *
     * @param mConversation
     */
    private void doJustIsNeedCloseOfflineChat(SessionBean mConversation) {
        // Only chat type "1" sessions are checked. The close request is sent only when
        // CurrentChatInfoCache has an offline chat id for the session's chat id, and it passes the
        // session's own chat id.
        if (mConversation != null && "1".equals(mConversation.getChatType())) {
            String chatId = CurrentChatInfoCache.getInstance().getOfflineChatId(mConversation.getChatId());
            if (!TextUtils.isEmpty(chatId)) {
                CloseOffLineChatHttp logic = new CloseOffLineChatHttp(mContext);
                logic.get(mConversation.getChatId());
            }

        }

    }

    private void showNoNetwork() {
        mNoNetworkView.setVisibility(View.VISIBLE);
    }

    private void hideNoNetwork() {
        mNoNetworkView.setVisibility(View.GONE);
    }

    /**
     * A non-empty connection error from ConnectionManager takes precedence over the given tip.
     * When both are empty the current text is left unchanged, so setNoDataTip("") only ever shows
     * an error.
     */
    private void setNoDataTip(String tip) {
        String errorTip = ConnectionManager.getInstance().getErrorMsg();
        if (!TextUtils.isEmpty(errorTip)) {
            tip = errorTip;
        }
        if (!TextUtils.isEmpty(tip)) {
            mNoDataTipView.setText(tip);
        }
    }

    private void goSetting() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    private void close() {
        getActivity().finish();
    }

    /**
     * A new popup is built on every open. Online and away switch at once; the offline row asks first
     * through showHintDialog. Anything other than "1" or "3" checks the offline row.
     */
    private void selectStatusView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yt_view_select_status, null);
        mUpdateStatusView = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mUpdateStatusView.setTouchable(true);
        mUpdateStatusView.setOutsideTouchable(true);
        mUpdateStatusView.setFocusable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        mUpdateStatusView.setBackgroundDrawable(new BitmapDrawable());
        View outsideRootView = view.findViewById(R.id.outside_root);
        outsideRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSelectStatusView();
            }
        });
        View onlineRootView = view.findViewById(R.id.online_root);
        onlineCheckedView = view.findViewById(R.id.online_checked);
        busyRootView = view.findViewById(R.id.busy_root);
        busyCheckedView = view.findViewById(R.id.busy_checked);
        offlineCheckedView = view.findViewById(R.id.offline_checked);

        // The check marks come from the stored status, while the row handlers below compare
        // against mUserStatusNew, so the two can differ until setStatus runs again.
        if ("1".equals(getUserStatus())) {
            onlineCheckedView.setVisibility(View.VISIBLE);
            busyCheckedView.setVisibility(View.INVISIBLE);
            offlineCheckedView.setVisibility(View.INVISIBLE);
        } else if ("3".equals(getUserStatus())) {
            onlineCheckedView.setVisibility(View.INVISIBLE);
            busyCheckedView.setVisibility(View.VISIBLE);
            offlineCheckedView.setVisibility(View.INVISIBLE);
        } else {
            onlineCheckedView.setVisibility(View.INVISIBLE);
            busyCheckedView.setVisibility(View.INVISIBLE);
            offlineCheckedView.setVisibility(View.VISIBLE);
        }


        onlineRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(mUserStatusNew)) {
                    //在线=====点击在线关闭选择框
                    closeSelectStatusView();
                } else {
                    //====点击在线更新状态
                    im_refresh.setVisibility(View.VISIBLE);
                    changingStatus("切换中...");
                    checkState = "1";
                    updateStatus("1");
                    //点击切换关闭选择框
                    closeSelectStatusView();
                    StatisticsProcessor.setCustomEvent(getString(R.string.app_name),"切在线$@$value",YunTaiCloudTraceConfig.net_online);
                }
            }
        });
        busyRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("3".equals(mUserStatusNew)) {
                    //离开=====点击离开关闭选择框
                    closeSelectStatusView();
                } else {
                    //====点击离开更新状态
                    im_refresh.setVisibility(View.VISIBLE);
                    changingStatus("切换中...");
                    checkState = "3";
                    updateStatus("3");
                    //点击切换关闭选择框
                    closeSelectStatusView();
                    StatisticsProcessor.setCustomEvent(getString(R.string.app_name),"切离开$@$value",YunTaiCloudTraceConfig.net_away);
                }

            }
        });
        view.findViewById(R.id.offline_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("4".equals(mUserStatusNew)) {
                    closeSelectStatusView();
                } else {
                    showHintDialog("切换为离线后将不再接入新的会话，确定切换吗？");
                }
            }
        });
        // Anchored under the title bar; the popup is full-size and its outside_root area closes it
        // on tap.
        mUpdateStatusView.showAsDropDown(mTitleRootView);
    }

    /**
     * Swaps the status label for the spinner row and starts the yt_tip animation with a linear
     * interpolator; setStatus later clears the animation and swaps the rows back.
     */
    private void changingStatus(String status) {
        ll_middle_root.setVisibility(View.VISIBLE);
        mTitleMiddleRootView.setVisibility(View.GONE);
        tv_status.setText(status);
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.yt_tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            im_refresh.startAnimation(operatingAnim);
        }
    }

    /**
     * 关闭状态选择界面
     */
    private void closeSelectStatusView() {
        // Does nothing when no popup has been built yet, so callers can use it without checking.
        if (mUpdateStatusView != null) {
            mUpdateStatusView.dismiss();
        }
    }

    /**
     * 显示当前用户状态
     */
    private void setStatus(String status, boolean isSoket) {

        // With no network the header shows "not connected" and the reconnect row is disabled.
        // Otherwise the status comes from getUserStatus(): "1" is online and "3" is away. "4" with
        // isSoket false shows the enabled reconnect row and returns early, leaving mUserStatusNew
        // unchanged. "4" with isSoket true, and any other value, shows offline.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ll_middle_root.setVisibility(View.VISIBLE);
            mTitleMiddleRootView.setVisibility(View.GONE);
            tv_status.setText("未连接");
            im_refresh.clearAnimation();
            im_refresh.setVisibility(View.GONE);
            ll_middle_root.setEnabled(false);
        } else {
            String tips = "";
            YunTaiLog.i(TAG, "SET setStatus");
            String mUserStatus = getUserStatus();
            YunTaiLog.i(TAG, "SET setStatus mUserStatus = " + mUserStatus);
            if ("1".equals(mUserStatus)) {
                tips = "在线";
                mUserStatusNew = "1";
            } else if ("3".equals(mUserStatus)) {
                tips = "离开";
                mUserStatusNew = "3";
            } else if ("4".equals(mUserStatus)) {
                if (!isSoket) {
                    ll_middle_root.setVisibility(View.VISIBLE);
                    mTitleMiddleRootView.setVisibility(View.GONE);
                    tv_status.setText("未连接(点击重连)");
                    im_refresh.clearAnimation();
                    im_refresh.setVisibility(View.GONE);
                    ll_middle_root.setEnabled(true);
                    return;
                } else {
                    tips = "离线";
                    mUserStatusNew = "4";
                }

            } else {
                tips = "离线";
                mUserStatusNew = "4";
            }
            ll_middle_root.setVisibility(View.GONE);
            mTitleMiddleRootView.setVisibility(View.VISIBLE);
            mStatusView.setText("[" + tips + "]");
            im_refresh.clearAnimation();
            im_refresh.setVisibility(View.GONE);
        }

    }

    /**
     * The inner loading view appears only while the adapter is empty, so a reload with rows on
     * screen redraws them silently. A call made while a query is in flight is dropped, not queued.
     */
    private void refresh() {
        if (!isRefreshing) {
            if (mNewsListAdapter != null && mNewsListAdapter.getCount() == 0) {
                displayInnerLoadView("");
            }
            isRefreshing = true;
            new Thread(new SyncConversationRunnable(mContext, mHandler))
                    .start();
        }
    }


    /**
     * Runs on its own thread; getUserID() is read from there. The unread total is pushed to
     * ChatService and posted on the event bus before the list is handed to the handler.
     */
    private class SyncConversationRunnable implements Runnable {
        private Context context;
        private Handler handler;

        public SyncConversationRunnable(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        @Override
        public void run() {
            // When either field is null the only step taken is to send the empty refresh result.
            if (context == null || handler == null) {
                handler.sendEmptyMessage(HANDLER_MSG_TYPE_REFRESH_DATA);
                return;
            }
            List<SessionBean> datas = null;
            try {

                long start = System.currentTimeMillis();
                datas = DBManager.querySessionList(context,
                        getUserID());
                int unReadNum = 0;
                if (datas != null && !datas.isEmpty()) {
                    YunTaiLog.i("sort", "SyncConversationRunnable run");
                    Collections.sort(datas, new NewsListComparator());
                    // Example: three sessions with 2, 0 and 5 unread give unReadNum 7, which is
                    // passed to refreshServiceForeground and posted in the MessageEvent.
                    for (SessionBean item : datas) {
                        unReadNum = unReadNum + item.getUnReadMsgCount();
                    }
                }
                long end = System.currentTimeMillis();
                YunTaiLog.i(TAG, "find unread msg num  = " + unReadNum);
                YunTaiLog.i(TAG, "Ofind unread msg time  = " + (end - start));

                if (ChatService.getInstance() != null) {
                    ChatService.getInstance().refreshServiceForeground(unReadNum);
                }
                EventBus.getDefault()
                        .post(new com.mivaro.yuntai.service.eventbus.event.MessageEvent(unReadNum));


            } catch (Exception e) {
                e.printStackTrace();
            }
            Message msg = new Message();
            msg.what = HANDLER_MSG_TYPE_REFRESH_DATA;
            msg.obj = datas;
            handler.sendMessage(msg);
        }

    }

    /**
     * msgList is cleared first and then pointed at the new list, so checks made before the reload
     * are gone. setOP re-applies the current edit mode to the refilled adapter. An empty result
     * clears the adapter and shows the "no messages" tip.
     */
    private void refreshAdapter(List<SessionBean> datas) {
        msgList.clear();
        if (datas != null && datas.size() > 0) {
            hideNoData();
            msgList = datas;
            mNewsListAdapter.clear();
            mNewsListAdapter.addData(datas);
            mNewsListAdapter.setOP(isEditItem);
            mNewsListAdapter.notifyDataSetChanged();
        } else {
            if (mNewsListAdapter != null) {
                mNewsListAdapter.clear();
                mNewsListAdapter.notifyDataSetChanged();
            }
            showNoData();
            setNoDataTip("暂时没有消息哦");
        }
    }

    /**
     * Leaves the adapter's rows in place and only notifies it, so what the list shows depends on
     * what the adapter currently holds.
     */
    private void refreshAdapterNoData() {
        msgList.clear();
        if (mNewsListAdapter != null) {
            mNewsListAdapter.notifyDataSetChanged();
        }
        showNoData();
    }


    /**
     * Passes the session to PointChatActivity as a String map; the key names, such as "chartType"
     * and "contactNikeName", are what the chat screen reads, and "comeFrompage" is set to
     * "newsList".
     */
    private void goChat(SessionBean item) {

        Intent intent = new Intent();
        HashMap<String, String> myHashMap = new HashMap<String, String>();
        myHashMap.put("gId", item.getChannelId());
        myHashMap.put("contactName", item.getContactName());
        myHashMap.put("contactUrl", item.getContactPortraitUrl());
        myHashMap.put("contactNikeName", item.getContactNickname());
        myHashMap.put("contactRemarkName", item.getContactRemarksName());
        myHashMap.put("chartType", String.valueOf(item.getChatType()));
        myHashMap.put("chatId", item.getChatId());
        myHashMap.put("contactId", item.getContactId());
        myHashMap.put("draft", item.getDraftContent());
        myHashMap.put("appcode", item.getAppCode());
        myHashMap.put("top", String.valueOf(item.isTop()));
        myHashMap.put("productId", item.getProductId());
        myHashMap.put("productStatus", item.getProductStatus());
        intent.putExtra("map", myHashMap);
        intent.putExtra("comeFrompage", "newsList");
        intent.setClass(mContext, PointChatActivity.class);
        startActivity(intent);
    }

    /**
     * The pin row flips yx_contact_is_top between 1 and 0: chat type "1" updates by contact,
     * channel and app code, "3" by contact only, and other types write nothing before the reload.
     * The delete row starts a single delete, and the popup is closed in
     * DelAsyncTask.onPostExecute.
     */
    private void showOperView(final SessionBean item, int position) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.yt_view_news_oper, null);
        mOperView = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mOperView.setTouchable(true);
        mOperView.setOutsideTouchable(true);
        mOperView.setFocusable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        mOperView.setBackgroundDrawable(new BitmapDrawable());
        View outsideRootView = view.findViewById(R.id.outside_root);
        outsideRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOperView();
            }
        });

        View topRootView = view.findViewById(R.id.top_root);

        TextView topView = (TextView) view.findViewById(R.id.top);
        View delRootView = view.findViewById(R.id.del_root);
        final boolean isTop = item.isTop();
        if (isTop) {
            topView.setText("取消置顶");
        } else {
            topView.setText("置顶聊天");
        }

        topRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int setTop = isTop ? 0 : 1;
                ContentValues values = new ContentValues();
                values.put("yx_contact_is_top",
                        setTop);
                String chatType = item.getChatType();
                if ("1".equals(chatType)) {
                    DBManager.updateChatInfoByContentValues(mContext,
                            getUserID(), item.getContactId(), item.getChannelId(), item.getAppCode(), values);
                } else if ("3".equals(chatType)) {
                    DBManager.updateChatInfoByContentValues(mContext,
                            getUserID(), item.getContactId(), values);
                }
                refresh();
                closeOperView();
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name),"置顶聊天$@$value",YunTaiCloudTraceConfig.chat_to_top);
            }
        });
        delRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMsgTask(item, "1");
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name),"删除该聊天$@$value",YunTaiCloudTraceConfig.news_chat_delete);
            }
        });
        mOperView.showAtLocation(mRootView, Gravity.CENTER, 0, 0);

    }

    /**
     * Safe to call before any popup exists; the null check skips the dismiss.
     */
    private void closeOperView() {
        if (mOperView != null) {
            mOperView.dismiss();
        }
    }


    private void goYuntaiSetting() {
        Intent intent = new Intent();
        intent.setClass(mContext, SettingActivity.class);
        startActivity(intent);
    }

    /**
     * The requested status is always stored as priorUserStatus. When the stored status is already
     * "4", no request is sent: auto status updates are turned off and the user info is saved.
     * Otherwise "4" sends LogOutHttp and other values go through UpdateStatusManager, whose
     * results return via mHandler. A missing user only shows a toast.
     */
    private void updateStatus(String status) {
        YunTaiUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            userInfo.priorUserStatus = status;
            if ("4".equals(userInfo.userStatus)) {
                YunTaiLog.i(TAG, "SET isAutoUpdateStatus = FALSE");
                userInfo.isAutoUpdateStatus = false;

                YunTaiChatConfig.getInstance(mContext).setUserInfo(userInfo, true);

            } else {
                if ("4".equals(status)) {
                    LogOutHttp logOutHttp = new LogOutHttp(mHandler, mContext);
                    logOutHttp.get(userInfo.userID, userInfo.sessionID, userInfo.commpanyID, "1");
                } else {
                    displayInnerLoadView("状态切换中");
                    UpdateStatusManager updateStatusManager = new UpdateStatusManager(mContext, mHandler);
                    updateStatusManager.updateStatus(getUserID(), getSessionID(),
                            status, getCommanyID());

                }

            }
        } else {
            Toast.makeText(mContext, "用户信息不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks the row named by checkState and shows a toast. For away or offline, a pcLoadFlag of
     * "1" turns the toast into one that also reports the desktop-side status from serviceStatus.
     * Afterwards isSoket becomes true and the status is stored and redrawn. With checkState null,
     * as on the reconnect path, no branch runs and mUserStatusNew keeps its value.
     */
    private void updateStatusSuccess(UpdateCustServiceBody result) {
        if ("1".equals(checkState)) {
            onlineCheckedView.setVisibility(View.VISIBLE);
            busyCheckedView.setVisibility(View.INVISIBLE);
            offlineCheckedView.setVisibility(View.INVISIBLE);
            mUserStatusNew = "1";
            Toast.makeText(mContext, "切换成功", Toast.LENGTH_SHORT).show();
        } else if ("3".equals(checkState)) {
            onlineCheckedView.setVisibility(View.INVISIBLE);
            busyCheckedView.setVisibility(View.VISIBLE);
            offlineCheckedView.setVisibility(View.INVISIBLE);
            mUserStatusNew = "3";
            if (result != null && "1".equals(result.getPcLoadFlag())) {
                //pcLoadFlag为1时说明电脑端已登录,需要提示
                if ("1".equals(result.getServiceStatus())) {
                    Toast.makeText(mContext, "切换成功，云信状态：在线（电脑登录）", Toast.LENGTH_SHORT).show();
                } else if ("2".equals(result.getServiceStatus())) {
                    //提示状态由serviceStatus字段显示，1为在线，2为忙碌
                    Toast.makeText(mContext, "切换成功，云信状态：忙碌（电脑登录）", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "切换成功", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "切换成功", Toast.LENGTH_SHORT).show();
            }

        } else if ("4".equals(checkState)) {
            onlineCheckedView.setVisibility(View.INVISIBLE);
            busyCheckedView.setVisibility(View.INVISIBLE);
            offlineCheckedView.setVisibility(View.VISIBLE);
            mUserStatusNew = "4";
            if (result != null && "1".equals(result.getPcLoadFlag())) {
                //pcLoadFlag为1时说明电脑端已登录,需要提示
                if ("1".equals(result.getServiceStatus())) {
                    Toast.makeText(mContext, "切换成功，云信状态：在线（电脑登录）", Toast.LENGTH_SHORT).show();
                } else if ("2".equals(result.getServiceStatus())) {
                    //提示状态由serviceStatus字段显示，1为在线，2为忙碌
                    Toast.makeText(mContext, "切换成功，云信状态：忙碌（电脑登录）", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "切换成功", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "切换成功", Toast.LENGTH_SHORT).show();
            }

        }
        //关闭选择框
        closeSelectStatusView();
        isSoket = true;
        setUserStatus(mUserStatusNew);
        setStatus(mUserStatusNew, isSoket);
    }

    /**
     * Redraws the header with the status it had before the attempt; the server's errorDesc is
     * shown when non-empty, otherwise a generic failure message.
     */
    private void updateStatusFail(UpdateCustServiceBody result) {
        //关闭选择框
        closeSelectStatusView();
        setStatus(mUserStatusNew, isSoket);
        String msg = "";
        if (result != null) {
            msg = result.getErrorDesc();
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "更新坐席状态失败";
        }
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * 收到新消息
     *
     * @param event
     */
    private synchronized void doNewMsg(ReceiveMsgEvent event) {
        // Patches the list in place for one incoming message. Chat type "1" matches contact,
        // channel and app code; "3" matches contact only. An unread incoming message (direct 1,
        // read state 0) recounts that row's unread total from the database. When no row matches,
        // the row is loaded from the database and appended unless an equal one is already present,
        // then the list is re-sorted.
        if (event == null) {
            return;
        }


        MsgEntity msgEntity = event.getMsgEntity();
        YunTaiLog.i(TAG, "doNewMsg msgEntity = " + msgEntity);
        String contactNo = msgEntity.getContactNo();
        if (TextUtils.isEmpty(contactNo)) {
            return;
        }
        boolean isHas = false;
        List<SessionBean> datas = mNewsListAdapter.getData();
        // msgList now shares the adapter's list, so later batch-delete checks act on the same
        // objects the adapter shows.
        msgList = datas;
        String chatType = msgEntity.getChatType();
        String channelId = msgEntity.getChannelId();
        String appCode = msgEntity.getAppCode();
        if (datas != null) {
            for (SessionBean item : datas) {
                if ("1".equals(chatType)) {
                    if (contactNo.equals(item.getContactId()) && !TextUtils.isEmpty(channelId) && channelId.equals(item.getChannelId()) && !TextUtils.isEmpty(appCode) && appCode.equals(item.getAppCode())) {
                        isHas = true;
                        if (msgEntity.getMsgDirect() == 1
                                && msgEntity.getReadState() == 0) {
                            int unReadNum = DBManager
                                    .getUnreadMessageCount(mContext, getUserID(),
                                            item.getContactId(), item.getChannelId(), item.getAppCode());
                            item.setUnReadMsgCount(unReadNum);
                        }

                        // 会话状态为5时直接修改该条会话里面的状态信息
                        if (String.valueOf(5).equals(msgEntity.getChatState())) {
                            item.setChatState(5);
                        }

                        msgEntityToSessionBean(msgEntity, item);
                        break;
                    }
                } else if ("3".equals(chatType)) {
                    if (contactNo.equals(item.getContactId())) {
                        isHas = true;
                        if (msgEntity.getMsgDirect() == 1
                                && msgEntity.getReadState() == 0) {
                            int unReadNum = DBManager
                                    .getUnreadMessageCount(mContext, getUserID(),
                                            item.getContactId());
                            item.setUnReadMsgCount(unReadNum);
                        }
                        msgEntityToSessionBean(msgEntity, item);
                        break;
                    }
                }
            }
        }

        if (!isHas) {
            SessionBean sessionBean = null;
            if ("1".equals(chatType)) {
                sessionBean = DBManager
                        .queryNewsListSessionItem(mContext,
                                getUserID(), contactNo, msgEntity.getChannelId(), msgEntity.getAppCode());
            } else if ("3".equals(chatType)) {
                sessionBean = DBManager
                        .queryNewsListSessionItem(mContext,
                                getUserID(), contactNo);
            }
            // contains relies on SessionBean.equals, so a row equal to one already listed is not
            // appended twice.
            if (sessionBean != null && !datas.contains(sessionBean)) {
                datas.add(sessionBean);
            }
        }
        if (datas != null && !datas.isEmpty()) {
            hideNoData();
            try {
                YunTaiLog.i("sort", "doNewMsg");
                Collections.sort(datas, new NewsListComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showNoData();
            mNewsListAdapter.clear();
        }
        mNewsListAdapter.setOP(isEditItem);
        mNewsListAdapter.notifyDataSetChanged();

    }

    /**
     * 会话关闭
     */
    private void closeConversation(CloseConversationEvent event) {
        // Runs on the listener's thread. Every row whose chat id equals the closed one loses its
        // product id and status in memory and in the database. The list redraw is queued as
        // MSG_REFRESH_VIEW instead of called here.
        if (event != null) {
            String chatId = event.getChatId();
            List<SessionBean> datas = mNewsListAdapter.getData();
            if (datas != null && !datas.isEmpty()) {
                for (SessionBean session : datas) {
                    if (session != null && session.getChatId().equals(chatId)) {
                        session.setProductId("");
                        session.setProductStatus("");
                        //将更改过后的信息存入数据库
                        updateConversationProductInfo(session, "", "");
                    }
                }
            }
            Message msg = Message.obtain();
            msg.what = MessageConstant.MSG_REFRESH_VIEW;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 会话产品变化时更新产品ID
     */
    private void updateConversationProduct(ConverProductChangedEvent event) {
        // Matches rows by channel id, sets the new product id, resets the product status to "0",
        // and writes both to the database before queueing a redraw.
        if (event != null) {
            String channelId = event.getChannelId();
            String productId = event.getProductId();
            List<SessionBean> datas = mNewsListAdapter.getData();
            if (datas != null && !datas.isEmpty()) {
                for (SessionBean session : datas) {
                    if (session != null && session.getChannelId().equals(channelId)) {
                        session.setProductId(productId);
                        session.setProductStatus("0");
                        //将更改过后的信息存入数据库
                        updateConversationProductInfo(session, productId, "0");
                    }
                }
            }
            Message msg = Message.obtain();
            msg.what = MessageConstant.MSG_REFRESH_VIEW;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 聊天产品的状态信息
     */
    private void updateConversationProductInfo(ConverProductStatusChangedEvent event) {
        // Matches rows whose contact id equals the event's custNo and updates the status only when
        // the map has an entry for that row's current product id; rows with other product ids keep
        // their status.
        if (event != null) {
            String custNo = event.getCustNo();
            HashMap<String, String> productMap = event.getProductInfoMap();
            List<SessionBean> datas = mNewsListAdapter.getData();
            if (datas != null && !datas.isEmpty()) {
                for (SessionBean session : datas) {
                    if (session != null && session.getContactId().equals(custNo)) {
                        if (productMap.containsKey(session.getProductId())) {
                            session.setProductStatus(productMap.get(session.getProductId()));
                            //将更改过后的信息存入数据库
                            updateConversationProductInfo(session, session.getProductId(), productMap.get(session.getProductId()));
                        }
                    }
                }
            }
            Message msg = Message.obtain();
            msg.what = MessageConstant.MSG_REFRESH_VIEW;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 将产品商品信息存入数据库
     */
    private void updateConversationProductInfo(SessionBean session, String productNo, String productStatus) {
        // Writes chat id, product id and product status, keyed by contact, channel and app code;
        // all three product callers use this keyed form whatever the row's chat type.
        ContentValues values = new ContentValues();
        values.put("yx_chat_id", session.getChatId());
        values.put("yx_chat_product_id", productNo);
        values.put("yx_chat_product_status", productStatus);
        DBManager.updateChatInfoByContentValues(mContext, getUserID(), session.getContactId(), session.getChannelId(), session.getAppCode(), values);
    }

    private void refreshView() {
        mNewsListAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads one row from the database. An existing equal row is removed and the new one appended
     * with the old check flag kept; otherwise the row is simply appended. The list is then
     * re-sorted. Chat info types other than "1" and "3" load nothing, but the list is still
     * re-sorted and redrawn.
     */
    private void doRefreshTheChatInfo(LocalChatInfoEvent chatInfoEvent) {
        if (chatInfoEvent != null) {
            ChatInfoBean chatInfo = chatInfoEvent.getChatInfo();
            if (chatInfo != null) {
                SessionBean sessionBean = null;
                if ("1".equals(chatInfo.contactType)) {
                    sessionBean = DBManager.queryNewsListSessionItem(mContext, getUserID(), chatInfo.contactId, chatInfo.channelId, chatInfo.appCode);
                } else if ("3".equals(chatInfo.contactType)) {
                    sessionBean = DBManager.queryNewsListSessionItem(mContext, getUserID(), chatInfo.contactId);
                }
                List<SessionBean> datas = mNewsListAdapter.getData();
                if (datas != null && sessionBean != null) {
                    int index = datas.indexOf(sessionBean);
                    SessionBean oldItem;
                    if (index != -1) {
                        oldItem = datas.remove(index);
                        sessionBean.setCheck(oldItem.isCheck());
                        datas.add(sessionBean);
                    } else {
                        datas.add(sessionBean);
                    }
                }
                if (datas != null && !datas.isEmpty()) {
                    hideNoData();
                    YunTaiLog.i("sort", "doRefreshTheChatInfo");
                    Collections.sort(datas, new NewsListComparator());
                    mNewsListAdapter.notifyDataSetChanged();
                } else {
                    showNoData();
                    mNewsListAdapter.clear();
                    mNewsListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 更新已读消息
     *
     * @param event
     */
    private void handMsgReadEvent(ReadMsgEvent event) {
        // Finds the listed row for the sender and recounts its unread total from the database; a
        // read event for a session not on screen changes nothing.
        if (event == null) return;

        YunTaiLog.i(TAG, "_fun#handMsgReadEvent:event = " + event);
        if ("1".equals(event.getChatType())) {
            SessionBean directConversation = getConversationByChatType("1", event.getFrom(), event.getChannelId(), event.getFromAppCode());
            if (directConversation != null) {
                directConversation.setUnReadMsgCount(DBManager.getUnreadMessageCount(mContext, getUserInfo().userID, directConversation.getContactId(), directConversation.getChannelId(), directConversation.getAppCode()));
                if (mNewsListAdapter != null) {
                    mNewsListAdapter.notifyDataSetChanged();
                }
            }
        } else if ("3".equals(event.getChatType())) {
            SessionBean directConversation = getConversationByChatType("3", event.getFrom(), event.getChannelId(), event.getFromAppCode());
            if (directConversation != null) {
                directConversation.setUnReadMsgCount(DBManager.getUnreadMessageCount(mContext, getUserInfo().userID, directConversation.getContactId()));
                if (mNewsListAdapter != null) {
                    mNewsListAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Returns the first matching row, or null when the contact id or chat type is empty or the
     * adapter has no list. Type "1" needs contact, channel and app code to match; "3" needs only
     * the contact.
     */
    private SessionBean getConversationByChatType(String chatType, String contactId, String channelId, String appCode) {
        if (!TextUtils.isEmpty(contactId)
                && !TextUtils.isEmpty(chatType) && mNewsListAdapter != null && mNewsListAdapter.getData() != null) {
            for (SessionBean bean : mNewsListAdapter.getData()) {
                if ("1".equals(chatType) && contactId.equals(bean.getContactId()) && channelId.equals(bean.getChannelId()) && appCode.equals(bean.getAppCode())) {
                    return bean;
                } else if ("3".equals(chatType) && contactId.equals(bean.getContactId())) {
                    return bean;
                }
            }

        }
        return null;
    }

    // 用最新一条消息更新会话信息
    private void msgEntityToSessionBean(MsgEntity msgEntity, SessionBean sessionBean) {
        // Copies the newest message's fields onto the row so the list shows it as the last
        // message; a null message or row leaves things unchanged.
        if (msgEntity == null || sessionBean == null) {
            return;
        }

        sessionBean.setMsgId(msgEntity.getMsgId());
        sessionBean.setChatId(msgEntity.getChatId());
        sessionBean.setChatType(msgEntity.getChatType());
        sessionBean.setLastMsg(msgEntity.getMsgContent());
        sessionBean.setLastMsgTime(msgEntity.getMsgTime());
        sessionBean.setMsgType(msgEntity.getMsgType());
        sessionBean.setMsgDirect(msgEntity.getMsgDirect());
        sessionBean.setMsgStatus(msgEntity.getMsgStatus());
        sessionBean.setShowTip(msgEntity.getShowTip());
        sessionBean.setIsShowTip(msgEntity.getIsShowTip());
        if (!TextUtils.isEmpty(msgEntity.getChatState())) {
            sessionBean.setChatState(Integer.parseInt(msgEntity.getChatState()));
        }

    }

    /**
     * 发送消息的状态
     *
     * @param event
     */

    private void doMsgStatusChange(SendMsgEvent event) {
        // Without a message entity, the first row whose last message id equals the event's msgId
        // gets the new status. With one, the row must also match the contact (plus channel and app
        // code for chat type "1"). When no row matches, the session is loaded from the database
        // and appended.
        if (event == null) {
            return;
        }

        String msgId = event.getMsgId();

        MsgEntity msgEntity = event.getEntity();
        boolean isHas = false;
        List<SessionBean> datas = mNewsListAdapter == null ? null : mNewsListAdapter.getData();

        // 更新单条数据的显示状态
        if (msgEntity == null) {
            if (datas != null) {
                for (SessionBean item : datas) {
                    if (!TextUtils.isEmpty(item.getMsgId()) && item.getMsgId().equals(msgId)) {
                        item.setMsgStatus(event.getMsgStatus());
                        break;
                    }
                }

            }
        } else {
            String contactNo = msgEntity.getContactNo();
            String chatType = msgEntity.getChatType();
            String channelId = msgEntity.getChannelId();
            String appCode = msgEntity.getAppCode();
            if (datas != null) {
                for (SessionBean item : datas) {
                    if ("1".equals(chatType) && item != null) {
                        if (contactNo != null && contactNo.equals(item.getContactId()) && !TextUtils.isEmpty(channelId) && channelId.equals(item.getChannelId()) && !TextUtils.isEmpty(appCode) && appCode.equals(item.getAppCode())) {
                            if (!TextUtils.isEmpty(item.getMsgId()) && item.getMsgId().equals(msgId)) {
                                item.setMsgStatus(event.getMsgStatus());
                                isHas = true;
                                break;
                            }
                        }
                    } else if (chatType.equals("3") && item != null) {
                        if (contactNo != null && item.getContactId() != null && contactNo.equals(item.getContactId())) {
                            if (!TextUtils.isEmpty(item.getMsgId()) && item.getMsgId().equals(msgId)) {
                                item.setMsgStatus(event.getMsgStatus());
                                isHas = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (!isHas) {
                SessionBean sessionBean = null;
                if ("1".equals(chatType)) {
                    sessionBean = DBManager
                            .queryNewsListSessionItem(mContext,
                                    getUserID(), contactNo, msgEntity.getChannelId(), msgEntity.getAppCode());
                    YunTaiLog.i(TAG, "query session bean = " + sessionBean);
                } else if ("3".equals(chatType)) {
                    sessionBean = DBManager
                            .queryNewsListSessionItem(mContext,
                                    getUserID(), contactNo);
                    YunTaiLog.i(TAG, "query session bean = " + sessionBean);
                }
                if (sessionBean != null && !datas.contains(sessionBean)) {
                    datas.add(sessionBean);
                }
            }

        }
        if (datas != null && !datas.isEmpty()) {
            hideNoData();
            YunTaiLog.i("sort", "doMsgStatusChange");
            Collections.sort(datas, new NewsListComparator());
            mNewsListAdapter.notifyDataSetChanged();
        } else {
            mNewsListAdapter.clear();
            mNewsListAdapter.notifyDataSetChanged();
            showNoData();
        }

    }

    /**
     * 显示无数据提示
     *
     * @param tip 提示语，为空时显示默认提示
     */
    private void changeNoDataTip(String tip) {
        // An empty tip falls back to "暂时没有消息哦"; setNoDataTip may still replace it with a
        // connection error.
        String s = TextUtils.isEmpty(tip) ? "暂时没有消息哦" : tip;
        showNoData();
        setNoDataTip(s);
    }

    /**
     * The four getters below return "" when getUserInfo() yields null, so callers building queries
     * get an empty id rather than a null.
     */
    public String getUserID() {
        YunTaiUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.userID;
        }
        return "";
    }

    public String getLoginID() {
        YunTaiUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.logonId;
        }
        return "";
    }

    public String getCommanyID() {
        YunTaiUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.commpanyID;
        }
        return "";
    }

    public String getSessionID() {
        YunTaiUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.sessionID;
        }
        return "";
    }

    /**
     * An empty or missing stored status falls back to SettingUtil's default, so the result is
     * non-empty whenever that default is.
     */
    public String getUserStatus() {
        String userStatus = "";
        YunTaiUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            userStatus = userInfo.userStatus;
        }
        if (TextUtils.isEmpty(userStatus)) {
            userStatus = SettingUtil.getDefaultStatus(mContext);
        }
        return userStatus;
    }

    /**
     * Assigns to the object returned by getUserInfo(); unlike updateStatus, it does not call
     * setUserInfo.
     */
    public void setUserStatus(String userStatus) {
        YunTaiUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            userInfo.userStatus = userStatus;
        }
    }

    /**
     * A user info change reloads the session list from the database.
     */
    public void onSuningEvent(UserInfoEvent event) {
        refresh();
    }

    @Override
    public void onSuningEvent(UserEvent event) {

    }

    /**
     * Redraws the header from the stored status and passes an empty tip, so only a connection
     * error can change the empty-list text.
     */
    public void onSuningEvent(StatusEvent event) {
        YunTaiLog.d(TAG, "onSuningEvent:event.status=" + event.status);
        setStatus(getUserStatus(), isSoket);
        setNoDataTip("");

    }

    @Override
    public void onSuningEvent(ExitAppEvent event) {

    }

    public boolean isHasDepartment() {
        boolean isHasDepartment = false;
        YunTaiUserInfo userInfo = getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.departmentId)) {
            isHasDepartment = true;
        }
        return isHasDepartment;
    }

    /**
     * Only a stored status of exactly "4" counts; a missing user or an empty status reads as not
     * offline.
     */
    public boolean isOffline() {
        boolean isOffline = false;
        YunTaiUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            if ("4".equals(userInfo.userStatus)) {
                isOffline = true;
            }
        }
        return isOffline;
    }

    /**
     * Confirmation for switching to offline, shown full width and centred vertically. Confirming
     * sets checkState to "4" before updateStatus("4") so updateStatusSuccess marks the offline
     * row. Cancelling closes both the dialog and the status popup.
     */
    public void showHintDialog(String content) {
        switchOfflineStatusDialog = new Dialog(mContext, R.style.home_dialog);
        switchOfflineStatusDialog.setContentView(R.layout.yt_hint_dialog);
        switchOfflineStatusDialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = switchOfflineStatusDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL | Gravity.CLIP_HORIZONTAL);

        TextView tv_content = (TextView) dialogWindow.findViewById(R.id.tv_content);
        LinearLayout ll_cancel = (LinearLayout) dialogWindow.findViewById(R.id.ll_cancel);
        LinearLayout ll_sure = (LinearLayout) dialogWindow.findViewById(R.id.ll_sure);
        tv_content.setText(content);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchOfflineStatusDialog.dismiss();
                closeSelectStatusView();
            }
        });
        ll_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchOfflineStatusDialog.dismiss();

                //====点击离线更新状态
                im_refresh.setVisibility(View.VISIBLE);
                changingStatus("切换中...");
                checkState = "4";
                updateStatus("4");
                //点击切换关闭选择框
                closeSelectStatusView();
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name),"切离线$@$value",YunTaiCloudTraceConfig.net_offline);
            }
        });
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        switchOfflineStatusDialog.show();
    }


    /**
     * Inner AsyncTask, so it holds the fragment while it runs. resultCode stays null on every
     * path, and onPostExecute does not read it.
     */
    class DelAsyncTask extends AsyncTask<String, Integer, String> {
        private SessionBean singleItem;

        private DelAsyncTask(SessionBean item) {
            singleItem = item;
        }

        @Override
        protected void onPreExecute() {
            displayInnerLoadView();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // msgList's size is captured before the loop and items are read on the background
            // thread; a single delete with a null item returns at once, before the unread recount
            // is started.
            String resultCode = null;
            int sessionSize = msgList.size();
            try {
                if (params.length > 0 && "2".equals(params[0])) {// 批量删除
                    for (int i = 0; i < sessionSize; i++) {
                        SessionBean item = msgList.get(i);
                        haveCheck = item.isCheck();
                        if (haveCheck) {
                            excuteDelete(item, msgList);
                        }
                    }
                } else {// 单个删除
                    if (singleItem == null) {
                        return resultCode;
                    }
                    excuteDelete(singleItem, msgList);
                }
                // After the rows are deleted, MsgUnreadRunnable with mode 2 runs on a separate
                // thread, so this task does not wait for it.
                MsgUnreadRunnable runnable = new MsgUnreadRunnable(mContext, 2);
                new Thread(runnable).start();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        protected void onCancelled() {
            hideInnerLoadView();
            super.onCancelled();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Resets the delete label. Edit mode is left only when select-all was on; a partial
         * selection stays in edit mode. isRefreshing is forced false so the reload always starts,
         * then the empty-list tip is re-evaluated and any open pin/delete popup is closed.
         */
        @Override
        protected void onPostExecute(String code) {
            super.onPostExecute(code);
            hideInnerLoadView();
            mNewsListAdapter.notifyDataSetChanged();
            tv_delete.setText("删除");
            tv_delete.setTextColor(getResources().getColor(R.color.color_999999));
            if (isAll) {
                isAll = false;
                im_all.setImageDrawable(getResources().getDrawable(R.drawable.yt_uncheck));
                clearDelStatus(false);
            }

            isRefreshing = false;
            refresh();
            String mUserStatus = getUserStatus();
            if ("4".equals(mUserStatus)) {
                setNoDataTip("您正处于离线状态，请切换状态后查看");
            } else {
                if (mNewsListAdapter != null && mNewsListAdapter.getCount() == 0) {
                    setNoDataTip("暂时没有消息哦");
                    showNoData();
                }

            }
            closeOperView();
        }

    }


    /**
     * For SELECT_FORWORD with RESULT_OK, the "result" string is copied into a new intent, returned
     * to the hosting activity's caller, and the activity finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_FORWORD:
                    String result = data.getStringExtra("result");

                    Intent intent = new Intent();
                    intent.putExtra("result", result);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * Runs on its own thread. It builds a new outgoing message from the picked one, shows it in
     * the list through an ACTION_IN_NEW_MSG event, then hands it to ChatManager. Type "101" is
     * sent with sendImageMessage; anything else is sent as text, plus the product card step when
     * CommonUtil recognises one.
     */
    private class ForwardMsgRunnable implements Runnable {
        private ContactBean mContact;
        private MsgEntity mForwardMsg;
        private Context context;

        public ForwardMsgRunnable(Context context, ContactBean forwardContact,
                                  MsgEntity forwardMsg) {
            this.context = context;
            this.mContact = forwardContact;
            this.mForwardMsg = forwardMsg;
        }

        @Override
        public void run() {

            // Any missing input reports failure through the handler, and nothing is built or sent.
            if (context == null || mContact == null
                    || mForwardMsg == null) {
                mHandler.sendEmptyMessage(MessageConstant.MSG_FORWARD_FAILED);
                return;
            }

            MsgEntity forwardMsg = new MsgEntity();
            // A fresh UUID gives the copy its own message id; read state 1, direction 0 and status
            // 1 are set on it, so the copy is not built with the received message's values.
            forwardMsg.setMsgId(UUID.randomUUID().toString());
            forwardMsg.setReadState(1);
            forwardMsg.setMsgTime(DataUtils.getStepMessageTime());
            forwardMsg.setMsgContent(mForwardMsg.getMsgContent());
            forwardMsg.setMsgContent1(mForwardMsg.getMsgContent1());
            // Type "226" is re-sent as type "100"; every other type is kept as it is.
            if ("226".equals(mForwardMsg.getMsgType())) {
                forwardMsg.setMsgType("100");
            } else {
                forwardMsg.setMsgType(mForwardMsg.getMsgType());
            }
            forwardMsg.setMsgDirect(0);
            forwardMsg.setMsgTime(DataUtils.getStepMessageTime());
            forwardMsg.setFrom(getUserID());
            forwardMsg.setTo(mContact.getContactId());
            forwardMsg.setAppCode(mContact.getAppCode());
            forwardMsg.setMsgStatus(1);
            forwardMsg.setContactNo(mContact.getContactId());
            forwardMsg.setNickName(mContact.getNickName());
            if (mContact.getChatType() == 1) {
                forwardMsg.setChatType(String.valueOf(mContact.getChatType()));
            } else {
                forwardMsg.setChatType("3");
            }
            forwardMsg.setChatId(mContact.getChatId());
            forwardMsg.setChannelId(mContact.getChannelId());
            forwardMsg.setCompanyId(getUserInfo().commpanyID);

            YunTaiLog.i(TAG, "mConversation.getChatId()="
                    + mContact.getChatId());
            // Chat state is "2" when CurrentChatInfoCache has no current chat id for this
            // contact's chat id, and "1" otherwise.
            if (CurrentChatInfoCache.getInstance()
                    .getCurrentChatId(mContact.getChatId()) == null) {
                forwardMsg.setChatState("2");
            } else {
                forwardMsg.setChatState("1");
            }
            YunTaiLog.w(TAG, "sendMessage : " + forwardMsg.toString());

            // When no stored session exists, a minimal one is built from the contact, with the
            // contact's name used as the remarks name, so ChatManager always gets a session
            // object.
            SessionBean conversation = DBManager.querySession(mContext,
                    mContact.getContactId(), mContact.getChannelId(), String.valueOf(mContact.getChatType()), mContact.getAppCode());
            if (conversation == null) {

                conversation = new SessionBean();

                conversation.setContactName(mContact.getName());
                conversation.setContactNickname(mContact.getNickName());
                conversation.setContactRemarksName(mContact.getName());
                conversation.setContactId(mContact.getContactId());
                conversation.setAppCode(mContact.getAppCode());
                conversation
                        .setContactPortraitUrl(mContact.getPortraitUrl());
                conversation.setChatId(mContact.getChatId());
                conversation.setChannelId(mContact.getChannelId());
                if (mContact.getChatType() == 1) {
                    conversation.setChatType(String.valueOf(mContact.getChatType()));
                } else {
                    conversation.setChatType("3");
                }
            }
            YunTaiLog.i(TAG, "forward msg = " + forwardMsg);
            // 先显示界面,再发送。
            ReceiveMsgEvent ReceiveMsgEvent = new ReceiveMsgEvent(
                    MsgAction.ACTION_IN_NEW_MSG, forwardMsg.getMsgId());
            ReceiveMsgEvent.setMsgEntity(forwardMsg);
            ReceiveMsgEvent.setChatType(forwardMsg.getChatType());
            // The local event is posted before sending, so this fragment's listener adds or
            // updates the row through doNewMsg while the send is still running.
            EventNotifier.getInstance().notifyEvent(ReceiveMsgEvent);

            if ("101".equals(mForwardMsg.getMsgType())) {
                ChatManager.getInstance().sendImageMessage(conversation,
                        mContact,
                        forwardMsg);
            } else {
                ChatManager.getInstance().sendTextMessage(conversation,
                        mContact,
                        forwardMsg);
                //发送商品卡片类型信息
                if (CommonUtil.isCommodityProjection(forwardMsg)) {
                    CommonUtil.getCommodityProjectionMsg(forwardMsg, mContext);
                }

            }

            // Posted once the ChatManager call returns; this method does not inspect the outcome
            // of the send.
            mHandler.sendEmptyMessage(MessageConstant.MSG_FORWARD_SUCCESS);
        }

    }



    /**
     * A network type other than 1 switches the header to "connecting", but not on the first event
     * received. Every non-null event then marks the first event as seen and re-runs doNetwork,
     * which redraws the banner and header.
     */
    public void onEvent(NetworkStateEvent e) {
        if (e == null) {
            return;
        }
        if (1 != e.getNetworkType()) {
            // 首次进入时 tip 不应该变化
            if (isFirstRefeshed) {
                im_refresh.setVisibility(View.VISIBLE);
                changingStatus("连线中...");
                YunTaiLog.i(TAG, "_fun#NetChangeReceiver:");
            }
        }
        isFirstRefeshed = true;
        doNetwork();
    }

}
