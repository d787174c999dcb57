/*
 * Shows the signed-in member's receiver addresses and lets the user tap one to edit it, add a new
 * one, or long-press to delete one after confirming. The query and delete tasks are created once
 * and told apart in onNetResult by their ids. A successful query replaces the contents of mList,
 * the same list the adapter reads, and then shows either the list or the empty layout. A
 * successful delete removes the address from mList and from the user service's receiver list.
 * Returning from the edit screen with RESULT_OK runs the query again.
 */
package com.mivaro.fwplus.memberlogin.myebuy.receiver.ui.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.util.EbuyDialogUtils;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.DeleteReceiverTask;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.QueryReceiverNewTask;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.model.SNReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收货地址列表.
 *
 */
public class ReceiveAddrListActivity extends SuningBaseActivity {
    /**
     * Created once in initData and reused for the first load and for every later refresh.
     */
    private QueryReceiverNewTask mQueryTask;
    private DeleteReceiverTask mDeleteTask;

    /**
     * These ids are set on the tasks so onNetResult can tell which request has finished.
     */
    private static final int TASK_ID_QUERY = 1000;
    private static final int TASK_ID_DELETE = 1001;

    /**
     * Request codes for the edit screen; onActivityResult handles both the same way.
     */
    private static final int REQUEST_NEW_ADDRESS_CODE = 60;
    private static final int REQUEST_MODIFY_ADDRESS_CODE = 10;

    /**
     * The adapter is given this same list, so changing it and calling notifyDataSetChanged updates
     * the rows.
     */
    private List<SNReceiver> mList = new ArrayList<SNReceiver>();
    private ListView mListView;
    private ReceiveAddrAdapter adapter;
    private ViewGroup layoutBottom;
    private Button btnAdd;
    private LinearLayout layoutNoData;
    private TextView txtNoDataMsg;
    private Button btnAddNoData;

