/*
 * Shows the receiver addresses in a RecyclerView and lets the user add one, delete one, or set or
 * cancel the default. Each onResume sends QueryReceiverNewTask. Replies reach onNetResult, which
 * routes them by task id, fills mAddrList (the list the adapter shows) and switches between the
 * list, empty and error views. Row callbacks build a delete task or a signed update task. On
 * success, both pass any returned address id to the user service and query again, so the list is
 * reloaded from the server after every successful change.
 */
package com.mivaro.fwplus.memberlogin.myebuy.receiver.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.base.SuningBaseImmersionActivity;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.DeleteReceiverTask;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.QueryReceiverNewTask;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.UpdateReceiverTask;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.ui2.edit.AddressAddrEditActivity;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.service.user.model.SNReceiver;
import com.mivaro.fwplus.utils.SNEncryptionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReceiveNewAddrListActivity extends SuningBaseImmersionActivity {
    /**
     * Each request is tagged with one of these ids so onNetResult can tell the three replies
     * apart.
     */
    private static final int TASK_QUERY = 101;
    private static final int TASK_CHANGEDEFAULT = 102;
    private static final int TASK_DEL = 103;

    private View mEmpty;
    private View mErr;
    private TextView mMid;
    private TextView mBottom;
    /**
     * The list container; requestQuery also reads its visibility as a sign that a list is on
     * screen.
     */
    private View mCardView;
    private View mInclude;


    /**
     * 接收人地址列表
     **/
    private List<SNReceiver> mAddrList = new ArrayList<>();
    private RecyclerView recycler;
    private NewAddressListAdapter newAddressListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The exposure event is sent once per creation, not on each resume.
        StatistUtil.exposureClick("139","4", "13904001");

        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.myebuy_arrlist_ymmd));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in onCreate also reloads the list after returning from the
        // edit screen.
        requestQuery();
    }

    private void requestQuery() {
        // A query is sent when the network is up, or when the list is already shown even if the
        // network check fails. The error view with the no-network texts appears only when there is
        // no network and no list on screen.
        if (isNetworkAvailable() || mCardView.getVisibility() != View.GONE) {
            // The request-case message pair is set before sending, so the texts match this case
            // whatever view the reply leads to.
            mMid.setText(getResources().getText(R.string.myebuy_arrlist_mysj));
            mBottom.setText(getResources().getText(R.string.myebuy_arrlist_mysj_detail));
            QueryReceiverNewTask mQueryTask = new QueryReceiverNewTask();
            mQueryTask.setId(TASK_QUERY);
            mQueryTask.setLoadingType(1);
            executeNetTask(mQueryTask);
        } else {
            mMid.setText(getResources().getText(R.string.myebuy_arrlist_mywl));
            mBottom.setText(getResources().getText(R.string.myebuy_arrlist_mywl_detail));
            showErrView();
        }
    }


    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.myebuy_arrlist_ymmd);
    }


    private void initView() {
        recycler = (RecyclerView)findViewById(R.id.recycler) ;
        recycler.setLayoutManager(new LinearLayoutManager(this));
        newAddressListAdapter = new NewAddressListAdapter(mAddrList);
        // The callback is set before setAdapter, so no row binds with a null callback.
        newAddressListAdapter.setCallBack(new NewAddressListAdapter.CallBack() {

            @Override
            public void onLeftClick(boolean isDefaultAddr, SNReceiver mReceiver) {
                setOrCancleDefaultAddress(isDefaultAddr,mReceiver);
            }

            @Override
            public void onRightClick(SNReceiver mReceiver) {
                deleteAddress(mReceiver);
            }
        });
        recycler.setAdapter(newAddressListAdapter);
        mInclude = findViewById(R.id.include_error);
        mEmpty = findViewById(R.id.ll_empty);
        mErr = findViewById(R.id.ll_err);
        mCardView = findViewById(R.id.cardview);
        mMid = (TextView) findViewById(R.id.tv_mid);
        mBottom = (TextView) findViewById(R.id.tv_bottom);
        // Opens the editor in add mode; unlike tv_new, this also passes isDefual as true.
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReceiveNewAddrListActivity.this, AddressAddrEditActivity.class);
                intent.putExtra("edit_state", 0);
                intent.putExtra("modType", "location");
                intent.putExtra("isDefual",true);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestQuery();
            }
        });
        findViewById(R.id.tv_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReceiveNewAddrListActivity.this, AddressAddrEditActivity.class);
                intent.putExtra("edit_state", 0);
                intent.putExtra("modType", "location");
                startActivity(intent);
                StatistUtil.setSPMClick("139","4", "13904002");
            }
        });

        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                StatistUtil.setSPMClick("139","4", "13904001");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receive_new_addr_list;
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Replies that arrive while the screen is finishing, or for a cancelled task, are dropped
        // before any view is touched.
        if (isFinishing() || task.isCanceled()) {
            return;
        }
        switch (task.getId()) {
            case TASK_QUERY:
                if (result.isSuccess()) {
                    List<SNReceiver> data = (List<SNReceiver>) result.getData();
                    // A null or empty list shows the empty view but leaves mAddrList unchanged;
                    // the old rows stay in the hidden card.
                    if (data == null || data.isEmpty()) {
                        showEmptyView();
                    } else {
                        mAddrList.clear();
                        mAddrList.addAll(data);
                        newAddressListAdapter.notifyDataSetChanged();
                        showRecyclerView();
                    }
                } else if (result.getDataType() == -3) {
                    showEmptyView();
                } else {
                    showErrView();
                }
                break;

            case TASK_CHANGEDEFAULT: {
                if (result.isSuccess()) {
                    // A non-empty address id string in the reply is passed to the user service;
                    // the list is queried again either way.
                    Object data = result.getData();
                    if (data != null && data instanceof String) {
                        String addressId = (String) data;
                        if (!TextUtils.isEmpty(addressId)) {
                            // 调用接口方法，更新默认地址
                            getUserService().updateReceiver(addressId);
                        }
                    }
                    requestQuery();
                } else {
                    int msgCode = result.getErrorCode();
                    // This error code opens login with no toast; any other failure shows the
                    // server's message.
                    if (msgCode == 4353) {
                        gotoLogin();
                        return;
                    } else {
                        String errMsg = result.getErrorMessage();
                        displayToast(errMsg);
                    }
                }
                break;
            }

            // Handled the same way as the default change, including the login redirect for code
            // 4353.
            case TASK_DEL: {
                if (result.isSuccess()) {
                    Object data = result.getData();
                    if (data != null && data instanceof String) {
                        String addressId = (String) data;
                        if (!TextUtils.isEmpty(addressId)) {
                            // 调用接口方法，更新默认地址
                            getUserService().updateReceiver(addressId);
                        }
                    }
                    requestQuery();
                } else {
                    int msgCode = result.getErrorCode();
                    if (msgCode == 4353) {
                        gotoLogin();
                        return;
                    } else {
                        String errMsg = result.getErrorMessage();
                        displayToast(errMsg);
                    }
                }
                break;
            }
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds an UpdateReceiverTask that resends the receiver's whole address with a new
     * preferFlag. isChecked is the row's current default status: true sends "100000000020", and
     * false sends "100000000010", the value the adapter reads as default. Each click therefore
     * flips the state.
     */
    private void setOrCancleDefaultAddress(boolean isChecked, SNReceiver mReceiver) {
        // 设置或取消设置默认地址
        UpdateReceiverTask updateReceiverTask = new UpdateReceiverTask(mReceiver.getAddressNo());
        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("addrNum", mReceiver.getAddressNo()));
        params.add(new BasicNameValuePair("cntctPointType", "143000000030"));
        params.add(new BasicNameValuePair("type", ""));
        params.add(new BasicNameValuePair("state", mReceiver.getAddress().getProvinceB2CCode()));
        params.add(new BasicNameValuePair("city", mReceiver.getAddress().getCityPDCode()));
        String mDistrictCode = mReceiver.getAddress().getDistrictPDCode();
        // The town code comes from the district code. Longer than five characters gives the
        // characters at index 3 and 4, so "123456" gives "45". Exactly two characters are sent as
        // is. Lengths 3 to 5, or an empty code, send no town.
        if (!TextUtils.isEmpty(mDistrictCode)) {
            if (mDistrictCode.length() > 5) {
                params.add(new BasicNameValuePair("town", mDistrictCode.substring(3, 5)));
            } else if (mDistrictCode.length() == 2)
                params.add(new BasicNameValuePair("town", mDistrictCode));
        }
        params.add(new BasicNameValuePair("street", mReceiver.getAddress().getTownPDCode()));
        params.add(new BasicNameValuePair("address", mReceiver.getAddressContent()));
        params.add(new BasicNameValuePair("postcde", mReceiver.getPostalCode()));
        params.add(new BasicNameValuePair("cntctPointName", mReceiver.getReceiverName()));
        params.add(new BasicNameValuePair("mobileNumMain", mReceiver.getReceiverPhone()));
        String preferFlag;
        if (isChecked) {
            preferFlag = "100000000020";
        } else {
            preferFlag = "100000000010";
        }
        params.add(new BasicNameValuePair("preferFlag", preferFlag));
        // The sign is the MD5 of all pairs sorted by name, each written as name then value with no
        // separator, followed by a fixed suffix. String.compareTo is case-sensitive, so "addrNum"
        // sorts before "address" because 'N' comes before 'e'. The empty "type" value adds only
        // its name.
        Collections.sort(params, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair lhs, NameValuePair rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName()).append(params.get(i).getValue());
        }
        String enParams = SNEncryptionUtil.getMD5Str(sb.toString()
                + "YOUR_SIGN_SECRET");
        // sign is added after the digest, so it is not part of the signed text.
        params.add(new BasicNameValuePair("sign", enParams));
        updateReceiverTask.setParams(params);
        updateReceiverTask.setId(TASK_CHANGEDEFAULT);
        executeNetTask(updateReceiverTask);
    }

    private void deleteAddress(SNReceiver mReceiver) {
        DeleteReceiverTask deleteReceiverTask = new DeleteReceiverTask();
        // Only the address number is sent; the reply comes back under TASK_DEL.
        deleteReceiverTask.setAddrNo(mReceiver.getAddressNo());
        deleteReceiverTask.setId(TASK_DEL);
        executeNetTask(deleteReceiverTask);
    }

    /**
     * mErr and mEmpty are left as they are because their parent include is hidden.
     */
    private void showRecyclerView() {
        mCardView.setVisibility(View.VISIBLE);
        mInclude.setVisibility(View.GONE);
        StatistUtil.exposureClick("139","4", "13904002");
    }

    private void showEmptyView() {
        // 无地址
        mCardView.setVisibility(View.GONE);
        mErr.setVisibility(View.GONE);
        mEmpty.setVisibility(View.VISIBLE);
        mInclude.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors showEmptyView but shows mErr instead of mEmpty. Hiding the card also means the next
     * requestQuery depends on the network check alone.
     */
    private void showErrView() {
        mCardView.setVisibility(View.GONE);
        mErr.setVisibility(View.VISIBLE);
        mEmpty.setVisibility(View.GONE);
        mInclude.setVisibility(View.VISIBLE);
    }


}
