/*
 * Shows the training skills in a three-column grid, driven by TrainingHomePresenter through
 * TrainingContract.TrainingHomeView. onCreate builds the presenter, which registers itself back
 * through setPresenter, and initView then wires the views and asks for the task list. The
 * presenter answers with showRecyclerView when it has data or showImageView on failure. It may
 * also call showDisableTipDialog with a notice whose button reports back to the presenter.
 * isConected records whether the last load failed, so onResume reloads only after a failure, and
 * onStop calls the presenter's cancelRequest.
 */
package com.mivaro.fwplus.training.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.fwplus.MyApplication;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.custome.FWPDialogFragment;
import com.mivaro.fwplus.training.TrainingContract;
import com.mivaro.fwplus.training.adapter.TrainingTaskAdapter;
import com.mivaro.fwplus.training.bean.TrainingTaskBean;
import com.mivaro.fwplus.training.record.TrainingRecordActivity;

import java.util.List;

/**
 * 学习技能界面
 */
public class TrainingHomeActivity extends BaseActivity implements TrainingContract.TrainingHomeView {

    private final int mSpanCount = 3;
    private RecyclerView mRecyclerView = null;
    /** 技能停用提示信息对话框 */
    private FWPDialogFragment mDisableTipDialog;

    private View mTrainingHomeImage;

    /** 上下文信息 */
    private Context mContext;

    /** MVP模式的Presenter，作用是连接View和Model */
    private TrainingContract.TrainingHomePresenter mPresenter;

    /**
     * Starts true so that the first onResume, which follows the load already started in onCreate,
     * does not request again. showImageView sets it to false and showRecyclerView sets it back to
     * true.
     */
    private boolean isConected = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化Presenter
        init();

        // 初始化UI
        setContentView(R.layout.activity_training_home, true);
        setHeaderTitle(getString(R.string.training_home_fragment_1));
        showTitleLine(true);
        setSatelliteMenuText(getString(R.string.training_home_fragment_2));

        // initView uses mPresenter and mContext, so init must run before it.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!isConected) {
            mPresenter.initTaskList();
        }
    }

    /**
     * 初始化
     */
    private void init() {
        mContext = MyApplication.getContext();

        // The presenter's constructor also calls setPresenter(this), so both assignments store the
        // same instance.
        mPresenter = new TrainingHomePresenter(this);
    }

    /**
     * View初始化，各种listener设定
     */
    private void initView() {
        findViewById(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TrainingHomeActivity.this, TrainingRecordActivity.class));
            }
        });

        mTrainingHomeImage = findViewById(R.id.training_other_home_image);

        mRecyclerView = (RecyclerView) findViewById(R.id.training_home_recycler);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, mSpanCount));

        // The load starts only after mTrainingHomeImage and mRecyclerView are found, because
        // results come back through showRecyclerView and showImageView, which use both.
        mPresenter.initTaskList();
    }

    @Override
    public void showRecyclerView(List<TrainingTaskBean> trainingTaskBeanList) {
        isConected = true;

        mTrainingHomeImage.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        // Each load installs a new adapter over the presenter's own list, which the presenter
        // clears and refills on the next successful non-empty load.
        mRecyclerView.setAdapter(new TrainingTaskAdapter(trainingTaskBeanList));
    }

    @Override
    public void showImageView() {
        isConected = false;

        mRecyclerView.setVisibility(View.GONE);
        mTrainingHomeImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDisableTipDialog(String disableTipMessage) {
        // Any earlier visible notice is dismissed before the reference is replaced, so repeated
        // notices do not stack.
        hideDisableTipDialog();
        mDisableTipDialog = genDisplayDialog(null, disableTipMessage, null, null, "我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 向服务端发送已读消息
                mPresenter.confirmDisableTip();
            }
        });
        showDialog(mDisableTipDialog);
    }

    /** 隐藏技能停用提示对话框 */
    private void hideDisableTipDialog() {
        // With no dialog yet, or one that is not showing, there is nothing to dismiss.
        if (mDisableTipDialog == null || !mDisableTipDialog.isVisible()) {
            return;
        }
        // The allowing-state-loss variant lets the dismissal run even after the activity's state
        // has been saved.
        mDisableTipDialog.dismissAllowingStateLoss();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancellation goes through the presenter, which holds the request subscriptions.
        mPresenter.cancelRequest();
    }

    @Override
    public void setPresenter(TrainingContract.TrainingHomePresenter presenter) {
        mPresenter = presenter;
    }
}
