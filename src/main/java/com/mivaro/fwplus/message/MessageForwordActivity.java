/*
 * Shows the signed-in user's conversation sessions in a list, loading them from the local database
 * on a worker thread and handing the result to the main thread through a handler that holds the
 * activity weakly. The "comeFrompage" intent extra, read into from by initView, picks one of two
 * modes. In "forward" mode, tapping a session asks for confirmation, builds a new outgoing message
 * from the MsgEntity passed as the "value" extra and sends it on another thread; the activity then
 * finishes when the handler gets the success or failure message. In any other mode, tapping a
 * session opens PointChatActivity for it. initView must run before refreshData, because the
 * refresh uses the list view and adapter that initView creates, and the click listener, onResume
 * and onPause all read from.
 */
package com.mivaro.fwplus.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.event.EventBus;
import com.mivaro.fwplus.R;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.yuntai.service.eventbus.event.EventBusSubscriber;
import com.mivaro.yuntai.service.eventbus.event.ExitAppEvent;
import com.mivaro.yuntai.service.eventbus.event.MessageEvent;
import com.mivaro.yuntai.service.eventbus.event.StatusEvent;
import com.mivaro.yuntai.service.eventbus.event.UserEvent;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.config.YunTaiCloudTraceConfig;
import com.mivaro.yunxin.fwchat.im.ChatManager;
import com.mivaro.yunxin.fwchat.im.ChatService;
import com.mivaro.yunxin.fwchat.im.ConnectionManager;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.im.biz.impl.CurrentChatInfoCache;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.ReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.NewsListComparator;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.ui.activity.PointChatActivity;
import com.mivaro.yunxin.fwchat.ui.adapter.NewsListForwordAdapter;
import com.mivaro.yunxin.fwchat.utils.CommonUtil;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.SettingUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * getUserInfo, displayAlertMessage, the inner loading-view helpers and the two-argument
 * setContentView are inherited from the base chat activity, which also gets the title container
 * through getHeader.
 */
public class MessageForwordActivity extends YunTaiChatBaseActivity implements EventBusSubscriber {

    /**
     * The handler's what-code for a finished session load; obj carries the List of sessions, and a
     * null obj leads to the empty state instead.
     */
    public static final int HANDLER_MSG_TYPE_REFRESH_DATA = 2;
    private static final String TAG = "MessageForwordActivity";

    /**
     * onActivityResult checks this request code; when such a child returns RESULT_OK, its "result"
     * extra is copied into this activity's own result before it finishes.
     */
    private static final int SELECT_FORWORD = 120;
    private Context mContext;
    private RelativeLayout mRootView;
    private RelativeLayout mNoDataView;
    private LinearLayout mTitleRootView;
    private TextView mNoDataTipView;
    private TextView mStatusView;
    private ListView mListView;
    private ImageView mBackView;
    private NewsListForwordAdapter mNewsListAdapter;

    private View tv_delever;
    private TextView tv_title;
    private TextView tv_status;
    private ImageView iv_back;

    private String mUserStatusNew;
    /**
     * This is null when the extra is missing, and every comparison is written as
     * "forward".equals(from), so a missing extra falls into the normal chat-opening mode.
     */
    public String from;

    private RelativeLayout rl_header1, rl_header2;

    private String checkState;

