/*
 * Lists earlier chat sessions for the chatId and custNo passed in the intent, and opens
 * SessionRecordDetailActivity for a tapped session. onCreate reads the extras, sets up the list
 * and posts one request for page 1 to the chat-list URL. The Volley callback parses the JSON with
 * Gson and reports success or failure through sendMsg to MyHandler. MyHandler passes the message
 * to handleMessage while the activity is still reachable, and handleMessage either appends the
 * sessions to the adapter or shows a toast.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.fwplus.R;
import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.bean.ReChatListBody;
import com.mivaro.yunxin.fwchat.network.http.bean.ReChatListBodyData;
import com.mivaro.yunxin.fwchat.network.http.bean.ReChatListResp;
import com.mivaro.yunxin.fwchat.ui.adapter.SessionRecordAdapter;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.lang.ref.WeakReference;
import java.util.List;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

public class SessionRecordActivity extends YunTaiChatBaseActivity {

    /**
     * Private message codes passed from the Volley callback to handleMessage; the failure code is
     * the negative of the success code.
     */
    private static final int GET_SESSION_RECORD_SUCCESS_WHTA = 100;
    private static final int GET_SESSION_RECORD_FAIL_WHTA = -100;

    private static final String TAG = "SessionRecordActivity";

    /**
     * Holds the activity weakly, so a late network reply is dropped if the screen is gone.
     */
    private Handler mHandler = new MyHandler(this);

    private ListView mSessionRecordListView;
    private SessionRecordAdapter mSessionRecordAdapter;

    private String mChatId;
    private String mCustNo;

    protected static class MyHandler extends Handler {
        private final WeakReference<SessionRecordActivity> mActivityReference;

        MyHandler(SessionRecordActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SessionRecordActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    private void handleMessage(Message msg){
        switch (msg.what) {
            case GET_SESSION_RECORD_SUCCESS_WHTA:
                // The success message carries the session list, which can be null if the body held
                // none.
                getSessionRecordSuccess((List<ReChatListBodyData>)msg.obj);
                break;
            case GET_SESSION_RECORD_FAIL_WHTA:
                getSessionRecordFail();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_activity_session_record,true);
        // initData fills mChatId and mCustNo before getSessionRecord sends them, and initView
        // creates the adapter before any result can arrive.
        initData();
        setHeaderTitle("会话记录");
        initView();
        getSessionRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        if(null != intent) {
            mChatId = intent.getStringExtra("chatId");
            mCustNo = intent.getStringExtra("custNo");
        }
    }

    private void initView() {
        mSessionRecordListView = (ListView) findViewById(R.id.session_record);
        mSessionRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen for the adapter's item at the tapped position.
                goSessionDetail(mSessionRecordAdapter.getItem(position));

            }
        });
        mSessionRecordAdapter = new SessionRecordAdapter(this);
        mSessionRecordListView.setAdapter(mSessionRecordAdapter);
    }

    private void getSessionRecord() {
        AjaxParams params = new AjaxParams();
        // Requests page 1 only, with an empty userID, the company id from the user info (empty
        // when there is none) and deviceType "3".
        params.put("chatId", mChatId);
        params.put("userID", "");
        params.put("custNo", mCustNo);
        params.put("pageNo", "1");
        params.put("companyID", getCommanyID());
        params.put("deviceType", "3");
        YunTaiLog.d(TAG,"getSessionRecord:params:" + params.getUrlParams());

        VolleyManager http = new VolleyManager();


        String url = YunTaiChatConfig.getInstance(this).getGetChatList();
        YunTaiLog.d(TAG,"getSessionRecord:url:" + url);
        // URL encoding is turned off on this VolleyManager before the post.
        http.setIsURLEncoder(false);
        http.post(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                YunTaiLog.d(TAG,"getSessionRecord:onSuccess:onSuccess=" + t);
                ReChatListResp resp = null;
                // Parse errors are only logged; a malformed reply, a null parse result or a
                // missing body all end in the failure message.
                try {
                    resp = new Gson().fromJson(t, ReChatListResp.class);
                }catch (Exception e){
                    YunTaiLog.e(TAG,"getSessionRecord:e=" + e);
                }
                if(null == resp){
                    sendMsg(mHandler, GET_SESSION_RECORD_FAIL_WHTA, "");
                }else{
                    ReChatListBody body = resp.getBody();
                    if(null == body){
                        sendMsg(mHandler, GET_SESSION_RECORD_FAIL_WHTA, "");
                    }else{
                        List<ReChatListBodyData> result = body.getReChatListBody();
                        sendMsg(mHandler, GET_SESSION_RECORD_SUCCESS_WHTA, result);
                    }
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.e(TAG, "getSessionRecord:onFailure:error="+error);
                sendMsg(mHandler, GET_SESSION_RECORD_FAIL_WHTA, "");
            }
        });
    }

    /**
     * Appends rather than replaces; since one request is sent, the list holds a single page. A
     * null or empty list leaves the data unchanged but still redraws.
     */
    private void getSessionRecordSuccess(List<ReChatListBodyData> datas){
        if(null != datas && datas.size() > 0) {
            mSessionRecordAdapter.addData(datas);
        }
        mSessionRecordAdapter.notifyDataSetChanged();
    }

    /**
     * Failures only show a toast; the list keeps whatever it already showed.
     */
    private void getSessionRecordFail(){
        Toast.makeText(this, "暂未获取到数据", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the session's chatId is passed to the detail screen.
     */
    private void goSessionDetail(ReChatListBodyData item){
        Intent intent = new Intent();
        intent.putExtra("chatId", item.getChatId());
        intent.setClass(this, SessionRecordDetailActivity.class);
        startActivity(intent);
    }

    /**
     * @description:最新登陆的userInfo
     */
    public String getUserID() {
        // Each of these getters reads the current user info and falls back to an empty string when
        // none is set.
        YunTaiUserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.userID : "";
    }

    public String getCommanyID() {
        YunTaiUserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.commpanyID : "";
    }
    public String getSessionID() {
        YunTaiUserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.sessionID : "";
    }

    public String getCustNo(){
        YunTaiUserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.userID : "";
    }

    /**
     * Fills a pooled message from the handler and posts it, so the Volley callback's result is
     * handled on the thread the handler was created on.
     */
    private void sendMsg(Handler handler, int what, Object object) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = object;
        handler.sendMessage(msg);
    }

}
