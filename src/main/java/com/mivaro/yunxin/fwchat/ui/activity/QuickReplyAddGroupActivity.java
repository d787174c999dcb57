/*
 * Lists the quick-reply groups for the personal or team tab, lets the user pick one and returns
 * its id and name to the caller through setResult. getData posts to the list URL chosen by the
 * tab, fills the adapter and scrolls to the group passed in. A name typed into the field (trimmed,
 * at most 20 characters) is sent as a new group through QuickReplyOperateHttp. When that request
 * reports 200, getData runs again with isBackSelect true and picks the last group of the fresh
 * list, which closes the screen.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.fwplus.R;
import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyGroup;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyJson;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyResult;
import com.mivaro.yunxin.fwchat.network.http.request.QuickReplyOperateHttp;
import com.mivaro.yunxin.fwchat.ui.adapter.QuickReplyAddGroupAdapter;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

/**
 * 快捷短语添加页面页面
 */
public class QuickReplyAddGroupActivity extends YunTaiChatBaseActivity implements View.OnClickListener {
    private static final String TAG = "QuickReplyAddGroupActivity";
    private ListView listGroupView;
    private TextView save_btn;
    private EditText et_group_name;


    /**
     * 0 selects the personal list URL and any other value the team list; for new groups, tab 1
     * also switches the owner id to the company id.
     */
    private int tab;
    private QuickReplyAddGroupAdapter adapter;
    /**
     * Replaced by the server's list on each successful load, so it may become null.
     */
    private List<GetQuickReplyGroup> listData = new ArrayList<>();

    /**
     * Group id from the caller, used to mark and scroll to the current group; may be null.
     */
    private String select_group_id;

