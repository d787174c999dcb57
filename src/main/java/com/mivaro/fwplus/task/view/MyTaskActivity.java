/*
 * Task screen with two tabs that swap the content of the R.id.task_fragment container between a
 * to-do fragment and a record fragment. onCreate sets the layout, then initView finds the tabs and
 * sets their text and click listener, then initData creates the presenter and adds the to-do
 * fragment as the first content. A tap on a tab restyles both tabs and replaces the container's
 * fragment. The to-do fragment is made once in initData, while the record fragment is made on the
 * first right-tab tap; both instances are then kept and reused.
 */
package com.mivaro.fwplus.task.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.task.TaskContract;
import com.mivaro.fwplus.task.presenter.MyTaskPresenter;

public class MyTaskActivity extends BaseActivity implements TaskContract.MyTaskView, View.OnClickListener {

    private static final String TAG = "MyTaskActivity";
    /**
     * Set through setPresenter, which initData calls with a MyTaskPresenter bound to this
     * activity.
     */
    private TaskContract.MyTaskPresenter mMyTaskPresenter;
    private TaskToBeDoneFragment mTaskToBeDoneFragment;
    private FragmentManager mFragmentManager;
    private TaskRecordFragment mTaskRecordFragment;
    private TextView mTabLeftTv;
    private TextView mTabRightTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        // initView must run after setContentView, because findViewById needs the inflated layout.
        // initData then adds the first fragment into that layout's container.
        initView();
        initData();
    }

    private void initView() {
        setHeaderTitle(R.string.my_task);
        mTabLeftTv = (TextView) findViewById(R.id.tab_left);
        mTabLeftTv.setText(R.string.task_left);
        mTabLeftTv.setOnClickListener(this);
        mTabRightTv = (TextView) findViewById(R.id.tab_right);
        mTabRightTv.setText(R.string.task_right);
        mTabRightTv.setOnClickListener(this);
    }

    private void initData() {
        setPresenter(new MyTaskPresenter(this));
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // The first fragment is added rather than replaced because the container starts empty.
        // This same instance is reused by later left-tab taps.
        mTaskToBeDoneFragment = TaskToBeDoneFragment.getInstance(this);
        fragmentTransaction.add(R.id.task_fragment,mTaskToBeDoneFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void setPresenter(TaskContract.MyTaskPresenter presenter) {
        this.mMyTaskPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // The chosen tab gets gray text and the selected background and is made unclickable. The
        // other tab goes back to orange and becomes clickable again. A tap on the tab already
        // shown therefore does nothing.
        if (v.getId() == R.id.tab_left) {
            mTabRightTv.setTextColor(getResources().getColor(R.color.pub_color_orange));
            mTabRightTv.setBackgroundResource(R.drawable.bg_study_record_tab_training);
            mTabRightTv.setClickable(true);
            mTabLeftTv.setTextColor(getResources().getColor(R.color.pub_color_gray));
            mTabLeftTv.setBackgroundResource(R.drawable.bg_exam_record_selected_tab_training);
            mTabLeftTv.setClickable(false);
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            if (mTaskToBeDoneFragment == null){
            }
            // Swaps whatever the container holds for the stored to-do fragment object, so the same
            // instance is shown again rather than a new one.
            fragmentTransaction.replace(R.id.task_fragment,mTaskToBeDoneFragment);
            fragmentTransaction.commit();
        } else if (v.getId() == R.id.tab_right) {
            mTabLeftTv.setTextColor(getResources().getColor(R.color.pub_color_orange));
            mTabLeftTv.setBackgroundResource(R.drawable.bg_study_record_tab_training);
            mTabLeftTv.setClickable(true);
            mTabRightTv.setTextColor(getResources().getColor(R.color.pub_color_gray));
            mTabRightTv.setBackgroundResource(R.drawable.bg_exam_record_selected_tab_training);
            mTabRightTv.setClickable(false);
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            // Created on the first right-tab tap and reused after that, so switching back and
            // forth does not build new record fragments.
            if (mTaskRecordFragment == null){
                mTaskRecordFragment = TaskRecordFragment.getInstance(this);
            }
            fragmentTransaction.replace(R.id.task_fragment,mTaskRecordFragment);
            fragmentTransaction.commit();
        }
    }
}
