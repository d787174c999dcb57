/*
 * Shows the complaint record list. onCreate reads the session id, attaches a ComplaintAdapter to
 * the list view, calls getComplaint and then fills the adapter directly through
 * getComplaintSuccess. MyHandler holds the activity only through a weak reference and passes
 * messages to its handleMessage, which picks the success or failure handler by message code.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.ui.adapter.ComplaintAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ComplaintActivity extends YunTaiChatBaseActivity {

    private static final String TAG = ComplaintActivity.class.getSimpleName();
    private static final int GET_COMPLAINT_SUCCESS_WHAT = 100;
    private static final int GET_COMPLAINT_FAIL_WHAT = -100;
    private String sessionId;

    private ListView mComplaintListView;
    private ComplaintAdapter mComplaintAdapter;
    /**
     * Messages sent here reach the private handleMessage below through MyHandler.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Code 100 goes to the success handler and -100 to the failure handler; any other code is
     * ignored.
     */
    private void handleMessage(final Message msg) {
        switch (msg.what) {
            case GET_COMPLAINT_SUCCESS_WHAT:
                getComplaintSuccess();
                break;
            case GET_COMPLAINT_FAIL_WHAT:
                getComplaintFail();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_activity_complaint, true);
        initData();
        setHeaderTitle("投诉记录");
        initView();
        getComplaint();
        // Called directly rather than through the handler, so the list is already filled when
        // onCreate returns.
        getComplaintSuccess();
    }

    /**
     * 初始化数据的方法
     */
    private void initData() {
        sessionId = getUserInfo().sessionID;
    }

    /**
     * 初始化页面的方法
     */
    private void initView() {
        mComplaintListView = (ListView) findViewById(R.id.complaint_list);
        mComplaintAdapter = new ComplaintAdapter(this);
        mComplaintListView.setAdapter(mComplaintAdapter);
    }

    private void getComplaint() {

    }

    /**
     * Builds a list of ten new Object instances, passes it to addData and refreshes the list view.
     */
    private void getComplaintSuccess() {
        Object mObjectData = null;
        List<Object> datas = new ArrayList<Object>();
        for (int i = 0; i < 10; i++) {
            mObjectData = new Object();
            datas.add(mObjectData);
        }
        mComplaintAdapter.addData(datas);
        mComplaintAdapter.notifyDataSetChanged();

    }

    private void getComplaintFail() {

    }

    /**
     * A static nested class with a WeakReference keeps queued messages from holding the activity;
     * a message that arrives after the activity has been collected is dropped.
     */
    protected static class MyHandler extends Handler {
        private final WeakReference<ComplaintActivity> mActivityReference;

        MyHandler(ComplaintActivity activity) {
            this.mActivityReference = new WeakReference<ComplaintActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            ComplaintActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    private void sendMsg(final Handler handler, final int what, final Object object) {
        // obtainMessage takes a Message from the shared pool with this handler as its target.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = object;
        handler.sendMessage(msg);
    }
}