    /**
     * Set to true by showData and to false by showNoData.
     */
    private boolean hasData = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myebuy_activity_address_base, true);
        setHeaderTitle(R.string.myebuy_address_manage_title);
        setSatelliteMenuVisible(false);
        // The order matters: initListener and initData use views found by initWidget, and
        // mQueryTask must exist before executeNetTask runs below.
        initWidget();
        initListener();
        initData();
        if (isLogin()) {
            executeNetTask(mQueryTask);
        } else {
            // If the user is not logged in, the list loads only when the login result is 1; any
            // other result leaves the screen empty.
            gotoLogin(new LoginListener() {
                public void onLoginResult(int result) {
                    if (result == 1) {
                        executeNetTask(mQueryTask);
                    }
                }
            });
        }
		/* 上报统计 */
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.myebuy_layer4_myebuy_address));
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // Results that arrive once the activity is finishing are dropped, so no views are touched
        // then.
        if (task == null || result == null || isFinishing())
            return;
        if (task.getId() == TASK_ID_QUERY) {
            if (result.isSuccess()) {
                @SuppressWarnings("unchecked")
                List<SNReceiver> list = (List<SNReceiver>) result.getData();
                // An empty successful result shows the empty layout without clearing mList.
                if (list == null || list.isEmpty()) {
                    showNoData();
                } else {
                    mList.clear();
                    mList.addAll(list);
                    showData();
                }
            } else {
                // Only error code 4099 shows the empty layout; any other query failure leaves the
                // screen as it was.
                if (result.getErrorCode() == 4099) {
                    showNoData();
                }
            }
        } else if (task.getId() == TASK_ID_DELETE) {
            // On success the result data is the removed address number; code 4353 sends the user
            // to login, 4103 shows a toast, and other codes are ignored.
            if (result.isSuccess()) {
                String id = (String) result.getData();
                deleteAddress(id);
                displayToast(R.string.myebuy_delete_address_success);
                getUserService().updateReceiver(id);
            } else if (result.getErrorCode() == 4353) {
                gotoLogin();
            } else if (result.getErrorCode() == 4103) {
                displayToast(R.string.myebuy_delete_address_fail);
            }
        }
    }

	@Override
	public String getStatisticsTitle() {

		return getResources().getString(R.string.myebuy_shoppingcart_address_list_title);
	}
    /**
     * 初始化控件.
     */
    private void initWidget() {
        layoutBottom = (ViewGroup)findViewById(R.id.layout_bottom);
        btnAdd = (Button)findViewById(R.id.btn_add_address);
        layoutNoData = (LinearLayout)findViewById(R.id.layout_nodata_add);
        txtNoDataMsg = (TextView)findViewById(R.id.txt_address_nodata_msg);
        btnAddNoData = (Button)findViewById(R.id.btn_nodata_add);
        mListView = (ListView)findViewById(R.id.order_listview);
        // The exposure statistic is recorded once each time the activity is created.
        StatistUtil.exposureClick("139","4", "1390401");//曝光埋点
    }

    private void initListener() {
        mListView.setOnItemClickListener(lsnToEdit);
        mListView.setOnItemLongClickListener(lsnShowDel);
        btnAdd.setOnClickListener(lsnToAdd);
        btnAddNoData.setOnClickListener(lsnToAdd);
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        adapter = new ReceiveAddrAdapter(ReceiveAddrListActivity.this, mList);
        mListView.setAdapter(adapter);
        // Both tasks are tagged with this activity's page name for statistics.
        mQueryTask = new QueryReceiverNewTask();
        StatsUtils.setPageName(mQueryTask, "com.mivaro.fwplus.memberlogin.myebuy.receiver.ui.manager.ReceiveAddrListActivity");
        mQueryTask.setId(TASK_ID_QUERY);
        mDeleteTask = new DeleteReceiverTask();
        mDeleteTask.setId(TASK_ID_DELETE);
        StatsUtils.setPageName(mDeleteTask, "com.mivaro.fwplus.memberlogin.myebuy.receiver.ui.manager.ReceiveAddrListActivity");
    }

    /**
     * 点击进入编辑地址.
     */
    private AdapterView.OnItemClickListener lsnToEdit = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks at positions beyond the current list are ignored.
            if (mList == null || mList.size() <= position) {
                return;
            }
            SNReceiver receiver = mList.get(position);
            Intent intent = new Intent();
            intent.putExtra("editing_receiver", receiver);
            // Edits send edit_state 1 together with the receiver; the add path sends 0 and no
            // receiver.
            intent.putExtra("edit_state", 1);
            intent.setClass(ReceiveAddrListActivity.this, ReceiveAddrEditActivity.class);
            startActivityForResult(intent, REQUEST_MODIFY_ADDRESS_CODE);
        }
    };
    /**
     * 长按显示删除选项.
     */
    private AdapterView.OnItemLongClickListener lsnShowDel = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                long id) {
            View.OnClickListener posListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is sent only when a network is available; otherwise a
                    // toast is shown and no task runs.
                    if (isNetworkAvailable()) {
                        // mList is read when the user confirms, using the position captured at the
                        // time of the long press.
                        mDeleteTask.setAddrNo(mList.get(position).getAddressNo());
                        executeNetTask(mDeleteTask);
                    } else {
                        displayToast(R.string.myebuy_network_withoutnet);
                    }
                }
            };
            View.OnClickListener negListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            };
            EbuyDialogUtils.displayEbuyDialog(ReceiveAddrListActivity.this, "",
                    getString(R.string.myebuy_shoppingcart_delete_address_or_not), false,
                    getString(R.string.myebuy_pub_cancel), negListener,
                    getString(R.string.myebuy_pub_confirm), posListener);
            // Returning true consumes the long press, so no item click follows it.
            return true;
        }
    };
    /**
     * 添加.
     */
    private View.OnClickListener lsnToAdd = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            StatistUtil.setSPMClick("139","4", "1390401");//点击埋点
            Intent intent = new Intent();
            intent.setClass(ReceiveAddrListActivity.this, ReceiveAddrEditActivity.class);
            intent.putExtra("edit_state",
                    0);
            startActivityForResult(intent, REQUEST_NEW_ADDRESS_CODE);
        }
    };

    /**
     * 删除地址.
     */
    private void deleteAddress(String id) {
        // With an empty id nothing is removed, but the adapter still refreshes and the empty check
        // still runs.
        if (!TextUtils.isEmpty(id)) {
            deleteAddressId(id);
            int addressNoListSize = mList.size();
            for (int i = 0; i < addressNoListSize; i++) {
                // List entries are trimmed before comparing, so a stored "12 " matches the id
                // "12"; only the first match is removed.
                if ((id).equals(mList.get(i).getAddressNo().trim())) {
                    mList.remove(i);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Deleting the last address switches the screen to the empty layout.
        if (mList == null || mList.isEmpty()) {// 删除地址后无地址
            showNoData();
        }
    }

    private void deleteAddressId(String id) {
        if (TextUtils.isEmpty(id))
            return;
        // The user service's list is changed in place; only the first entry with an equal,
        // untrimmed address number is removed.
        List<SNReceiver> receivelist = getUserService().getReceiverList();
        if (receivelist != null && receivelist.size() > 0) {
            for (int i = 0; i < receivelist.size(); i++) {
                SNReceiver rv = receivelist.get(i);
                if (rv != null) {
                    if (id.equals(rv.getAddressNo())) {
                        receivelist.remove(rv);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 显示暂时没有数据.
     */
    private void showNoData() {
        hasData = false;
        // The empty state hides the list and the bottom bar, shows the prompt with its own add
        // button, and sets the page statistics again with the empty-page label.
        mListView.setVisibility(View.GONE);
        txtNoDataMsg.setText(R.string.myebuy_add_address_prompt);
        layoutNoData.setVisibility(View.VISIBLE);
        layoutBottom.setVisibility(View.GONE);
		/* 上报统计 */
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.myebuy_layer4_myebuy_address_empty));
    }

    /**
     * 显示列表数据.
     */
    private void showData() {
        hasData = true;
        mListView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        layoutNoData.setVisibility(View.GONE);
        layoutBottom.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK from the add or edit request reloads the list; any other result
            // leaves it as it is.
            if (requestCode == REQUEST_NEW_ADDRESS_CODE || requestCode == REQUEST_MODIFY_ADDRESS_CODE) {
                // 刷新地址列表
                executeNetTask(mQueryTask);
            }
        }
    }
}
