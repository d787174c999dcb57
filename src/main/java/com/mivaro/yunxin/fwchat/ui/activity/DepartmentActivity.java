/*
 * Shows the signed-in user's departments as a sorted list with a letter index and opens a member
 * list for the tapped department. onCreate builds the views hidden, then getDepartment posts the
 * session id to the configured department URL. The network callback turns the reply into a Message
 * for MyHandler, which calls setDepartmentSuccess or setDepartmentFail on the handler's thread to
 * sort and show the list or show the empty view. Touching the QuickIndexBar scrolls to the first
 * department whose pinyin starts with that letter. A result returned by UserListActivity is passed
 * straight back to this activity's own caller.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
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
import com.mivaro.yunxin.fwchat.model.GetDepartmentDataComparator;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.bean.GetDepartmentBody;
import com.mivaro.yunxin.fwchat.network.http.bean.GetDepartmentData;
import com.mivaro.yunxin.fwchat.network.http.bean.GetDepartmentResp;
import com.mivaro.yunxin.fwchat.ui.adapter.DepartmentAdapter;
import com.mivaro.yunxin.fwchat.ui.view.QuickIndexBar;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

/**
 * 部门页面
 */
public class DepartmentActivity extends YunTaiChatBaseActivity {

    private static final String TAG = "DepartmentActivity";

    /**
     * mIndexHandler only hides the letter bubble; keeping it apart from mHandler means
     * removeCallbacksAndMessages(null) in showIndex cannot drop a pending department result.
     */
    private QuickIndexBar mIndexBar;
    private TextView mIndexText;
    private Handler mIndexHandler = new Handler();

    private ListView mDepartmentListView;
    private DepartmentAdapter mDepartmentAdapter;

    private RelativeLayout mNoDataView;
    private TextView mNoDataTipView;

    /**
     * Message codes shared by sendMsg and handleMessage: the fail code carries an error text
     * (possibly null or empty) in obj, the success code carries the department list.
     */
    private static final int GET_DEPARTMENT_FAIL_WHAT = -100;
    private static final int GET_DEPARTMENT_SUCCESS_WHAT = 100;

    /**
     * Request code for UserListActivity; onActivityResult acts only on this code.
     */
    private static final int SELECT_FORWORD = 121;

    /**
     * The "comeFrompage" extra of the launching intent, forwarded unchanged to UserListActivity.
     */
    private String from;

    /**
     * Created during construction, so the no-argument Handler binds to the main thread's looper
     * and every result is applied on the UI thread.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Holds the activity only weakly so a queued message does not keep a finished activity alive;
     * a message arriving after the activity is collected is dropped.
     */
    protected static class MyHandler extends Handler {

        private final WeakReference<DepartmentActivity> mActivityReference;

