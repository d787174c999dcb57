/*
 * Shows and edits quick-reply phrases in two tabs, personal (tab 0) and team (tab 1), with one
 * shared expandable-list adapter. Each onResume calls setTab, which highlights the tab, swaps list
 * visibility and, for a known user whose status is not "4", fetches that tab's phrases with
 * Volley. The network callback parses the JSON with Gson and posts a coded Message to a weakly
 * referenced Handler, so adapter updates run on the main thread. Group and item delete and rename
 * go through QuickReplyOperateHttp with the same handler, and focus_on carries the current tab
 * into every request and into the add screen.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.fwplus.R;
import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyGroup;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyJson;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyList;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyResult;
import com.mivaro.yunxin.fwchat.network.http.request.QuickReplyOperateHttp;
import com.mivaro.yunxin.fwchat.thread.runnable.QuickReplyDataRunnable;
import com.mivaro.yunxin.fwchat.ui.adapter.QuickReplyExpandableListSettingAdapter;
import com.mivaro.yunxin.fwchat.ui.view.header.HeaderBuilder;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.QuickComparator;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

/**
 * 快捷短语设置
 * 
 */

public class QuickReplyExpandableListSettingActivity extends YunTaiChatBaseActivity {
    /**
     * Tag passed to YunTaiLog for every log line from this screen.
     */
    private static final String TAG = "QuickReplyExpandableListSettingActivity";
    /**
     * Handler message codes: fetch results are 100/-100 for the personal tab and 110/-110 for the
     * team tab, save or delete results are 200/-200, and each failure code is the negative of its
     * success code.
     */
    public static final int GET_REPLY_SUCCESS_WHAT = 100;
    public static final int GET_REPLY_FAIL_WHAT = -100;
    public static final int OPERATE_REPLY_SUCCESS_WHAT = 200;
    public static final int OPERATE_REPLY_FAIL_WHAT = -200;
    public static final int GET_REPLY_TEAM_SUCCESS_WHAT = 110;
    public static final int GET_REPLY_TEAM_FAIL_WHAT = -110;
    private TextView tv_session_one, tv_session_one_line;// 标签一个人
    private TextView tv_session_two, tv_session_two_line;// 标签 小组
    private LinearLayout ll_session_one, ll_session_two;
    private ExpandableListView selfListView;
    private ExpandableListView teamListView;
    /**
     * Holds the groups from the most recent successful fetch of either tab, or the list last
     * passed to updateListData.
     */
    private List<GetQuickReplyGroup> listData = new ArrayList<GetQuickReplyGroup>();// 数据
    /**
     * Value of the "comeFrompage" extra; "point" makes initData restore the tab from the intent
     * and stops setReplySuccess from starting the background runnable.
     */
    private String from;
    private QuickReplyExpandableListSettingAdapter adapter;
    private AlertDialog editDialog;// 编辑弹出框
    /**
     * Current tab index, 0 for personal and 1 for team, read by getData, the add button,
     * modifyGroup, modifyItem and the rename save button.
     */
    private int focus_on = 0;
    /**
     * Name typed in the rename dialog, kept so delReplySuccess can apply it to the adapter once
     * the server confirms the save.
     */
    private String editGroupName;
    private ImageView tv_header_add;
    private LinearLayout ll_off_line;//下线
    private QuickComparator timeComparator;


    /**
     * Created during field initialization, so the no-argument Handler binds to the looper of the
     * thread building the activity, and handleMessage runs there.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Static nested handler holding only a weak reference, so queued messages do not keep a
     * finished activity alive; a message that arrives after the activity is collected is dropped.
     */
    protected static class MyHandler extends Handler {
        private final WeakReference<QuickReplyExpandableListSettingActivity> mActivityReference;

