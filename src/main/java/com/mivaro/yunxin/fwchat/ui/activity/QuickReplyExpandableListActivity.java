/*
 * Shows the user's quick-reply phrases in two tabs, personal (0) and team (1), each in its own
 * expandable list. Every resume and tab click goes through setTab. It highlights the tab, shows an
 * offline panel when there is no user info or the status is "4", and otherwise starts a fetch for
 * that tab. The network callback parses the JSON and sends the outcome to MyHandler as a message
 * whose code encodes both tab and success; handleMessage then fills that tab's adapter or shows a
 * toast. The header's settings action forwards the current tab and the last loaded groups to the
 * settings screen.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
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
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyResult;
import com.mivaro.yunxin.fwchat.thread.runnable.QuickReplyDataRunnable;
import com.mivaro.yunxin.fwchat.ui.adapter.QuickReplyExpandableListAdapter;
import com.mivaro.yunxin.fwchat.ui.view.header.HeaderBuilder;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

/**
 * 快捷短语主页面
 *
 */

public class QuickReplyExpandableListActivity extends YunTaiChatBaseActivity {

    private static final String TAG = "QuickReplyExpandableListActivity";
    private LinearLayout ll_session_one;
    private LinearLayout ll_session_two;
    private ExpandableListView selfListView;
    private ExpandableListView teamListView;

    private LinearLayout ll_off_line;

    private TextView tv_header_setting;
    private TextView tv_session_one_line;
    private TextView tv_session_two_line;
    private TextView tv_session_two;
    private TextView tv_session_one;


    /**
     * Replaced by handleMessage whenever either tab's success message carries a result. The
     * settings action passes this list on, so after a team load it holds team groups even when the
     * personal tab is selected.
     */
    private List<GetQuickReplyGroup> listData = new ArrayList<GetQuickReplyGroup>();

    private QuickReplyExpandableListAdapter adapter;
    private QuickReplyExpandableListAdapter teamAdapter;

    /**
     * Message codes handled by handleMessage: positive means success and negative means failure.
     * The 100 pair is for the personal tab and the 110 pair is for the team tab.
     */
    public static final int GET_REPLY_SUCCESS_WHAT = 100;
    public static final int GET_REPLY_FAIL_WHAT = -100;
    public static final int GET_REPLY_TEAM_SUCCESS_WHAT = 110;
    public static final int GET_REPLY_TEAM_FAIL_WHAT = -110;

    /**
     * Selected tab, 0 or 1. It survives pausing, so onResume reselects and reloads the same tab,
     * and it is sent to the settings screen as the "tab" extra.
     */
    private int focus_on = 0;

