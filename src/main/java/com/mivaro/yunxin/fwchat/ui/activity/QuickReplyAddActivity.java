/*
 * Edits or creates one quick-reply phrase. The caller's extras decide between edit mode (an item
 * with content) and new mode. A text watcher keeps a live character count capped at 500 and
 * enables saving only for non-empty trimmed text, and a group is chosen by opening
 * QuickReplyAddGroupActivity for a result. Saving sends the text, group id and tab through
 * QuickReplyOperateHttp with mHandler, whose 200 message closes the screen with a toast and whose
 * -200 message shows the error.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyList;
import com.mivaro.yunxin.fwchat.network.http.request.QuickReplyOperateHttp;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.lang.ref.WeakReference;

/**
 * 快捷短语编辑页面
 */

public class QuickReplyAddActivity extends YunTaiChatBaseActivity implements View.OnClickListener {
    private static final String TAG = "QuickReplyAddActivity";
    private EditText et_content;
    private TextView word_counter, tv_save, tv_group_name;

    /**
     * Request code for the group picker; onActivityResult only accepts a result carrying this
     * code.
     */
    private int SELECT_GROUP = 101;

    /**
     * Read from the "tab" extra (0 when absent) and passed unchanged to the save request and to
     * the group picker.
     */
    private int tab;//个人or企业
    /**
     * Replaced by the "item" extra whenever extras exist, so it can become null; later uses check
     * for null before reading it.
     */
    private GetQuickReplyList item = new GetQuickReplyList();

    /**
     * Starts empty and stays so for a new phrase until a group is chosen; edit mode seeds it from
     * the item.
     */
    private String groupId = "";
    private String groupName;
    private RelativeLayout rl_select_group;