        MyHandler(final QuickReplyExpandableListSettingActivity activity) {
            mActivityReference = new WeakReference<QuickReplyExpandableListSettingActivity>(
                    activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final QuickReplyExpandableListSettingActivity activity = mActivityReference
                    .get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Routes each coded message to the matching UI update; msg.obj is a GetQuickReplyJson for
     * fetch successes and a String for all other codes.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case GET_REPLY_SUCCESS_WHAT:// 我的快捷短语
                GetQuickReplyJson result = (GetQuickReplyJson) msg.obj;
                // A null result still calls setReplySuccess, which then clears the list. listData is
                // replaced by whichever tab's reply arrived last.
                if (result != null) {
                    listData = result.getResdata();
                    setReplySuccess(listData, 0);
                } else {
                    setReplySuccess(null, 0);
                }
                break;
            case GET_REPLY_FAIL_WHAT:
                setReplyFail((String) msg.obj, 0);
                break;
            case GET_REPLY_TEAM_SUCCESS_WHAT:// 小组快捷短语
                GetQuickReplyJson teamResult = (GetQuickReplyJson) msg.obj;
                if (teamResult != null) {
                    listData = teamResult.getResdata();
                    setReplySuccess(listData, 1);
                } else {
                    setReplySuccess(null,1);
                }
                break;
            case GET_REPLY_TEAM_FAIL_WHAT:
                setReplyFail((String) msg.obj, 1);

                break;
            // The String here is compared with "3" in delReplySuccess, the operation code that
            // modifyGroup and modifyItem send for a delete.
            case OPERATE_REPLY_SUCCESS_WHAT:// 保存，删除快捷短语返回
                delReplySuccess((String) msg.obj);
                break;
            case OPERATE_REPLY_FAIL_WHAT:
                delReplyFail((String) msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.yt_activity_quick_reply_expandable_list, true);
        setHeaderTitle("设置快捷短语");
        // Views are bound here, but no data is requested yet; the first fetch happens when
        // onResume calls setTab.
        initView();
        initData();
    }

    @Override
    protected void onCreateHeader(HeaderBuilder headerBuilder){
        super.onCreateHeader(headerBuilder);
        // Header add button: for a user with status "4" it only shows the offline toast, otherwise
        // it opens QuickReplyAddActivity with the current tab under the "tab" extra.
        tv_header_add = headerBuilder.addIconAction(R.drawable.btn_header_add, 0, 0, 100, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getUserInfo() != null && "4".equals(getUserInfo().userStatus)){
                    Toast.makeText(QuickReplyExpandableListSettingActivity.this,R.string.status_offline,Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent = new Intent();
                    intent.putExtra("tab", focus_on);
                    intent.setClass(QuickReplyExpandableListSettingActivity.this,
                            QuickReplyAddActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void initView() {
        ll_session_one = (LinearLayout)findViewById(R.id.ll_session_one);
        ll_session_two = (LinearLayout)findViewById(R.id.ll_session_two);
        tv_session_one = (TextView) findViewById(R.id.tv_session_one);
        tv_session_one_line = (TextView) findViewById(R.id.tv_session_one_line);
        tv_session_two = (TextView) findViewById(R.id.tv_session_two);
        tv_session_two_line = (TextView) findViewById(R.id.tv_session_two_line);
        ll_session_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(0);
            }
        });
        ll_session_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(1);
            }
        });
        selfListView = (ExpandableListView) findViewById(R.id.elv_self_list);
        teamListView = (ExpandableListView) findViewById(R.id.elv_team_list);
        ll_off_line = (LinearLayout)findViewById(R.id.ll_off_line);

        // Both list views share one adapter, and only the view made visible by setTab is seen. The
        // adapter is told in addData which tab the shown reply was requested for.
        adapter = new QuickReplyExpandableListSettingAdapter(this);
        selfListView.setAdapter(adapter);
        teamListView.setAdapter(adapter);
    }

    private void initData() {
        // When opened from "point", the starting tab comes from the "tab" extra, defaulting to 0;
        // otherwise focus_on keeps 0 and the personal tab opens first.
        from = getIntent().getStringExtra("comeFrompage");
        if ("point".equals(from)) {
            focus_on = getIntent().getIntExtra("tab", 0);
        }
        if (getUserInfo() == null) {
        }
    }