    /**
     * Created during field initialisation, so it is bound to the looper of the thread constructing
     * the activity. Network callbacks post results here instead of touching views directly.
     */
    private Handler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_activity_quick_reply_expandable_list,true);
        setHeaderTitle("快捷短语");
        initView();
    }

    @Override
    protected void onCreateHeader(com.mivaro.yunxin.fwchat.ui.view.header.HeaderBuilder header) {
        super.onCreateHeader(header);
        // The returned view is kept so that setTab can hide the action while the user is offline.
        tv_header_setting = header.addTextAction("设置", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // status "4" means the user is offline
                if (getUserInfo() != null && "4".equals(getUserInfo().userStatus)) {
                    Toast.makeText(QuickReplyExpandableListActivity.this, R.string.status_offline, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("comeFrompage", "point");
                    intent.putExtra("tab", focus_on);
                    // The list is cast to Serializable for the extra. Before any load succeeds,
                    // this is the initial empty list.
                    intent.putExtra("list_data", (Serializable) listData);
                    intent.setClass(QuickReplyExpandableListActivity.this, QuickReplyExpandableListSettingActivity.class);
                    startActivity(intent);
                }
            }
        });
        tv_header_setting.setTextColor(ContextCompat.getColor(this,R.color.color_333333));

    }

    private void initView() {
        ll_session_one = (LinearLayout) findViewById(R.id.ll_session_one);
        ll_session_two = (LinearLayout) findViewById(R.id.ll_session_two);

        tv_session_one = (TextView) findViewById(R.id.tv_session_one);
        tv_session_one_line = (TextView) findViewById(R.id.tv_session_one_line);

        tv_session_two = (TextView) findViewById(R.id.tv_session_two);
        tv_session_two_line = (TextView) findViewById(R.id.tv_session_two_line);


        // Tab clicks go through setTab, which also refetches, so each click sends a new request
        // for that tab.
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
        ll_off_line = (LinearLayout) findViewById(R.id.ll_off_line);


        adapter = new QuickReplyExpandableListAdapter(QuickReplyExpandableListActivity.this);
        teamAdapter = new QuickReplyExpandableListAdapter(QuickReplyExpandableListActivity.this);
        // Each list view has its own adapter, so a view only shows groups loaded for its tab.
        selfListView.setAdapter(adapter);
        teamListView.setAdapter(teamAdapter);
    }

    /**
     * focus_on is stored first so that getData and the settings action see the new tab. Highlights
     * are cleared before one is set, so exactly one tab looks selected for index 0 or 1. Any other
     * index leaves both tabs unhighlighted and the list visibilities unchanged.
     */
    public void setTab(int index) {
        focus_on = index;
        clearAllImageSelected();
        switch (index) {
            case 0:
                tv_session_one.setTextColor(ContextCompat.getColor(this, R.color.setting_info));
                tv_session_one_line.setBackgroundColor(ContextCompat.getColor(QuickReplyExpandableListActivity.this, R.color.setting_info));
                selfListView.setVisibility(View.VISIBLE);
                teamListView.setVisibility(View.GONE);
                break;
            case 1:
                tv_session_two.setTextColor(ContextCompat.getColor(this, R.color.setting_info));
                tv_session_two_line.setBackgroundColor(ContextCompat.getColor(QuickReplyExpandableListActivity.this, R.color.setting_info));
                selfListView.setVisibility(View.GONE);
                teamListView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // This check runs after the switch and overrides its visibility choices. With no user info
        // or status "4", both lists are hidden and no request is made; otherwise the offline panel
        // is hidden and data for focus_on is fetched.
        if (getUserInfo() == null || "4".equals(getUserInfo().userStatus)) {
            ll_off_line.setVisibility(View.VISIBLE);
            selfListView.setVisibility(View.GONE);
            teamListView.setVisibility(View.GONE);
            tv_header_setting.setVisibility(View.GONE);
        } else {
            ll_off_line.setVisibility(View.GONE);
            tv_header_setting.setVisibility(View.VISIBLE);
            getData(focus_on);
        }
    }

    /**
     * Resets both tab labels and underline bars to their unselected colours; the underline is
     * turned white rather than hidden.
     */
    private void clearAllImageSelected() {
        tv_session_one.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        tv_session_one_line.setBackgroundColor(ContextCompat.getColor(this, com.mivaro.vfast.R.color.white));
        tv_session_two.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        tv_session_two_line.setBackgroundColor(ContextCompat.getColor(this, com.mivaro.vfast.R.color.white));
    }

    @Override
    protected void onResume() {
        // Calling setTab here reloads the current tab every time the activity returns to the
        // foreground, for example coming back from the settings screen.
        setTab(focus_on);
        super.onResume();
    }


    /**
     * Holds the activity only weakly, so a response arriving after the activity has been collected
     * is dropped instead of keeping it alive. Delivery forwards to the activity's own
     * handleMessage.
     */
    protected static class MyHandler extends Handler {
        private final WeakReference<QuickReplyExpandableListActivity> mActivityReference;

        MyHandler(QuickReplyExpandableListActivity activity) {
            mActivityReference = new WeakReference<QuickReplyExpandableListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QuickReplyExpandableListActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Success messages carry the parsed GetQuickReplyJson, whose resdata replaces listData and
     * goes to the matching adapter. A null object is passed on as a null list, which
     * setReplySuccess ignores, and listData is then left unchanged. Failure messages carry an
     * error string, which is empty when the request or parsing failed.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case GET_REPLY_SUCCESS_WHAT:
                GetQuickReplyJson result = (GetQuickReplyJson) msg.obj;
                if (result != null) {
                    listData = result.getResdata();
                    setReplySuccess(listData, 0);
                } else {
                    setReplySuccess(null, 0);
                }
                break;
            case GET_REPLY_FAIL_WHAT:
                String errorMsg = (String) msg.obj;
                setReplyFail(errorMsg, 0);
                break;
            case GET_REPLY_TEAM_SUCCESS_WHAT:
                GetQuickReplyJson result2 = (GetQuickReplyJson) msg.obj;
                if (result2 != null) {
                    listData = result2.getResdata();
                    setReplySuccess(listData, 1);
                } else {
                    setReplySuccess(null, 1);
                }
                break;
            case GET_REPLY_TEAM_FAIL_WHAT:
                String errorMsg2 = (String) msg.obj;
                setReplyFail(errorMsg2, 1);
                break;
            default:
                break;
        }

    }

    /**
     * 查询快捷回复记录
     */
    public void getData(final int tab) {
        if (NetworkUtil.getNetworkState(this) == 0) {
            Toast.makeText(this, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
        } else {
            AjaxParams params = new AjaxParams();
            params.put("sessionId", getUserInfo() == null ? "" : getUserInfo().sessionID);
            params.put("reqtype", "1");
            VolleyManager http = new VolleyManager();
            String url;
            if (tab == 0) {//个人
                url = YunTaiEnvConfig.chatTimelyQuickListReply;
            } else { //团队
                url = YunTaiEnvConfig.chatTimelyQuickListReplyTeam;
            }
            YunTaiLog.i(TAG, "url:" + url);
            http.setIsURLEncoder(false);
            http.post(url, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(final String t) {
                    super.onSuccess(t);
                    YunTaiLog.i(TAG, "onSuccess=" + t);
                    if (tab == 0) {
                        try {
                            // If Gson yields no object or the response has no result, the calls
                            // that follow throw. The catch then sends a failure with an empty
                            // string, which shows up as the generic toast.
                            GetQuickReplyResult resp = new Gson().fromJson(t, GetQuickReplyResult.class);
                            GetQuickReplyJson result = resp.getResult();

                            // Only the exact code "success" counts as success. Any other code
                            // becomes a failure carrying the server's errormsg; for example,
                            // errormsg "x" produces a toast reading "x".
                            if ("success".equals(result.getCode())) {
                                sendMsg(mHandler, GET_REPLY_SUCCESS_WHAT, result);
                            } else {
                                sendMsg(mHandler, GET_REPLY_FAIL_WHAT, result.getErrormsg());
                            }
                        } catch (Exception e) {
                            YunTaiLog.e(TAG, "exception=" + e);
                            sendMsg(mHandler, GET_REPLY_FAIL_WHAT, "");
                        }
                    } else {
                        try {
                            // Same parsing as the personal branch, but reporting with the team
                            // codes 110 and -110.
                            GetQuickReplyResult resp = new Gson().fromJson(t, GetQuickReplyResult.class);
                            GetQuickReplyJson result = resp.getResult();

                            if ("success".equals(result.getCode())) {
                                sendMsg(mHandler, GET_REPLY_TEAM_SUCCESS_WHAT, result);
                            } else {
                                sendMsg(mHandler, GET_REPLY_TEAM_FAIL_WHAT, result.getErrormsg());
                            }
                        } catch (Exception e) {
                            YunTaiLog.e(TAG, "exception=" + e);
                            sendMsg(mHandler, GET_REPLY_TEAM_FAIL_WHAT, "");
                        }
                    }
                }

                @Override
                public void onFailure(VolleyNetError error) {
                    super.onFailure(error);
                    YunTaiLog.e(TAG, "error=" + error);
                    // Transport errors carry an empty string, so setReplyFail shows the fallback
                    // text.
                    if (tab == 0) {
                        sendMsg(mHandler, GET_REPLY_FAIL_WHAT, "");
                    } else {
                        sendMsg(mHandler, GET_REPLY_TEAM_FAIL_WHAT, "");
                    }
                }
            });
        }
    }

    /**
     * Tab 0 selects the personal adapter and any other value selects the team adapter. A null or
     * empty list changes nothing, so the adapter keeps what it already shows. A non-empty list
     * goes to addData and is redrawn, then is handed with the tab to QuickReplyDataRunnable on a
     * new background thread.
     */
    private void setReplySuccess(List<GetQuickReplyGroup> result, int tab) {
        QuickReplyExpandableListAdapter target = tab == 0 ? adapter : teamAdapter;
        if (result != null && result.size() > 0 && null != target) {
            target.addData(result);
            target.notifyDataSetChanged();
            new Thread(new QuickReplyDataRunnable(QuickReplyExpandableListActivity.this, result, tab)).start();
        }
    }


    private void setReplyFail(String result, int tab) {
        // A null or empty message falls back to the generic retry text.
        Toast.makeText(this, TextUtils.isEmpty(result) ? "系统异常，请重试~" : result, Toast.LENGTH_SHORT).show();
    }

    /**
     * obtainMessage takes a pooled Message already targeted at this handler. sendMessage queues
     * it, so handleMessage runs on the handler's looper thread rather than on the network
     * callback's thread.
     */
    private void sendMsg(Handler handler, int type, Object object) {
        Message msg;
        msg = handler.obtainMessage();
        msg.what = type;
        msg.obj = object;
        handler.sendMessage(msg);
    }
}