    /**
     * Each load clears this list, and a non-empty load replaces it with the new list; the adapter
     * is filled separately through addData.
     */
    private List<SessionBean> msgList = new ArrayList<SessionBean>();
    /**
     * Worker threads post their results here; the field is set up while the activity is built on
     * the main thread, so handleMessage runs on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new MyHandler(this);

    /**
     * A load result hides the inner loading view and then fills or empties the list. Either
     * forward result shows a short toast and finishes the activity, so the forward screen always
     * closes after one send attempt.
     */
    private void handleMessage(Message msg) {

        switch (msg.what) {

            case HANDLER_MSG_TYPE_REFRESH_DATA:
                hideInnerLoadView();
                // The instanceof test already excludes null; the unchecked cast relies on
                // SyncConversationRunnable being the only sender of this code with a List in obj.
                if (msg.obj != null && msg.obj instanceof List) {
                    refreshAdapter((List<SessionBean>) msg.obj);
                } else {
                    refreshAdapterNoData();
                }
                break;
            // forwarding succeeded
            case MessageConstant.MSG_FORWARD_SUCCESS:
                if (mContext!=null){
                    Toast.makeText(mContext,"已发送",Toast.LENGTH_SHORT).show();
                }

                finish();
                break;
            // forwarding failed
            case MessageConstant.MSG_FORWARD_FAILED:
                if (mContext!=null){
                    Toast.makeText(mContext,"发送失败",Toast.LENGTH_SHORT).show();
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Being static, the handler keeps no hidden reference to the activity, so a message still
     * queued cannot hold a finished activity in memory.
     */
    protected static class MyHandler extends Handler {
        private final WeakReference<MessageForwordActivity> mActivityReference;

        MyHandler(MessageForwordActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The reference is null once the activity has been collected, and then the message is
            // dropped.
            final MessageForwordActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_message, false);
        mContext = this;
        initView();
        refreshData();
    }


    @Override
    public void onResume() {
        super.onResume();
        YunTaiLog.i(TAG, "onResume");
        if ("forward".equals(from)) {
            StatisticsProcessor.onResume(mContext, "内容转发");

        } else {
            StatisticsProcessor.onResume(mContext, "首页");

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        YunTaiLog.i(TAG, "onPause");
        if ("forward".equals(from)) {
            StatisticsProcessor.onPause(mContext, "内容转发", null, null, null);
        } else {
            StatisticsProcessor.onPause(mContext, "首页", null, null, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View getHeader() {
        return mTitleRootView;
    }

    /**
     * from is read first because the choice of header and the click behaviour both depend on it.
     */
    private void initView() {
        from = getIntent().getStringExtra("comeFrompage");
        mRootView = (RelativeLayout) findViewById(R.id.rl_root_container);
        mTitleRootView = (LinearLayout) findViewById(R.id.rl_header);

        rl_header1 = (RelativeLayout) findViewById(R.id.rl_header1);
        rl_header2 = (RelativeLayout) findViewById(R.id.rl_header2);
        tv_title = (TextView) findViewById(R.id.tv_title);


        if ("forward".equals(from)) {
            rl_header1.setVisibility(View.GONE);
            rl_header2.setVisibility(View.VISIBLE);
            tv_title.setText("转发到");
        } else {
            rl_header1.setVisibility(View.VISIBLE);
            rl_header2.setVisibility(View.GONE);
        }

        mBackView = (ImageView) findViewById(R.id.back);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_status = (TextView) findViewById(R.id.tv_status);
        mStatusView = (TextView) findViewById(R.id.status);


        mNoDataView = (RelativeLayout) findViewById(R.id.no_data_root);
        mNoDataTipView = (TextView) findViewById(R.id.no_data_tip);

        // The offline tip is used when the stored status is "4"; setNoDataTip may still replace
        // either tip with the connection error text.
        if (isOffline()) {
            setNoDataTip("您正处于离线状态，请切换状态后查看");
        } else {
            setNoDataTip("暂时没有消息哦");
        }
        mListView = (ListView) findViewById(R.id.news_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A missing network only shows a toast and does not return, so the confirm dialog
                // or the chat screen still opens.
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
                }

                // This bounds check keeps getItem from being called with a position outside the
                // adapter's current rows.
                if (position >= 0 && position < mNewsListAdapter.getCount()) {
                    final SessionBean sessionBean = mNewsListAdapter.getItem(position);
                    if ("forward".equals(from)) {
                        String name;
                        name = sessionBean.getDisplayName();
                        // When the display name is empty, the confirm prompt shows the contact id
                        // instead.
                        if (TextUtils.isEmpty(name))
                            name = sessionBean.getContactId();
                        displayAlertMessage("确定转发给 “" + name + "” ？", true, "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                YunTaiLog.i(TAG, "save cancel");
                            }
                        }, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The message to forward is read only when the user confirms; if
                                // the extra is missing, the user sees a toast and the screen
                                // closes without sending.
                                MsgEntity forwardMsg = getIntent().getParcelableExtra("value");
                                if (forwardMsg == null) {
                                    Toast.makeText(mContext, "无转发消息", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {

                                    ContactBean mContact = new ContactBean();
                                    mContact.setContactId(sessionBean.getContactId());
                                    mContact.setRemarksName(sessionBean.getContactRemarksName());
                                    mContact.setName(sessionBean.getContactName());
                                    mContact.setNickName(sessionBean.getContactNickname());
                                    mContact.setAppCode(sessionBean.getAppCode());
                                    mContact.setPortraitUrl(sessionBean.getContactPortraitUrl());
                                    // An empty chat type string defaults to 1; for example ""
                                    // becomes 1 and "3" becomes 3.
                                    mContact.setChatType(Integer.valueOf(TextUtils.isEmpty(sessionBean.getChatType()) ? "1" : sessionBean.getChatType()));
                                    mContact.setChannelId(sessionBean.getChannelId());
                                    mContact.setChatId(sessionBean.getChatId());

                                    // The session lookup and send run off the main thread. The outcome
                                    // comes back through mHandler as MSG_FORWARD_SUCCESS or MSG_FORWARD_FAILED.
                                    Thread thread = new Thread(new ForwardMsgRunnable(mContext, mContact, forwardMsg));
                                    thread.start();
                                }
                            }
                        });

                    } else {
                        // In normal mode the tapped session opens in the chat screen and a click
                        // event is recorded.
                        goChat(mNewsListAdapter.getItem(position));
                        StatisticsProcessor.setCustomEvent(getString(R.string.app_name), "点击消息$@$value", YunTaiCloudTraceConfig.news_chat_click);
                    }
                }
            }
        });

        mNewsListAdapter = new NewsListForwordAdapter(this);
        mListView.setAdapter(mNewsListAdapter);

        tv_delever = findViewById(R.id.tv_delever);
        mNoDataView = (RelativeLayout) findViewById(R.id.no_data_root);
        mNoDataTipView = (TextView) findViewById(R.id.no_data_tip);

        // The empty view starts hidden; refreshData and refreshAdapter show it when there are no
        // rows.
        hideNoData();
    }

    /**
     * When the status is offline, only the tip text changes. Otherwise an adapter that is still
     * empty shows the empty view right away, before the load ends. A reload is started in both
     * cases.
     */
    public void refreshData() {

        mListView.setVisibility(View.VISIBLE);

        String mUserStatus = getUserStatus();
        // "4" is the offline status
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
     * A non-empty error message from ConnectionManager always wins over the tip passed in. When
     * both are empty, the label keeps its current text; for example, the status event passes "" so
     * that only a connection error can change the label.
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

    /**
     * The loading view appears only while the adapter is empty, so rows already shown stay visible
     * during a reload. Each call starts its own thread, so when refreshes overlap, the last result
     * to arrive is the one shown.
     */
    private void refresh() {

        if (mNewsListAdapter != null && mNewsListAdapter.getCount() == 0) {
            displayInnerLoadView("");
        }

        Thread thread = new Thread(new SyncConversationRunnable(mContext, mHandler));
        thread.start();
    }

    /**
     * As an inner class it calls the activity's getUserID from the worker thread to pick whose
     * sessions to load.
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
            List<SessionBean> datas = null;
            if (context == null || handler == null) {
                handler.sendEmptyMessage(HANDLER_MSG_TYPE_REFRESH_DATA);
                return;
            }

            try {
                long start = System.currentTimeMillis();
                // When there is no user info, getUserID returns "", and that empty id is what the
                // query receives.
                datas = DBManager.querySessionList(context, getUserID());

                int unReadNum = 0;
                if (datas != null && !datas.isEmpty()) {
                    // Sessions are ordered by NewsListComparator before the list reaches the
                    // adapter, so the rows appear in that order.
                    Collections.sort(datas, new NewsListComparator());

                    // The unread counts are summed across all sessions; for example, sessions with
                    // 2, 0 and 5 unread give 7.
                    for (SessionBean item : datas) {
                        unReadNum = unReadNum + item.getUnReadMsgCount();
                    }
                }
                long end = System.currentTimeMillis();
                YunTaiLog.i(TAG, "find unread msg num  = " + unReadNum);
                YunTaiLog.i(TAG, "Ofind unread msg time  = " + (end - start));

                // The total updates the foreground service and is posted on the event bus as a
                // MessageEvent, so other screens can show the same count.
                if (ChatService.getInstance() != null) {
                    ChatService.getInstance().refreshServiceForeground(unReadNum);
                }

                EventBus.getDefault().post(new MessageEvent(unReadNum));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The list goes back through the handler because the adapter and views may only be
            // changed on the main thread.
            Message msg = new Message();
            msg.what = HANDLER_MSG_TYPE_REFRESH_DATA;
            msg.obj = datas;
            handler.sendMessage(msg);
        }
    }

    /**
     * A non-empty list replaces the adapter's rows and hides the empty view. An empty or null list
     * clears the adapter, shows the empty view and resets the tip, unless a connection error
     * overrides it.
     */
    private void refreshAdapter(List<SessionBean> datas) {

        msgList.clear();
        if (datas != null && datas.size() > 0) {

            hideNoData();
            msgList = datas;
            mNewsListAdapter.clear();
            mNewsListAdapter.addData(datas);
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
     * This only clears msgList and notifies the adapter, so rows already held by the adapter stay;
     * then it shows the empty view.
     */
    private void refreshAdapterNoData() {

        msgList.clear();
        if (mNewsListAdapter != null) {
            mNewsListAdapter.notifyDataSetChanged();
        }
        showNoData();
    }

    /**
     * The session's fields are sent as strings in a HashMap under the "map" extra, with
     * "comeFrompage" set to "newsList"; chat type and top flag go through String.valueOf, and the
     * other values go in as the getters return them.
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

        intent.putExtra("map", myHashMap);
        intent.putExtra("comeFrompage", "newsList");
        intent.setClass(mContext, PointChatActivity.class);
        startActivity(intent);
    }

    /**
     * This and the next three getters return "" rather than null when there is no user info.
     */
    public String getUserID() {
        YunTaiUserInfo info = getUserInfo();
        return info != null ? info.userID : "";
    }

    public String getLoginID() {
        YunTaiUserInfo info = getUserInfo();
        return info != null ? info.logonId : "";
    }

    public String getCommanyID() {
        YunTaiUserInfo info = getUserInfo();
        return info != null ? info.commpanyID : "";
    }

    public String getSessionID() {
        YunTaiUserInfo info = getUserInfo();
        return info != null ? info.sessionID : "";
    }

    /**
     * When the user info holds no status, the default status from SettingUtil is used, so the
     * offline test in refreshData can still match "4" from that setting.
     */
    public String getUserStatus() {
        String status = "";
        YunTaiUserInfo info = getUserInfo();
        if (info != null) {
            status = info.userStatus;
        }

        if (TextUtils.isEmpty(status)) {
            status = SettingUtil.getDefaultStatus(mContext);
        }
        return status;
    }

    /**
     * This does nothing when there is no user info.
     */
    public void setUserStatus(String status) {
        YunTaiUserInfo info = getUserInfo();
        if (info != null) {
            info.userStatus = status;
        }
    }

    @Override
    public void onSuningEvent(UserEvent event) {
    }

    /**
     * On a status change, the tip is refreshed with an empty string, so only a connection error
     * message can replace the current text.
     */
    public void onSuningEvent(StatusEvent event) {
        YunTaiLog.d(TAG, "onSuningEvent:event.status=" + event.status);
        setNoDataTip("");
    }

    @Override
    public void onSuningEvent(ExitAppEvent event) {
    }

    /**
     * 是否有隶属部门
     */
    public boolean isHasDepartment() {
        // This returns true only when user info exists and its departmentId is non-empty.
        boolean flag = false;
        YunTaiUserInfo info = getUserInfo();
        if (info != null && !TextUtils.isEmpty(info.departmentId)) {
            flag = true;
        }
        return flag;
    }

    /**
     * 是否为离线状态
     */
    public boolean isOffline() {
        // Unlike getUserStatus, this skips the default-status fallback, so an empty stored status
        // counts as not offline even if the default is "4".
        boolean flag = false;
        YunTaiUserInfo info = getUserInfo();
        if (info != null && "4".equals(info.userStatus)) {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_FORWORD:
                    String result = data.getStringExtra("result");
                    Intent intent = new Intent();
                    intent.putExtra("result", result);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on its own thread, builds the outgoing copy of the message, finds or builds its
     * session, announces it locally, sends it through ChatManager and reports back through
     * mHandler.
     */
    private class ForwardMsgRunnable implements Runnable {
        private ContactBean mContact;
        private MsgEntity mForwardMsg;
        private Context context;

        public ForwardMsgRunnable(Context context, ContactBean forwardContact, MsgEntity forwardMsg) {
            this.context = context;
            this.mContact = forwardContact;
            this.mForwardMsg = forwardMsg;
        }

        @Override
        public void run() {
            // When any input is missing, failure is reported right away, and handleMessage then
            // shows the failure toast and finishes.
            if (context == null || mContact == null || mForwardMsg == null) {
                mHandler.sendEmptyMessage(MessageConstant.MSG_FORWARD_FAILED);
                return;
            }

            // The copy gets a fresh UUID, so it is stored and tracked apart from the source
            // message; only the content fields and the type come from the source.
            MsgEntity forwardMsg = new MsgEntity();
            forwardMsg.setMsgId(UUID.randomUUID().toString());
            forwardMsg.setReadState(1);
            forwardMsg.setMsgTime(DataUtils.getStepMessageTime());
            forwardMsg.setMsgContent(mForwardMsg.getMsgContent());
            forwardMsg.setMsgContent1(mForwardMsg.getMsgContent1());
            // type "226" is forwarded as type "100"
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
            // Chat type 1 is kept as "1", and any other value is written as "3"; for example, a
            // contact of type 2 yields "3".
            if (mContact.getChatType() == 1) {
                forwardMsg.setChatType(String.valueOf(mContact.getChatType()));
            } else {
                forwardMsg.setChatType("3");
            }
            forwardMsg.setChatId(mContact.getChatId());
            forwardMsg.setChannelId(mContact.getChannelId());
            forwardMsg.setCompanyId(getUserInfo().commpanyID);
            YunTaiLog.i(TAG, "mConversation.getChatId()=" + mContact.getChatId());
            // The chat state is "1" when CurrentChatInfoCache returns an entry for this chat id,
            // and "2" otherwise.
            if (CurrentChatInfoCache.getInstance().getCurrentChatId(mContact.getChatId()) == null) {
                forwardMsg.setChatState("2");
            } else {
                forwardMsg.setChatState("1");
            }
            YunTaiLog.w(TAG, "sendMessage : " + forwardMsg.toString());

            // The lookup passes the contact's raw chat type, for example "2", while a session
            // built below stores "3" for any type other than 1.
            SessionBean conversation = DBManager.querySession(mContext, mContact.getContactId(), mContact.getChannelId(), String.valueOf(mContact.getChatType()), mContact.getAppCode());

            // When no stored session matches, a new SessionBean is built from the contact's
            // details and handed to ChatManager.
            if (conversation == null) {
                conversation = new SessionBean();
                conversation.setContactName(mContact.getName());
                conversation.setContactNickname(mContact.getNickName());
                conversation.setContactRemarksName(mContact.getName());
                conversation.setContactId(mContact.getContactId());

                conversation.setAppCode(mContact.getAppCode());
                conversation.setContactPortraitUrl(mContact.getPortraitUrl());
                conversation.setChatId(mContact.getChatId());
                conversation.setChannelId(mContact.getChannelId());
                if (mContact.getChatType() == 1) {
                    conversation.setChatType(String.valueOf(mContact.getChatType()));
                } else {
                    conversation.setChatType("3");
                }
            }

            YunTaiLog.i(TAG, "forward msg = " + forwardMsg);

            // The new message goes through EventNotifier as a new-message event before it is sent,
            // so listeners can add it to their views first.
            ReceiveMsgEvent reciveMsgEvent = new ReceiveMsgEvent(MsgAction.ACTION_IN_NEW_MSG, forwardMsg.getMsgId());
            reciveMsgEvent.setMsgEntity(forwardMsg);
            reciveMsgEvent.setChatType(forwardMsg.getChatType());
            EventNotifier.getInstance().notifyEvent(reciveMsgEvent);
            // type "101" is sent as an image message
            if ("101".equals(mForwardMsg.getMsgType())) {
                ChatManager.getInstance().sendImageMessage(conversation, mContact, forwardMsg);
            } else {
                ChatManager.getInstance().sendTextMessage(conversation, mContact, forwardMsg);

                // After a text send, messages that CommonUtil treats as commodity projections are
                // passed to getCommodityProjectionMsg.
                if (CommonUtil.isCommodityProjection(forwardMsg)) {
                    CommonUtil.getCommodityProjectionMsg(forwardMsg, mContext);
                }
            }

            // Success is posted once the send call returns; this code reads no result from
            // ChatManager.
            mHandler.sendEmptyMessage(MessageConstant.MSG_FORWARD_SUCCESS);
        }
    }
}