    /**
     * Switches tabs and refreshes: an index other than 0 or 1 highlights nothing and changes no
     * visibility, but getData still runs and, since it treats any nonzero tab as team, requests
     * the team list.
     */
    public void setTab(int index) {
        focus_on = index;
        // Both tab labels are reset to the unselected colors first, so only the chosen tab ends up
        // highlighted.
        clearAllImageSelected();
        switch (index) {
            case 0:
                tv_session_one.setTextColor(ContextCompat.getColor(this, R.color.setting_info));
                tv_session_one_line.setBackgroundColor(ContextCompat.getColor(this, R.color.setting_info));
                if (tv_header_add != null) {
                    tv_header_add.setVisibility(View.VISIBLE);
                }
                selfListView.setVisibility(View.VISIBLE);
                teamListView.setVisibility(View.GONE);
                break;
            case 1:
                tv_session_two.setTextColor(ContextCompat.getColor(this, R.color.setting_info));
                tv_session_two_line.setBackgroundColor(ContextCompat.getColor(this, R.color.setting_info));
                // The team tab hides the add button, so new phrases can be added from the personal
                // tab only.
                if (tv_header_add != null) {
                    tv_header_add.setVisibility(View.GONE);
                }
                selfListView.setVisibility(View.GONE);
                teamListView.setVisibility(View.VISIBLE);
                break;
        }
        // With no user info or status "4", the offline banner replaces both lists and the add
        // button, and no request is sent.
        if (getUserInfo() != null && !"4".equals(getUserInfo().userStatus)) {
            ll_off_line.setVisibility(View.GONE);
            getData(focus_on);
        }else {
            ll_off_line.setVisibility(View.VISIBLE);
            selfListView.setVisibility(View.GONE);
            teamListView.setVisibility(View.GONE);
            tv_header_add.setVisibility(View.GONE);
        }

    }

    private void clearAllImageSelected() {
        tv_session_one.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        tv_session_one_line.setBackgroundColor(ContextCompat.getColor(this,com.mivaro.vfast.R.color.white));
        tv_session_two.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        tv_session_two_line.setBackgroundColor(ContextCompat.getColor(this,com.mivaro.vfast.R.color.white));
    }

    @Override
    protected void onResume() {
        // Running setTab on every resume refetches the current tab, so changes made in
        // QuickReplyAddActivity show up after returning.
        setTab(focus_on);
        super.onResume();
    }

