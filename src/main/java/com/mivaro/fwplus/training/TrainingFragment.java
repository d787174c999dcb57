/*
 * Shows the training home screen: a three-column grid of tasks with pull-to-refresh, a placeholder
 * image when no list is shown, and a header link to the training record screen. init builds a
 * TrainingHomePresenter with this fragment, but mPresenter is assigned only through setPresenter,
 * so that presenter must call it before onResume runs. onResume asks the presenter for tasks, and
 * the presenter replies through showRecyclerView, showImageView or showDisableTipDialog. onPause
 * cancels any pending request.
 */
package com.mivaro.fwplus.training;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.base.BaseFragment;
import com.mivaro.fwplus.custome.FWPDialogFragment;
import com.mivaro.fwplus.training.adapter.TrainingTaskAdapter;
import com.mivaro.fwplus.training.bean.TrainingTaskBean;
import com.mivaro.fwplus.training.home.TrainingHomePresenter;
import com.mivaro.fwplus.training.record.TrainingRecordActivity;
import com.mivaro.fwplus.utils.StatusBarUtil;

import java.util.List;

public class TrainingFragment extends BaseFragment implements TrainingContract.TrainingHomeView {
    private RecyclerView mRecyclerView;

    private TrainingContract.TrainingHomePresenter mPresenter;

    private Context mContext;

    /**
     * Number of grid columns used by the GridLayoutManager in initView.
     */
    private final int mSpanCount = 3;
    private View mTrainingHomeImage;
    private RelativeLayout mNetworkErrorView;
    private TrainingTaskAdapter mAdapter;
    private FWPDialogFragment mDisableTipDialog;  // 禁用提示弹框
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * 实例化技能培训fragment
     */
    public static TrainingFragment newInstance() {
        return new TrainingFragment();
    }

    @Override
    public void setPresenter(TrainingContract.TrainingHomePresenter mPresenter) {
        // This is the only place mPresenter is assigned; onResume and onPause use it without a
        // null check.
        this.mPresenter = mPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_training;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered again on every resume. It clears the spinner right after
        // asking for data, so the spinner does not wait for the reload to finish.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.initTaskList();
                mRefreshLayout.setRefreshing(false);
            }
        });
        // Reloads on every resume, so the list is fetched again after returning from another
        // screen such as the record activity.
        mPresenter.initTaskList();
        FragmentActivity fragmentActivity = getActivity();
        // The training status is requested only when the host is MainActivity; other hosts and a
        // detached fragment (null activity) skip it.
        if (null != fragmentActivity && fragmentActivity instanceof MainActivity) {
            ((MainActivity) fragmentActivity).getTrainingStatus();
        }
    }

    @Override
    public void init() {
        super.init();
        mContext = getContext();
        // The presenter is not stored here; its reference reaches this fragment only through
        // setPresenter.
        new TrainingHomePresenter(this);
        // initView must run before onResume because it assigns mRefreshLayout, which onResume
        // dereferences.
        initView();
        getCurrentNetworkState();
    }

    public void initView() {

        // From KitKat on, the root is padded by the status bar height so the header starts below
        // the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout rootView = (LinearLayout) mView.findViewById(R.id.root_view);
            rootView.setPadding(0, StatusBarUtil.getStatusBarHeight(mContext), 0, 0);
        }
        // The shared header layout is reused: the back arrow is hidden, and the cancel text slot
        // becomes the link to the record screen.
        View back = mView.findViewById(R.id.iv_back);
        back.setVisibility(View.GONE);
        TextView headerTitle = (TextView) mView.findViewById(R.id.tv_title);
        headerTitle.setText(R.string.training_home_fragment_1);
        TextView toRecord = (TextView) mView.findViewById(R.id.tx_title_calcel);
        toRecord.setText(getString(R.string.training_home_fragment_2));
        toRecord.setVisibility(View.VISIBLE);
        toRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TrainingRecordActivity.class);
                startActivity(intent);
            }
        });


        mTrainingHomeImage = mView.findViewById(R.id.training_other_home_image);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.training_task_recycler);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, mSpanCount));
        mRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.refresh_training_item);
        mRefreshLayout.setColorSchemeResources(R.color.pub_color_orange, R.color.pub_color_orange, R.color.pub_color_orange, R.color.pub_color_orange);

    }

    @Override
    public void showRecyclerView(List<TrainingTaskBean> data) {
        // The adapter is built from the first list received and kept for later calls.
        if (mAdapter == null) {
            mAdapter = new TrainingTaskAdapter(data);
        }
        mTrainingHomeImage.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Stops the refresh spinner in case a load triggered by pull-to-refresh is the one that
        // delivered this data.
        mRefreshLayout.setRefreshing(false);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showImageView() {

        mRecyclerView.setVisibility(View.GONE);
        mTrainingHomeImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDisableTipDialog(String relieveContent) {
        FragmentActivity fragmentActivity = getActivity();
        // The dialog is shown only when the host is a BaseActivity and this fragment is visible;
        // otherwise the message is dropped.
        if (fragmentActivity instanceof BaseActivity && isVisible()) {
            // Any dialog that is already showing is dismissed before a new one is built, so at
            // most one of them is on screen.
            hideDisableTipDialog();
            BaseActivity baseActivity = (BaseActivity) fragmentActivity;
            // The dialog has a message and a single button, and tapping that button reports back
            // to the presenter.
            mDisableTipDialog = baseActivity.genDisplayDialog(null, relieveContent, null, null, "我知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.confirmDisableTip();
                }
            });
            baseActivity.showDialog(mDisableTipDialog);
        }
    }

    private void hideDisableTipDialog() {
        if (null != mDisableTipDialog && mDisableTipDialog.isVisible()) {
            // dismissAllowingStateLoss avoids the exception that a plain dismiss throws after the
            // activity state has been saved.
            mDisableTipDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void getCurrentNetworkState() {
        // Looks up the network-error view in the inflated layout and passes it to the base class
        // handler.
        mNetworkErrorView = (RelativeLayout) mView.findViewById(R.id.rl_to_network_setting);
        showNetworkStateView(mNetworkErrorView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the task load on pause, so a late response does not reach a screen that is no
        // longer in front.
        mPresenter.cancelRequest();
    }
}