        MyHandler(DepartmentActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final DepartmentActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    private void handleMessage(Message msg) {
        String errorMsg = "";
        switch (msg.what) {
            case GET_DEPARTMENT_FAIL_WHAT:
                // onFailure sends null here; setDepartmentFail replaces null or empty text with
                // its default message.
                errorMsg = (String) msg.obj;
                setDepartmentFail(errorMsg);
                break;
            case GET_DEPARTMENT_SUCCESS_WHAT:
                // The success message carries body.getResult() unchanged, so this list can be null
                // or empty.
                List<GetDepartmentData> departmentList = (List<GetDepartmentData>) msg.obj;
                setDepartmentSuccess(departmentList);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_activity_department, true);
        from = getIntent().getStringExtra("comeFrompage");
        initData();
        setHeaderTitle("我的同事");
        // initView must run before getDepartment, which writes to the no-data views that initView
        // looks up.
        initView();
        getDepartment();
    }

    private void initData() {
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
        // "↑" jumps to the top, "#" to the adapter's unknown position, and any other letter scans
        // for the first item whose pinyin begins with it. For example, with pinyin "AN", "CAIWU",
        // "CHANPIN" the letter "C" selects position 1. The scan follows adapter order, so it
        // depends on the list having been sorted.
        mIndexBar.setOnLetterUpdateListener(new QuickIndexBar.OnLetterUpdateListener() {

            @Override
            public void onUpdate(String letter) {
                int position = -1;
                if ("↑".equals(letter)) {
                    position = 0;
                } else if ("#".equals(letter)) {
                    position = mDepartmentAdapter.getUnknownPosition();
                } else {
                    for (int i = 0; i < mDepartmentAdapter.getCount(); i++) {
                        String pinyin = mDepartmentAdapter.getItem(i).getPinyin();
                        // An empty pinyin leaves the char 0, which never equals an index letter,
                        // so such items are never chosen by the scan.
                        char firstChar = 0;
                        if (!TextUtils.isEmpty(pinyin)) {
                            firstChar = pinyin.charAt(0);
                        }
                        if (letter.equals(firstChar + "")) {
                            position = i;
                            break;
                        }
                    }
                }
                // -1 means no item matched; the list stays where it is, but the letter is still
                // shown.
                if (position != -1) {
                    mDepartmentListView.setSelection(position);
                }
                showIndex(letter);
            }
        });

        mDepartmentListView = (ListView) findViewById(R.id.department_list);
        mDepartmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetDepartmentData data = mDepartmentAdapter.getItem(position);
                if (data != null) {
                    goUserList(data.getId(), data.getName());
                }
            }
        });
        // The listeners above only read mDepartmentAdapter when they are triggered, so assigning
        // it after registering them is fine.
        mDepartmentAdapter = new DepartmentAdapter(this);
        mDepartmentListView.setAdapter(mDepartmentAdapter);

        mNoDataView = (RelativeLayout) findViewById(R.id.no_data_root);
        mNoDataTipView = (TextView) findViewById(R.id.no_data_tip);

