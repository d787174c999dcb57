/*
 * Shows the two member-code pay types with their signing state and lets the user sign or cancel
 * each. The signing query runs on every onResume, so coming back from an external signing flow
 * refreshes the list. Tapping a signed row opens a confirmation dialog that starts the release
 * task; tapping an unsigned row starts the signing-URL task for 01 or the parameter task for 02.
 * All four tasks report to onResult, which dispatches on the task id and queries again after a
 * successful release.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.adapter.PayManageAdapter;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.PayManangerCopyInfo;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.PayTypeBean;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.dialog.ReleasePayTypeConfirmDialog;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.task.AliPaySignTask;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.task.GetSignUrlTask;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.task.QuerySignStateTask;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.task.ReleasePaySignTask;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 会员码支付管理：列出易付宝(01)、支付宝(02)两种支付方式的签约状态，可开通或解约.
 */
public class PayManageActivity extends SuningBaseActivity implements SuningNetTask.OnResultListener {

    /**
     * These ids let the single onResult tell the four requests apart; they only need to be
     * distinct.
     */
    private static final int TASK_QUERY_SIGN = 1;
    private static final int TASK_RELEASE = 2;
    private static final int TASK_EPP_SIGN = 3;
    private static final int TASK_ALI_SIGN = 4;

    /**
     * Limit and promotion copy passed in the intent; when it is null, rows get no such text.
     */
    private PayManangerCopyInfo mCopyInfo;
    private PayManageAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter and refilled in place by showPayTypes.
     */
    private final List<PayTypeBean> mPayTypes = new ArrayList<>();
    /**
     * Kept in a field so the confirm listener can dismiss it; replaced by each new confirmation.
     */
    private ReleasePayTypeConfirmDialog mReleaseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_code_pay_manage);
        mCopyInfo = (PayManangerCopyInfo) getIntent().getSerializableExtra("payManangerCopyInfo");
        findViewById(R.id.member_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_member_code_pay_manage);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PayManageAdapter(this, mPayTypes);
        mAdapter.setListener(new PayManageAdapter.ItemClickListener() {
            @Override
            public void setOnItemClickListener(PayTypeBean info) {
                if (info.isSign()) {
                    confirmRelease(info);
                } else {
                    sign(info.getPayType());
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        getPageStatisticsData().setPageName(getStatisticsTitle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in onCreate refreshes the states each time the page comes back
        // to the foreground, including after a signing page or external app.
        querySignState();
    }

    private void querySignState() {
        QuerySignStateTask task = new QuerySignStateTask(getUserService().getCustNum(), "1");
        task.setId(TASK_QUERY_SIGN);
        task.setOnResultListener(this);
        task.execute();
    }

    private void confirmRelease(final PayTypeBean info) {
        mReleaseDialog = ReleasePayTypeConfirmDialog.getInstance(info.getPayTypeName(), info.getPayType());
        mReleaseDialog.setConfirmReleaseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReleaseDialog != null) {
                    // The dialog is dismissed before the release request starts; the list does not
                    // change until TASK_RELEASE succeeds and a fresh query returns.
                    mReleaseDialog.dismiss();
                }
                ReleasePaySignTask task = new ReleasePaySignTask();
                // info is captured from the tapped row, so the type released is the one the dialog
                // was opened for.
                task.setParams(getUserService().getCustNum(), info.getPayType());
                task.setId(TASK_RELEASE);
                task.setOnResultListener(PayManageActivity.this);
                task.execute();
            }
        });
        mReleaseDialog.show(this);
    }

    private void sign(String payType) {
        // Only 01 and 02 start a task; any other pay type is ignored without feedback.
        if ("01".equals(payType)) {
            StatistUtil.setSPMClick("139", "22", "1392201");
            GetSignUrlTask task = new GetSignUrlTask();
            task.setId(TASK_EPP_SIGN);
            task.setOnResultListener(this);
            task.execute();
        } else if ("02".equals(payType)) {
            StatistUtil.setSPMClick("139", "22", "1392202");
            AliPaySignTask task = new AliPaySignTask();
            task.setId(TASK_ALI_SIGN);
            task.setOnResultListener(this);
            task.execute();
        }
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // A reply arriving while the activity is finishing is dropped, so no toast or list update
        // targets a closing screen.
        if (isFinishing() || task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case TASK_QUERY_SIGN:
                if (result.isSuccess() && result.getData() != null) {
                    // The data is the map built by QuerySignStateTask.
                    showPayTypes((Map<String, Object>) result.getData());
                } else {
                    SuningToaster.showMessage(this, R.string.member_code_network_error);
                }
                break;
            case TASK_RELEASE:
                if (result.isSuccess()) {
                    // A successful release re-queries instead of editing the row locally, so the
                    // row state comes from the server.
                    querySignState();
                } else {
                    SuningToaster.showMessage(this, R.string.member_code_network_error);
                }
                break;
            case TASK_EPP_SIGN:
                // The data must be a non-empty string; a success with an empty URL is treated like
                // a failure.
                if (result.isSuccess() && !TextUtils.isEmpty((String) result.getData())) {
                    ModuleMember.homeBtnForward(this, (String) result.getData());
                } else {
                    SuningToaster.showMessage(this, R.string.member_network_error);
                }
                break;
            case TASK_ALI_SIGN:
                if (result.isSuccess() && !TextUtils.isEmpty((String) result.getData())) {
                    openAlipaySign((String) result.getData());
                } else {
                    SuningToaster.showMessage(this, R.string.member_network_error);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds both rows from scratch on each query. A type counts as signed only when its
     * relation value is the string "0", so a missing key shows as unsigned; e.g.
     * eppContractRelation "0" and no aliPayContractRelation gives the first row signed and the
     * second unsigned.
     */
    private void showPayTypes(Map<String, Object> signMap) {
        mPayTypes.clear();
        PayTypeBean epp = new PayTypeBean("01", getString(R.string.member_pay_recommend_epp),
                "0".equals(signMap.get("eppContractRelation")));
        PayTypeBean ali = new PayTypeBean("02", getString(R.string.member_alipay_pay),
                "0".equals(signMap.get("aliPayContractRelation")));
        if (mCopyInfo != null) {
            epp.setPayTypeLimit(mCopyInfo.getYfbErDuCope());
            epp.setPayTypePromotion(mCopyInfo.getYfbGuideCope());
            ali.setPayTypeLimit(mCopyInfo.getZfbErDuCope());
            ali.setPayTypePromotion(mCopyInfo.getZfbGuideCope());
        }
        mPayTypes.add(epp);
        mPayTypes.add(ali);
        mAdapter.setData(mPayTypes);
    }

    /**
     * 由支付宝客户端完成代扣签约；未安装时提示.
     */
    private void openAlipaySign(String signParam) {
        try {
            // The sign parameter is URL-encoded as UTF-8 so its reserved characters survive as a
            // single query value.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "alipays://platformapi/startapp?appId=60000157&sign_params=" + URLEncoder.encode(signParam, "UTF-8")));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SuningToaster.showMessage(this, R.string.member_code_no_alipay);
        } catch (Exception e) {
            SuningToaster.showMessage(this, R.string.member_network_error);
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.member_code_pay_manage_title);
    }
}
