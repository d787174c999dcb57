/*
 * Shows one customer's group chat-history entries in a list and opens a detail screen when an
 * entry is tapped. onCreate reads the customer fields from the launching Intent, builds the list
 * and empty-state views, then starts a history request that is handed mHandler. Results arrive as
 * Message codes: MyHandler forwards them to the activity's handleMessage. That method either fills
 * the adapter and the parallel chat-id and avatar lists, or shows the empty state. Those two
 * lists, in entry order, go to the detail screen together with the tapped position.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.model.ChatGroupEntity;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.request.GetChatHistoryGroupHttp;
import com.mivaro.yunxin.fwchat.ui.adapter.SessionRecordGroupAdapter;
import com.mivaro.yunxin.fwchat.ui.view.header.HeaderBuilder;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SessionRecordGroupActivity extends YunTaiChatBaseActivity {
    private static final String TAG = SessionRecordGroupActivity.class.getSimpleName();

    private ListView mSessionRecordGroupListView;
    private SessionRecordGroupAdapter mSessionRecordGroupAdapter;
    private TextView tv_group;
    private String mChatId, custNo, custName, mUserHeaderUrl, from;
    private RelativeLayout mNoDataView;
    private TextView mNoDataTipView;
    /**
     * Parallel lists filled in the same order as the adapter's entries, so one list position
     * indexes both; they are sent whole to the detail screen.
     */
    private List<String> mChatIdList = new ArrayList<String>();
    private List<String> mHeaderList = new ArrayList<String>();

    /**
     * Message codes dispatched by handleMessage; on success msg.obj is read as a List of
     * ChatGroupEntity, and on failure msg.obj is not read.
     */
    public static final int GET_SESSION_RECORD_GROUP_SUCCESS_WHTA = 100;
    public static final int GET_SESSION_RECORD_GROUP_FAIL_WHTA = -100;

    /**
     * Created at field initialisation, so it already exists when getSessionRecordGroup passes it
     * to the request.
     */
    private Handler mHandler = new MyHandler(this);

    //handler消息
    private void handleMessage(Message msg) {
        // Any other what code is ignored.
        switch (msg.what) {
            case GET_SESSION_RECORD_GROUP_SUCCESS_WHTA:
                // Unchecked cast: msg.obj must be a List of ChatGroupEntity or null, and null
                // leads to the empty state.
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
        setContentView(R.layout.yt_activity_session_record_group, true);
        // initView must run before the request, because the success and failure handlers toggle
        // views that initView looks up.
        initData();
        // If the Intent lacks custName, string concatenation puts the text "null" before the
        // suffix.
        setHeaderTitle(getIntent().getStringExtra("custName") + "的历史聊天");
        initView();
        getSessionRecordGroup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("comeFrompage");
            custNo = intent.getStringExtra("custNo");
            custName = intent.getStringExtra("custName");
            mUserHeaderUrl = intent.getStringExtra("userHeaderUrl");
        }
    }

    @Override
    protected void onCreateHeader(HeaderBuilder header) {
        super.onCreateHeader(header);
        // The header action labelled "details" only closes this screen; its TextView is kept so it
        // can be recoloured.
        tv_group = header.addTextAction("详情", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_group.setTextColor(getResources().getColor(R.color.color_333333));
    }

    private void initView() {
        mSessionRecordGroupListView = (ListView) findViewById(R.id.session_record_group);
        mSessionRecordGroupAdapter = new SessionRecordGroupAdapter(this);
        mSessionRecordGroupListView.setAdapter(mSessionRecordGroupAdapter);

        mNoDataView = (RelativeLayout) findViewById(R.id.no_data_root);
        mNoDataTipView = (TextView) findViewById(R.id.no_data_tip);

        String tip;
        // The tip is chosen once, here: a user whose status is "4" gets the offline text and any
        // other user gets the no-messages text. It is only seen once showNoData runs.
        if (isOffline()) {
            tip = "您正处于离线状态，请切换状态后查看";
        } else {
            tip = "这两人真默契，一句话都没说！";
        }
        setNoDataTip(tip);
        // The list and the empty view both start hidden until a result or failure arrives.
        hideData();
        hideNoData();

        mSessionRecordGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position maps straight into the adapter data, which came from the same list that
                // filled mChatIdList and mHeaderList.
                ChatGroupEntity item = mSessionRecordGroupAdapter.getData().get(position);
                Intent intent = new Intent();
                intent.setPackage("com.mivaro.yunxin.fwchat");
                intent.putExtra("comeFrompage", "group");
                intent.putExtra("custNo", custNo);
                intent.putExtra("custName", custName);
                intent.putExtra("userHeaderUrl", mUserHeaderUrl);
                intent.putExtra("chatId", item.getChatId());
                intent.putExtra("position", position);
                // The ArrayList fields are passed as Serializable extras, so the receiving screen
                // gets every entry's id and avatar alongside the tapped position.
                intent.putExtra("headerList", (Serializable) mHeaderList);
                intent.putExtra("chatList", (Serializable) mChatIdList);
                intent.setClass(SessionRecordGroupActivity.this, SessionRecordGroupDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    private void getSessionRecordGroup() {
        // With no network, a toast appears and nothing else happens, so the list and the empty
        // view both stay hidden.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
            return;
        }

        // Without user info no request is made and the screen stays blank.
        if (getUserInfo() == null) {
            return;
        }

        displayInnerLoadView();

        // A missing custNo is sent as an empty string; for example, an Intent without custNo sends
        // "" in that argument.
        new GetChatHistoryGroupHttp(mHandler, "group").get(getUserInfo().userID, getUserInfo().commpanyID,
                getIntent().getStringExtra("custNo") == null ? "" : getIntent().getStringExtra("custNo"),
                getUserInfo().sessionID, "3");
    }

    //获取聊天记录成功
    private void getSessionRecordGroupSuccess(List<ChatGroupEntity> datas) {
        hideInnerLoadView();

        // A null result and an empty result both show the empty-state tip.
        if (datas == null || datas.size() == 0) {
            hideData();
            showNoData();
        } else {
            hideNoData();
            showData();
            mSessionRecordGroupAdapter.setGroupList(datas);
            mSessionRecordGroupAdapter.notifyDataSetChanged();

            // Each entry's chat id and user picture are appended in datas order, matching adapter
            // positions.
            for (int i = 0; i < datas.size(); i++) {
                mChatIdList.add(datas.get(i).getChatId());
                mHeaderList.add(datas.get(i).getUserPic());
            }
        }
    }

    //获取聊天记录失败
    private void getSessionRecordGroupFail() {
        hideInnerLoadView();
        // Failure also reveals the empty view, with whichever tip initView chose.
        Toast.makeText(this, "暂未获取到数据", Toast.LENGTH_SHORT).show();
        hideData();
        showNoData();
    }

    /**
     * Returns an empty string instead of null when no user info is loaded; getName and getNickName
     * follow the same rule.
     */
    public String getUserID() {
        YunTaiUserInfo info = getUserInfo();
        return info != null ? info.userID : "";
    }

    public String getName() {
        YunTaiUserInfo info = getUserInfo();
        return info != null ? info.name : "";
    }

    public String getNickName() {
        YunTaiUserInfo info = getUserInfo();
        return info != null ? info.nickName : "";
    }

    //向handler发送带数据的消息
    private void sendMsg(Handler handler, int what, Object object) {
        // obtainMessage takes a pooled Message already targeted at this handler.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = object;
        handler.sendMessage(msg);
    }

    private void showData() {
        mSessionRecordGroupListView.setVisibility(View.VISIBLE);
    }

    private void hideData() {
        mSessionRecordGroupListView.setVisibility(View.GONE);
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

    public boolean isOffline() {
        boolean isOffline = false;
        YunTaiUserInfo userInfo = getUserInfo();
        // 用户状态 "4" 表示离线
        if (userInfo != null && "4".equals(userInfo.userStatus)) {
            isOffline = true;
        }

        return isOffline;
    }


    /**
     * Holds the activity through a WeakReference so a queued message does not keep it reachable; a
     * message that arrives after the activity has been collected is dropped.
     */
    protected static class MyHandler extends Handler {
        private final WeakReference<SessionRecordGroupActivity> mActivityReference;

        MyHandler(SessionRecordGroupActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SessionRecordGroupActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
}
