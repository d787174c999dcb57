/*
 * Lets the user pick a service channel and move the current chat to it. onCreate reads the session
 * and intent extras, builds the list, then requests the channel list with mHandler; the reply
 * comes back through handleMessage, which fills the adapter or shows the empty view. Tapping a row
 * asks for confirmation, and the chat must still be live in CurrentChatInfoCache. A waiting hint
 * message is then stored and broadcast before the transfer request is sent. A successful reply
 * closes the screen, while any failure deletes that hint again and shows a toast.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.im.biz.impl.CurrentChatInfoCache;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.ReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.network.http.bean.TransferAlleywayListResp;
import com.mivaro.yunxin.fwchat.network.http.bean.TransferResp;
import com.mivaro.yunxin.fwchat.network.http.request.GetTransferAlleywayHttp;
import com.mivaro.yunxin.fwchat.network.http.request.GetTransferAlleywayListHttp;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.ui.adapter.TransferAlleywayAdapter;
import com.mivaro.yunxin.fwchat.ui.view.xlist.XListView;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TransferAlleywayActivity extends YunTaiChatBaseActivity {
    private static final String TAG = "TransferAlleywayActivity";

    /**
     * Session id of the logged-in user, read in initData and sent with both the list request and
     * the transfer request.
     */
    private String sessionId;
    /**
     * Chat context taken from the launching Intent extras; any of these may be null if the caller
     * did not set it.
     */
    private String channelId;
    private String chatId;
    private String contactId;
    private String appCode;

    private XListView mXListView;

    /**
     * Receives the list request's result messages; created at construction so it exists before
     * getAlleywayData passes it on.
     */
    private Handler mHandler = new MyHandler(this);

    private LinearLayout ll_no_data;

    private TransferAlleywayAdapter mAlleywayAdapter;
    private List<TransferAlleywayListResp> alleywayList = new ArrayList<TransferAlleywayListResp>();

    /**
     * Instances of static inner classes do not hold an implicit
     * reference to their outer class.
     */
    protected static class MyHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while a request is still pending; a
         * reply that arrives after that is dropped.
         */
        private final WeakReference<TransferAlleywayActivity> mActivityReference;

        MyHandler(TransferAlleywayActivity activity) {
            mActivityReference = new WeakReference<TransferAlleywayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TransferAlleywayActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Dispatches replies from the channel-list request: success carries the list in msg.obj, while
     * failure carries nothing and only shows the empty view.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case MessageConstant.MSG_GET_TRANSFER_ALLEYWAY_SUCCESS:
                // Unchecked cast: the success message is expected to hold a non-null List, because
                // setContactsSuccess calls size() on it.
                setContactsSuccess((List<TransferAlleywayListResp>) msg.obj);
                break;
            case MessageConstant.MSG_GET_TRANSFER_ALLEYWAY_FAILED:
                setContactsFail(null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_activity_alleyway_list);

        // Order matters: initData fills the fields that the click handlers and the request read,
        // and initView creates the adapter before any reply can reach setContactsSuccess.
        initData();

        initView();

        getAlleywayData();
    }

    private void initData() {
        sessionId = getUserInfo().sessionID;
        channelId = getIntent().getStringExtra("channelId");
        chatId = getIntent().getStringExtra("chatId");
        contactId = getIntent().getStringExtra("contactId");
        appCode = getIntent().getStringExtra("appCode");
    }

    private void initView() {
        mXListView = (XListView) findViewById(R.id.news_list);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);

        // Both pull gestures are turned off; the refresh and load-more callbacks below only reset
        // the list state and never reload data.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onTouchDown() {
            }

            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    final int position, long more) {
                // The click position is shifted down by one to get the adapter index, so the first
                // data row (position 1) maps to data index 0.
                final TransferAlleywayListResp data = mAlleywayAdapter.getData().get(
                        position - 1);
                displayAlertMessage("将会话转移到 " + data.businessName + " 通道吗？", true, "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YunTaiLog.i(TAG, "save cancel");
                            }
                        }, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The transfer only goes ahead when the cache still has an entry
                                // for this chatId and that entry's chatId is non-null; either
                                // missing case shows the ended-chat toast and closes the screen.
                                if (CurrentChatInfoCache.getInstance().getCurrentChatId(chatId) != null) {
                                    String id = CurrentChatInfoCache.getInstance().getCurrentChatId(chatId).chatId;
                                    if (id == null) {
                                        Toast.makeText(TransferAlleywayActivity.this, "会话已结束，无法转移了", Toast.LENGTH_SHORT).show();
                                        finish();

                                    } else {
                                        // The hint is written before the request so it shows at
                                        // once; if the request fails, transferToAlleywayFail
                                        // removes it again through notifyDeleteTransferTip.
                                        insertWaitHint("您的对话正在转移给" + data.businessName + "服务通道，用户正在排队，您可以继续为顾客服务");
                                        // Shared static flag on TransferPersonalActivity; "1"
                                        // marks a transfer to a channel, as opposed to "0" for a
                                        // person.
                                        TransferPersonalActivity.TRANSFER_TYPE = "1";
                                        transferToAlleyway(data.businessID);
                                    }
                                } else {
                                    Toast.makeText(TransferAlleywayActivity.this, "会话已结束，无法转移了", Toast.LENGTH_SHORT).show();
                                    finish();

                                }

                            }
                        });

            }
        });
        mXListView.pullRefreshing();

        mAlleywayAdapter = new TransferAlleywayAdapter(this);

        mXListView.setAdapter(mAlleywayAdapter);

    }

    private void getAlleywayData() {
        // 去请求通道列表
        displayInnerLoadView();
        // The reply is posted to mHandler and handled by handleMessage; the loading view shown
        // just before is hidden in both the success and failure paths.
        new GetTransferAlleywayListHttp(mHandler).get(getUserInfo().userID, sessionId, getUserInfo().commpanyID, "", "3");
    }

    private void setContactsSuccess(List<TransferAlleywayListResp> result) {
        hideInnerLoadView();
        // An empty list shows the no-data view; the list, even if empty, is still handed to the
        // adapter either way.
        if (result.size() > 0) {
            ll_no_data.setVisibility(View.GONE);
        } else {
            ll_no_data.setVisibility(View.VISIBLE);
        }
        mAlleywayAdapter.addData(result);
        mAlleywayAdapter.notifyDataSetChanged();
    }

    private void setContactsFail(String code) {
        hideInnerLoadView();
        ll_no_data.setVisibility(View.VISIBLE);
    }

    /**
     * 下拉刷新
     */
    private void refresh() {
        // Clears the adapter and ends the refresh animation without issuing a new request, so the
        // list stays empty until the screen is reopened.
        mAlleywayAdapter.clear();
        mAlleywayAdapter.notifyDataSetChanged();
        mXListView.stopRefresh();

    }

    /**
     * 加载更多
     */
    private void loadMore() {
        mAlleywayAdapter.notifyDataSetChanged();
        mXListView.stopLoadMore();
        mXListView.hideFooterView();
    }

    /**
     * Builds a local outgoing hint message for this chat, stores it, then broadcasts it as a new
     * message. Its type "230" is the same type that notifyDeleteTransferTip later deletes by.
     */
    private void insertWaitHint(String warnInfo) {
        MsgEntity transferChannelMsg = new MsgEntity();
        transferChannelMsg.setCurrentUserId(getUserInfo().userID);
        transferChannelMsg.setMsgTime(DataUtils.getStepMessageTime());
        transferChannelMsg.setMsgContent(warnInfo);
        transferChannelMsg.setMsgContent1("");
        transferChannelMsg.setChatId(chatId);
        transferChannelMsg.setChannelId(channelId);
        transferChannelMsg.setContactNo(contactId);
        transferChannelMsg.setAppCode(appCode);
        transferChannelMsg.setChatType("1");
        transferChannelMsg.setMsgType("230");
        transferChannelMsg.setReadState(1);
        transferChannelMsg.setMsgStatus(3);
        transferChannelMsg.setCompanyId("");
        transferChannelMsg.setMsgDirect(1);

        // The message is stored before the event is sent; the event carries both its msgId and the
        // entity itself.
        DBManager.insertMessage(TransferAlleywayActivity.this, transferChannelMsg);

        ReceiveMsgEvent transferEvent = new ReceiveMsgEvent(MsgAction.ACTION_IN_NEW_MSG,
                transferChannelMsg.getMsgId());
        transferEvent.setMsgEntity(transferChannelMsg);
        EventNotifier.getInstance().notifyEvent(transferEvent);
    }

    /**
     * The parameter is the chosen row's businessID and shadows the field; the channelId field, not
     * this value, is what notifyDeleteTransferTip uses.
     */
    private void transferToAlleyway(String channelId) {
        displayInnerLoadView();
        new GetTransferAlleywayHttp(new GetTransferAlleywayHttp.OnGetAlleywayListListener() {

            @Override
            public void onSuccess(TransferResp transferResp) {
                hideInnerLoadView();
                // Only a returnFlag of exactly "Y" counts as success and closes the screen; any
                // other value, including null, goes to the failure path with the server's
                // errorMessage.
                if ("Y".equals(transferResp.returnFlag)) {
                    finish();
                } else {
                    transferToAlleywayFail(transferResp.errorMessage);
                }
            }

            @Override
            public void onFailed() {
                hideInnerLoadView();
                transferToAlleywayFail("会话转移失败，请重试!");
            }
        }).get(sessionId, chatId, channelId);
    }

    /**
     * An empty or null errorMessage falls back to the generic retry text, so a toast is shown in
     * every failure case.
     */
    private void transferToAlleywayFail(String errorMsg) {
        notifyDeleteTransferTip();
        if (!TextUtils.isEmpty(errorMsg)) {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(TransferAlleywayActivity.this, "会话转移失败，请重试!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 通知新增消息显示列表删除转移会话提示
     */
    private void notifyDeleteTransferTip() {
        // Deletes every stored message of type "230" for this user, channel, contact and appCode,
        // which removes the hint that insertWaitHint wrote.
        DBManager.deleteMessageByMsgType(TransferAlleywayActivity.this, getUserInfo().userID, channelId, contactId,
                appCode, "230");

        // The delete event has no single message to name, so a fresh random UUID fills its id
        // slot.
        ReceiveMsgEvent deleteMsgEvent = new ReceiveMsgEvent(MsgAction.ACTION_IN_TRANSFER_CHANNEL_HINT_DELETE,
                UUID.randomUUID().toString());
        EventNotifier.getInstance().notifyEvent(deleteMsgEvent);
    }

}
