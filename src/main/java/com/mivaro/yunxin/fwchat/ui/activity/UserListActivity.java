/*
 * Lists the members of one department, fetched with a POST request. Tapping a member either opens
 * a one-to-one chat or, when launched with comeFrompage "forward", confirms the tap and forwards a
 * message carried in the intent. onCreate reads the extras, builds the views hidden and starts the
 * request. The request callback, and the forwarding thread, report back through mHandler, whose
 * handleMessage updates the list, the index bar or the no-data view, or sets the activity result
 * and finishes. The quick index bar scrolls the list to the first row whose pinyin starts with the
 * touched letter.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.fwplus.R;
import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.ChatManager;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.im.biz.impl.CurrentChatInfoCache;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.ReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.GetUserListDataComparator;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.bean.GetUserListBody;
import com.mivaro.yunxin.fwchat.network.http.bean.GetUserListData;
import com.mivaro.yunxin.fwchat.network.http.bean.GetUserListResp;
import com.mivaro.yunxin.fwchat.network.http.request.CloseOffLineChatHttp;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.ui.adapter.UserListAdapter;
import com.mivaro.yunxin.fwchat.ui.view.QuickIndexBar;
import com.mivaro.yunxin.fwchat.utils.CommonUtil;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

public class UserListActivity extends YunTaiChatBaseActivity {

    private static final String TAG = "UserListActivity";

    /**
     * Message codes for the user list request. They share one switch in handleMessage with the
     * MessageConstant forward codes, so their values must stay distinct from those.
     */
    private static final int GET_USER_LIST_SUCCESS_WHAT = 100;
    private static final int GET_USER_LIST_FAIL_WHAT = -100;

    /**
     * Read from the "depId" extra. If the extra is absent, this stays null and the request sends
     * the text "null", because getUserList appends an empty string to it.
     */
    private String depId;
    private String depName;
    /**
     * Holds the "comeFrompage" extra. Only the value "forward" makes a row tap forward a message;
     * any other value, or none, opens the chat screen.
     */
    private String from;

    /**
     * Set in onCreate, so the toasts guard against null in case a message arrives before then.
     */
    private UserListActivity mActivity;

    private QuickIndexBar mIndexBar;
    private TextView mIndexText;
    private ListView mUserListView;
    private UserListAdapter mUserListAdapter;

    private RelativeLayout mNoDataView;
    private TextView mNoDataTipView;

    /**
     * Used only to hide the letter overlay after a delay. Calling removeCallbacksAndMessages(null)
     * on it drops any hide that is still pending.
     */
    private Handler mIndexHandler = new Handler();

    /**
     * Created while the activity is constructed, so it runs on that thread's looper. Both the
     * forwarding thread and the request callback post here, which keeps every view change on one
     * thread.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Holds the activity only weakly, so queued messages do not keep it alive. A message that
     * arrives after the activity has been collected is dropped.
     */
    protected static class MyHandler extends Handler {
        private final WeakReference<UserListActivity> mActivityReference;

        MyHandler(UserListActivity activity) {
            mActivityReference = new WeakReference<UserListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final UserListActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Both forward outcomes set result code -1 (RESULT_OK) and finish. The caller can only tell
     * success from failure by the "result" extra, which is "succ" or "fail".
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            // forward sent
            case MessageConstant.MSG_FORWARD_SUCCESS:
                if (mActivity != null) {
                    Toast.makeText(mActivity, "已发送", Toast.LENGTH_SHORT).show();
                }
                Intent data = new Intent();
                data.putExtra("result", "succ");
                setResult(-1, data);
                finish();
                break;
            // forward failed
            case MessageConstant.MSG_FORWARD_FAILED:
                if (mActivity != null) {
                    Toast.makeText(mActivity, "发送失败", Toast.LENGTH_SHORT).show();
                }
                Intent data2 = new Intent();
                data2.putExtra("result", "fail");
                setResult(-1, data2);
                finish();
                break;
            case GET_USER_LIST_SUCCESS_WHAT:
                // The object is the list that sendMsg posted. It may be null when the response
                // body had no result, and setUserListSuccess treats that as empty.
                setUserListSuccess((List<GetUserListData>) msg.obj);
                break;
            case GET_USER_LIST_FAIL_WHAT:
                setUserListFail((String) msg.obj);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_activity_userlist, true);
        mActivity = this;
        // Read before initData, straight from the intent, with no null check.
        from = getIntent().getStringExtra("comeFrompage");
        initData();
        // Must come after initData, because depName is only set there.
        setHeaderTitle(depName);
        initView();
        // Runs last because its callbacks touch the adapter and the no-data view, which initView
        // creates.
        getUserList();
    }

    private void initData() {
        Intent intent = getIntent();
        if(intent != null) {
            depId = intent.getStringExtra("depId");
            depName = intent.getStringExtra("depName");
        }
    }

    private void initView() {
        mIndexBar = (QuickIndexBar) findViewById(R.id.index_bar);
        mIndexText = (TextView) findViewById(R.id.index_text);

        mIndexBar.setOnCustomTouchEventListener(new QuickIndexBar.OnCustomTouchEventListener() {
            @Override
            public void onTouch(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                }
            }
        });

        mIndexBar.setOnLetterUpdateListener(new QuickIndexBar.OnLetterUpdateListener() {
            @Override
            public void onUpdate(String letter) {
                // Finds the row to jump to. "↑" goes to the top and "#" goes to the adapter's
                // unknown position. Any other letter is matched by a linear scan for the first row
                // whose pinyin starts with it. For example, letter "C" matches pinyin "CHEN",
                // because 'C' + "" gives "C". Empty pinyin leaves cc as char 0, which never equals
                // a letter. With no match, position stays -1 and the list stays put, but the
                // letter overlay still shows.
                int position = -1;
                if ("↑".equals(letter)) {
                    position = 0;
                } else if ("#".equals(letter)) {
                    position = mUserListAdapter.getUnknownPosition();
                } else {
                    for (int i = 0; i < mUserListAdapter.getCount(); i++) {
                        String pinyin = mUserListAdapter.getItem(i).getPinyin();
                        char cc = 0;
                        if(!TextUtils.isEmpty(pinyin)) {
                            cc = pinyin.charAt(0);
                        }
                        if (letter.equals(cc + "")) {
                            position = i;
                            break;
                        }
                    }
                }
                if (position != -1) {
                    mUserListView.setSelection(position);
                }
                showIndex(letter);
            }
        });

        mUserListView = (ListView) findViewById(R.id.user_list);
        mUserListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In forward mode a confirm dialog comes first. Cancel only logs, and OK builds a
                // chat-type-3 contact with empty channel and chat ids.
                final GetUserListData item = mUserListAdapter.getItem(position);
                if ("forward".equals(from)) {
                    displayAlertMessage("确定转发给 “" + item.getName() + "” ？",
                            true, "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    YunTaiLog.i(TAG, "save cancel");
                                }
                            }, "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The message is read from the "value" extra when OK is
                                    // tapped. If it is null, only a toast shows: nothing is sent,
                                    // and the activity stays open with no result set.
                                    MsgEntity forwardMsg = getIntent().getParcelableExtra("value");
                                    if (forwardMsg == null) {
                                        Toast.makeText(mActivity, "无转发消息", Toast.LENGTH_SHORT).show();
                                    } else {
                                        ContactBean mContact = new ContactBean();
                                        mContact.setContactId(item.getId());
                                        mContact.setRemarksName(item.getName());
                                        mContact.setName(item.getName());
                                        mContact.setNickName(item.getNickName());
                                        mContact.setAppCode(item.getAppCode());
                                        mContact.setPortraitUrl(item.getPicUrl());
                                        mContact.setChatType(Integer.valueOf("3"));
                                        mContact.setChannelId("");
                                        mContact.setChatId("");
                                        // Sending runs on a new thread. Its outcome comes back
                                        // through mHandler, which then finishes the activity.
                                        new Thread(new ForwardMsgRunnable(mActivity, mContact, forwardMsg)).start();
                                    }
                                }
                            });
                } else {
                    jumpToChat(item);
                }
            }
        });
        mUserListAdapter = new UserListAdapter(this);
        mUserListView.setAdapter(mUserListAdapter);

        mNoDataView = (RelativeLayout) findViewById(R.id.no_data_root);
        mNoDataTipView = (TextView) findViewById(R.id.no_data_tip);

        String noDataTip;

        // The offline state is checked once, here, to choose the tip text. A later change of
        // status does not update the tip.
        if (isOffline()) {
            noDataTip = "您正处于离线状态，请切换状态后查看";
        } else {
            noDataTip = "暂无同事";
        }

        setNoDataTip(noDataTip);

        // All three areas stay hidden until the request answers; setUserListSuccess or
        // setUserListFail decides which to show (offline, getUserList shows the no-data view).
        hideData();
        hideIndex();
        hideNoData();
    }

    /**
     * Inner class, so it uses the activity's mHandler, getUserInfo and runOnUiThread. It builds a
     * new outgoing MsgEntity that copies the content, finds or creates the session, sends the
     * message through ChatManager, posts a new-message event, then reports success.
     */
    private class ForwardMsgRunnable implements Runnable {
        private Context context;
        private ContactBean mContact;
        private MsgEntity mForwardMsg;

        public ForwardMsgRunnable(Context context, ContactBean forwardContact, MsgEntity forwardMsg) {
            this.context = context;
            mContact = forwardContact;
            mForwardMsg = forwardMsg;
        }

        @Override
        public void run() {
            // Any null input is reported as a failed forward, so the activity finishes with the
            // result "fail".
            if (context == null || mContact == null || mForwardMsg == null) {
                mHandler.sendEmptyMessage(MessageConstant.MSG_FORWARD_FAILED);
            } else {
                // Offline, this returns after the toast without posting to mHandler. The activity
                // therefore stays open and sets no result.
                if (isOffline()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mActivity, "离线状态不可以发送消息，请切换登录状态", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                MsgEntity msg;
                msg = new MsgEntity();
                // A fresh UUID makes the forwarded copy a new message rather than reusing the
                // original's id.
                msg.setMsgId(UUID.randomUUID().toString());
                msg.setReadState(1);
                msg.setMsgTime(DataUtils.getStepMessageTime());
                // Only type "226" is changed, to "100"; every other type is copied as it is.
                if ("226".equals(mForwardMsg.getMsgType())) {
                    msg.setMsgType("100");
                } else {
                    msg.setMsgType(mForwardMsg.getMsgType());
                }
                msg.setMsgDirect(0);
                msg.setMsgContent(mForwardMsg.getMsgContent());
                msg.setMsgContent1(mForwardMsg.getMsgContent1());
                msg.setMsgTime(DataUtils.getStepMessageTime());
                // The sender is the empty string when there is no user info.
                msg.setFrom(getUserInfo() == null ? "" : getUserInfo().userID);
                msg.setTo(mContact.getContactId());
                msg.setAppCode(mContact.getAppCode());
                msg.setMsgStatus(1);
                msg.setContactNo(mContact.getContactId());
                msg.setNickName(mContact.getNickName());
                // Only chat type 1 is kept; anything else becomes "3". The contact built in the
                // confirm handler has type 3, so this yields "3".
                msg.setChatType(mContact.getChatType() == 1 ?
                        String.valueOf(mContact.getChatType()) : "3");
                msg.setChatId(mContact.getChatId());
                msg.setChannelId(mContact.getChannelId());
                msg.setCompanyId(mForwardMsg.getCompanyId());
                YunTaiLog.i(TAG, "mConversation.getChatId()=" + mContact.getChatId());
                // The chat state is "2" when the cache has no current chat for this chat id, and
                // "1" otherwise. The forward path always passes an empty chat id here.
                if (CurrentChatInfoCache.getInstance().getCurrentChatId(mContact.getChatId()) == null) {
                    msg.setChatState("2");
                } else {
                    msg.setChatState("1");
                }
                YunTaiLog.w(TAG, "sendMessage : " + msg.toString());

                // Looks up an existing session by contact id, channel id, chat type and app code.
                // If none is found, a new SessionBean is filled from the contact.
                SessionBean conversation = DBManager.querySession(mActivity, mContact.getContactId(),
                        mContact.getChannelId(), String.valueOf(mContact.getChatType()), mContact.getAppCode());
                if (conversation == null) {
                    conversation = new SessionBean();
                    conversation.setContactName(mContact.getName());
                    conversation.setContactNickname(mContact.getNickName());
                    conversation.setContactRemarksName(mContact.getName());
                    conversation.setContactId(mContact.getContactId());
                    conversation.setAppCode(mContact.getAppCode());
                    conversation.setContactPortraitUrl(mContact.getPortraitUrl());
                    conversation.setContactId(mContact.getContactId());
                    conversation.setChatId(mContact.getChatId());
                    conversation.setChatType(mContact.getChatType() == 1 ?
                            String.valueOf(mContact.getChatType()) : "3");
                }
                YunTaiLog.i(TAG, "forward msg = " + msg);

                // Type "101" goes through sendImageMessage. Every other type is sent as text, and
                // only the text path runs the commodity projection check.
                if ("101".equals(mForwardMsg.getMsgType())) {
                    ChatManager.getInstance().sendImageMessage(conversation, mContact, msg);
                } else {
                    ChatManager.getInstance().sendTextMessage(conversation, mContact, msg);
                    if (CommonUtil.isCommodityProjection(msg)) {
                        CommonUtil.getCommodityProjectionMsg(msg, mActivity);
                    }
                }
                // The ACTION_IN_NEW_MSG event carries the sent entity and its chat type to
                // listeners registered with EventNotifier.
                ReceiveMsgEvent reciveMsgEvent = new ReceiveMsgEvent(MsgAction.ACTION_IN_NEW_MSG, msg.getMsgId());
                reciveMsgEvent.setMsgEntity(msg);
                reciveMsgEvent.setChatType(msg.getChatType());
                EventNotifier.getInstance().notifyEvent(reciveMsgEvent);
                mHandler.sendEmptyMessage(MessageConstant.MSG_FORWARD_SUCCESS);
            }
        }
    }

    /**
     * Acts only when the session is non-null, its chat type is "1", and the cache holds a
     * non-empty offline chat id for its chat id. The close request then uses the session's chat
     * id, not the cached id.
     */
    private void doJustIsNeedCloseOfflineChat(SessionBean mConversation) {
        if (mConversation == null) {
            return;
        }
        if (!"1".equals(mConversation.getChatType())) {
            return;
        }
        String chatId = CurrentChatInfoCache.getInstance().getOfflineChatId(mConversation.getChatId());
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        CloseOffLineChatHttp httpUtil = new CloseOffLineChatHttp(this);
        httpUtil.get(mConversation.getChatId());
    }

    /**
     * Opens CustomerServiceDetailActivity with the row's id, name, picture, account, nickname and
     * app code, plus the department name, as extras.
     */
    private void goUserDetail(GetUserListData item) {
        Intent intent = new Intent();
        intent.putExtra("depName", depName);
        intent.putExtra("id", item.getId());
        intent.putExtra("name", item.getName());
        intent.putExtra("picUrl", item.getPicUrl());
        intent.putExtra("account", item.getAccount());
        intent.putExtra("nickName", item.getNickName());
        intent.putExtra("appCode", item.getAppCode());
        intent.setClass(this, CustomerServiceDetailActivity.class);
        startActivity(intent);
    }

    /**
     * Unlike the forward path, the contact here takes its channel id from the row. It is passed as
     * the "contact" extra with comeFrompage "contact".
     */
    private void jumpToChat(GetUserListData item) {
        Intent intent = new Intent();
        ContactBean contactBean = new ContactBean();
        contactBean.setContactId(item.getId());
        contactBean.setName(item.getName());
        contactBean.setPortraitUrl(item.getPicUrl());
        contactBean.setAccount(item.getAccount());
        contactBean.setNickName(item.getNickName());
        contactBean.setAppCode(item.getAppCode());
        contactBean.setDepName(depName);
        contactBean.setChatType(Integer.valueOf("3"));
        contactBean.setChannelId(item.getChannelId());
        intent.putExtra("contact", contactBean);
        intent.putExtra("comeFrompage", "contact");
        intent.setClass(this, PointChatActivity.class);
        startActivity(intent);
    }

    /**
     * Each new letter cancels the pending hide and schedules another 500 ms later. While the user
     * drags across letters, the overlay stays up and vanishes half a second after the last update.
     */
    private void showIndex(String letter) {
        mIndexText.setVisibility(View.VISIBLE);
        mIndexText.setText(letter);
        mIndexHandler.removeCallbacksAndMessages(null);
        mIndexHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIndexText.setVisibility(View.INVISIBLE);
            }
        }, 500);
    }

    /**
     * Shows the index bar itself, unlike the overload that shows the letter overlay.
     */
    private void showIndex() {
        mIndexBar.setVisibility(View.VISIBLE);
    }

    private void hideIndex() {
        mIndexBar.setVisibility(View.GONE);
    }

    private void showData() {
        mUserListView.setVisibility(View.VISIBLE);
    }

    private void hideData() {
        mUserListView.setVisibility(View.GONE);
    }

    private void showNoData() {
        mNoDataView.setVisibility(View.VISIBLE);
    }

    private void hideNoData() {
        mNoDataView.setVisibility(View.GONE);
    }

    private void setNoDataTip (String str) {
        mNoDataTipView.setText(str);
    }

    /**
     * Without a network, or while offline, this returns before showing the loading view or sending
     * a request; offline, the no-data view shows the offline tip.
     */
    private void getUserList() {
        // Without a network only a toast shows. The list, the index bar and the no-data view all
        // stay hidden, as initView left them.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
            return;
        }
        if (isOffline()) {
            showNoData();
            return;
        }
        // The loading view shown here is hidden by both setUserListSuccess and setUserListFail.
        displayInnerLoadView();
        AjaxParams params = new AjaxParams();
        params.put("sessionId", getSessionID());
        params.put("depId", depId + "");

        YunTaiLog.d(TAG, "getUserList:depId:" + depId);

        VolleyManager http = new VolleyManager();
        String url = YunTaiChatConfig.getInstance(this).getGetUserList();
        YunTaiLog.d(TAG, "getUserList:url:" + url);
        http.setIsURLEncoder(false);
        http.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                YunTaiLog.d(TAG, "getUserList:onSuccess:onSuccess=" + t);

                // A parse exception is only logged. It leaves the response null, which is reported
                // as a failure with an empty message.
                GetUserListResp getUserListResp = null;
                try {
                    getUserListResp = new Gson().fromJson(t, GetUserListResp.class);
                } catch (Exception e) {
                    YunTaiLog.e(TAG, "getUserList:e=" + e);
                }

                if(getUserListResp == null) {
                    sendMsg(mHandler, GET_USER_LIST_FAIL_WHAT, "");
                    return;
                }

                GetUserListBody getUserListBody = getUserListResp.getBody();

                if(getUserListBody == null) {
                    sendMsg(mHandler, GET_USER_LIST_FAIL_WHAT, "");
                    return;
                }
                // The result may be null, and setUserListSuccess handles that like an empty list.
                List<GetUserListData> userList = getUserListBody.getResult();

                sendMsg(mHandler, GET_USER_LIST_SUCCESS_WHAT, userList);
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.e(TAG, "getUserList:onFailure:error=" + error);
                // A null object is shown the same way as an empty string, as the default toast
                // text.
                sendMsg(mHandler, GET_USER_LIST_FAIL_WHAT, null);
            }
        });
    }

    /**
     * A null or empty list shows the no-data view and hides the list and the index bar. Otherwise
     * the list is sorted in place with GetUserListDataComparator before it goes to the adapter, so
     * the letter scan walks rows in that order.
     */
    private void setUserListSuccess(List<GetUserListData> userList) {
        hideInnerLoadView();

        if(userList == null || userList.size() == 0) {
            hideData();
            hideIndex();
            showNoData();
            return;
        }

        hideNoData();
        showData();
        showIndex();

        Collections.sort(userList, new GetUserListDataComparator());

        mUserListAdapter.addData(userList);
        mUserListAdapter.notifyDataSetChanged();
    }

    /**
     * Every failure posted in this class carries "" or null, so the toast always shows the default
     * text.
     */
    private void setUserListFail(String errorInfo) {
        hideInnerLoadView();

        Toast.makeText(this, TextUtils.isEmpty(errorInfo) ? "暂未获取到数据" : errorInfo, Toast.LENGTH_SHORT).show();

        hideData();
        hideIndex();
        showNoData();
    }

    /**
     * obtainMessage takes a Message from the shared pool instead of allocating a new one.
     */
    private void sendMsg(Handler handler, int what, Object o){
        Message m = handler.obtainMessage();
        m.what = what;
        m.obj = o;
        handler.sendMessage(m);
    }

    /**
     * Returns the empty string when there is no user info, so the request then sends an empty
     * sessionId.
     */
    public String getSessionID() {
        YunTaiUserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.sessionID : "";
    }

    /**
     * Returns true only when user info exists and its status is "4". Missing user info counts as
     * online.
     */
    public boolean isOffline() {
        boolean isOff = false;
        YunTaiUserInfo info = getUserInfo();
        // status "4" means offline
        if (info != null && "4".equals(info.userStatus)) {
            isOff = true;
        }
        return isOff;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