    /**
     * Holds the activity only weakly, so a late reply after the screen is gone is dropped.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * 200 means the new group was saved and triggers a reload that selects it; -200 shows msg.obj
     * as the error.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                saveContactsSuccess();
                break;
            case -200:
                saveContactsFail((String) msg.obj);
                break;
            default:
                break;
        }
    }


    protected static class MyHandler extends Handler {
        private final WeakReference<QuickReplyAddGroupActivity> mActivityReference;

        MyHandler(QuickReplyAddGroupActivity activity) {
            this.mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QuickReplyAddGroupActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_activity_quick_reply_add_group, true);
        setHeaderTitle("选择分组");
        initView();
        initData();
        setListener();
    }

    private void initView() {
        listGroupView = (ListView) findViewById(R.id.lv_list_group);
        save_btn = (TextView) findViewById(R.id.save_btn);
        save_btn.setVisibility(View.INVISIBLE);
        et_group_name = (EditText) findViewById(R.id.et_group_name);
        Drawable leftIconAdd = ContextCompat.getDrawable(this, R.drawable.btn_add);
        // Bounds of 40 by 40 pixels are set because setCompoundDrawables uses the drawable's
        // existing bounds.
        leftIconAdd.setBounds(0, 0, 40, 40);
        et_group_name.setCompoundDrawables(leftIconAdd, null, null, null);
        adapter = new QuickReplyAddGroupAdapter(this);
        listGroupView.setAdapter(adapter);
    }

    private void initData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                tab = bundle.getInt("tab", 0);
                select_group_id = bundle.getString("group_id");
            }
            // Loads with isBackSelect false, so the first load only fills the list and never
            // closes the screen; it runs even without extras, using tab 0.
            getData(tab, false);
        }
    }

    private void setListener() {
        save_btn.setOnClickListener(this);
        et_group_name.addTextChangedListener(textWatcher);
        et_group_name.setOnFocusChangeListener(focusChange);
    }

    /**
     * Returns the group under the same "group_id" and "group_name" keys that QuickReplyAddActivity
     * reads, then finishes.
     */
    public void selectGroup(GetQuickReplyGroup item) {
        Intent intent = new Intent();
        intent.putExtra("group_id", item.getGroupId());
        intent.putExtra("group_name", item.getGroupName());
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save_btn) {//添加分组
            if (NetworkUtil.getNetworkState(this) == 0) {
                Toast.makeText(this, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (getUserInfo() != null && "4".equals(getUserInfo().userStatus)) {
                    Toast.makeText(this, R.string.status_offline, Toast.LENGTH_SHORT).show();
                } else {
                    // A blank name sends nothing.
                    if (et_group_name == null || TextUtils.isEmpty(et_group_name.getText().toString().trim())) {
                        return;
                    }
                    //保存数据
                    QuickReplyOperateHttp quickReplyOperateHttp = new QuickReplyOperateHttp(mHandler);
                    // reqtype "1" with an empty id creates a group; the owner id is the company id
                    // when tab is 1 and the user id otherwise.
                    quickReplyOperateHttp.modifyGroup("1", "", getUserInfo() == null ? "" : getUserInfo().sessionID, tab, et_group_name.getText().toString().trim(), getUserInfo() == null ? "" : (tab == 1 ? getUserInfo().commpanyID : getUserInfo().userID));
                }
            }
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        // The save button is visible only while the trimmed name is non-empty. A 25-character name
        // is cut to its first 20 characters, re-trimmed and written back with the cursor at the
        // end; that setText runs this watcher again with the shorter text.
        @Override
        public void afterTextChanged(Editable editable) {
            if (editable != null && editable.toString().trim().length() > 0) {
                save_btn.setVisibility(View.VISIBLE);
                if (editable.toString().trim().length() > 20) {
                    String temp = editable.toString().trim().subSequence(0, 20).toString().trim();
                    et_group_name.setText(temp);
                    et_group_name.setSelection(temp.length());
                }
            } else {
                save_btn.setVisibility(View.INVISIBLE);
            }
        }
    };

    View.OnFocusChangeListener focusChange = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On focus while the hint still reads "添加分组", the hint and left icon are removed; the
            // hint is then empty, so this happens only once.
            if (hasFocus && "添加分组".equals(et_group_name.getHint().toString())) {
                et_group_name.setHint("");
                et_group_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    };

    /**
     * 保存数据成功
     */
    private void saveContactsSuccess() {
        // Reloading with isBackSelect true makes the success path select the newest group and
        // finish.
        getData(tab, true);
    }

    /**
     * 保存数据失败
     */
    private void saveContactsFail(String result) {
        Toast.makeText(this, TextUtils.isEmpty(result) ? "系统异常，请重试~" : result, Toast.LENGTH_SHORT).show();
    }


    /**
     * 获得快捷短语分组列表数据
     */
    public void getData(int type, final boolean isBackSelect) {
        // A network state of 0 or a userStatus of "4" ends here with a toast and no request,
        // leaving the list unchanged.
        if (NetworkUtil.getNetworkState(this) == 0) {
            Toast.makeText(this, R.string.no_network_tip,
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (getUserInfo() != null && "4".equals(getUserInfo().userStatus)) {
                Toast.makeText(this, R.string.status_offline, Toast.LENGTH_SHORT).show();
            } else {
                AjaxParams params = new AjaxParams();
                params.put("sessionId", getUserInfo() == null ? "" : getUserInfo().sessionID);
                params.put("reqtype", "1");
                VolleyManager http = new VolleyManager();
                String url = "";
                // type 0 loads personal groups; any other value loads team groups.
                if (type == 0) {//我的快捷短语
                    url = YunTaiEnvConfig.chatTimelyQuickListReply;
                } else {//团队快捷短语
                    url = YunTaiEnvConfig.chatTimelyQuickListReplyTeam;
                }
                YunTaiLog.i(TAG, "getQuick:url:" + url);
                http.setIsURLEncoder(false);
                http.post(url, params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String bodyData) {
                        super.onSuccess(bodyData);
                        YunTaiLog.i(TAG, "getQuickReplyBody:onSuccess:onSuccess=" + bodyData);
                        try {
                            Gson gson = new Gson();
                            // A parse failure, or a null result that fails on getResult, lands in
                            // the catch and is only logged.
                            GetQuickReplyResult resp = gson.fromJson(bodyData, GetQuickReplyResult.class);
                            GetQuickReplyJson resultJson = resp.getResult();
                            if (resultJson != null && "success".equals(resultJson.getCode())) {
                                listData = resultJson.getResdata();
                                if (listData != null) {
                                    //添加分组成功后，自动选中新分组
                                    if (isBackSelect && listData.size() > 0) {
                                        GetQuickReplyGroup item = listData.get(listData.size() - 1);
                                        selectGroup(item);
                                    }
                                }
                            } else {
                                // A non-success code empties the current list, so the adapter
                                // shows nothing.
                                if (listData != null) {
                                    listData.clear();
                                }
                            }
                            adapter.addData(listData, select_group_id);
                            //选中已有分组
                            if (listData != null && listData.size() > 0 && !TextUtils.isEmpty(select_group_id)) {
                                // There is no break, so if several entries share the id, the last
                                // match is the one scrolled to.
                                for (int i = 0; i < listData.size(); i++) {
                                    if (select_group_id.equals(listData.get(i).getGroupId())) {
                                        listGroupView.setSelection(i);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            YunTaiLog.e(TAG, "exception=" + e);
                        }
                    }

                    @Override
                    public void onFailure(VolleyNetError error) {
                        super.onFailure(error);
                        YunTaiLog.e(TAG, "error=" + error);
                    }
                });
            }
        }
    }


}
