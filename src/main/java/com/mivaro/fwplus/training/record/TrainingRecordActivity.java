/*
 * Hosts the exam-record screen. onCreate runs init first, which creates the presenter and the
 * exam-record fragment. It then sets the layout and header and hides the satellite menu. Finally
 * initView adds the fragment into training_record_layout in a single transaction.
 */
package com.mivaro.fwplus.training.record;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.training.TrainingContract;

/**
 * 功能描述：
 * 验证记录 Fragment 展示类
 *
 */
public class TrainingRecordActivity extends BaseActivity implements TrainingContract.TrainingRecordView {

    private TrainingExamRecordFragment examFragment;

    /**
     * The presenter's constructor calls this method, but nothing is stored, so the activity keeps
     * no reference to the presenter.
     */
    @Override
    public void setPresenter(TrainingContract.TrainingRecordPresenter presenter) { }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setContentView(R.layout.activity_training_record, true);
        setHeaderTitle(getString(R.string.training_record_activity_2));
        setSatelliteMenuVisible(false);
        initView();
    }

    /**
     * 初始化相关数据
     */
    public void init() {
        new TrainingRecordPresenter(this);
        examFragment = TrainingExamRecordFragment.newInstance();
    }

    /**
     * 数据加载到View中
     */
    private void initView() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added on every onCreate call, including when the activity is recreated.
        fragmentTransaction.add(R.id.training_record_layout, examFragment);
        fragmentTransaction.commit();
    }
}
