/*
 * Shows the signed-in user's quick replies as a list. It loads them by posting the session id to a
 * server and mirrors each non-empty result into the local database. Network callbacks and delete
 * requests only post messages to mHandler, and handleMessage applies each result to the list, the
 * empty-state panel and the add buttons on the thread that owns the handler. Add actions open
 * QuickReplyEditActivity with the next free reply number. Its result either sends the chosen
 * content back to this screen's caller and closes, or reloads the list from the server.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.fwplus.R;
import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyBody;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyListData;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyResp;
import com.mivaro.yunxin.fwchat.network.http.request.QuickReplyDeleteHttp;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.ui.adapter.QuickReplyListAdapter;
import com.mivaro.yunxin.fwchat.ui.view.header.HeaderBuilder;
import com.mivaro.yunxin.fwchat.utils.ListComparator;
import com.mivaro.yunxin.fwchat.utils.QuickComparator;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

public class QuickReplyListActivity extends YunTaiChatBaseActivity{

    private static final String TAG = "QuickReplyListActivity";
    /**
     * Message codes shared by the fetch callback, sendMsg and the delete request: positive values
     * mark success, their negatives mark failure, and msg.obj carries the body or an error text.
     */
    public static final int GET_REPLY_SUCCESS_WHAT = 100;
    public static final int GET_REPLY_FAIL_WHAT = -100;
    public static final int DEL_REPLY_SUCCESS_WHAT = 200;
    public static final int DEL_REPLY_FAIL_WHAT = -200;
    private TextView tv_add, tv_header_add;
    private LinearLayout ll_no_data;
    private TextView tv_no_data;
    private ListView listView;
    /**
     * Holds the last list the server returned. getQuickNum reads it to pick a free number, and
     * onActivityResult clears it before a reload.
     */
    private List<GetQuickReplyListData> listData = new ArrayList<>();
    /**
     * Request code that onActivityResult checks, so only results from the edit screen are handled.
     */
    private int EDIT_CONTENT = 101;
    private QuickReplyListAdapter adapter;
    /**
     * Row index of the pending delete, read by delReplySuccess. It tracks one delete at a time, so
     * a second delItem call before the first reply arrives overwrites it.
     */
    private int mDelPosition;
    private String from, sessionId;
    private QuickComparator timeComparator;
    private ListComparator<Integer> lc = new ListComparator<Integer>();

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity, and results posted from network callbacks run there.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Routes each result code to its UI handler. On a fetch success the server's list replaces
     * listData before it is shown, so later getQuickNum calls see the fresh numbers.
     */
    private void handleMessage(Message msg){
        switch (msg.what) {
            case GET_REPLY_SUCCESS_WHAT:
                GetQuickReplyBody result = (GetQuickReplyBody) msg.obj;
                if (result == null || "null".equals(result)) {
                    setReplySuccess(null);
                    return;
                }
                listData = result.getPersonEntityList();
                setReplySuccess(listData);
                break;
            case GET_REPLY_FAIL_WHAT:
                setReplyFail((String) msg.obj);
                break;
            case DEL_REPLY_SUCCESS_WHAT:
                delReplySuccess((String) msg.obj);
                break;
            case DEL_REPLY_FAIL_WHAT:
                delReplyFail((String) msg.obj);
                break;
        }
    }

    protected static class MyHandler extends Handler {

        /**
         * A weak reference keeps queued messages from holding a finished activity in memory. Once
         * it is collected, handleMessage silently drops the message.
         */
        private final WeakReference<QuickReplyListActivity> mActivityReference;

        MyHandler(QuickReplyListActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QuickReplyListActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_activity_quick_reply_list, true);
        setHeaderTitle("快捷回复");
        // initData must run first, because initView passes `from` to the adapter and getData posts
        // sessionId.
        initData();
        initView();
    }

    @Override
    protected void onCreateHeader(HeaderBuilder header) {
        super.onCreateHeader(header);
        // Opens the edit screen in add mode, the same as the tv_add button: the content and
        // item_num extras are empty, and item_key is the next free number from getQuickNum.
        tv_header_add = header.addTextAction("增加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("from", from);
                intent.putExtra("item_content", "");
                intent.putExtra("item_key", getQuickNum());
                intent.putExtra("item_num", "");
                intent.setClass(QuickReplyListActivity.this,
                        QuickReplyEditActivity.class);
                startActivityForResult(intent, EDIT_CONTENT);
            }
        });
        tv_header_add.setTextColor(getResources().getColor(R.color.color_333333));
    }

    private void initData() {

        sessionId = getUserInfo().sessionID;

        // The caller's page marker is passed on to the adapter and to every edit screen this
        // activity opens.
        from = getIntent().getStringExtra("comeFrompage");
        YunTaiLog.d(TAG, "====sessionId===="+sessionId);
    }

    private void initView() {
        listView =  findViewById(R.id.draglistview);
        ll_no_data =  findViewById(R.id.ll_no_data);
        tv_no_data =  findViewById(R.id.tv_no_data);
        tv_add =  findViewById(R.id.tv_add);

        adapter = new QuickReplyListAdapter(this, from);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YunTaiLog.d("====item click====", position+"");
            }
        });

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("from", from);
                intent.putExtra("item_content", "");
                intent.putExtra("item_key", getQuickNum());
                intent.putExtra("item_num", "");
                intent.setClass(QuickReplyListActivity.this,
                        QuickReplyEditActivity.class);
                startActivityForResult(intent, EDIT_CONTENT);
            }
        });

        // When userStatus is "4", no fetch is made. The screen shows the offline notice and hides
        // both add buttons.
        if ("4".equals(getUserInfo().userStatus)) {
            ll_no_data.setVisibility(View.VISIBLE);
            tv_no_data.setText("您正处于离线状态，请切换状态后使用");
            tv_add.setVisibility(View.GONE);
            tv_header_add.setVisibility(View.GONE);
        } else {
            // 获取快捷回复列表
            getData();
        }
    }

    /**
     * Returns the lowest reply number not yet used, as a string. A null or empty list gives "0",
     * and a reply with a null number counts as 0. For example, numbers {3,0,1} sort to [0,1,3],
     * the check fails at index 2, and the result is "2". The list [0,1,2] has no gap, so the
     * result is its size, "3". A non-numeric number makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String getQuickNum() {
        String quickNum;
        if (listData == null || "null".equals(listData)) {
            quickNum = "0";
        } else if (listData.size() == 0) {
            quickNum = "0";
        } else {
            quickNum = "";
            List<Integer> numList = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                numList.add(Integer.parseInt(listData.get(i).getQuickNum() == null ? "0" : listData.get(i).getQuickNum()));
            }
            if (numList.size() > 0) {
                // 正序排
                Collections.sort(numList, lc);
            }
            YunTaiLog.i(TAG, "numList===========" + numList);
            // 取第一个空缺的编号
            for (int i = 0; i < numList.size(); i++) {
                if (i != numList.get(i)) {
                    quickNum = "" + i;
                    break;
                }
            }
            if ("".equals(quickNum)) {
                quickNum = "" + numList.size();
            }
        }

        return quickNum;
    }

    /**
     * 获取快捷回复列表
     *
     */
    public void getData() {
        AjaxParams params = new AjaxParams();
        params.put("sessionId", sessionId);

        VolleyManager http = new VolleyManager();
        String url = YunTaiEnvConfig.chatTimelyQuickListReply;
        YunTaiLog.d(TAG, "getQuick:url:" + url);
        // The session id is sent without URL encoding.
        http.setIsURLEncoder(false);
        http.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                YunTaiLog.d(TAG, "getQuickReplyBody:onSuccess:onSuccess=" + t);
                GetQuickReplyResp resp = null;
                try {
                    resp = new Gson().fromJson(t, GetQuickReplyResp.class);
                } catch (Exception e) {
                    YunTaiLog.e(TAG, "getQuickReplyBody:e=" + e);
                }

                // A body that fails to parse is reported as a fetch failure with an empty message,
                // the same as a network error.
                if (resp == null) {
                    sendMsg(mHandler, GET_REPLY_FAIL_WHAT, "");
                } else {
                    GetQuickReplyBody result = resp.getBody();
                    // Only a return flag of "Y" counts as success. Any other flag forwards the
                    // server's error message to the failure branch.
                    if ("Y".equals(result.getReturnFlag())) {
                        sendMsg(mHandler, GET_REPLY_SUCCESS_WHAT, result);
                    } else {
                        sendMsg(mHandler, GET_REPLY_FAIL_WHAT, result.getErrorMessage());
                    }
                }
            }
            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.e(TAG, "getQuickReply:onFailure:error=" + error);
                sendMsg(mHandler, GET_REPLY_FAIL_WHAT, "");
            }
        });

    }

    /*
     * 快捷回复列表获取成功
     *
     * @param result
     */
    private void setReplySuccess(List<GetQuickReplyListData> result) {

        if (result == null) {
            ll_no_data.setVisibility(View.VISIBLE);
            if ("4".equals(getUserInfo().userStatus)) {
                tv_no_data.setText("您正处于离线状态，请切换状态后使用");
                tv_add.setVisibility(View.GONE);
                tv_header_add.setVisibility(View.GONE);
            } else {
                tv_no_data.setText("您还没有快捷回复内容哦，快去增加吧~");
                tv_add.setVisibility(View.VISIBLE);
                tv_header_add.setVisibility(View.VISIBLE);
            }
        } else if (result.size() > 0) {
            // The list is sorted only while timeComparator is still null, which is only on the
            // first non-empty result. A sort that throws is logged, and the list is shown in
            // server order.
            if(timeComparator == null){
                // 根据时间排序
                timeComparator = new QuickComparator();
                try {
                    Collections.sort(result, timeComparator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            adapter.addData(result);
            adapter.notifyDataSetChanged();

            // 存入数据库中
            DBManager.deleteReply(this);
            DBManager.insertQuickReplyList(this, result);

            ll_no_data.setVisibility(View.GONE);
        } else {
            ll_no_data.setVisibility(View.VISIBLE);
            if("4".equals(getUserInfo().userStatus)){
                tv_no_data.setText("您正处于离线状态，请切换状态后使用");
                tv_add.setVisibility(View.GONE);
                tv_header_add.setVisibility(View.GONE);
            }else{
                tv_no_data.setText("您还没有快捷回复内容哦，快去增加吧~");
                tv_add.setVisibility(View.VISIBLE);
                tv_header_add.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 删除快捷回复
     *
     */
    public void delItem(GetQuickReplyListData item, int pos) {

        mDelPosition = pos;
        new QuickReplyDeleteHttp(mHandler).get("2", item.getContent(), item.getQuickKey(), item.getQuickNum(), sessionId);
    }

    /**
     * 快捷回复列表获取失败
     *
     */
    private void setReplyFail(String result) {
        if (TextUtils.isEmpty(result)) {

        }
        ll_no_data.setVisibility(View.VISIBLE);
        if("4".equals(getUserInfo().userStatus)){
            tv_no_data.setText("您正处于离线状态，请切换状态后使用");
            tv_add.setVisibility(View.GONE);
            tv_header_add.setVisibility(View.GONE);
        }else{
            tv_no_data.setText("您还没有快捷回复内容哦，快去增加吧~");
            tv_add.setVisibility(View.VISIBLE);
            tv_header_add.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除快捷回复成功
     *
     */
    private void delReplySuccess(String errorMsg) {
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
        // 从数据库中删除快捷回复
        if (adapter.getItem(mDelPosition) != null) {
            DBManager.deleteReplyById(this, adapter.getItem(mDelPosition)
                    .getItemId());
        }
        adapter.del(mDelPosition);
        adapter.notifyDataSetChanged();
        // The panel choice reads listData, the list from the last fetch, rather than the adapter's
        // rows.
        if(listData.size() == 0){
            ll_no_data.setVisibility(View.VISIBLE);
            if ("4".equals(getUserInfo().userStatus)) {
                tv_no_data.setText("您正处于离线状态，请切换状态后使用");
                tv_add.setVisibility(View.GONE);
                tv_header_add.setVisibility(View.GONE);
            } else {
                tv_no_data.setText("您还没有快捷回复内容哦，快去增加吧~");
                tv_add.setVisibility(View.VISIBLE);
                tv_header_add.setVisibility(View.VISIBLE);
            }
        }else{
            ll_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * 删除快捷回复失败
     *
     */
    private void delReplyFail(String result) {
        Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * obtainMessage takes a pooled Message already targeted at this handler. sendMessage then
     * queues it for handleMessage.
     */
    private void sendMsg(Handler handler, int what, Object object) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = object;
        handler.sendMessage(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code, or a result other than RESULT_OK, are ignored.
        if (resultCode == RESULT_OK && requestCode == EDIT_CONTENT) {
            String action = data.getExtras().getString("action");
            String content = data.getExtras().getString("content");
            // When the edit screen returns action "ss", its content is passed up to this screen's
            // caller as quickKey with action "send", and this screen closes. Any other action
            // means the list changed, so the list is cleared and fetched again.
            if ("ss".equals(action)) {
                Intent intent = new Intent();
                intent.putExtra("action", "send");
                intent.putExtra("quickKey", content);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // 刷新
                if (listData != null) {
                    listData.clear();
                }
                getData();
            }
        }
    }

}
