/*
 * Shows the user's study records in a RecyclerView, or a placeholder layout when the view is told
 * to show the image state. onCreateView calls init, which builds a
 * TrainingRecordFragmentPresenter, then inflates the layout and wires the views. Each onResume
 * asks the presenter to reload the list. The presenter's results arrive through showRecyclerView
 * or showImageView, and each of these switches the visibility of the list and the placeholder.
 */
package com.mivaro.fwplus.training.record;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseFragment;
import com.mivaro.fwplus.custome.recycler.SpaceItemDecoration;
import com.mivaro.fwplus.training.TrainingContract;
import com.mivaro.fwplus.training.adapter.TrainingStudyRecordAdapter;
import com.mivaro.fwplus.training.bean.TrainingExamRecordBean;
import com.mivaro.fwplus.training.bean.TrainingStudyRecordBean;
import com.mivaro.fwplus.utils.FWPlusLog;

import java.util.List;

public class TrainingStudyRecordFragment extends BaseFragment implements TrainingContract.TrainingRecordFragmentView {

    /**
     * Assigned only through setPresenter. init discards the presenter it constructs, so onResume
     * depends on setPresenter having been called before then.
     */
    private TrainingContract.TrainingRecordFragmentPresenter mPresenter;
    private RecyclerView mStudyRecordRecyclerView;
    private LinearLayout mStudyRecordLinearLayout;
    private Button mToTrainingBtn;
    /**
     * Captured in init, before the layout is inflated, and later used for the list's layout
     * manager.
     */
    private Context mContext;

    public static TrainingStudyRecordFragment newInstance() {
        return new TrainingStudyRecordFragment();
    }

    @Override
    public void setPresenter(TrainingContract.TrainingRecordFragmentPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化变量
        init();
        // 加载布局
        mView = inflater.inflate(R.layout.fragment_training_study_record, container, false);
        // 初始化布局控件
        initView();
        return mView;
    }

    // 学习记录数据每次回到页面都需要刷新
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including returns from the study screen, so progress shown in
        // the list stays current.
        mPresenter.initStudyRecordList();
    }

    @Override
    public void init() {
        mContext = getContext();
        // The reference is not kept here.
        new TrainingRecordFragmentPresenter(this);
    }

    /**
     * Must run after mView has been inflated, because every lookup below reads from it.
     */
    public void initView() {
        // 去学习按钮，点击关闭当前页面
        mToTrainingBtn = (Button) mView.findViewById(R.id.study_record_image_btn);
        mToTrainingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the hosting activity instead of opening a new screen.
                getActivity().finish();
            }
        });

        // 初始化布局视图
        // 虚线无网络提示布局
        mStudyRecordLinearLayout = (LinearLayout) mView.findViewById(R.id.study_record_linear);
        // 学习记录列表
        mStudyRecordRecyclerView = (RecyclerView) mView.findViewById(R.id.study_record_recycler);
        // 学习记录列表的布局管理器
        mStudyRecordRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // recycler ItemDecoration设置
        mStudyRecordRecyclerView.addItemDecoration(new SpaceItemDecoration(
                getContext(),
                getResources().getDimensionPixelSize(R.dimen.android_public_space_1px)));
    }

    @Override
    public void showRecyclerView(List<TrainingStudyRecordBean> list) {
        FWPlusLog.d(this, "显示学习记录列表，隐藏无网络数据背景图片");
        // 隐藏无网络提示线框图
        mStudyRecordLinearLayout.setVisibility(View.GONE);
        // 显示学习记录列表
        mStudyRecordRecyclerView.setVisibility(View.VISIBLE);
        // A new adapter is built for each result and replaces the previous one, so a repeated load
        // never adds to old rows.
        TrainingStudyRecordAdapter mAdapter = new TrainingStudyRecordAdapter(list);
        mStudyRecordRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showRecyclerView(List<TrainingExamRecordBean> list, boolean isExamList) {

    }

    @Override
    public void showImageView() {
        // Only the two visibilities are switched; the current adapter stays attached to the hidden
        // list.
        FWPlusLog.d(this, "显示无网络数据背景图片，隐藏学习记录列表");
        // 隐藏学习记录列表
        mStudyRecordRecyclerView.setVisibility(View.GONE);
        // 显示无网络提示线框图
        mStudyRecordLinearLayout.setVisibility(View.VISIBLE);
    }
}
