/*
 * Shows the exam-record list, or a placeholder layout when there is nothing to show. init creates
 * the presenter before the layout is inflated, and initView then finds the views. Each onResume
 * asks the presenter to fetch records again. The presenter answers asynchronously through
 * showRecyclerView or showImageView, which switch between the RecyclerView and the placeholder.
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
import com.mivaro.fwplus.training.adapter.TrainingExamRecordAdapter;
import com.mivaro.fwplus.training.bean.TrainingExamRecordBean;
import com.mivaro.fwplus.training.bean.TrainingStudyRecordBean;
import com.mivaro.fwplus.utils.FWPlusLog;

import java.util.List;

/**
 * 功能描述：
 * 考试记录 Fragment
 *
 */
public class TrainingExamRecordFragment extends BaseFragment implements TrainingContract.TrainingRecordFragmentView {

    private Context mContext;

    /**
     * Assigned during init by the presenter's constructor and again by init itself; both
     * assignments store the same object.
     */
    private TrainingContract.TrainingRecordFragmentPresenter mPresenter;

    public TrainingExamRecordFragment() {
    }

    public static TrainingExamRecordFragment newInstance() {
        return new TrainingExamRecordFragment();
    }

    @Override
    public void setPresenter(TrainingContract.TrainingRecordFragmentPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * The list and the placeholder layout are never visible together; the two show methods always
     * set one VISIBLE and the other GONE.
     */
    private Button mToTrainingBtn;
    private LinearLayout mExamRecordLinearLayout;
    private RecyclerView mExamRecordRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before initView so that mContext is set when the layout manager and decoration
        // are built.
        init();
        mView = inflater.inflate(R.layout.fragment_training_exam_record, container, false);
        initView();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to this screen reloads the
        // records from the server.
        mPresenter.initExamRecordList();
    }

    @Override
    public void init() {
        mContext = getContext();
        setPresenter(new TrainingRecordFragmentPresenter(this));
    }

    public void initView() {
        mToTrainingBtn = (Button) mView.findViewById(R.id.exam_record_image_btn);
        mToTrainingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the host activity takes the user back to the previous screen instead
                // of opening a new one.
                getActivity().finish();
            }
        });

        mExamRecordLinearLayout = (LinearLayout) mView.findViewById(R.id.exam_record_linear);

        mExamRecordRecyclerView = (RecyclerView) mView.findViewById(R.id.exam_record_recycler);
        mExamRecordRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Draws a spacing decoration between rows, sized from a dimension resource.
        mExamRecordRecyclerView.addItemDecoration(new SpaceItemDecoration(getContext(), getResources().getDimensionPixelSize(R.dimen.android_public_space_1px)));
    }

    /**
     * Left empty here; the record presenter in this package calls only the two-argument overload
     * below.
     */
    @Override
    public void showRecyclerView(List<TrainingStudyRecordBean> beanList) {

    }

    /**
     * A new adapter is set on each call, so a reload replaces the whole list. The flag is not read
     * here.
     */
    @Override
    public void showRecyclerView(List<TrainingExamRecordBean> beanList, boolean isExamRecord) {
        FWPlusLog.d(this, "显示考试记录列表，隐藏无网络数据背景图片");
        mExamRecordLinearLayout.setVisibility(View.GONE);
        mExamRecordRecyclerView.setVisibility(View.VISIBLE);
        mExamRecordRecyclerView.setAdapter(new TrainingExamRecordAdapter(beanList));
    }

    /**
     * Used for an empty result, a failed request, or a response whose code is not 1.
     */
    @Override
    public void showImageView() {
        FWPlusLog.d(this, "显示无网络数据背景图片，隐藏考试记录列表");
        mExamRecordRecyclerView.setVisibility(View.GONE);
        mExamRecordLinearLayout.setVisibility(View.VISIBLE);
    }
}
