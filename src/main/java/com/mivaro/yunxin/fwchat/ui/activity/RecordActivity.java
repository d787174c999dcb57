/*
 * Shows a list of report reasons fetched from the server and sends the chosen reason, with details
 * of the contact passed in the "contact" intent extra, as a report request. onCreate sets up the
 * views and then starts the reason-list request. That request and the later submit request both
 * report back through mHandler with MessageConstant codes, which hide the loading view and then
 * fill the list or act on the submit result. The adapter's selected index, set by onItemClick, is
 * the only link between the list and the submit button, and it indexes into cmpTyles, the list the
 * server last delivered.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.im.ChatService;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.model.ComplaintEntity;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.network.http.request.CmpSubmitHttp;
import com.mivaro.yunxin.fwchat.network.http.request.GetCmpTypeListtHttp;
import com.mivaro.yunxin.fwchat.ui.adapter.ComlaintReasonAdapter;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.List;

import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

public class RecordActivity extends YunTaiChatBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "om";
    private Context mContext;
    private YunTaiChatBaseActivity mActivity;
    private ListView mListView;
    private ComlaintReasonAdapter mAdapter;
    private ContactBean cmpContact;
    /**
     * Last reason list the server delivered; the adapter's selected position is used as an index
     * into it on submit, so it has to be the same list the adapter shows.
     */
    private List<ComplaintEntity> cmpTyles;

    private PopupWindow popWindow;

    /**
     * Created on the activity's main thread and receives results from GetCmpTypeListtHttp and
     * CmpSubmitHttp; every handled branch first hides the loading view that initData or onClick
     * started.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MessageConstant.MSG_GET_COMPLAINT_LIST_SUCCESS == msg.what) {
                hideInnerLoadView();
                // The list-success message carries the reason list in msg.obj; a null list is
                // passed on and refreshListData leaves the adapter alone.
                List<ComplaintEntity> cmpTypes = (List<ComplaintEntity>) msg.obj;
                refreshListData(cmpTypes);
            } else if (MessageConstant.MSG_GET_COMPLAINT_LIST_FAILED == msg.what) {
                hideInnerLoadView();
            } else if (MessageConstant.MSG_COMPLAINT_SUBMIT_SUCCESS == msg.what) {
                hideInnerLoadView();
                // A String payload on submit success shows the confirmation popup, whose buttons
                // close the activity; without one, a toast is shown and the activity closes at
                // once.
                if (null != msg.obj && msg.obj instanceof String) {
                    String isDuplicate = (String) msg.obj;
                    if ("3".equals(isDuplicate)) {
                        // 投诉重复的也出框提示
                        submitHandler();
                    } else {
                        submitHandler();
                    }
                } else {
                    Toast.makeText(mContext, "您的举报已提交成功，我们会尽快处理", Toast.LENGTH_SHORT).show();
                    finish();
                }

            } else if (MessageConstant.MSG_COMPLAINT_SUBMIT_FAILED == msg.what) {
                hideInnerLoadView();
                // Submit failure keeps the screen open with the current selection, so the user can
                // press submit again.
                Toast.makeText(mContext, getResources().getString(R.string.no_network_tip), Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * Stores the list, then creates and attaches the adapter on the first delivery or swaps the
     * data into the existing one; a null list is stored but does not touch the adapter.
     */
    private void refreshListData(List<ComplaintEntity> cmpTypes) {

        cmpTyles = cmpTypes;
        if (null != cmpTypes) {
            if (mAdapter == null) {
                mAdapter = new ComlaintReasonAdapter(mContext, cmpTypes);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.setCmpTypes(cmpTypes);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_activity_complaints,true);
        mContext = this;
        mActivity = this;
        // initView has to run first because refreshListData attaches the adapter to mListView when
        // the reason list arrives.
        initView();
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            // If the extra is missing, cmpContact stays null and a submit click passes the other
            // checks but sends nothing.
            cmpContact = (ContactBean) getIntent().getParcelableExtra("contact");
        }
        // Without a network the reason list is never requested, so the adapter stays null and the
        // submit button only shows the choose-a-reason toast.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(this, getResources().getString(R.string.no_network_tip), Toast.LENGTH_SHORT).show();
        } else {
            displayInnerLoadView();
            AjaxParams ajaxParams = new AjaxParams();
            GetCmpTypeListtHttp cmpType = new GetCmpTypeListtHttp(mHandler, mActivity);
            cmpType.get(ajaxParams);
        }
    }

    /**
     * 初始化举报界面
     */
    private void initView() {
        YunTaiLog.i(TAG, "_fun#initView");
        this.setHeaderTitle("举报");
        Button btn = (Button)findViewById(R.id.record_submit);
        btn.setText("提交");
        btn.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
    }

    /**
     * 恢复
     */
    @Override
    public void onResume() {
        super.onResume();
        YunTaiLog.i(TAG, "_fun#onResume");

    }

    /**
     * 暂停
     */
    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 界面上控件的点击事件的总的处理方法
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_submit:
                // Checks run in order: a reason must be chosen (the adapter reports -1 when none
                // is), the network must be up, and a contact must be present; a null contact sends
                // nothing and shows no loading view.
                if (mAdapter == null || mAdapter.getSelected() == -1) {
                    Toast.makeText(RecordActivity.this, "请选择举报原因", Toast.LENGTH_SHORT).show();
                } else if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    Toast.makeText(this, getResources().getString(R.string.no_network_tip), Toast.LENGTH_SHORT).show();
                } else if (cmpContact != null) {
                    displayInnerLoadView();
                    AjaxParams ajaxParams = new AjaxParams();
                    YunTaiLog.i(TAG, "cmpContact=" + cmpContact);
                    // The session id comes from the chat service's current user info, not from
                    // this activity.
                    ajaxParams.put("sessionId", ChatService.getInstance().getUserInfo().sessionID);
                    // The selected position picks the reason's id; for example, choosing the third
                    // row sends cmpTyles.get(2).getId().
                    ajaxParams.put("cmpType", cmpTyles.get(mAdapter.getSelected()).getId()); // 主键
                    ajaxParams.put("custId", cmpContact.getContactId());
                    ajaxParams.put("custName", cmpContact.getName());
                    ajaxParams.put("custNick", cmpContact.getNickName());
                    ajaxParams.put("tappCode", cmpContact.getAppCode());
                    ajaxParams.put("chatId", cmpContact.getChatId());
                    YunTaiLog.i(TAG, "ajaxParams built, chatId=" + cmpContact.getChatId());
                    // The result comes back to mHandler as MSG_COMPLAINT_SUBMIT_SUCCESS or
                    // MSG_COMPLAINT_SUBMIT_FAILED.
                    CmpSubmitHttp cmpType = new CmpSubmitHttp(mHandler, mActivity);
                    cmpType.get(ajaxParams);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        YunTaiLog.i(TAG, "select=" + position);
        // The adapter holds the selection, and redrawing lets the rows show the new choice; rows
        // only exist once the adapter is attached, so mAdapter is set here.
        mAdapter.setSelected(position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates the confirmation layout into a full-screen popup shown over the linecomplain view;
     * tapping the message area or the confirm button dismisses it and closes the activity.
     */
    private void submitHandler() {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popview = inflater.inflate(R.layout.yt_item_complain, null);


        LinearLayout linecMsg = (LinearLayout)popview.findViewById(R.id.line_complain_msg);
        Button btnSure = (Button) popview.findViewById(R.id.btn_sure);
        popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        linecMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the first dismiss isShowing is false, so a second quick tap does nothing.
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                    finish();
                }
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                    finish();
                }
            }
        });


        popWindow.showAtLocation((View) findViewById(R.id.linecomplain),
                Gravity.CENTER_VERTICAL, 0, 0);
    }
}