    /**
     * Holds the activity only weakly, so a reply arriving after the screen is gone is dropped
     * rather than keeping it alive.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Only 200 and -200 are acted on; for -200 msg.obj is cast to String and used as the error
     * text.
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
        private final WeakReference<QuickReplyAddActivity> mActivityReference;

        MyHandler(QuickReplyAddActivity activity) {
            this.mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QuickReplyAddActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_activity_quick_reply_add, true);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        et_content = (EditText) findViewById(com.mivaro.vfast.R.id.et_content);
        word_counter = (TextView) findViewById(R.id.word_counter);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        rl_select_group = (RelativeLayout) findViewById(R.id.rl_select_group);
    }

    private void initData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                tab = bundle.getInt("tab", 0);
                // The cast assumes the extra was stored as GetQuickReplyList; a missing extra
                // yields null and leads to new mode.
                item = (GetQuickReplyList) bundle.getSerializable("item");
                groupName = bundle.getString("groupName");
                if (item != null) {
                    groupId = item.getGroupId();
                    tv_group_name.setText(groupName);
                    tv_group_name.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                    et_content.setText(item.getContent());
                    setButtonState(item.getContent().length());
                }
            }
            // Edit mode needs non-empty content; an item with empty content keeps its group but
            // gets the add title and a disabled save button.
            if (item != null && !TextUtils.isEmpty(item.getContent())) {//编辑
                et_content.setText(item.getContent());
                // This count uses the untrimmed length, while the watcher counts trimmed text.
                word_counter.setText(item.getContent().length() + "");
                setButtonState(item.getContent().length());
                setHeaderTitle("编辑快捷短语");
            } else {//新建
                setButtonState(0);
                setHeaderTitle("增加快捷短语");
            }
        }

    }

    private void setListener() {
        tv_save.setOnClickListener(this);
        rl_select_group.setOnClickListener(this);
        et_content.addTextChangedListener(textWatcher);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the SELECT_GROUP request updates the group; a cancelled picker keeps
        // the previous id and name.
        if (RESULT_OK == resultCode && requestCode == SELECT_GROUP) {
            groupId = data.getStringExtra("group_id");
            groupName = data.getStringExtra("group_name");
            tv_group_name.setText(groupName);
            tv_group_name.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save) {
            // A network state of 0 stops the save with a toast before any request is built.
            if (NetworkUtil.getNetworkState(this) == 0) {
                Toast.makeText(this, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                return;
            } else {
                // A userStatus of "4" blocks saving with the status_offline message.
                if (getUserInfo() != null && "4".equals(getUserInfo().userStatus)) {
                    Toast.makeText(this, R.string.status_offline, Toast.LENGTH_SHORT).show();
                } else {
                    //保存数据到服务器
                    String reqtype = "";
                    String itemId = "";
                    // reqtype "2" with the item's id updates an existing phrase; otherwise reqtype
                    // "1" with an empty id adds one, so a new phrase goes out as ("1", "", ...).
                    if (item != null && !TextUtils.isEmpty(item.getItemId())) {//编辑
                        reqtype = "2";
                        itemId = item.getItemId();
                    } else {//添加
                        reqtype = "1";
                    }
                    QuickReplyOperateHttp quickReplyOperateHttp = new QuickReplyOperateHttp(mHandler);
                    // Missing user info sends empty session and user ids; the content is trimmed,
                    // matching what the counter shows.
                    quickReplyOperateHttp.modifyItem(reqtype, itemId, getUserInfo() == null ? "" : getUserInfo().sessionID, tab,
                            getUserInfo() == null ? "" : getUserInfo().userID, "", et_content.getText().toString().trim(), groupId);
                }
            }
        } else if (id == R.id.rl_select_group) {
            if (getUserInfo() != null && "4".equals(getUserInfo().userStatus)) {
                Toast.makeText(this, R.string.status_offline, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                // Passes the current group id so the picker can mark it.
                intent.putExtra("tab", tab);//个人或者企业标示
                intent.putExtra("group_id", groupId);
                intent.setClass(QuickReplyAddActivity.this, QuickReplyAddGroupActivity.class);
                startActivityForResult(intent, SELECT_GROUP);
            }
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Counts trimmed text, so spaces at either end never count toward the limit or enable
        // saving. For a trimmed length of 501 it shows a toast, cuts to the first 500 characters,
        // re-trims, writes that back and moves the cursor to the end.
        @Override
        public void afterTextChanged(Editable s) {
            if (et_content != null) {
                String tempContent = et_content.getText().toString().trim();
                int lenth = tempContent.length();
                if (lenth == 0) {
                    word_counter.setText("0");
                    setButtonState(lenth);
                } else if (lenth <= 500 && lenth > 0) {
                    word_counter.setText(lenth + "");
                    setButtonState(lenth);
                } else if (lenth > 500) {
                    if (s != null) {
                        tempContent = s.toString().trim();
                        if (tempContent.length() > 500) {
                            Toast.makeText(QuickReplyAddActivity.this, "您最多可以输入500字", Toast.LENGTH_SHORT).show();
                            tempContent = tempContent.subSequence(0, 500).toString().trim();
                            word_counter.setText("500");
                            // Setting the text re-enters this watcher; that second pass sees at
                            // most 500 characters and updates the counter and button itself.
                            et_content.setText(tempContent);
                            et_content.setSelection(tempContent.length());
                        }
                    }
                    setButtonState(lenth);
                }
            }
        }
    };

    /**
     * 根据输入长度改变保存按钮状态
     *
     * @param lenth
     */
    private void setButtonState(int lenth) {
        // Any positive length enables and colours the save button; zero disables it and greys both
        // the counter and the button.
        if (lenth > 0) {
            word_counter.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            tv_save.setTextColor(ContextCompat.getColor(this, com.mivaro.vfast.R.color.white));
            tv_save.setEnabled(true);
            tv_save.setBackgroundResource(R.drawable.btn_bg_orange);
        } else {
            word_counter.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            tv_save.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            tv_save.setEnabled(false);
            tv_save.setBackgroundResource(R.drawable.btn_bg_gray2);
        }
    }


    /**
     * Closes the screen after a reported success; no result is set for the caller.
     */
    private void saveContactsSuccess() {
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        this.finish();
    }

    private void saveContactsFail(String result) {
        YunTaiLog.e(TAG, "errorResult" + result);
        // An empty error text falls back to a generic retry message.
        Toast.makeText(this, TextUtils.isEmpty(result) ? "系统异常，请重试~" : result, Toast.LENGTH_SHORT).show();
    }
}
