/*
 * A fragment whose whole layout is a RecyclerView showing a fixed exam list. onCreateView inflates
 * the list, gives it a vertical LinearLayoutManager and sets a TrainingExamAdapter built by
 * initExamList. That list holds a single judgment question whose type is set to TYPE_JUDGMENT.
 */
package com.mivaro.fwplus.training.result;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.training.adapter.TrainingExamAdapter;
import com.mivaro.fwplus.training.bean.TrainingExamBean;
import com.mivaro.fwplus.training.bean.TrainingExamJudgmentBean;

import java.util.ArrayList;
import java.util.List;

public class TrainingResultErrorFragment extends Fragment {

    /**
     * Type code stored on judgment beans. Its value, 2, is the same number the adapter receives
     * through setType.
     */
    private final int TYPE_JUDGMENT = 2;

    private RecyclerView mRecyclerView;

    public TrainingResultErrorFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRecyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_training_result, container, false);
        // The root view is cast straight to RecyclerView, so fragment_training_result must have a
        // RecyclerView as its root element.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setAdapter(new TrainingExamAdapter(initExamList()));
        return mRecyclerView;
    }


    /**
     * Builds a new list on every call, so each page gets its own copy of the one placeholder
     * question.
     */
    public List<TrainingExamBean> initExamList() {
        List<TrainingExamBean> mTrainingExamList = new ArrayList<>();

        TrainingExamJudgmentBean bean = new TrainingExamJudgmentBean("题目", "TRUE", "FALSE");
        bean.setType(TYPE_JUDGMENT);
        mTrainingExamList.add(bean);

        return mTrainingExamList;
    }
}
