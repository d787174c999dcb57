/*
 * Shows one customer's chat history as a scrolling list, loading one conversation at a time over
 * HTTP. On creation it reads the customer and chat from the launching Intent and requests the
 * customer's list of conversation groups. It then fetches the messages of the group at the current
 * index, or of the Intent's chat id if the group request fails. Network replies are posted as
 * Message codes to a weakly referencing Handler, whose dispatch updates the views. Pulling down
 * moves one index up and prepends that group's messages, pulling up moves a second index down and
 * appends them, and the header's group picker resets both indexes and reloads.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.fwplus.R;
import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.sastatistics.StatisticsProcessor;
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

public class SessionRecordDetailActivity extends YunTaiChatBaseActivity implements XListView.IXListViewListener {
    /**
     * Codes carried in Message.what on mHandler: positive values mean success with a list in obj,
     * negative values mean failure. handleMessage dispatches the four session-record and group
     * codes.
     */
    private static final int GET_SESSION_RECORD_DETAIL_SUCCESS_WHTA = 100;
    private static final int GET_SESSION_RECORD_DETAIL_FAIL_WHTA = -100;
    public static final int GET_SEVER_DETAIL_SUCCESS_WHTA = 101;
    public static final int GET_SEVER_DETAIL_FAIL_WHTA = -101;
    public static final int GET_SESSION_RECORD_GROUP_SUCCESS_WHTA = 102;
    public static final int GET_SESSION_RECORD_GROUP_FAIL_WHTA = -102;

    private static final String TAG = "SessionRecordDetailActivity";
    private XListView mSessionRecordDetailListView;
    private SessionRecordDetailAdapter mSessionRecordDetailAdapter;

    /**
     * Messages in display order. notifyAdapter hands this same list object to the adapter each
     * time.
     */
    private List<MsgEntity> mMsgList;
    /**
     * mChatIdList and mHeaderList are index-aligned: entry i of each comes from the same group
     * entity, so a cursor into one also picks the matching header from the other.
     */
    private List<String> mChatIdList;
    private List<String> mHeaderList;// 对方的头像
    private RelativeLayout mNoDataView;
    private TextView mNoDataTipView;


    private String mChatId;
    private String from;
    private String nextChatId;
    private String mUserHeaderUrl;
    private String mTransferHeaderUrl;

    private String custNo;
    private String custName;

    /**
     * Record which gesture started the current fetch. They decide where a batch is inserted and
     * where the list scrolls, and notifyAdapter clears them.
     */
    private boolean isPullUp;
    private boolean isPullDown;
    /**
     * Set in onCreate and cleared by the first notifyAdapter, so the initial scroll happens only
     * once per activity.
     */
    private boolean isFirst;

    /**
     * upPosition indexes the group loaded highest in the list and downPosition the lowest. Both
     * start at 0, or at the position returned by the group picker.
     */
    private int upPosition = 0;
    private int downPosition = 0;
    private GifExpressionViewMgr mGifExpressionView;

    /**
     * Replaced in initData by the expression manager's map, which is the map the adapter receives.
     */
    HashMap<String, GifResouseEntity> gifresMap;
    private TextView tv_group;
    /**
     * Request code for the group picker, matched again in onActivityResult.
     */
    private int selectGroup = 110;
    private TextView tv_no_more_data;

    /**
     * The collections exist before onCreate, so later callbacks and handlers never meet a null
     * list.
     */
    public SessionRecordDetailActivity() {
        mMsgList = new ArrayList<MsgEntity>();
        gifresMap = new HashMap<String, GifResouseEntity>();
        mChatIdList = new ArrayList<String>();
        mHeaderList = new ArrayList<String>();
    }


    /**
     * Holds the activity only weakly, so queued or delayed messages do not keep a finished
     * activity reachable. Once it has been collected, its messages are silently ignored.
     */
    protected static class MyHandler extends Handler {
        private final WeakReference<SessionRecordDetailActivity> mActivityReference;

        MyHandler(SessionRecordDetailActivity activity) {
            mActivityReference = new WeakReference<SessionRecordDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SessionRecordDetailActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Success codes cast obj to the list type that their sender put there. Codes without a case
     * are dropped.
     */
    private void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case GET_SESSION_RECORD_DETAIL_SUCCESS_WHTA:
                List<MsgEntity> mList = (List<MsgEntity>) msg.obj;
                getSessionRecordDetailSuccess(mList);
                break;

            case GET_SESSION_RECORD_DETAIL_FAIL_WHTA:
                getSessionRecordDetailFail();
                break;

            case GET_SESSION_RECORD_GROUP_SUCCESS_WHTA:
                List<ChatGroupEntity> list = (List<ChatGroupEntity>) msg.obj;
                getSessionRecordGroupSuccess(list);
                break;

            case GET_SESSION_RECORD_GROUP_FAIL_WHTA:
                getSessionRecordGroupFail();
                break;

        }
    }

    /**
     * The Handler is built during construction on the main thread, so it binds that thread's
     * Looper, and handleMessage runs there whichever thread called sendMsg.
     */
    private Handler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. initData sets tv_group's visibility, which onCreateHeader assigns,
        // and it also fills gifresMap, which initView passes to the adapter. The group request
        // goes last because its reply needs the views and the adapter.
        setContentView(R.layout.yt_activity_session_record_detail, true);
        isFirst = true;
        initData();
        initView();
        getSessionRecordGroup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The statistics page label depends on whether the opener passed "menu". onPause picks the
        // label the same way, so each resume/pause pair matches.
        if ("menu".equals(from)) {
            StatisticsProcessor.onResume(SessionRecordDetailActivity.this, "历史聊天详情模式");
        } else {
            StatisticsProcessor.onResume(SessionRecordDetailActivity.this, "明细");
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        if ("menu".equals(from)) {
            StatisticsProcessor.onPause(SessionRecordDetailActivity.this, "历史聊天详情模式", null, null, null);
        } else {
            StatisticsProcessor.onPause(SessionRecordDetailActivity.this, "明细", null, null, null);
        }
    }

    /**
     * Missing extras stay null. A null custNo is later sent as "" in the group request.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("comeFrompage");
            mChatId = intent.getStringExtra("chatId");
            custNo = intent.getStringExtra("custNo");
            custName = intent.getStringExtra("custName");
            mUserHeaderUrl = intent.getStringExtra("userHeaderUrl");
        }
        // The customer's rows take the portrait the opener passes; the agent's start as the current
        // user's photo, which the selected group's header list can overwrite.
        mTransferHeaderUrl = getUserInfo() == null ? "" : getUserInfo().userPhoto;
        setHeaderTitle(custName + "的历史聊天");
        if ("menu".equals(from)) {
            tv_group.setVisibility(View.VISIBLE);
        } else {
            tv_group.setVisibility(View.GONE);
        }

        YunTaiLog.d(TAG, "initData:mChatId=" + mChatId + ";mUserHeaderUrl=" + mUserHeaderUrl + ";mTransferHeaderUrl=" + mTransferHeaderUrl);
        // The manager's map replaces the empty one from the constructor before initView gives it
        // to the adapter.
        mGifExpressionView = new GifExpressionViewMgr(this);
        gifresMap = mGifExpressionView.getGifresMap();
    }

    @Override
    protected void onCreateHeader(HeaderBuilder header) {
        super.onCreateHeader(header);
        // The "group" action hides the no-more-history label, because picking a group resets both
        // cursors. It then sends the index-aligned chat id and header lists to the picker. The
        // casts rely on the lists being ArrayLists, as the constructor creates them.
        tv_group = header.addTextAction("分组", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_no_more_data.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("custNo", custNo);
                intent.putExtra("custName", custName);
                intent.putExtra("userHeaderUrl", mUserHeaderUrl);
                intent.putStringArrayListExtra("chatIdList", (ArrayList<String>) mChatIdList);
                intent.putStringArrayListExtra("headerList", (ArrayList<String>) mHeaderList);
                intent.setClass(SessionRecordDetailActivity.this, SessionRecordGroupActivity.class);
                startActivityForResult(intent, selectGroup);
            }
        });
        tv_group.setTextColor(getResources().getColor(R.color.color_333333));
    }

    private void initView() {
        mSessionRecordDetailListView = (XListView) findViewById(R.id.session_record_detail);
        // TRANSCRIPT_MODE_NORMAL scrolls to the bottom on a data change only when the last row is
        // already visible.
        mSessionRecordDetailListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        // Both directions are enabled: pull-to-refresh calls onRefresh, and pull-to-load calls
        // onLoadMore.
        mSessionRecordDetailListView.setPullLoadEnable(true);
        mSessionRecordDetailListView.setPullRefreshEnable(true);
        mSessionRecordDetailListView.setXListViewListener(this);
        mSessionRecordDetailListView.pullRefreshing();
        mSessionRecordDetailListView.setDividerHeight(0);

        mSessionRecordDetailAdapter = new SessionRecordDetailAdapter(this, this, this, null, null, true, null, custName);
        mSessionRecordDetailAdapter.setGifresMap(gifresMap);
        mSessionRecordDetailListView.setAdapter(mSessionRecordDetailAdapter);

        mNoDataView = (RelativeLayout) findViewById(R.id.no_data_root);
        mNoDataTipView = (TextView) findViewById(R.id.no_data_tip);

        tv_no_more_data = (TextView) findViewById(R.id.tv_no_more_data);

        // The empty-state tip is chosen once, from the user's status at creation. It is not
        // re-evaluated later.
        String tip;
        if (isOffline()) {
            tip = "您正处于离线状态，请切换状态后查看";
        } else {
            tip = "这两人真默契，一句话都没说！";
        }
        setNoDataTip(tip);

        // Both the list and the empty view stay hidden until the first fetch result decides which
        // one to show.
        hideData();
        hideNoData();
    }

    /**
     * Builds a map keyed by expression content text, pairing index i of the content array with
     * index i of the photo resources. If a content string repeats, the entry with the later index
     * wins.
     */
    private HashMap<String, GifResouseEntity> getGif() {
        HashMap<String, GifResouseEntity> gifresMap = new HashMap<String, GifResouseEntity>();
        int epos = Expressions.getPhotoContent().length;
        for (int i = 0; i < epos; i++) {
            GifResouseEntity gifres = new GifResouseEntity();
            gifres.setGifContent(Expressions.getPhotoContent()[i]);
            gifres.setPhotoRes(Expressions.getPhotoRes()[i]);
            gifres.setPosition(i);
            gifresMap.put(Expressions.getPhotoContent()[i], gifres);
        }
        return gifresMap;
    }

    /**
     * isinit true skips showing the loading view, for loads that follow getSessionRecordGroup,
     * which has already shown it. Without a network only a toast appears and no message is posted,
     * so the views and pull flags are left unchanged.
     */
    private void getSessionRecordDetail(String chatId, boolean isinit) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
        } else {
            if (!isinit) {
                displayInnerLoadView();
            }
            final AjaxParams params = new AjaxParams();
            params.put("chatId", chatId);
            params.put("deviceType", "3");
            YunTaiLog.d(TAG, "getSessionRecordDetail:params:" + params.getUrlParams());

            VolleyManager http = new VolleyManager();
            String url = YunTaiChatConfig.getChatGroupDetail;
            YunTaiLog.d(TAG, "getSessionRecordDetail:url:" + url);
            http.setIsURLEncoder(false);
            http.get(url, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    YunTaiLog.d(TAG, "getSessionRecordDetail:onSuccess:onSuccess=" + t);
                    ReChatMsgListResp resp = null;
                    // A parse error posts the failure code and returns, so exactly one message is
                    // sent per reply.
                    try {
                        Gson gson = new Gson();
                        resp = gson.fromJson(t, ReChatMsgListResp.class);
                    } catch (Exception e) {
                        YunTaiLog.e(TAG, "getSessionRecordDetail:e=" + e);
                        sendMsg(mHandler, GET_SESSION_RECORD_DETAIL_FAIL_WHTA, "");
                        return;
                    }

                    if (resp == null) {
                        sendMsg(mHandler, GET_SESSION_RECORD_DETAIL_FAIL_WHTA, "");
                    } else {
                        ReChatMsgListBody body = resp.getBody();
                        if (body == null) {
                            sendMsg(mHandler, GET_SESSION_RECORD_DETAIL_FAIL_WHTA, "");
                        } else {
                            if (body == null) {
                                sendMsg(mHandler, GET_SESSION_RECORD_DETAIL_FAIL_WHTA, "");
                            } else {
                                // After conversion, three message types get their content
                                // rewritten through MessageUtils. Type "300" also stores the
                                // result in the second content field. Null entities and null
                                // contents are skipped.
                                List<MsgEntity> result = reChatMsgToMsg(body);
                                for (MsgEntity entity : result) {
                                    if (entity != null && "140".equals(entity.getMsgType())
                                            && entity.getMsgContent() != null) {
                                        entity.setMsgContent(MessageUtils.getMessageRobotContent(entity));
                                    }
                                    if (entity != null && "300".equals(entity.getMsgType())
                                            && entity.getMsgContent() != null) {
                                        String content = MessageUtils.getMessageRobotSendTextContent(entity.getMsgContent());
                                        entity.setMsgContent(content);
                                        entity.setMsgContent1(content);
                                    }

                                    if (entity != null && "301".equals(entity.getMsgType())
                                            && entity.getMsgContent() != null) {
                                        String content = MessageUtils.decodePictureChainRecordMsg(entity.getMsgContent());
                                        entity.setMsgContent(content);
                                    }
                                }
                                // Posted even when the list is empty;
                                // getSessionRecordDetailSuccess handles the empty case.
                                sendMsg(mHandler, GET_SESSION_RECORD_DETAIL_SUCCESS_WHTA, result);
                            }
                        }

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
    }

    /**
     * Without a network, or without user info, nothing is requested and both views stay hidden.
     * The reply reaches mHandler as one of the group codes.
     */
    private void getSessionRecordGroup() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
        } else {
            if (getUserInfo() != null) {
                displayInnerLoadView();
                new GetChatHistoryGroupHttp(mHandler, "detail").get(getUserInfo().userID, getUserInfo().commpanyID, custNo == null ? "" : custNo, getUserInfo().sessionID, "3");
            }
        }
    }

    /**
     * A null list is ignored. The loader is hidden, but neither the list nor the empty view
     * changes.
     */
    private void getSessionRecordDetailSuccess(List<MsgEntity> datas) {

        hideInnerLoadView();

        if (datas != null) {

            // An empty batch from the initial load shows the empty view or the list already held.
            // From a pull, it clears both flags and only shows a toast.
            if (datas.size() == 0) {
                if (!isPullUp && !isPullDown) {
                    if (mMsgList == null || mMsgList.size() == 0) {
                        hideData();
                        showNoData();
                        notifyAdapter();
                    } else {
                        hideNoData();
                        showData();
                        notifyAdapter();
                    }
                } else {
                    isPullUp = false;
                    isPullDown = false;
                    Toast.makeText(this, "此通会话为空", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Only the filtered messages are inserted, at a place chosen by gesture. For
                // example, with [A,B] shown, a pull-down batch [C] gives [C,A,B] and a pull-up
                // batch gives [A,B,C].
                List<MsgEntity> list = addMsgListUserHeader(datas);
                if (isPullUp) {
                    mMsgList.addAll(mMsgList.size(), list);
                } else if (isPullDown) {
                    mMsgList.addAll(0, list);
                } else {
                    mMsgList.addAll(list);
                }

                // If the filter drops every message and nothing was shown before, only the empty
                // view is shown, and notifyAdapter is not called.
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
     * Keeps messages whose type is one of the thirteen codes listed or whose isShowTip is
     * non-zero, and drops the rest. Every kept message, customer rows included, gets its transfer
     * header overwritten.
     */
    public List<MsgEntity> addMsgListUserHeader(List<MsgEntity> msgList) {
        List<MsgEntity> mList = new ArrayList<MsgEntity>();
        for (int i = 0; i < msgList.size(); i++) {
            MsgEntity entity = msgList.get(i);
            if ("101".equals(entity.getMsgType())
                    || "100".equals(entity.getMsgType()) || "121".equals(entity.getMsgType())
                    || "122".equals(entity.getMsgType()) || "105".equals(entity.getMsgType())
                    || "110".equals(entity.getMsgType()) || "107".equals(entity.getMsgType())
                    || "131".equals(entity.getMsgType()) || "106".equals(entity.getMsgType())
                    || "102".equals(entity.getMsgType()) || "140".equals(entity.getMsgType())
                    || "301".equals(entity.getMsgType())
                    || "300".equals(entity.getMsgType())
                    || entity.getIsShowTip() != 0) {

                // onRefresh has already incremented upPosition, so this is the header of the group
                // just fetched. An index out of range leaves the header that reChatMsgToMsg set.
                // Pull-up does the same with the decremented downPosition, and a plain load uses
                // mTransferHeaderUrl.
                if (isPullDown) {
                    if (upPosition < mHeaderList.size()) {
                        entity.setMsgTransferHeaderUrl(mHeaderList.get(upPosition));
                    }

                } else if (isPullUp) {
                    if (downPosition < mHeaderList.size()) {
                        entity.setMsgTransferHeaderUrl(mHeaderList.get(downPosition));
                    }
                } else {
                    entity.setMsgTransferHeaderUrl(mTransferHeaderUrl);
                }
                mList.add(entity);

            }
        }
        return mList;
    }

    /**
     * Refreshes the adapter, then handles scrolling: once for the first load, and after each pull.
     */
    private void notifyAdapter() {
        mSessionRecordDetailAdapter.setMsgList(mMsgList);
        mSessionRecordDetailAdapter.notifyDataSetChanged();
        if (isFirst) {
            isFirst = false;
            int size = mMsgList.size();
            //滚到下拉
            int i;
            // The first load selects row min(size, 30): 45 messages select row 30, and 12 messages
            // select row 12.
            if (size - 30 >= 0) {
                i = 30;
            } else {
                i = size;
            }
            mSessionRecordDetailListView.setSelection(i);
            mSessionRecordDetailListView.setSelected(true);
        }
        // Each flag is cleared before posting, so the next fetch is not read as a pull. Posting
        // defers the scroll until the list has taken in the change: to the last row after
        // appending, or to the top after prepending.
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
     * A null body or empty data gives an empty list. nextChatId records the body's chat id. Every
     * item is marked chat type "1", status 3 and the current user id, and its time is parsed with
     * the pattern shown.
     */
    private List<MsgEntity> reChatMsgToMsg(ReChatMsgListBody reUnReadChatMsgListBody) {
        List<MsgEntity> msgEntities = new ArrayList<MsgEntity>();

        if (reUnReadChatMsgListBody != null) {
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
                    msgEntity.setMsgTime(DataUtils.getDate(item.getTime(), "yyyy-MM-dd HH:mm:ss"));
                    msgEntity.setMsgStatus(3);
                    msgEntity.setCurrentUserId(getUserID());
                    msgEntity.setShowTip(item.getShowTips());
                    msgEntity.setIsShowTip(MessageUtils.getIsShowTipFromShowType(item.getShowType()));

                    String from = item.getFrom();
                    // The sender label "顾客" (customer) gets direction 1 and the customer portrait.
                    // Any other sender gets direction 0 and the transfer header.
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
     * On failure, whatever messages were already loaded stay visible. The empty view appears only
     * if none were loaded. notifyAdapter also clears any pull flag.
     */
    private void getSessionRecordDetailFail() {
        hideInnerLoadView();
        Toast.makeText(this, "暂未获取到数据", Toast.LENGTH_SHORT).show();
        if (mMsgList == null || mMsgList.size() == 0) {
            hideData();
            showNoData();
            notifyAdapter();
        } else {
            hideNoData();
            showData();
            notifyAdapter();
        }
    }

    /**
     * Appends the groups to the aligned lists and fetches the group at upPosition, which is 0 on
     * the first load. An empty group list hides the loader here, because no detail fetch follows.
     */
    private void getSessionRecordGroupSuccess(List<ChatGroupEntity> datas) {
        if (datas == null || datas.size() == 0) {
            hideInnerLoadView();
            hideData();
            showNoData();
            notifyAdapter();
        } else {
            for (int i = 0; i < datas.size(); i++) {
                mChatIdList.add(datas.get(i).getChatId());
                mHeaderList.add(datas.get(i).getUserPic());
            }
            int size = mChatIdList.size();
            if (upPosition >= 0 && upPosition < size) {
                String chatIdFromIndex = mChatIdList.get(upPosition);
                getSessionRecordDetail(chatIdFromIndex, true);
            }
        }
    }

    /**
     * Falls back to the Intent's chat id. mChatIdList stays empty, so both pull directions then
     * report that there is nothing more.
     */
    private void getSessionRecordGroupFail() {
        getSessionRecordDetail(mChatId, true);
    }

    /**
     * Returns "" when there is no user info. reChatMsgToMsg stores the result as each message's
     * current user id.
     */
    public String getUserID() {
        String userID = "";
        YunTaiUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            userID = userInfo.userID;
        }
        return userID;
    }

    public String getName() {
        String name = "";
        YunTaiUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            name = userInfo.name;
        }
        return name;
    }

    public String getNickName() {
        String userID = "";
        YunTaiUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            userID = userInfo.nickName;
        }
        return userID;
    }

    /**
     * obtainMessage reuses a pooled Message. Delivery happens later on the handler's thread, so
     * the caller returns before the UI updates.
     */
    private void sendMsg(Handler handler, int what, Object object) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = object;
        handler.sendMessage(msg);
    }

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
     * True only when user info exists and its userStatus equals "4".
     */
    public boolean isOffline() {
        boolean isOffline = false;
        YunTaiUserInfo userInfo = getUserInfo();
        if (userInfo != null && "4".equals(userInfo.userStatus)) {
            isOffline = true;
        }
        return isOffline;
    }


    /**
     * The pull is handled after a 1000 ms delay on mHandler. stopRefresh runs as soon as the
     * request starts, not when the reply arrives.
     */
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                YunTaiLog.i(TAG, "iii");
                isPullDown = true;
                // Stops at the last group: with 3 groups, upPosition 0 loads index 1, then index
                // 2, then reports no more. An empty list gives a limit of -1, so the check passes
                // at once. notifyAdapter clears isPullDown and scrolls to the top.
                if (upPosition >= mChatIdList.size() - 1) {
                    Toast.makeText(SessionRecordDetailActivity.this, "无更多历史消息", Toast.LENGTH_SHORT).show();
                    tv_no_more_data.setVisibility(View.VISIBLE);
                    notifyAdapter();
                } else if (!NetworkUtil.isNetworkAvailable(SessionRecordDetailActivity.this)) {
                    isPullDown = false;
                    Toast.makeText(SessionRecordDetailActivity.this, getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
                } else {
                    upPosition++;
                    String chatIdFromUpPosition = mChatIdList.get(upPosition);
                    getSessionRecordDetail(chatIdFromUpPosition, false);
                }
                mSessionRecordDetailListView.stopRefresh();
            }
        }, 1000);
    }

    /**
     * Mirrors onRefresh in the other direction. After the picker returns position 2, pulling up
     * loads index 1, then index 0, then shows "没有更多数据". With downPosition at 0 it reports no more
     * immediately, and notifyAdapter clears isPullUp.
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                YunTaiLog.i(TAG, "iii");
                isPullUp = true;
                if (downPosition <= 0 || downPosition - 1 >= mChatIdList.size()) {
                    Toast.makeText(SessionRecordDetailActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    notifyAdapter();
                } else if (!NetworkUtil.isNetworkAvailable(SessionRecordDetailActivity.this)) {
                    isPullUp = false;
                    Toast.makeText(SessionRecordDetailActivity.this, getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
                } else {
                    downPosition--;

                    String chatIdFromDownPosition = mChatIdList.get(downPosition);
                    getSessionRecordDetail(chatIdFromDownPosition, false);
                }
                mSessionRecordDetailListView.stopLoadMore();
            }
        }, 1000);
    }

    /**
     * No action is needed when the list is touched.
     */
    @Override
    public void onTouchDown() {
    }

    /**
     * The picker returns the chosen chatId, its position and the aligned lists. Both cursors reset
     * to that position. The transfer header comes from that index, and the next plain load stamps
     * it on each kept message. Messages are cleared and the adapter refreshed before the fetch, so
     * the old group disappears at once. isFirst is already false, so the 30-row initial scroll
     * does not repeat.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == selectGroup) {
                mHeaderList.clear();
                mChatIdList.clear();
                mSessionRecordDetailListView.setPullLoadEnable(true);
                mSessionRecordDetailListView.setPullRefreshEnable(true);
                mChatId = data.getStringExtra("chatId");
                upPosition = data.getIntExtra("position", 0);
                downPosition = data.getIntExtra("position", 0);
                mHeaderList = (List<String>) data.getSerializableExtra("headerList");
                mChatIdList = (List<String>) data.getSerializableExtra("chatList");
                mTransferHeaderUrl = mHeaderList.get(upPosition);
                mMsgList.clear();
                mSessionRecordDetailAdapter.setMsgList(mMsgList);
                mSessionRecordDetailAdapter.notifyDataSetChanged();
                getSessionRecordDetail(mChatId, false);
            }
        }
    }
}
