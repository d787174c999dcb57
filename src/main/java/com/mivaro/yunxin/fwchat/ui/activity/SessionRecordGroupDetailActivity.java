/*
 * Shows one customer's chat history as a single scrolling list built from several chat sessions.
 * The intent supplies parallel lists of chat ids and header image URLs plus a starting index. The
 * first session is fetched over HTTP and parsed with Gson in a network callback, then handed to
 * the UI thread through a Handler message. Pulling down fetches the next session at a higher index
 * and prepends it, and pulling up fetches the session at a lower index and appends it. Shared
 * state lives in the message list, the two index cursors and the pull-direction flags that each
 * load consumes.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.fwplus.R;
import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.model.ChatGroupEntity;
import com.mivaro.yunxin.fwchat.model.Expressions;
import com.mivaro.yunxin.fwchat.model.GifExpressionViewMgr;
import com.mivaro.yunxin.fwchat.model.GifResouseEntity;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.bean.ReChatMsgListBody;
import com.mivaro.yunxin.fwchat.network.http.bean.ReChatMsgListBodyData;
import com.mivaro.yunxin.fwchat.network.http.bean.ReChatMsgListResp;
import com.mivaro.yunxin.fwchat.network.http.request.GetChatHistoryGroupHttp;
import com.mivaro.yunxin.fwchat.ui.adapter.SessionRecordDetailAdapter;
import com.mivaro.yunxin.fwchat.ui.view.header.HeaderBuilder;
import com.mivaro.yunxin.fwchat.ui.view.xlist.XListView;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.business.MessageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

/**
 * Acts as its own XListView listener, so the list's pull-to-refresh and load-more gestures call
 * onRefresh and onLoadMore below.
 */