    /**
     * Posts the fetch for the given tab; with network state 0 it only shows a toast, sends no
     * message and leaves the lists as they were.
     */
    public void getData(final int tab) {
        if (NetworkUtil.getNetworkState(this) == 0) {
            Toast.makeText(this, R.string.no_network_tip, Toast.LENGTH_SHORT)
                    .show();
        }
        else {
            AjaxParams params = new AjaxParams();
            // A missing user sends an empty sessionId rather than skipping the request.
            params.put("sessionId", getUserInfo() == null ? "" : getUserInfo().sessionID);
            params.put("reqtype", "1");
            VolleyManager http = new VolleyManager();
            String url;
            if (tab == 0) {
                url = YunTaiEnvConfig.chatTimelyQuickListReply;
            }
            else {
                url = YunTaiEnvConfig.chatTimelyQuickListReplyTeam;
            }
            YunTaiLog.i(TAG, "url:" + url);
            // URL encoding of the parameters is turned off for this request.
            http.setIsURLEncoder(false);
            http.post(url, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(final String t) {
                    super.onSuccess(t);
                    YunTaiLog.i(TAG, "onSuccess=" + t);
                    // The final tab parameter picks the message codes, so a reply is always
                    // reported for the tab it was requested for even if the user has switched tabs
                    // since.
                    if (tab == 0) {
                        try {
                            GetQuickReplyResult resp = new Gson().fromJson(t,
                                    GetQuickReplyResult.class);
                            GetQuickReplyJson result = resp.getResult();
                            if ("success".equals(result.getCode())) {
                                sendMsg(mHandler, GET_REPLY_SUCCESS_WHAT,
                                        result);
                            }
                            else {
                                sendMsg(mHandler, GET_REPLY_FAIL_WHAT,
                                        result.getErrormsg());
                            }
                        }
                        catch (Exception e) {
                            // Any parse error, including a null response or null result object,
                            // ends here and reports an empty message, which setReplyFail turns
                            // into the generic retry toast.
                            YunTaiLog.e(TAG, "exception=" + e);
                            sendMsg(mHandler, GET_REPLY_FAIL_WHAT, "");
                        }
                    }
                    else {
                        try {
                            GetQuickReplyResult resp = new Gson().fromJson(t,
                                    GetQuickReplyResult.class);
                            GetQuickReplyJson result = resp.getResult();
                            if ("success".equals(result.getCode())) {
                                sendMsg(mHandler, GET_REPLY_TEAM_SUCCESS_WHAT,
                                        result);
                            }
                            else {
                                sendMsg(mHandler, GET_REPLY_TEAM_FAIL_WHAT,
                                        result.getErrormsg());
                            }
                        }
                        catch (Exception e) {
                            YunTaiLog.e(TAG, "exception=" + e);
                            sendMsg(mHandler, GET_REPLY_TEAM_FAIL_WHAT, "");
                        }
                    }
                }

                @Override
                public void onFailure(VolleyNetError error) {
                    super.onFailure(error);
                    YunTaiLog.e(TAG, "error=" + error);
                    if (tab == 0) {
                        sendMsg(mHandler, GET_REPLY_FAIL_WHAT, "");
                    }
                    else {
                        sendMsg(mHandler, GET_REPLY_TEAM_FAIL_WHAT, "");
                    }
                }
            });
        }
    }

    /**
     * Hands the groups to the shared adapter with the requesting tab and the from value, then, for
     * a non-empty list not opened from "point", starts a new thread running QuickReplyDataRunnable
     * with the same list; each such fetch starts its own thread.
     */
    private void setReplySuccess(List<GetQuickReplyGroup> result,int tab) {
        // A null or empty list clears the adapter, and no toast appears.
        if (result == null) {
            result = new ArrayList<GetQuickReplyGroup>();
        }
        if(adapter != null){
            adapter.addData(result, false,tab,from);
            adapter.notifyDataSetChanged();

            if (result.size() > 0 && !"point".equals(from))
                new Thread(new QuickReplyDataRunnable(this,result,tab)).start();
        }

    }

    /**
     * 获取快捷语失败
     */
    private void setReplyFail(String result,int tab) {
        // An empty or null message shows the generic retry text; the tab argument is not used.
        Toast.makeText(this, TextUtils.isEmpty(result) ? "系统异常，请重试~" : result,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 删除/编辑快捷短语成功
     */
    private void delReplySuccess(String errorMsg) {
        // "3" marks a delete, so the adapter removes its entry; any other value counts as a save,
        // and the adapter is updated with the last rename only when one has been typed, since
        // editGroupName is not cleared afterwards.
        if ("3".equals(errorMsg)) {
            Toast.makeText(QuickReplyExpandableListSettingActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
            adapter.del();
        }
        else {
            Toast.makeText(QuickReplyExpandableListSettingActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            if(!TextUtils.isEmpty(editGroupName)){
                adapter.update(editGroupName);
            }
        }
    }

    /**
     * 删除/编辑快捷短语失败
     */
    private void delReplyFail(String result) {
        Toast.makeText(this, TextUtils.isEmpty(result) ? "系统异常，请重试~" : result, Toast.LENGTH_SHORT).show();
    }

// 异步统一回调方法
    private void sendMsg(Handler handler, int what, Object object) {
        // obtainMessage takes a Message from the shared pool and targets this handler; sendMessage
        // queues it for handleMessage.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = object;
        handler.sendMessage(msg);
    }

    /**
     * 删除/编辑快捷分组短语
     */
    public void modifyGroup(GetQuickReplyGroup group, String operateType) {
        // "del" sends operation "3" for the group with the current tab, "edit" opens the rename
        // dialog, and any other operateType does nothing.
        if ("del".equals(operateType)){
            new QuickReplyOperateHttp(mHandler).modifyGroup("3", group.getGroupId(), getUserInfo() == null ? "" : getUserInfo().sessionID, focus_on,"","");
        }else if ("edit".equals(operateType)){
            showEditDialog(group);
        }
    }
    /**
     * 删除/编辑快捷短语条目
     */
    public void modifyItem(String groupName, GetQuickReplyList item, String operateType) {
        if ("del".equals(operateType)){
            // Every operateType other than "del" opens QuickReplyAddActivity in edit mode, passing
            // the item, its group name and the current tab.
            new QuickReplyOperateHttp(mHandler).modifyItem("3", item.getItemId(),getUserInfo() == null ? "" : getUserInfo().sessionID,focus_on ,"","","","");
        }else{
            Intent intent = new Intent();
            intent.putExtra("tab", focus_on);
            intent.putExtra("item", item);
            intent.putExtra("groupName", groupName);
            intent.setClass(this,QuickReplyAddActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Only replaces the stored reference; the adapter is neither given the list nor notified.
     */
    public void updateListData (List<GetQuickReplyGroup> listData){
        this.listData = listData;
    }

    /**
     * 编辑快捷短语分组名
     */
    private void showEditDialog(final GetQuickReplyGroup group) {
        // Builds the rename dialog from dialog_edit_chat, prefilled with the current group name
        // and with the cursor placed at its end.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.dialog_edit_chat,
                null);
        builder.setView(layout);
        final TextView tv_title = (TextView) layout
                .findViewById(R.id.chat_alter_title);
        final EditText tv_message = (EditText) layout
                .findViewById(R.id.chat_alter_message);
        TextView tv_left_btn = (TextView) layout
                .findViewById(R.id.tv_chat_dialog_calcel);
        TextView tv_right_btn = (TextView) layout
                .findViewById(R.id.tv_chat_dialog_save);

        tv_title.setText("重新命名");
        if (tv_message != null && !TextUtils.isEmpty(group.getGroupName())) {
            tv_message.setText(group.getGroupName());
            tv_message.setSelection(group.getGroupName().length());
        }
        // Caps the name at 20 characters: pasting 25 characters keeps the first 20, trimmed; the
        // setText call fires this watcher again, but the new text is at most 20 characters, so the
        // second pass changes nothing.
        tv_message.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (tv_message != null) {
                    final String editStr = tv_message.getText()
                            .toString().trim();
                    if (editStr.length() > 20) {
                        String afterString = editStr.subSequence(0, 20)
                                .toString().trim();
                        tv_message.setText(afterString);
                        tv_message.setSelection(afterString.length());
                    }
                }

            }

        });
        tv_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only name only shows a toast; otherwise operation "2" is
                // sent with the group id, session, tab, trimmed name and cuId, and the dialog
                // closes without waiting for the reply.
                if (tv_message != null && !TextUtils.isEmpty(tv_message.getText().toString().trim())) {
                    editGroupName = tv_message.getText().toString().trim();
                    new QuickReplyOperateHttp(mHandler).modifyGroup("2", group.getGroupId(), getUserInfo() == null ? "" : getUserInfo().sessionID, focus_on,tv_message.getText().toString().trim(),group.getCuId());
                    closedEditDialog();
                } else {
                    Toast.makeText(QuickReplyExpandableListSettingActivity.this,
                            "请填写分组名称", Toast.LENGTH_SHORT).show();
                }

            }
        });
        tv_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closedEditDialog();

            }
        });
        // The dialog cannot be dismissed with the back key or an outside tap, so only the two
        // buttons close it.
        builder.setCancelable(false);
        editDialog = builder.create();
        editDialog.show();
    }
    private void closedEditDialog() {
        // editDialog is null until the first rename dialog is shown, hence the check.
        if (null != editDialog)
            editDialog.cancel();
    }

}