        String noDataTip;
        // The tip is chosen now so the empty view already has the right text if a later step shows
        // it.
        if (isOffline()) {
            noDataTip = "您正处于离线状态，请切换状态后查看";
        } else {
            noDataTip = "暂无部门";
        }
        setNoDataTip(noDataTip);
        // Everything stays hidden until getDepartment or a result makes one of the views visible.
        hideData();
        hideIndex();
        hideNoData();
    }

    /**
     * Forwards the department id and name, the "comeFrompage" value and the caller's "value"
     * Parcelable, and starts the list for a result so a choice comes back through
     * onActivityResult.
     */
    private void goUserList(String depId, String depName) {

        Intent intent = new Intent();
        intent.putExtra("depId", depId);
        intent.putExtra("depName", depName);
        intent.putExtra("comeFrompage", from);
        // The cast selects the putExtra(String, Parcelable) overload.
        intent.putExtra("value", (Parcelable) getIntent().getParcelableExtra("value"));
        intent.setClass(this, UserListActivity.class);
        startActivityForResult(intent, SELECT_FORWORD);
    }

    /**
     * Each call cancels the earlier hide, so the bubble disappears 500 ms after the last letter
     * update.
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
     * 获取部门信息
     */
    private void getDepartment() {

        // Without a network only a toast is shown; the views stay hidden as initView left them and
        // no loading view appears.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
            return;
        }

        // When offline, the empty view is shown with the offline tip and no request is sent.
        if (isOffline()) {
            showNoData();
            setNoDataTip("您正处于离线状态，请切换状态后查看");
            return;
        }

        // Both setDepartmentSuccess and setDepartmentFail hide this loading view, so every
        // callback path below ends by posting a message.
        displayInnerLoadView();

        AjaxParams params = new AjaxParams();
        params.put("sessionId", getSessionID());

        VolleyManager http = new VolleyManager();
        String url = YunTaiChatConfig.getInstance(this).getGetDepartment();
        YunTaiLog.d(TAG, "getDepartment:url:" + url);

        http.setIsURLEncoder(false);
        http.post(url, params, new AjaxCallBack<String>() {

            // A parse error, a null response or a missing body becomes a failure with empty text,
            // which later shows the default toast; a present body is reported as success even if
            // its result list is null.
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                YunTaiLog.d(TAG, "getDepartment:onSuccess:onSuccess=" + t);
                GetDepartmentResp depResp = null;
                try {
                    Gson gson = new Gson();
                    depResp = gson.fromJson(t, GetDepartmentResp.class);
                } catch (Exception e) {
                    YunTaiLog.e(TAG, "getDepartment:e=" + e);
                }
                if (depResp == null) {
                    sendMsg(mHandler, GET_DEPARTMENT_FAIL_WHAT, "");
                    return;
                }
                final GetDepartmentBody body = depResp.getBody();
                if (body == null) {
                    sendMsg(mHandler, GET_DEPARTMENT_FAIL_WHAT, "");
                    return;
                }
                List<GetDepartmentData> result = body.getResult();
                sendMsg(mHandler, GET_DEPARTMENT_SUCCESS_WHAT, result);

            }

            // Passing null as the text makes setDepartmentFail toast its default message.
            @Override
            public void onFailure(VolleyNetError t) {
                super.onFailure(t);
                YunTaiLog.e(TAG, "getDepartment:onFailure:error=" + t);
                sendMsg(mHandler, GET_DEPARTMENT_FAIL_WHAT, null);
            }
        });
    }

    /**
     * This overload toggles the index bar itself, unlike showIndex(String), which shows the letter
     * bubble.
     */
    private void showIndex() {
        mIndexBar.setVisibility(View.VISIBLE);
    }

    private void hideIndex() {
        mIndexBar.setVisibility(View.GONE);
    }

    private void showData() {
        mDepartmentListView.setVisibility(View.VISIBLE);
    }

    private void hideData() {
        mDepartmentListView.setVisibility(View.GONE);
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
     * An empty or null list shows the empty view with the tip set in initView. Otherwise the list
     * is sorted in place before the adapter gets it, so the letter scan finds the first match in
     * sorted order.
     */
    private void setDepartmentSuccess(List<GetDepartmentData> result) {
        hideInnerLoadView();
        if (result == null || result.size() == 0) {
            hideData();
            hideIndex();
            showNoData();
            return;
        }

        hideNoData();
        showData();
        showIndex();
        Collections.sort(result, new GetDepartmentDataComparator());
        mDepartmentAdapter.addData(result);
        mDepartmentAdapter.notifyDataSetChanged();
    }

    /**
     * Null or empty text falls back to the default message; the list and index bar are then hidden
     * and the empty view is shown.
     */
    private void setDepartmentFail(String result) {
        hideInnerLoadView();
        if (TextUtils.isEmpty(result)) {
            result = "暂未获取到数据";
        }
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        hideData();
        hideIndex();
        showNoData();
    }

    /**
     * obtainMessage takes a pooled Message bound to the given handler, so the message is delivered
     * to that handler.
     */
    private void sendMsg(Handler handler, int what, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Returns an empty string when there is no user info.
     */
    public String getSessionID() {
        String sessionID = "";
        YunTaiUserInfo yun = getUserInfo();
        if (yun != null) {
            sessionID = yun.sessionID;
        }
        return sessionID;
    }

    /**
     * True only when user info exists and its userStatus is exactly "4"; with no user info it is
     * false.
     */
    public boolean isOffline() {
        boolean isOffline = false;
        YunTaiUserInfo yun = getUserInfo();
        if (yun != null && "4".equals(yun.userStatus)) {
            isOffline = true;
        }
        return isOffline;
    }

    /**
     * On RESULT_OK from UserListActivity, the "result" string is copied into a new intent, set as
     * this activity's own OK result, and the activity finishes. Any other result leaves this
     * activity open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case SELECT_FORWORD:
                    String result = data.getStringExtra("result");
                    Intent i = new Intent();
                    i.putExtra("result", result);
                    setResult(RESULT_OK, i);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

}