public class SessionRecordGroupDetailActivity extends YunTaiChatBaseActivity
        implements XListView.IXListViewListener {

    private static final String TAG = "SessionRecordDetailActivity";

    /**
     * Message codes that handleMessage dispatches on. Positive codes carry a result list in
     * msg.obj and negative codes signal failure.
     */
    private static final int GET_SESSION_RECORD_DETAIL_SUCCESS_WHTA = 100;
    private static final int GET_SESSION_RECORD_DETAIL_FAIL_WHTA = -100;
    public static final int GET_SEVER_DETAIL_SUCCESS_WHTA = 101;
    public static final int GET_SEVER_DETAIL_FAIL_WHTA = -101;
    public static final int GET_SESSION_RECORD_GROUP_SUCCESS_WHTA = 102;
    public static final int GET_SESSION_RECORD_GROUP_FAIL_WHTA = -102;
    private XListView mSessionRecordDetailListView;
    private RelativeLayout mNoDataView;
    private TextView mNoDataTipView;
    private TextView tv_group;//分组
    private TextView tv_no_more_data;//已经到最开始

    private String from;
    private String mChatId;
    private String mUserHeaderUrl;
    private String mTransferHeaderUrl;
    private String custNo;
    private String custName;
    private String nextChatId;
    /**
     * Request code passed to startActivityForResult when the group screen is opened.
     */
    private int selectGroup = 110;
    private boolean isFirst;
    private SessionRecordDetailAdapter mSessionRecordDetailAdapter;
    /**
     * Every message currently displayed, in list order. It only grows: each loaded session is
     * prepended or appended to it.
     */
    private List<MsgEntity> mMsgList = new ArrayList<MsgEntity>();
    /**
     * Parallel to mHeaderList: index i holds a session's chat id and mHeaderList index i holds the
     * header URL used for that session's messages.
     */
    private List<String> mChatIdList = new ArrayList<String>();
    private List<String> mHeaderList = new ArrayList<String>();
    private GifExpressionViewMgr mGifExpressionView;
    /**
     * Set just before a pull-triggered load. They decide where results are inserted and which
     * header URL is used, and notifyAdapter or the empty-result branch clears them.
     */
    private boolean isPullDown, isPullUp;
    /**
     * Both cursors start at the intent's position. upPosition only grows as the user pulls down
     * and downPosition only shrinks as the user pulls up, so together they bound the range of
     * sessions loaded so far.
     */
    private int upPosition = 0;// 向上拉position
    private int downPosition = 0;// 向下拉刷新position
    HashMap<String, GifResouseEntity> gifresMap = new HashMap<String, GifResouseEntity>();

    /**
     * Network callbacks post their results here so list and view updates run on the thread that
     * created the activity.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a
     * finished activity alive. If the activity has already been collected, the message is dropped.
     */
    protected static class MyHandler extends Handler {
        private final WeakReference<SessionRecordGroupDetailActivity> mActivityReference;

        MyHandler(SessionRecordGroupDetailActivity activity) {
            mActivityReference = new WeakReference<SessionRecordGroupDetailActivity>(
                    activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SessionRecordGroupDetailActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }

    }

    /**
     * Unchecked casts: the success codes must be sent with a List of the matching element type in
     * obj.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case GET_SESSION_RECORD_DETAIL_SUCCESS_WHTA:
                getSessionRecordDetailSuccess((List<MsgEntity>) msg.obj);
                break;
            case GET_SESSION_RECORD_DETAIL_FAIL_WHTA:
                getSessionRecordDetailFail();
                break;
            case GET_SESSION_RECORD_GROUP_SUCCESS_WHTA:
                getSessionRecordGroupSuccess((List<ChatGroupEntity>) msg.obj);
                break;
            case GET_SESSION_RECORD_GROUP_FAIL_WHTA:
                getSessionRecordGroupFail();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yt_activity_session_record_detail, true);
        // Lets notifyAdapter apply its initial scroll position only once, after the first data
        // arrives.
        isFirst = true;
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 初始化数据成员
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("comeFrompage");
            custNo = intent.getStringExtra("custNo");
            custName = intent.getStringExtra("custName");
            mUserHeaderUrl = intent.getStringExtra("userHeaderUrl");
            mChatId = intent.getStringExtra("chatId");
            // The same position extra seeds both cursors, so the first pull in either direction
            // moves one session away from the opened one.
            upPosition = intent.getIntExtra("position", 0);
            downPosition = intent.getIntExtra("position", 0);
            mHeaderList = (List<String>) intent.getSerializableExtra("headerList");
            mChatIdList = (List<String>) intent.getSerializableExtra("chatList");
        }

        // Requires the headerList extra to contain an entry at the given position. That entry
        // becomes the default header URL for the first session's messages.
        mTransferHeaderUrl = mHeaderList.get(upPosition);
        // The request is asynchronous and its result arrives as a queued Handler message, so the
        // success or failure handler runs after onCreate has finished initView.
        getSessionRecordDetail(mChatId, false);
        setHeaderTitle(custName + "的历史聊天");
        // The group button is shown only when the screen was opened with comeFrompage equal to
        // "menu".
        if ("menu".equals(from)) {
            tv_group.setVisibility(View.VISIBLE);
        } else {
            tv_group.setVisibility(View.GONE);
        }
        YunTaiLog.d(TAG, "initData:mChatId=" + mChatId + ";mUserHeaderUrl=" + mUserHeaderUrl
                + ";mTransferHeaderUrl=" + mTransferHeaderUrl);
        mGifExpressionView = new GifExpressionViewMgr(this);
        gifresMap = mGifExpressionView.getGifresMap();
    }

    @Override
    protected void onCreateHeader(HeaderBuilder header) {
        super.onCreateHeader(header);

        // Opens the group screen with the current customer and both session lists, and hides the
        // no-more-data banner first.
        tv_group = header.addTextAction("分组", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_no_more_data.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("custNo", custNo);
                intent.putExtra("custName", custName);
                // The casts require the lists to be ArrayList instances, which holds for the field
                // defaults and for lists sent as ArrayList extras.
                intent.putStringArrayListExtra("chatIdList", (ArrayList<String>) mChatIdList);
                intent.putStringArrayListExtra("headerList", (ArrayList<String>) mHeaderList);
                intent.setClass(SessionRecordGroupDetailActivity.this, SessionRecordGroupActivity.class);
                startActivityForResult(intent, selectGroup);
            }
        });

        tv_group.setTextColor(getResources().getColor(R.color.color_333333));
    }

    // 初始化view
    private void initView() {
        mSessionRecordDetailListView = (XListView) findViewById(R.id.session_record_detail);
        // Normal transcript mode lets the list scroll to the bottom when new items arrive while
        // the bottom is already visible.
        mSessionRecordDetailListView.setTranscriptMode(XListView.TRANSCRIPT_MODE_NORMAL);
        mSessionRecordDetailListView.setPullLoadEnable(true);
        mSessionRecordDetailListView.setPullRefreshEnable(true);
        mSessionRecordDetailListView.setXListViewListener(SessionRecordGroupDetailActivity.this);
        mSessionRecordDetailListView.pullRefreshing();
        mSessionRecordDetailListView.setDividerHeight(0);
        mSessionRecordDetailAdapter = new SessionRecordDetailAdapter(this, this, this, null,
                null, true, null, custName);
        mSessionRecordDetailAdapter.setGifresMap(gifresMap);
        mSessionRecordDetailListView.setAdapter(mSessionRecordDetailAdapter);

        mNoDataView = (RelativeLayout) findViewById(R.id.no_data_root);
        mNoDataTipView = (TextView) findViewById(R.id.no_data_tip);
        tv_no_more_data = (TextView) findViewById(R.id.tv_no_more_data);
        // 没消息时, 根据用户是否离线显示对应的提示
        String tip;
        // The empty-state text depends on the user's status, which isOffline reads as status "4".
        if (isOffline()) {
            tip = "您正处于离线状态，请切换状态后查看";
        } else {
            tip = "这两人真默契，一句话都没说！";
        }
        setNoDataTip(tip);

        // Both the list and the empty view stay hidden until the first load succeeds or fails, and
        // one of those handlers then reveals the right view.
        hideData();
        hideNoData();
    }

    // 获取表情包
    private HashMap<String, GifResouseEntity> getGif() {
        HashMap<String, GifResouseEntity> gifresMap = new HashMap<String, GifResouseEntity>();
        int epos = Expressions.getPhotoContent().length;
        GifResouseEntity gifres;
        for (int i = 0; i < epos; i++) {
            gifres = new GifResouseEntity();
            gifres.setGifContent(Expressions.getPhotoContent()[i]);
            gifres.setPhotoRes(Expressions.getPhotoRes()[i]);
            gifres.setPosition(i);
            gifresMap.put(Expressions.getPhotoContent()[i], gifres);
        }
        return gifresMap;
    }

    /**
     * Fetches one session's messages by chat id and always reports back through mHandler with a
     * success or failure code. With no network it only shows a toast and sends nothing, so the
     * loading view is not shown and the pull flags keep their values.
     */
    private void getSessionRecordDetail(String chatId, boolean isinit) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(
                    this,
                    getString(R.string.network_withoutnet),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Callers that pass isinit as true skip showing the inner loading view. The success and
        // failure handlers hide it either way.
        if (!isinit) {
            displayInnerLoadView();
        }

        AjaxParams params = new AjaxParams();
        params.put("chatId", chatId);
        params.put("deviceType", "3");
        YunTaiLog.d(TAG, "getSessionRecordDetail:params:" + params.getUrlParams());
        VolleyManager http = new VolleyManager();
        String url = YunTaiChatConfig.getChatGroupDetail;
        YunTaiLog.d(TAG, "getSessionRecordDetail:url:" + url);
        // Turns off URL encoding of the query parameters for this request.
        http.setIsURLEncoder(false);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                YunTaiLog.d(TAG, "getSessionRecordDetail:onSuccess:onSuccess=" + t);
                ReChatMsgListResp resp = null;
                // A malformed response body is logged and leaves resp null, which is then reported
                // as a failure rather than thrown.
                try {
                    resp = new Gson().fromJson(t, ReChatMsgListResp.class);
                } catch (Exception e) {
                    YunTaiLog.e(TAG, "getSessionRecordDetail:e=" + e);
                }
                if (resp == null) {
                    sendMsg(mHandler, GET_SESSION_RECORD_DETAIL_FAIL_WHTA, "");
                    return;
                }
                ReChatMsgListBody body = resp.getBody();
                if (body == null) {
                    sendMsg(mHandler, GET_SESSION_RECORD_DETAIL_FAIL_WHTA, "");
                    return;
                }
                ReChatMsgListBody reChatMsgListBody = body;
                if (reChatMsgListBody == null) {
                    sendMsg(mHandler, GET_SESSION_RECORD_DETAIL_FAIL_WHTA, "");
                } else {
                    // Several message types hold encoded content and are rewritten in place before
                    // display. Type 140 goes through the robot content helper, 300 through the
                    // robot text helper and 301 through the picture chain decoder.
                    List<MsgEntity> result = reChatMsgToMsg(reChatMsgListBody);
                    for (MsgEntity entity : result) {
                        if (entity != null
                                && "140".equals(entity.getMsgType())
                                && entity.getMsgContent() != null) {
                            entity.setMsgContent(MessageUtils.getMessageRobotContent(entity));
                        }
                        if (entity != null && "300".equals(entity.getMsgType())
                                && entity.getMsgContent() != null) {
                            String content = MessageUtils.getMessageRobotSendTextContent(entity.getMsgContent());
                            entity.setMsgContent(content);
                            // For type 300 the decoded text is stored in both content fields.
                            entity.setMsgContent1(content);
                        }
                        if (entity != null && "301".equals(entity.getMsgType())
                                && entity.getMsgContent() != null) {
                            String content = MessageUtils.decodePictureChainRecordMsg(
                                    entity.getMsgContent());
                            entity.setMsgContent(content);
                        }
                    }
                    // Sent even when result is empty. The success handler treats an empty list as
                    // an empty session.
                    sendMsg(mHandler, GET_SESSION_RECORD_DETAIL_SUCCESS_WHTA, result);
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.e(TAG, "getSessionRecordDetail:onFailure:error=" + error);
                sendMsg(mHandler, GET_SESSION_RECORD_DETAIL_FAIL_WHTA, "");

            }
        });
    }

    /**
     * Requests the customer's session list with the current user's id, company id and session id.
     * A missing custNo is sent as an empty string, and with no logged-in user nothing is
     * requested.
     */
    private void getSessionRecordGroup() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(
                    this,
                    getString(R.string.network_withoutnet),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (getUserInfo() == null) {
            return;
        }
        displayInnerLoadView();
        new GetChatHistoryGroupHttp(mHandler, "detail").get(getUserInfo().userID,
                getUserInfo().commpanyID,
                custNo == null ? "" : custNo,
                getUserInfo().sessionID, "3");
    }

    /**
     * Merges one loaded session into mMsgList according to the pull flags and refreshes the list.
     * A null list changes nothing apart from hiding the loading view.
     */
    private void getSessionRecordDetailSuccess(List<MsgEntity> datas) {
        hideInnerLoadView();
        if (datas != null) {
            if (datas.size() == 0) {
                // An empty result from a pull clears both flags without notifying the adapter, so
                // the list stays where it was. An empty first load instead shows the empty view.
                if (isPullUp || isPullDown) {
                    isPullUp = false;
                    isPullDown = false;
                    Toast.makeText(
                            this,
                            "此通会话为空",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (mMsgList == null || mMsgList.size() == 0) {
                        showNoData();
                        notifyAdapter();
                    } else {
                        hideNoData();
                        showData();
                        notifyAdapter();
                    }
                }
            } else {
                // The list is filtered and its header URLs set before merging, so only displayable
                // messages reach mMsgList.
                List<MsgEntity> list = addMsgListUserHeader(datas);
                // Pull-up results go at the end, pull-down results at the front, and the first
                // load is appended to the empty list.
                if (isPullUp) {
                    mMsgList.addAll(mMsgList.size(), list);
                } else if (isPullDown) {
                    mMsgList.addAll(0, list);
                } else {
                    mMsgList.addAll(list);
                }
                if (mMsgList == null || mMsgList.size() == 0) {
                    showNoData();
                } else {
                    hideNoData();
                    showData();
                    notifyAdapter();
                }
            }
        }
    }

    /**
     * Keeps only the listed message types plus any message whose tip flag is set, and drops the
     * rest. Each kept message's transfer header URL is then replaced with the one for the session
     * being loaded, which overrides what reChatMsgToMsg set.
     */
    public List<MsgEntity> addMsgListUserHeader(List<MsgEntity> msgList) {
        List<MsgEntity> mList = new ArrayList<MsgEntity>();
        for (int i = 0; i < msgList.size(); i++) {
            MsgEntity entity = msgList.get(i);
            // 只保留可显示的消息类型或需要显示提示的消息
            if ("101".equals(entity.getMsgType())
                    || "100".equals(entity.getMsgType())
                    || "121".equals(entity.getMsgType())
                    || "122".equals(entity.getMsgType())
                    || "105".equals(entity.getMsgType())
                    || "110".equals(entity.getMsgType())
                    || "107".equals(entity.getMsgType())
                    || "131".equals(entity.getMsgType())
                    || "106".equals(entity.getMsgType())
                    || "102".equals(entity.getMsgType())
                    || "140".equals(entity.getMsgType())
                    || "301".equals(entity.getMsgType())
                    || "300".equals(entity.getMsgType())
                    || entity.getIsShowTip() != 0) {
                // Pull-down uses the URL at the just-incremented upPosition and pull-up the URL at
                // the just-decremented downPosition. For example, opened at position 2, one pull
                // down reads mHeaderList index 3.
                if (isPullDown) {
                    entity.setMsgTransferHeaderUrl(mHeaderList.get(upPosition));
                } else if (isPullUp) {
                    entity.setMsgTransferHeaderUrl(mHeaderList.get(downPosition));
                } else {
                    entity.setMsgTransferHeaderUrl(mTransferHeaderUrl);
                }
                mList.add(entity);
            }
        }
        return mList;
    }

    /**
     * Pushes mMsgList to the adapter and adjusts scroll. It also consumes the pull flags, so it
     * must run only after the result has been merged.
     */
    private void notifyAdapter() {
        mSessionRecordDetailAdapter.setMsgList(mMsgList);
        mSessionRecordDetailAdapter.notifyDataSetChanged();
        if (isFirst) {
            isFirst = false;
            int size = mMsgList.size();
            // On first load it selects row 30 when there are at least 30 rows, otherwise the row
            // count: 50 rows selects 30, 12 rows selects 12.
            int i = size - 30 >= 0 ? 30 : size;
            mSessionRecordDetailListView.setSelection(i);
            mSessionRecordDetailListView.setSelected(true);
        }
        // The scroll is posted so it runs after the adapter change has been laid out. Appended
        // rows scroll to the last row and prepended rows scroll to the first.
        if (isPullUp) {
            isPullUp = false;
            mSessionRecordDetailListView.post(new Runnable() {
                @Override
                public void run() {
                    mSessionRecordDetailListView.setSelection(mSessionRecordDetailAdapter.getCount() - 1);
                }
            });
        } else if (isPullDown) {
            isPullDown = false;
            mSessionRecordDetailListView.post(new Runnable() {
                @Override
                public void run() {
                    mSessionRecordDetailListView.setSelection(0);
                }
            });
        }
    }

    /**
     * Converts each server record to a MsgEntity marked as sent successfully and owned by the
     * current user id. An empty or null body gives an empty list.
     */
    private List<MsgEntity> reChatMsgToMsg(ReChatMsgListBody reUnReadChatMsgListBody) {
        List<MsgEntity> msgEntities = new ArrayList<MsgEntity>();
        if (reUnReadChatMsgListBody != null) {
            // Stores the body's chat id in nextChatId each time a response body is converted.
            nextChatId = reUnReadChatMsgListBody.getChatId();
            List<ReChatMsgListBodyData> datas = reUnReadChatMsgListBody.getReChatMsgListBody();
            if (datas != null && datas.size() > 0) {
                for (ReChatMsgListBodyData item : datas) {
                    MsgEntity msgEntity = new MsgEntity();
                    msgEntity.setCompanyId(item.getCompanyId());
                    msgEntity.setChatId(item.getChatID());
                    msgEntity.setChatType("1");
                    msgEntity.setMsgId(item.getMessageId());
                    msgEntity.setFrom(item.getFrom());
                    msgEntity.setTo(item.getTo());
                    msgEntity.setMsgContent(item.getMsgContent());
                    msgEntity.setMsgType(item.getMsgType());
                    msgEntity.setMsgTime(DataUtils.getDate(item.getTime(),
                            "yyyy-MM-dd HH:mm:ss"));
                    msgEntity.setMsgStatus(3);// 消息成功
                    msgEntity.setCurrentUserId(getUserID());
                    msgEntity.setShowTip(item.getShowTips());
                    msgEntity.setIsShowTip(MessageUtils.getIsShowTipFromShowType(
                            item.getShowType()));

                    String from = item.getFrom();
                    // Messages whose sender is the customer label get the customer header URL and
                    // direction 1. All others get the session header URL and direction 0.
                    if ("顾客".equals(from)) {
                        msgEntity.setMsgHeaderUrl(mUserHeaderUrl);
                        msgEntity.setMsgDirect(1);
                    } else {
                        msgEntity.setMsgTransferHeaderUrl(mTransferHeaderUrl);
                        msgEntity.setMsgDirect(0);
                    }
                    msgEntities.add(msgEntity);
                }
            }
        }
        return msgEntities;
    }

    /**
     * Shows a toast and then the empty view or the existing list. Because notifyAdapter runs, any
     * pending pull flag is also cleared here.
     */
    private void getSessionRecordDetailFail() {
        hideInnerLoadView();
        Toast.makeText(
                this,
                "暂未获取到数据",
                Toast.LENGTH_SHORT).show();
        if (mMsgList == null || mMsgList.size() == 0) {
            showNoData();
            notifyAdapter();
        } else {
            hideNoData();
            showData();
            notifyAdapter();
        }
    }

    /**
     * Appends each returned chat id and user picture to the parallel lists in the same order, so
     * indexes stay aligned. It then reloads the current chat without showing the loading view.
     */
    private void getSessionRecordGroupSuccess(List<ChatGroupEntity> datas) {
        if (datas != null) {
            if (datas != null && datas.size() != 0) {
                for (int i = 0; i < datas.size(); i++) {
                    mChatIdList.add(datas.get(i).getChatId());
                    mHeaderList.add(datas.get(i).getUserPic());
                }
            }
        }

        getSessionRecordDetail(mChatId, true);
    }

    private void getSessionRecordGroupFail() {
        getSessionRecordDetail(mChatId, true);
    }

    /**
     * Returns an empty string when no user info is available, so messages never get a null current
     * user id from here.
     */
    public String getUserID() {
        YunTaiUserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.userID : "";
    }

    public String getName() {
        YunTaiUserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.name : "";
    }

    public String getNickName() {
        YunTaiUserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.nickName : "";
    }

    /**
     * Reuses a pooled Message from the handler and sends it with the given code and payload.
     */
    private void sendMsg(Handler handler, int what, Object object) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = object;
        handler.sendMessage(msg);
    }

    // 聊天记录
    private void showData() {
        mSessionRecordDetailListView.setVisibility(View.VISIBLE);
    }

    private void hideData() {
        mSessionRecordDetailListView.setVisibility(View.GONE);
    }

    private void showNoData() {
        mNoDataView.setVisibility(View.VISIBLE);
    }

    private void hideNoData() {
        mNoDataView.setVisibility(View.GONE);
    }

    private void setNoDataTip(String tip) {
        mNoDataTipView.setText(tip);
    }

    /**
     * Only a logged-in user whose status equals "4" counts as offline. With no user info the
     * result is false.
     */
    public boolean isOffline() {
        boolean isOffline = false;
        YunTaiUserInfo userInfo = getUserInfo();
        if (userInfo != null && "4".equals(userInfo.userStatus)) {
            isOffline = true;
        }
        return isOffline;
    }

    @Override
    public void onRefresh() {
        // The load starts one second after the gesture, and the header stops refreshing at the end
        // of that delayed run even though the request is still in flight.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                YunTaiLog.i(TAG, "iii");
                isPullDown = true;
                // Moves to older sessions while a higher index exists. With 5 sessions and a start
                // at 2, pulls load indexes 3 and 4, and the next pull shows the no-more-data
                // banner.
                if (upPosition < mChatIdList.size() - 1) {
                    if (NetworkUtil.isNetworkAvailable(SessionRecordGroupDetailActivity.this)) {
                        upPosition = upPosition + 1;
                        getSessionRecordDetail(mChatIdList.get(upPosition), false);
                    } else {
                        isPullDown = false;
                        Toast.makeText(
                                SessionRecordGroupDetailActivity.this,
                                getString(R.string.network_withoutnet),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(
                            SessionRecordGroupDetailActivity.this,
                            "无更多历史消息",
                            Toast.LENGTH_SHORT).show();
                    tv_no_more_data.setVisibility(View.VISIBLE);
                    notifyAdapter();
                }
                mSessionRecordDetailListView.stopRefresh();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                YunTaiLog.i(TAG, "iii");
                isPullUp = true;
                // Moves toward index 0. From position 2, pulls load indexes 1 and 0, and after
                // that only the no-more-data toast appears.
                if (downPosition > 0) {
                    if (NetworkUtil.isNetworkAvailable(SessionRecordGroupDetailActivity.this)) {
                        downPosition = downPosition - 1;
                        getSessionRecordDetail(mChatIdList.get(downPosition), false);
                    } else {
                        isPullUp = false;
                        Toast.makeText(
                                SessionRecordGroupDetailActivity.this,
                                getString(R.string.network_withoutnet),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(
                            SessionRecordGroupDetailActivity.this,
                            "没有更多数据",
                            Toast.LENGTH_SHORT).show();
                    notifyAdapter();
                }
                mSessionRecordDetailListView.stopLoadMore();
            }
        }, 1000);
    }

    public void onTouchDown() {
    }

}
