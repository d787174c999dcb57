/*
 * Hosts two task tabs, one showing TaskToBeDoneFragment and one showing TaskRecordFragment, and
 * swaps them into R.id.task_fragment through the child fragment manager. The host activity's
 * getmSelect value picks the starting tab: "right" opens the record tab, and "left" or any other
 * value opens the to-be-done tab. onCreateView adds the first child and the tab clicks replace it.
 * onResume reads getmSelect again and applies the tab again when the value is "left" or "right".
 * Each switch restyles both tab labels and makes the selected one non-clickable so it cannot be
 * chosen twice.
 */
package com.mivaro.fwplus.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.base.BaseFragment;
import com.mivaro.fwplus.task.view.TaskRecordFragment;
import com.mivaro.fwplus.task.view.TaskToBeDoneFragment;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.fwplus.utils.StatusBarUtil;

public class TaskFragment extends BaseFragment {

    private static final String TAG = "TaskFragment";

    private FragmentManager mFragmentManager;
    private Context mContext;
    private TextView mTabLeftTv;
    private TextView mTabRightTv;
    private TaskToBeDoneFragment mTaskToBeDoneFragment;//任务页面
    private TaskRecordFragment mTaskRecordFragment;


    private String mSelect = "";//任务页面:left,任务记录:right,空值：默认为任务页面

    private BaseActivity mBaseActivity;

    public TaskFragment() {

    }

    /**
     * newInstance uses this constructor. When Android recreates the fragment it goes through the
     * no-argument constructor above, which leaves mBaseActivity unset.
     */
    @SuppressLint("ValidFragment")
    public TaskFragment(BaseActivity baseActivity) {

        mBaseActivity = baseActivity;

    }

    public static TaskFragment newInstance(BaseActivity baseActivity) {

        return new TaskFragment(baseActivity);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mContext = getContext();

        mView = inflater.inflate(R.layout.activity_my_task, container, false);

        // From KitKat on, the root view gets top padding equal to the status bar height so the
        // title row sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            LinearLayout root_view = mView.findViewById(R.id.root_view);

            root_view.setPadding(0, StatusBarUtil.getStatusBarHeight(mContext), 0, 0);

        }

        mView.findViewById(R.id.iv_back).setVisibility(View.GONE);

        ((TextView) mView.findViewById(R.id.tv_title)).setText(R.string.my_task);

        mTabLeftTv = mView.findViewById(R.id.tab_left);
        mTabLeftTv.setText(R.string.task_left);

        mTabLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showTaskToBeDoneFragment();

            }

        });

        mTabRightTv = mView.findViewById(R.id.tab_right);
        mTabRightTv.setText(R.string.task_right);

        mTabRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showTaskRecordFragment();

            }

        });

        // The child manager keeps both tab fragments inside this fragment's own container instead
        // of the activity's.
        mFragmentManager = getChildFragmentManager();

        // Both children are created up front; the show methods build one again only if its field
        // is null.
        mTaskToBeDoneFragment = TaskToBeDoneFragment.getInstance((BaseActivity) getActivity());

        mTaskRecordFragment = TaskRecordFragment.getInstance((BaseActivity) getActivity());

        // The cast requires the host activity to be a BaseActivity, and its getmSelect value picks
        // the first child.
        mSelect = ((BaseActivity) getActivity()).getmSelect();

        FWPlusLog.i(TAG, "mSelect=" + mSelect);

        // A null or empty mSelect fails both equals checks and falls to the else branch. Only the
        // "right" branch restyles the tabs here; the other two keep the tab styling the layout
        // defines.
        if ("left".equals(mSelect)) {

            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

            fragmentTransaction.add(R.id.task_fragment, mTaskToBeDoneFragment);

            fragmentTransaction.commit();

        } else if ("right".equals(mSelect)) {

            // Marks the right tab as selected and non-clickable before the record child is added,
            // so the tabs match the child shown.
            mTabLeftTv.setTextColor(getResources().getColor(R.color.pub_color_orange));

            mTabLeftTv.setBackgroundResource(R.drawable.bg_exam_record_tab_training);

            mTabLeftTv.setClickable(true);

            mTabRightTv.setTextColor(getResources().getColor(R.color.pub_color_gray));

            mTabRightTv.setBackgroundResource(R.drawable.bg_study_record_selected_tab_training);

            mTabRightTv.setClickable(false);

            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

            fragmentTransaction.add(R.id.task_fragment, mTaskRecordFragment);

            fragmentTransaction.commit();

        } else {

            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

            fragmentTransaction.add(R.id.task_fragment, mTaskToBeDoneFragment);

            fragmentTransaction.commit();

        }

        return mView;

    }

    /**
     * Makes the left tab the selected, non-clickable one and the right tab clickable again. It
     * then uses replace rather than add, so the container holds a single child.
     */
    private void showTaskToBeDoneFragment() {

        mTabRightTv.setTextColor(getResources().getColor(R.color.pub_color_orange));

        mTabRightTv.setBackgroundResource(R.drawable.bg_exam_record_tab_training);

        mTabRightTv.setClickable(true);

        mTabLeftTv.setTextColor(getResources().getColor(R.color.pub_color_white));

        mTabLeftTv.setBackgroundResource(R.drawable.bg_study_record_selected_tab_training);

        mTabLeftTv.setClickable(false);

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        if (mTaskToBeDoneFragment == null) {

            mTaskToBeDoneFragment = TaskToBeDoneFragment.getInstance((BaseActivity) getActivity());

        }

        fragmentTransaction.replace(R.id.task_fragment, mTaskToBeDoneFragment);

        fragmentTransaction.commit();

    }

    /**
     * Does the same as showTaskToBeDoneFragment with the roles reversed: the right tab becomes
     * selected and the record child replaces the current one.
     */
    private void showTaskRecordFragment() {

        mTabLeftTv.setTextColor(getResources().getColor(R.color.pub_color_orange));

        mTabLeftTv.setBackgroundResource(R.drawable.bg_study_record_tab_training);

        mTabLeftTv.setClickable(true);

        mTabRightTv.setTextColor(getResources().getColor(R.color.pub_color_white));

        mTabRightTv.setBackgroundResource(R.drawable.bg_exam_record_selected_tab_training);

        mTabRightTv.setClickable(false);

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        if (mTaskRecordFragment == null) {

            mTaskRecordFragment = TaskRecordFragment.getInstance((BaseActivity) getActivity());

        }

        fragmentTransaction.replace(R.id.task_fragment, mTaskRecordFragment);

        fragmentTransaction.commit();

    }

    /**
     * Reads getmSelect on every resume, so a selection the host sets later still switches the tab;
     * any value other than "left" or "right" keeps the current child.
     */
    @Override
    public void onResume() {

        super.onResume();

        mSelect = ((BaseActivity) getActivity()).getmSelect();

        if ("right".equals(mSelect)) {

            showTaskRecordFragment();

        } else if ("left".equals(mSelect)) {

            showTaskToBeDoneFragment();

        }

    }

}
