/*
 * Shows the service remarks stored for one chat and lets the user add a new one. The list and add
 * requests go out through ServiceBackupListHttp and ServiceBackupModifyHttp, using the session id
 * from the user info and the chatId intent extra. Each request posts its result to MyHandler,
 * which passes it to handleMessage while the activity is still reachable. handleMessage picks the
 * success or failure method by message code; these keep backupList, sorted by
 * ServiceBackupComparator, in step with the adapter and switch between the list and the
 * empty-state view. The submit button is disabled while a save is in flight.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.config.YunTaiCloudTraceConfig;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.model.ServiceBackupComparator;
import com.mivaro.yunxin.fwchat.network.http.bean.ServiceBackupListResp;
import com.mivaro.yunxin.fwchat.network.http.request.ServiceBackupListHttp;
import com.mivaro.yunxin.fwchat.network.http.request.ServiceBackupModifyHttp;
import com.mivaro.yunxin.fwchat.ui.adapter.ServiceBackupAdapter;
import com.mivaro.yunxin.fwchat.ui.view.textwatcher.ChatTextWatcherBackup;
import com.mivaro.yunxin.fwchat.ui.view.xlist.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ServiceBackupActivity extends YunTaiChatBaseActivity implements
        XListView.IXListViewListener {

    private static final String TAG = "ServiceBackupActivity";

    private Context mContext;
    private XListView mBackupLv;
    private LinearLayout ll_buttom;
    private LinearLayout ll_et_content;
    private LinearLayout ll_no_data;
    private Button btn_submit;
    private EditText et_content;

    /**
     * Holds the activity only weakly, so pending results and delayed refresh runnables don't keep
     * a destroyed screen alive; results that arrive after that are dropped.
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * Mirrors the adapter's data: new remarks are appended here, and then the whole list is
     * re-sorted and reloaded into the adapter.
     */
    private List<ServiceBackupListResp> backupList = new ArrayList<ServiceBackupListResp>();

    private ServiceBackupAdapter mTrackAdapter;
    private String sessionId;
    private String commpanyCode;
    private String chatId;

    /**
     * Created lazily on the first sort and reused after that.
     */
    private ServiceBackupComparator timeComparator;




    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.yt_activity_service_backup,true);
        // Keeps the keyboard closed when the screen opens, even though initView gives the text
        // field focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // initData must run before getBackupList, which sends sessionId and chatId; initView must
        // run before it so the adapter and views exist when the result arrives.
        initData();
        initView();

        getBackupList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page name as onResume so the statistics calls pair up.
        StatisticsProcessor.onPause(mContext, "服务备注", null, null, null);
    }


    @Override
    public void onResume() {
        super.onResume();
        StatisticsProcessor.onResume(mContext, "服务备注");
    }

    private void initData(){
        sessionId = getUserInfo().sessionID;
        commpanyCode = getUserInfo().commpanyCode;
        chatId = getIntent().getStringExtra("chatId");

        setHeaderTitle("服务备注");
    }
    private void initView(){
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        mBackupLv = (XListView) findViewById(R.id.lv_products);
        ll_buttom = (LinearLayout) findViewById(R.id.ll_buttom);
        ll_et_content = (LinearLayout) findViewById(R.id.ll_et_content);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        // The text field's id comes from a different R class than the rest of this layout.
        et_content = (EditText) findViewById(com.mivaro.vfast.R.id.et_content);

        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        et_content.requestFocus();

        ChatTextWatcherBackup chatTextWatcher = new ChatTextWatcherBackup(mContext, ll_buttom,ll_et_content, et_content, btn_submit);
        et_content.addTextChangedListener(chatTextWatcher);

        mBackupLv.setPullRefreshEnable(true);
        mBackupLv.setXListViewListener(this);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling before the request blocks duplicate submits; within this class only
                // setBackupModifyFail turns the button back on.
                resetSubBtnStatus(false);
                // The field's current text is sent as the remark; no loading view is started here,
                // although both result handlers call hideInnerLoadView.
                new ServiceBackupModifyHttp(mHandler).get(sessionId, chatId, et_content.getText().toString());
            }
        });
        ll_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        mBackupLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                hideKeyboard();
            }
        });
        // Any touch on the list hides the keyboard; returning false leaves scrolling and item
        // clicks working.
        mBackupLv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        mTrackAdapter = new ServiceBackupAdapter(this);
        mBackupLv.setAdapter(mTrackAdapter);
    }
    /**
     * Enabled shows the orange background with white text; disabled shows the grey background with
     * dark grey text.
     */
    private void resetSubBtnStatus(boolean isEnable){
        btn_submit.setEnabled(isEnable);
        btn_submit.setBackgroundDrawable(isEnable ? getResources().getDrawable(R.drawable.btn_bg_orange) :
                getResources().getDrawable(R.drawable.btn_bg_gray_ddd));
        btn_submit.setTextColor(isEnable ? getResources().getColor(R.color.color_ffffff) :
                getResources().getColor(R.color.color_666666));
    }
    private void getBackupList(){
        displayInnerLoadView();
        new ServiceBackupListHttp(mHandler).get(sessionId, chatId);
    }
    /**
     * Sorts a non-empty result with the shared comparator, makes it the new backupList (an empty
     * list when null) and reloads the adapter from scratch; the list view shows when there is at
     * least one remark, otherwise the empty-state view.
     */
    private void setBackupListSuccess(List<ServiceBackupListResp> result){
        hideInnerLoadView();
        if(null != result && result.size() > 0){
            if(null == timeComparator) {
                timeComparator = new ServiceBackupComparator();
            }
            Collections.sort(result, timeComparator);
        }
        backupList.clear();
        mTrackAdapter.clear();
        backupList = (null != result) ? result : new ArrayList<ServiceBackupListResp>();
        mTrackAdapter.addData(backupList);
        mTrackAdapter.notifyDataSetChanged();
        if(backupList.size() > 0){
            mBackupLv.setVisibility(View.VISIBLE);
            ll_no_data.setVisibility(View.GONE);
        }else{
            mBackupLv.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Any list failure shows the empty-state view, whatever the message says.
     */
    private void setBackupListFail(String result){
        hideInnerLoadView();
        if(TextUtils.isEmpty(result)){
        }
        mBackupLv.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.VISIBLE);
    }

    /**
     * Logs the add event, then builds a remark from the returned JSON; optString turns missing
     * keys into empty strings. A null result only hides the loader and logs the event, so the
     * field keeps its text.
     */
    private void setBackupModifySuccess(JSONObject result){
        hideInnerLoadView();
        StatisticsProcessor.setCustomEvent(getString(com.mivaro.mmds.R.string.app_name), "点击增加服务备注$@$value",YunTaiCloudTraceConfig.serviceBack_add);
        if(null != result){
            final ServiceBackupListResp backupBean = new ServiceBackupListResp();
            backupBean.setremarkContent(result.optString("remarkContent"));
            backupBean.setuserName(result.optString("userName"));
            backupBean.setaddUser(result.optString("addUser"));
            backupBean.setuserAccount(result.optString("userAccount"));
            backupBean.setmemberRemarkId(result.optString("memberRemarkId"));
            backupBean.setaddTime(result.optString("addTime"));

            backupList.add(backupBean);
            if(null == timeComparator){
                timeComparator = new ServiceBackupComparator();
            }
            // Re-sorting places the new remark where the comparator puts it, not simply at the
            // end.
            Collections.sort(backupList, timeComparator);

            mTrackAdapter.clear();
            mTrackAdapter.addData(backupList);
            mTrackAdapter.notifyDataSetChanged();

            mBackupLv.setVisibility(View.VISIBLE);
            ll_no_data.setVisibility(View.GONE);

            //清空edittext内容
            et_content.setText("");

        }
    }
    /**
     * Shows the server's message, or a generic save-failed retry message when it is empty, and
     * turns submit back on so the user can try again.
     */
    private void setBackupModifyFail(String result){
        hideInnerLoadView();
        String backupTip = TextUtils.isEmpty(result)?"保存失败，请重试":result;
        resetSubBtnStatus(true);
        Toast.makeText(ServiceBackupActivity.this, backupTip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Moves to the last row by selecting position count minus one.
     */
    private void jumpToBottom() {
        mBackupLv.setSelection(mTrackAdapter.getCount() - 1);
        mBackupLv.setSelected(true);
        mBackupLv.invalidate();
    }

    @Override
    public void onRefresh() {
        // Waits one second on the handler, then fetches the whole list again; the pull animation
        // stops as soon as the request is sent, not when the result arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getBackupList();
                mBackupLv.stopRefresh();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // Load-more does the same full fetch with the same parameters, so it reloads the same list
        // instead of fetching another page.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getBackupList();
                mBackupLv.stopLoadMore();
            }
        }, 1000);
    }

    @Override
    public void onTouchDown() {

    }

    /**
     * Holds only a weak reference so a queued message does not keep the activity in memory.
     */
    protected static class MyHandler extends Handler {
        private final WeakReference<ServiceBackupActivity> mActivityReference;

        MyHandler(ServiceBackupActivity activity) {
            mActivityReference = new WeakReference<ServiceBackupActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ServiceBackupActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Casts msg.obj by message code: a list for list success, a JSONObject for add success, and a
     * String, possibly null, for both failures.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case MessageConstant.GET_SERVICE_BACKUP_LIST_SUCCESS:
                setBackupListSuccess((List<ServiceBackupListResp>)msg.obj);
                break;
            case MessageConstant.GET_SERVICE_BACKUP_LIST_FAIL:
                setBackupListFail((String)msg.obj);
                break;
            case MessageConstant.GET_SERVICE_BACKUP_MODIFY_SUCCESS:
                setBackupModifySuccess((JSONObject)msg.obj);
                break;
            case MessageConstant.GET_SERVICE_BACKUP_MODIFY_FAIL:
                setBackupModifyFail((String)msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

    }


    /**
     * Hides the soft keyboard using the window token of the view that currently has focus.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
}
